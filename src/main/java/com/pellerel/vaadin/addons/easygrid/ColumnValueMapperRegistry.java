/*
 * Combines registered value mappers into one: a lookup asks each mapper in turn, the most recently
 * added first, and returns the first non-null mapping function, or null when no mapper handles the
 * property.
 */
package com.pellerel.vaadin.addons.easygrid;

import com.vaadin.flow.data.binder.PropertyDefinition;
import com.vaadin.flow.function.SerializableFunction;
import com.vaadin.flow.function.SerializableSupplier;

import java.util.Locale;

/**
 * A registry for {@link ColumnValueMapper} implementations.
 *
 */
public class ColumnValueMapperRegistry extends AbstractRegistry<ColumnValueMapper> implements ColumnValueMapper {
  
  private static final long serialVersionUID = 1L;
 
  @Override
  public <T> SerializableFunction<T, ?> newInstance(PropertyDefinition<?, T> propertyDefinition,
      SerializableSupplier<Locale> locale) {
    return apply((elem) -> elem.newInstance(propertyDefinition, locale));
  }

}
