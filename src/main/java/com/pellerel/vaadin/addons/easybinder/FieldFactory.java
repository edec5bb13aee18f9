/*
 * Produces a FieldBuilder for a property, or null when the factory does not handle that property's
 * type, so a registry can try the next factory. The of helpers match by class assignability. For
 * example, a factory for Integer.class matches Integer properties but not int, which needs its own
 * entry, as in the defaults.
 */
package com.pellerel.vaadin.addons.easybinder;

import com.vaadin.flow.data.binder.PropertyDefinition;
import com.vaadin.flow.function.SerializableFunction;
import com.vaadin.flow.function.SerializableSupplier;

import java.io.Serializable;

public interface FieldFactory<MODEL> extends Serializable {

  FieldBuilder<? extends MODEL> createField(PropertyDefinition<? super Object, MODEL> property, FieldFactoryContext context);

  static <MODEL> FieldFactory<MODEL> of(Class<MODEL> clazz, SerializableSupplier<FieldBuilder<MODEL>> supplier) {
    return of(clazz, context -> supplier.get());
  }

  static <MODEL> FieldFactory<MODEL> of(Class<MODEL> clazz, SerializableFunction<FieldFactoryContext, FieldBuilder<MODEL>> function) {
    return new FieldFactory<MODEL>() {
      private static final long serialVersionUID = 1L;

      @Override
      public FieldBuilder<MODEL> createField(PropertyDefinition<? super Object, MODEL> property, FieldFactoryContext context) {
        if (clazz.isAssignableFrom(property.getType())) {
          return function.apply(context);
        } else {
          return null;
        }
      }
    };
  }

}
