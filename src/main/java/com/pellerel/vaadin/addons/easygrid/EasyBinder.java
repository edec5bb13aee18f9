package com.pellerel.vaadin.addons.easygrid;

import com.vaadin.flow.component.Component;
import com.vaadin.flow.component.HasComponents;
import com.vaadin.flow.component.HasText;
import com.vaadin.flow.component.HasValue;
import com.vaadin.flow.component.formlayout.FormLayout;
import com.vaadin.flow.data.binder.BeanPropertySet;
import com.vaadin.flow.data.binder.BeanValidationBinder;
import com.vaadin.flow.data.binder.Binder;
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

/**
 * A binder implementation based on vaadin binder, but with improved builder capabilities.
 *
 * @param <T> the bean type.
 */
public class EasyBinder<T> {

  private final Class<T> beanType;

  /**
   * A BeanValidationBinder, so bean validation annotations on beanType are checked.
   */
  private final Binder<T> binder;

  /**
   * Each binder gets its own registry, so factories added to one binder do not reach other
   * binders.
   */
  private final FieldFactoryRegistry fieldFactoryRegistry;

  /**
   * Creates a new EasyBinder for the specified {@code beanType}.
   * @param beanType the bean type.
   */
  public EasyBinder(Class<T> beanType) {
    this.beanType = Objects.requireNonNull(beanType);
    this.binder = new BeanValidationBinder<>(beanType);
    this.fieldFactoryRegistry = new FieldFactoryRegistry();
    // The defaults are registered at construction, before any factory passed to
    // addFieldFactoryRegistry.
    this.fieldFactoryRegistry.add(DefaultFieldFactoryRegistry.INSTANCE);
  }

  /**
   * Adds a {@link FieldFactory} to this binder.
   * @param fieldFactory field factory to add.
   */
  public void addFieldFactoryRegistry(FieldFactory<?> fieldFactory) {
    // Adds to this binder's own registry only.
    this.fieldFactoryRegistry.add(fieldFactory);
  }

  /**
   * Creates a new binding for the attribute inferred by the specified {@code propertyName}.
   * @param propertyName the property name.
   * @return a new {@link EasyBinding}.
   */
  public EasyBinding bind(String propertyName) {
    BeanPropertyDefinition<T, ?> property = BinderHelper.getPropertyDefinition(
        BeanPropertySet.get(beanType), beanType, propertyName);
    // The binding context is created first because BinderHelper receives it as the field factory
    // context. Until the assignment below completes, binding is null and getField or getLocale
    // would throw NullPointerException.
    EasyBinding context = new EasyBinding(property);
    context.binding = BinderHelper.bind(binder, fieldFactoryRegistry, context, property);
    return context;
  }


  /**
   * Returns the underlying vaadin binder.
   * @return the vaadin binder.
   */
  public Binder<T> getBinder() {
    return binder;
  }

  /**
   * @see
   * Binder#getBean()
   */
  public T getBean() {
    // This and the methods below delegate unchanged to the underlying Binder, so they share state
    // with bindings made through getBinder().
    return getBinder().getBean();
  }

  /**
   * @see
   * Binder#forField(HasValue)
   */
  public <FIELDVALUE> Binder.BindingBuilder<T, FIELDVALUE> forField(HasValue<?, FIELDVALUE> field) {
    return getBinder().forField(field);
  }

  /**
   * @see
   * Binder#forMemberField(HasValue)
   */
  public <FIELDVALUE> Binder.BindingBuilder<T, FIELDVALUE> forMemberField(HasValue<?, FIELDVALUE> field) {
    return getBinder().forMemberField(field);
  }

  /**
   * @see
   * Binder#bind(HasValue, ValueProvider, Setter)
   */
  public <FIELDVALUE> Binder.Binding<T, FIELDVALUE> bind(HasValue<?, FIELDVALUE> field,
      ValueProvider<T, FIELDVALUE> getter, Setter<T, FIELDVALUE> setter) {
    return getBinder().bind(field, getter, setter);
  }

  /**
   * @see
   * Binder#bind(HasValue, String)
   */
  public <FIELDVALUE> Binder.Binding<T, FIELDVALUE> bind(HasValue<?, FIELDVALUE> field,
      String propertyName) {
    // Resolved by the Vaadin binder; the field factories are not involved.
    return getBinder().bind(field, propertyName);
  }

  /**
   * @see
   * Binder#setBean(Object)
   */
  public void setBean(T bean) {
    getBinder().setBean(bean);
  }

  /**
   * @see
   * Binder#removeBean()
   */
  public void removeBean() {
    getBinder().removeBean();
  }

  /**
   * @see
   * Binder#readBean(Object)
   */
  public void readBean(T bean) {
    getBinder().readBean(bean);
  }

  /**
   * @see
   * Binder#writeBean(Object)
   */
  public void writeBean(T bean) throws ValidationException {
    getBinder().writeBean(bean);
  }

  /**
   * @see
   * Binder#writeBeanIfValid(Object)
   */
  public boolean writeBeanIfValid(T bean) {
    return getBinder().writeBeanIfValid(bean);
  }

  /**
   * @see
   * Binder#withValidator(Validator)
   */
  public Binder<T> withValidator(Validator<? super T> validator) {
    return getBinder().withValidator(validator);
  }

  /**
   * @see
   * Binder#withValidator(SerializablePredicate, String)
   */
  public Binder<T> withValidator(SerializablePredicate<T> predicate, String message) {
    return getBinder().withValidator(predicate, message);
  }

