/*
 * Enumerates four button types: star, follow, watch and fork.
 */
package com.pellerel.vaadin.addons.githubbuttons.enums;

/**
 * Supported MdoGitHubButtonType values.
 */
public enum MdoGitHubButtonType {

  STAR, FOLLOW, WATCH, FORK;

}
