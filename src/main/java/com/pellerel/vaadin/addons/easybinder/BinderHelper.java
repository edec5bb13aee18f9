package com.pellerel.vaadin.addons.easybinder;

import com.pellerel.vaadin.addons.easygrid.BeanPropertyDefinition;
import com.vaadin.flow.data.binder.Binder;
import com.vaadin.flow.data.binder.Binder.Binding;
import com.vaadin.flow.data.binder.PropertyDefinition;
import com.vaadin.flow.data.binder.PropertySet;

/**
 * Looks up bean properties and binds the fields that a registry builds for them.
 */
final class BinderHelper {

  private BinderHelper() {
  }

  /**
   * Throws IllegalArgumentException when the bean type has no property of that name.
   */
  static <T> BeanPropertyDefinition<T, ?> getPropertyDefinition(PropertySet<T> propertySet,
      Class<T> beanType, String propertyName) {
    PropertyDefinition<T, ?> definition = propertySet.getProperty(propertyName)
        .orElseThrow(() -> new IllegalArgumentException(
            "No property '" + propertyName + "' in " + beanType.getName()));
    return new BeanPropertyDefinition<>(definition);
  }

  /**
   * Throws IllegalArgumentException when no factory of the registry handles the property's type.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  static <T> Binding<T, ?> bind(Binder<T> binder, FieldFactoryRegistry registry,
      FieldFactoryContext context, BeanPropertyDefinition<T, ?> property) {
    FieldBuilder<?> fieldBuilder = registry.createField((PropertyDefinition) property, context);
    if (fieldBuilder == null) {
      throw new IllegalArgumentException("No field factory for type " + property.getType().getName());
    }
    return fieldBuilder.forBinder(binder).bind(property.getName());
  }

}