  /**
   * @see
   * Binder#withValidator(SerializablePredicate, ErrorMessageProvider)
   */
  public Binder<T> withValidator(SerializablePredicate<T> predicate,
      ErrorMessageProvider errorMessageProvider) {
    return getBinder().withValidator(predicate, errorMessageProvider);
  }

  /**
   * @see
   * Binder#validate()
   */
  public BinderValidationStatus<T> validate() {
    return getBinder().validate();
  }

  /**
   * @see
   * Binder#isValid()
   */
  public boolean isValid() {
    return getBinder().isValid();
  }

  /**
   * @see
   * Binder#setStatusLabel(HasText)
   */
  public void setStatusLabel(HasText statusLabel) {
    getBinder().setStatusLabel(statusLabel);
  }

  /**
   * @see
   * Binder#getStatusLabel()
   */
  public Optional<HasText> getStatusLabel() {
    return getBinder().getStatusLabel();
  }

  /**
   * @see
   * Binder#setValidationStatusHandler(BinderValidationStatusHandler)
   */
  public void setValidationStatusHandler(BinderValidationStatusHandler<T> statusHandler) {
    getBinder().setValidationStatusHandler(statusHandler);
  }

  /**
   * @see
   * Binder#getValidationStatusHandler()
   */
  public BinderValidationStatusHandler<T> getValidationStatusHandler() {
    return getBinder().getValidationStatusHandler();
  }

  /**
   * @see
   * Binder#addStatusChangeListener(StatusChangeListener)
   */
  public Registration addStatusChangeListener(StatusChangeListener listener) {
    return getBinder().addStatusChangeListener(listener);
  }

  /**
   * @see
   * Binder#addValueChangeListener(HasValue.ValueChangeListener)
   */
  public Registration addValueChangeListener(HasValue.ValueChangeListener<? super HasValue.ValueChangeEvent<?>> listener) {
    return getBinder().addValueChangeListener(listener);
  }

  /**
   * @see
   * Binder#hasChanges()
   */
  public boolean hasChanges() {
    return getBinder().hasChanges();
  }

  /**
   * @see
   * Binder#setReadOnly(boolean)
   */
  public void setReadOnly(boolean readOnly) {
    getBinder().setReadOnly(readOnly);
  }

  /**
   * @see
   * Binder#bindInstanceFields(Object)
   */
  public void bindInstanceFields(Object objectWithMemberFields) {
    getBinder().bindInstanceFields(objectWithMemberFields);
  }

  /**
   * @see
   * Binder#getBinding(String)
   */
  public Optional<Binder.Binding<T, ?>> getBinding(String propertyName) {
    return getBinder().getBinding(propertyName);
  }

  /**
   * @see
   * Binder#getFields()
   */
  public Stream<HasValue<?, ?>> getFields() {
    return getBinder().getFields();
  }

  /**
   * @see
   * Binder#removeBinding(HasValue)
   */
  public void removeBinding(HasValue<?, ?> field) {
    getBinder().removeBinding(field);
  }

  /**
   * @see
   * Binder#removeBinding(Binder.Binding)
   */
  public void removeBinding(Binder.Binding<T, ?> binding) {
    getBinder().removeBinding(binding);
  }

  /**
   * @see
   * Binder#removeBinding(String)
   */
  public void removeBinding(String propertyName) {
    getBinder().removeBinding(propertyName);
  }

  /**
   * A binding builder.
   */
  public final class EasyBinding implements FieldFactoryContext {

    /**
     * An inner class, so each binding keeps its EasyBinder and addTo can return it for chaining.
     */
    private final PropertyDefinition<T, ?> property;
    /**
     * Assigned by EasyBinder.bind right after construction.
     */
    private Binder.Binding<T, ?> binding;
    /**
     * Null means no explicit format; the BigDecimal factory then uses the locale default.
     */
    private NumberFormat numberFormat;

    private EasyBinding(PropertyDefinition<T, ?> property) {
      this.property = property;
    }

    /**
     * Specifies the {@link NumberFormat} when binding to a {@code BigDecimal} attribute.
     *
     * @param numberFormat the number format to use, or null to reset to the default.
     * @return this binding.
     */
    public EasyBinding withNumberFormat(NumberFormat numberFormat) {
      // The BigDecimal converter reads this when converting, not when the field is built, so
      // calling this after bind() still takes effect.
      this.numberFormat = numberFormat;
      return this;
    }

    @Override
    public Optional<NumberFormat> getNumberFormat() {
      return Optional.ofNullable(numberFormat);
    }

    @Override
    public Locale getLocale() {
      // The locale comes from the UI the field is attached to. Calling this before the field is in
      // an attached layout throws IllegalStateException, including the BigDecimal conversion that
      // calls it.
      return getField().getUI().orElseThrow(
              () -> new IllegalStateException("Component is not attached")).getLocale();
    }

    /**
     * Returns the underlying field associated with this binding.
     * @return the underlying field.
     */
    public Component getField() {
      // The cast assumes the factory produced a Component.
      return (Component) binding.getField();
    }

    /**
     * Adds the specified field to the container.
     * @param parent the actual field container (or layout).
     * @return the easybinder for method chaining.
     */
    @SuppressWarnings("unchecked")
    public EasyBinder<T> addTo(HasComponents parent) {
      // Adds the bare field with no label.
      parent.add(getField());
      return EasyBinder.this;
    }

    /**
     * Adds the specified field to the form layout.
     * @param formLayout the actual form layout (or layout).
     * @return the easybinder for method chaining.
     */
    public EasyBinder<T> addTo(FormLayout formLayout) {
      // The property name is used verbatim as the label, e.g. "birthDate" is shown as "birthDate".
      formLayout.addFormItem(getField(), property.getName());
      return EasyBinder.this;
    }

  }

}
