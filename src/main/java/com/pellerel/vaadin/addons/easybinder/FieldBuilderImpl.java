/*
 * An immutable FieldBuilder holding a field and one composed configuration function. Lombok
 * generates the package-private constructor and its null checks for both fields. thenApply never
 * changes this builder; it returns a new one whose function runs the existing configuration first
 * and then the new step.
 */
package com.pellerel.vaadin.addons.easybinder;

import com.vaadin.flow.component.HasValue;
import com.vaadin.flow.data.binder.Binder;
import com.vaadin.flow.data.binder.Binder.BindingBuilder;
import com.vaadin.flow.function.SerializableFunction;

import lombok.AccessLevel;
import lombok.NonNull;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor(access = AccessLevel.PACKAGE)
class FieldBuilderImpl<PRESENTATION, MODEL> implements FieldBuilder<MODEL> {
  
  @NonNull
  private final HasValue<?, PRESENTATION> field;

  @NonNull
  private final SerializableFunction<BindingBuilder<?, PRESENTATION>, BindingBuilder<?, MODEL>> configuration;

  @Override
  @SuppressWarnings("unchecked")
  public <T> BindingBuilder<T, MODEL> forBinder(Binder<T> binder) {
    // The unchecked cast restores T, which the configuration's wildcard type does not carry.
    return (BindingBuilder<T, MODEL>) configuration.apply(binder.forField(field));
  }

  @Override
  public <V> FieldBuilder<V> thenApply(
      SerializableFunction<BindingBuilder<?, MODEL>, BindingBuilder<?, V>> moreConfiguration) {
    return FieldBuilder.of(field, binding -> moreConfiguration.apply(configuration.apply(binding)));
  }
  
}
