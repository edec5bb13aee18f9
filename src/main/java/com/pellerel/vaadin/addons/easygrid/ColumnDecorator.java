package com.pellerel.vaadin.addons.easygrid;

import com.vaadin.flow.component.grid.Grid;
import com.vaadin.flow.data.binder.PropertyDefinition;
import com.vaadin.flow.function.SerializableConsumer;

import java.io.Serializable;

/**
 * A functional interface for decorate a grid column depending on its type.
 *
 */
public interface ColumnDecorator extends Serializable {
  
  /**
   * Decorates a grid column.
   * @param column the column to decorate.
   * @param property the column property descriptor.
   */
  void accept(Grid.Column<?> column, PropertyDefinition<?, ?> property);
  
  /**
   * Creates a new instance of {@link ColumnDecorator} for the specified {@code clazz}.
   * 
   * @param clazz the type.
   * @param decorator the actual decorator.
   * @return a new instance.
   */
  static ColumnDecorator of(Class<?> clazz, SerializableConsumer<Grid.Column<?>> decorator) {
    // Matches the given type and its subtypes, e.g. of(Number.class, ...) also fires for Integer
    // and BigDecimal; primitive types such as int never match a class.
    return (column, propertyDefinition) -> {
      if (clazz.isAssignableFrom(propertyDefinition.getType())) {
        decorator.accept(column);
      }
    };
  }

}
