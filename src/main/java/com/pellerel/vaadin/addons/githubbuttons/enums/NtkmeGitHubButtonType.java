/*
 * Enumerates six button types: star, follow, watch, fork, issue and download.
 */
package com.pellerel.vaadin.addons.githubbuttons.enums;

/**
 * Supported NtkmeGitHubButtonType values.
 */
public enum NtkmeGitHubButtonType {

  STAR, FOLLOW, WATCH, FORK, ISSUE, DOWNLOAD;

}
