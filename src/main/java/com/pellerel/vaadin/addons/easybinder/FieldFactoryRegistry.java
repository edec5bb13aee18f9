/*
 * A registry that is itself a FieldFactory: createField asks entries newest first and returns the
 * first non-null builder, so registries can nest.
 */
package com.pellerel.vaadin.addons.easybinder;

import com.vaadin.flow.data.binder.PropertyDefinition;

public class FieldFactoryRegistry extends AbstractRegistry<FieldFactory<?>> implements FieldFactory<Object> {

  private static final long serialVersionUID = 1L;

  @Override
  @SuppressWarnings("unchecked")
  public FieldBuilder<? extends Object> createField(PropertyDefinition<? super Object, Object> property, FieldFactoryContext context) {
    return apply(factory -> ((FieldFactory<Object>) factory).createField(property, context));
  }


}
