/*
 * Wraps a Vaadin BeanValidationBinder for one bean class and adds bind(String), which looks up the
 * named property and passes the binder, a registry of field factories, a new EasyBinding and the
 * property to BinderHelper.bind. The registry starts with the shared default factories as its only
 * entry. Factories added later through addFieldFactoryRegistry are asked before the defaults
 * because the registry prepends. bind returns the EasyBinding, which carries per-binding options
 * such as a NumberFormat to the factories and places the bound field into a layout. The other
 * EasyBinder methods delegate to the underlying Binder.
 */
package com.pellerel.vaadin.addons.easybinder;

import com.pellerel.vaadin.addons.easygrid.BeanPropertyDefinition;
import com.vaadin.flow.component.Component;
import com.vaadin.flow.component.HasComponents;
import com.vaadin.flow.component.HasText;
import com.vaadin.flow.component.HasValue;
import com.vaadin.flow.component.HasValue.ValueChangeEvent;
import com.vaadin.flow.component.HasValue.ValueChangeListener;
import com.vaadin.flow.component.formlayout.FormLayout;
import com.vaadin.flow.data.binder.BeanPropertySet;
import com.vaadin.flow.data.binder.BeanValidationBinder;
import com.vaadin.flow.data.binder.Binder;
import com.vaadin.flow.data.binder.Binder.Binding;
import com.vaadin.flow.data.binder.Binder.BindingBuilder;
import com.vaadin.flow.data.binder.BinderValidationStatus;
import com.vaadin.flow.data.binder.BinderValidationStatusHandler;
import com.vaadin.flow.data.binder.ErrorMessageProvider;
import com.vaadin.flow.data.binder.PropertyDefinition;
import com.vaadin.flow.data.binder.Setter;
import com.vaadin.flow.data.binder.StatusChangeListener;
import com.vaadin.flow.data.binder.ValidationException;
import com.vaadin.flow.data.binder.Validator;
import com.vaadin.flow.function.SerializablePredicate;
import com.vaadin.flow.function.ValueProvider;
import com.vaadin.flow.shared.Registration;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

public class EasyBinder<T> {

  private final Class<T> beanType;

  private final Binder<T> binder;

  /**
   * Each binder owns its own registry, so custom factories added to it do not affect other
   * binders. The shared defaults sit inside it as a single nested entry.
   */
  private final FieldFactoryRegistry fieldFactoryRegistry = new FieldFactoryRegistry();

  public EasyBinder(Class<T> beanType) {
    this.beanType = Objects.requireNonNull(beanType);
    this.binder = new BeanValidationBinder<>(beanType);
    // Added first, so it is asked last, and any factory added later for the same type wins over
    // the default.
    fieldFactoryRegistry.add(DefaultFieldFactoryRegistry.INSTANCE);
  }

  /**
   * Adds a single factory, which is asked before every factory added earlier, including the
   * defaults.
   */
  public void addFieldFactoryRegistry(FieldFactory<?> fieldFactory) {
    this.fieldFactoryRegistry.add(fieldFactory);
  }

  public EasyBinding bind(String propertyName) {
    BeanPropertyDefinition<T, ?> property =
        BinderHelper.getPropertyDefinition(BeanPropertySet.get(beanType), beanType, propertyName);
    // The EasyBinding must exist before the binding because it is handed to BinderHelper.bind as
    // context. Its binding field is set only after that call returns, so getField or getLocale
    // called before then would dereference a null binding.
    EasyBinding context = new EasyBinding(property);
    context.binding = BinderHelper.bind(binder, fieldFactoryRegistry, context, property);
    return context;
  }

  // ~ DELEGATED METHODS ~

  public Binder<T> getBinder() {
    return binder;
  }

  public T getBean() {
    return getBinder().getBean();
  }

  public <FIELDVALUE> BindingBuilder<T, FIELDVALUE> forField(
      HasValue<?, FIELDVALUE> field) {
    return getBinder().forField(field);
  }

  public <FIELDVALUE> BindingBuilder<T, FIELDVALUE> forMemberField(
      HasValue<?, FIELDVALUE> field) {
    return getBinder().forMemberField(field);
  }

  public <FIELDVALUE> Binding<T, FIELDVALUE> bind(
      HasValue<?, FIELDVALUE> field, ValueProvider<T, FIELDVALUE> getter,
      Setter<T, FIELDVALUE> setter) {
    return getBinder().bind(field, getter, setter);
  }

  public <FIELDVALUE> Binding<T, FIELDVALUE> bind(
      HasValue<?, FIELDVALUE> field, String propertyName) {
    return getBinder().bind(field, propertyName);
  }

