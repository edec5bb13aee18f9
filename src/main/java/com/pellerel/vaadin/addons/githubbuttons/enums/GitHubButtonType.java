/*
 * Enumerates the button types, which here hold only one constant, STAR.
 */
package com.pellerel.vaadin.addons.githubbuttons.enums;

public enum GitHubButtonType {
  STAR;
}
