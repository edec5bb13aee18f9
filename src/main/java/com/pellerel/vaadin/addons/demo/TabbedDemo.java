package com.pellerel.vaadin.addons.demo;

import com.pellerel.vaadin.addons.GithubLink;
import com.vaadin.flow.component.Component;
import com.vaadin.flow.component.HasElement;
import com.vaadin.flow.component.html.Anchor;
import com.vaadin.flow.component.html.Div;
import com.vaadin.flow.component.orderedlayout.VerticalLayout;
import com.vaadin.flow.component.tabs.Tab;
import com.vaadin.flow.component.tabs.Tabs;
import com.vaadin.flow.router.BeforeEnterEvent;
import com.vaadin.flow.router.BeforeEnterObserver;
import com.vaadin.flow.router.PageTitle;
import com.vaadin.flow.router.RouterLayout;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A view that shows its demos as tabs: choosing a tab navigates to the demo's route, and the
 * routed demo is shown below the tabs. Opening the view's own route forwards to its first demo.
 */
public abstract class TabbedDemo extends VerticalLayout implements RouterLayout, BeforeEnterObserver {

  private final Tabs tabs = new Tabs();

  private final Div content = new Div();

  private final Map<Tab, Class<? extends Component>> demos = new LinkedHashMap<>();

  protected TabbedDemo() {
    GithubLink githubLink = getClass().getAnnotation(GithubLink.class);
    if (githubLink != null) {
      add(new Anchor(githubLink.value(), githubLink.value()));
    }
    content.setWidthFull();
    add(tabs, content);
    tabs.addSelectedChangeListener(ev -> {
      if (ev.isFromClient()) {
        getUI().ifPresent(ui -> ui.navigate(demos.get(ev.getSelectedTab())));
      }
    });
  }

  /**
   * Adds a tab captioned with the demo's page title.
   */
  public void addDemo(Class<? extends Component> demo) {
    Tab tab = new Tab(demo.getAnnotation(PageTitle.class).value());
    demos.put(tab, demo);
    tabs.add(tab);
  }

  @Override
  public void showRouterLayoutContent(HasElement demo) {
    content.getElement().appendChild(demo.getElement());
    demos.forEach((tab, type) -> {
      if (type == demo.getClass()) {
        tabs.setSelectedTab(tab);
      }
    });
  }

  @Override
  public void beforeEnter(BeforeEnterEvent event) {
    if (event.getNavigationTarget() == getClass() && !demos.isEmpty()) {
      event.forwardTo(demos.values().iterator().next());
    }
  }

}
