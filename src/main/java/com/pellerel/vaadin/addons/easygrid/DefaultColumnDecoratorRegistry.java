/*
 * Provides a shared registry preloaded with one decorator that right-aligns columns whose property
 * type is Number or a subclass of it, such as Integer or BigDecimal.
 */
package com.pellerel.vaadin.addons.easygrid;

import com.vaadin.flow.component.grid.ColumnTextAlign;

public class DefaultColumnDecoratorRegistry extends ColumnDecoratorRegistry {

  private static final long serialVersionUID = 1L;

  private DefaultColumnDecoratorRegistry() {
    add(ColumnDecorator.of(Number.class, (column) -> column.setTextAlign(ColumnTextAlign.END)));
  }

  public static final ColumnDecoratorRegistry INSTANCE = new DefaultColumnDecoratorRegistry();

}
