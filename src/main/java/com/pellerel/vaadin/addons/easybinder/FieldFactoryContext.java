/*
 * Per-binding data a field factory may read: UI locale and an optional number format.
 */
package com.pellerel.vaadin.addons.easybinder;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Optional;

public interface FieldFactoryContext {

  Locale getLocale();

  Optional<NumberFormat> getNumberFormat();

}
