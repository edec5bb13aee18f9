/*
 * Acts as a single ColumnDecorator that hands each column and its property to every registered
 * decorator in turn, the most recently added one first.
 */
package com.pellerel.vaadin.addons.easygrid;

import com.vaadin.flow.component.grid.Grid;
import com.vaadin.flow.data.binder.PropertyDefinition;

/**
 * A registry for {@link ColumnDecorator}s.
 *
 */
public class ColumnDecoratorRegistry extends AbstractRegistry<ColumnDecorator> implements ColumnDecorator {

  private static final long serialVersionUID = 1L;
  
  @Override
  public void accept(Grid.Column<?> column, PropertyDefinition<?, ?> propertyDefinition) {
    forEach((elem) -> elem.accept(column, propertyDefinition));
  }

}
