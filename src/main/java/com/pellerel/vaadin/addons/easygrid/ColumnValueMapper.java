package com.pellerel.vaadin.addons.easygrid;

import com.vaadin.flow.data.binder.PropertyDefinition;
import com.vaadin.flow.function.SerializableFunction;
import com.vaadin.flow.function.SerializableSupplier;

import java.util.Locale;

/**
 * Maps a column value between the 'logical' representation (e.g. the format to render) and the
 * 'domain' representation (the actual bean attribute value).
 *
 */
public interface ColumnValueMapper {

  /**
   * Creates a new instance of value mapper for the specified {@code propertyDefinition} and
   * {@code locale}.
   * 
   * @param <T> the property value type.
   * @param propertyDefinition the property definition to the value mapper to create.
   * @param locale the locale provider.
   * @return a new value mapper for this column, or {@code null} if none.
   */
  <T> SerializableFunction<T, ?> newInstance(PropertyDefinition<?, T> propertyDefinition,
      SerializableSupplier<Locale> locale);

}
