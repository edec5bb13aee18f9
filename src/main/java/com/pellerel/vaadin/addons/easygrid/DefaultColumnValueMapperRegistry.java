/*
 * Supplies built-in grid display mappers chosen by the property's type: Month values become their
 * capitalized full standalone name, and BigDecimal values are formatted with the locale's number
 * format. The public method looks up the type-specific function and wraps it to pass null through;
 * any other type gets no mapper.
 */
package com.pellerel.vaadin.addons.easygrid;

import com.vaadin.flow.data.binder.PropertyDefinition;
import com.vaadin.flow.function.SerializableFunction;
import com.vaadin.flow.function.SerializableSupplier;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.time.Month;
import java.time.format.TextStyle;
import java.util.Locale;
import java.util.Optional;

import org.apache.commons.lang3.text.WordUtils;

public class DefaultColumnValueMapperRegistry extends ColumnValueMapperRegistry {
  
  private static final long serialVersionUID = 1L;

  public static final ColumnValueMapper INSTANCE = new DefaultColumnValueMapperRegistry();

  @Override
  public <T> SerializableFunction<T, ?> newInstance(PropertyDefinition<?, T> propertyDefinition,
      SerializableSupplier<Locale> locale) {
    @SuppressWarnings("unchecked")
    SerializableFunction<T, ?> f = (SerializableFunction<T, ?>) newInstance(propertyDefinition.getType(), locale);
    if (f != null) {
      // Optional skips f when the cell value is null, so neither formatter is ever called with
      // null and the cell maps to null.
      return (t) -> Optional.ofNullable(t).map(f)
          .orElse(null);
    } else {
      return null;
    }
  }

  @SuppressWarnings("unchecked")
  private SerializableFunction<?, ?> newInstance(Class<?> attributeType,
      SerializableSupplier<Locale> localeProvider) {
    // Types are compared by identity, so subclasses do not match. The locale is read from the
    // provider each time a value is formatted, not when the mapper is built.
    if (attributeType == Month.class) {
      return (SerializableFunction<Month, String>) (value) -> WordUtils.capitalize(
          value.getDisplayName(TextStyle.FULL_STANDALONE, localeProvider.get()));
    } else if (attributeType == BigDecimal.class) {
      return (SerializableFunction<BigDecimal, String>) (value) -> NumberFormat
          .getNumberInstance(localeProvider.get()).format(value);
    } else {
      return null;
    }
  }
  
}
