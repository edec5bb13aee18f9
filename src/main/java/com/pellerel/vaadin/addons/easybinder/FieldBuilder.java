/*
 * Describes a field plus a chain of BindingBuilder configuration steps, which run only when
 * forBinder is given a Binder. The static of methods wrap a field, and thenApply appends one step
 * and returns a new builder. The default methods turn Binder options such as null representation,
 * converters and required into steps, applied in call order. A converter step changes the
 * builder's value type, so a withNullRepresentation called before withConverter works on the
 * presentation value, as in the BigDecimal factory.
 */
package com.pellerel.vaadin.addons.easybinder;

import com.vaadin.flow.component.HasValue;
import com.vaadin.flow.data.binder.Binder;
import com.vaadin.flow.data.binder.Binder.BindingBuilder;
import com.vaadin.flow.data.converter.Converter;
import com.vaadin.flow.function.SerializableFunction;

public interface FieldBuilder<TARGET> {

  <T> BindingBuilder<T, TARGET> forBinder(Binder<T> binder);

  static <PRESENTATION, MODEL> FieldBuilder<MODEL> of(HasValue<?, PRESENTATION> field, SerializableFunction<BindingBuilder<?, PRESENTATION>, BindingBuilder<?, MODEL>> configuration) {
    return new FieldBuilderImpl<>(field, configuration);
  }

  static <V> FieldBuilder<V> of(HasValue<?, V> field) {
    // With the identity configuration, forBinder returns binder.forField(field) unchanged.
    return new FieldBuilderImpl<>(field, SerializableFunction.identity());
  }

  <V> FieldBuilder<V> thenApply(SerializableFunction<BindingBuilder<?, TARGET>, BindingBuilder<?, V>> moreConfiguration);

  default FieldBuilder<TARGET> withNullRepresentation(TARGET nullRepresentation) {
    return thenApply(binding -> binding.withNullRepresentation(nullRepresentation));
  }

  default <NEWTARGET> FieldBuilder<NEWTARGET> withConverter(Converter<TARGET, NEWTARGET> converter) {
    return thenApply(binding -> binding.withConverter(converter));
  }

  default <NEWTARGET> FieldBuilder<NEWTARGET> withConverter(SerializableFunction<TARGET, NEWTARGET> toModel, SerializableFunction<NEWTARGET, TARGET> toPresentation) {
    return thenApply(binding -> binding.withConverter(toModel, toPresentation));
  }

  default <NEWTARGET> FieldBuilder<NEWTARGET> withConverter(SerializableFunction<TARGET, NEWTARGET> toModel, SerializableFunction<NEWTARGET, TARGET> toPresentation, String errorMessage) {
    return thenApply(binding -> binding.withConverter(toModel, toPresentation, errorMessage));
  }

  default FieldBuilder<TARGET> asRequired() {
    return thenApply(BindingBuilder::asRequired);
  }

}
