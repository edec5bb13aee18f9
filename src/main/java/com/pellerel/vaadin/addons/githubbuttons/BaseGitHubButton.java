package com.pellerel.vaadin.addons.githubbuttons;

import com.vaadin.flow.component.Component;

/**
 * Every value lives as a property on the root element, not in a Java field, so getters return
 * whatever that element currently holds.
 */
public class BaseGitHubButton extends Component {
  /**
   * Empty constructor for BaseGitHubButton.
   */
  public BaseGitHubButton() {
  }

  /**
   * Constructs a GitHubButton with a defined username and repository.
   * 
   * @param repo Name of a repository.
   * @param user User name.
   */
  public BaseGitHubButton(String repo, String user) {
    super();
    // The parameter order is repo first, then user, which is the reverse of the usual user/repo
    // reading, so swapped arguments still compile.
    setRepo(repo);
    setUser(user);
  }

  /**
   * Sets the repository name.
   * 
   * @param repo Name for the repository to set.
   */
  public void setRepo(String repo) {
    getElement().setProperty("repo", repo);
  }

  /**
   * Returns current repository name.
   * 
   * @return Current repository name.
   */
  public String getRepo() {
    return getElement().getProperty("repo");
  }

  /**
   * Sets the user name.
   * 
   * @param user User name.
   */
  public void setUser(String user) {
    getElement().setProperty("user", user);
  }

  /**
   * Returns user name.
   * 
   * @return User name.
   */
  public String getUser() {
    return getElement().getProperty("user");
  }

  /**
   * Sets the count mode to this button.
   * 
   * @param count Determines if count mode should be enabled or not.
   */
  public void setCount(boolean count) {
    getElement().setProperty("count", count);
  }

  /**
   * Returns currently count mode value.
   * 
   * @return Current count mode value.
   */
  public boolean isCount() {
    // Reads false if count was never set.
    return getElement().getProperty("count", false);
  }

  /**
   * Sets the target property to this GitHub button.
   * 
   * @param target Value to be set to the target property.
   */
  public void setTarget(String target) {
    getElement().setProperty("target", target);
  }

  /**
   * Returns current target property value.
   * 
   * @return Current target property value.
   */
  public String getTarget() {
    // Reads "_self" if target was never set.
    return getElement().getProperty("target", "_self");
  }

}