  public void setBean(T bean) {
    getBinder().setBean(bean);
  }

  public void removeBean() {
    getBinder().removeBean();
  }

  public void readBean(T bean) {
    getBinder().readBean(bean);
  }

  public void writeBean(T bean)
      throws ValidationException {
    getBinder().writeBean(bean);
  }

  public boolean writeBeanIfValid(T bean) {
    return getBinder().writeBeanIfValid(bean);
  }

  public Binder<T> withValidator(Validator<? super T> validator) {
    return getBinder().withValidator(validator);
  }

  public Binder<T> withValidator(SerializablePredicate<T> predicate, String message) {
    return getBinder().withValidator(predicate, message);
  }

  public Binder<T> withValidator(SerializablePredicate<T> predicate, ErrorMessageProvider errorMessageProvider) {
    return getBinder().withValidator(predicate, errorMessageProvider);
  }

  public BinderValidationStatus<T> validate() {
    return getBinder().validate();
  }

  public boolean isValid() {
    return getBinder().isValid();
  }

  public void setStatusLabel(HasText statusLabel) {
    getBinder().setStatusLabel(statusLabel);
  }

  public Optional<HasText> getStatusLabel() {
    return getBinder().getStatusLabel();
  }

  public void setValidationStatusHandler(BinderValidationStatusHandler<T> statusHandler) {
    getBinder().setValidationStatusHandler(statusHandler);
  }

  public BinderValidationStatusHandler<T> getValidationStatusHandler() {
    return getBinder().getValidationStatusHandler();
  }

  public Registration addStatusChangeListener(StatusChangeListener listener) {
    return getBinder().addStatusChangeListener(listener);
  }

  public Registration addValueChangeListener(ValueChangeListener<? super ValueChangeEvent<?>> listener) {
    return getBinder().addValueChangeListener(listener);
  }

  public boolean hasChanges() {
    return getBinder().hasChanges();
  }

  public void setReadOnly(boolean readOnly) {
    getBinder().setReadOnly(readOnly);
  }

  public void bindInstanceFields(Object objectWithMemberFields) {
    getBinder().bindInstanceFields(objectWithMemberFields);
  }

  public Optional<Binding<T, ?>> getBinding(String propertyName) {
    return getBinder().getBinding(propertyName);
  }

  public Stream<HasValue<?, ?>> getFields() {
    return getBinder().getFields();
  }

  public void removeBinding(HasValue<?, ?> field) {
    getBinder().removeBinding(field);
  }

  public void removeBinding(Binding<T, ?> binding) {
    getBinder().removeBinding(binding);
  }

  public void removeBinding(String propertyName) {
    getBinder().removeBinding(propertyName);

  }

  /**
   * An inner class, so each instance belongs to the EasyBinder that created it, and the addTo
   * methods return that binder for chaining. Only the outer class can reach the private
   * constructor.
   */
  public final class EasyBinding implements FieldFactoryContext {

    private final PropertyDefinition<T, ?> property;

    private Binding<T, ?> binding;

    /**
     * Null means factories fall back to their own default, as the BigDecimal factory does with the
     * locale's number instance.
     */
    private NumberFormat numberFormat;

    /**
     * Returns this, so it can be chained after bind(propertyName). The BigDecimal converter reads
     * the format from this context each time it formats or parses, so a format set after bind
     * still takes effect there.
     */
    public EasyBinding withNumberFormat(NumberFormat numberFormat) {
      this.numberFormat = numberFormat;
      return this;
    }

    @Override
    public Optional<NumberFormat> getNumberFormat() {
      return Optional.ofNullable(numberFormat);
    }

    @Override
    public Locale getLocale() {
      // Looked up on each call from the UI the field is attached to. It throws
      // IllegalStateException while the field is detached, so factory code that calls it, such as
      // the Month label generator, needs the field attached at that moment.
      return getField().getUI().orElseThrow(() -> new IllegalStateException("Component is not attached")).getLocale();
    }

    public Component getField() {
      // Casts the bound HasValue to Component; a factory field that is not a Component fails here
      // with ClassCastException.
      return (Component) binding.getField();
    }

    public EasyBinder<T> addTo(HasComponents parent) {
      parent.add(getField());
      // Returning the outer binder lets the next bind call follow directly.
      return EasyBinder.this;
    }

    public EasyBinder<T> addTo(FormLayout formLayout) {
      // The raw property name becomes the form item label.
      formLayout.addFormItem(getField(), property.getName());
      return EasyBinder.this;
    }

    private EasyBinding(PropertyDefinition<T, ?> property) {
      this.property = property;
    }
  }

}
