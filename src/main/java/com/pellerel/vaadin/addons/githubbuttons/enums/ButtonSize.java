package com.pellerel.vaadin.addons.githubbuttons.enums;

/**
 * Indicates the size of the button.
 */
public enum ButtonSize {
  /**
   * NONE and LARGE are the only sizes; code that switches on this enum sees just these two.
   */
  NONE, LARGE;
}
