package com.pellerel.vaadin.addons.utils.checker;

/**
 * Interface for looking up allowed package values.
 * 
 */
interface AllowedPackages {
    /**
     * @param pkg fully qualified package name to check
     *            for allowed use.
     * @return <code>true</code> if allowed use or <code>false
     * </code> if not allowed.
     */
    public boolean isPackageAllowed(final String pkg);
}
