/*
 * Declares an empty public class with no fields or methods.
 */
package com.pellerel.vaadin.addons.easygrid;

public class ColumnFactory {
}
