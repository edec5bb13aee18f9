/*
 * Builds the shared registry of default edit fields, one factory per property type. String and,
 * through a converter, BigDecimal get text fields. Boolean and boolean get check boxes, Integer
 * and int get integer fields, LocalDate gets a date picker, and Month gets a combo box of all
 * months. Each factory goes to the head of the entry list, so the last one added sits first.
 * Simple types use a supplier, while BigDecimal and Month use a function of the binding context
 * for its number format and locale.
 */
package com.pellerel.vaadin.addons.easygrid;

import com.vaadin.flow.component.Component;
import com.vaadin.flow.component.ItemLabelGenerator;
import com.vaadin.flow.component.checkbox.Checkbox;
import com.vaadin.flow.component.combobox.ComboBox;
import com.vaadin.flow.component.datepicker.DatePicker;
import com.vaadin.flow.component.textfield.IntegerField;
import com.vaadin.flow.component.textfield.TextField;
import com.vaadin.flow.data.converter.StringToBigDecimalConverter;
import com.vaadin.flow.function.SerializableFunction;
import com.vaadin.flow.function.SerializableSupplier;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.time.LocalDate;
import java.time.Month;
import java.time.format.TextStyle;
import java.util.Locale;

import org.apache.commons.lang3.text.WordUtils;

public class DefaultFieldFactoryRegistry extends FieldFactoryRegistry {
  
  private static final long serialVersionUID = 1L;

  public static final FieldFactoryRegistry INSTANCE = new DefaultFieldFactoryRegistry();

  private DefaultFieldFactoryRegistry() {
    // An empty text field stands for a null String, so a null bean value shows as blank and
    // clearing the field writes null back.
    add(FieldFactory.of(String.class, (SerializableSupplier<FieldBuilder<String, Component>> & Serializable) 
              () -> FieldBuilder.of(new TextField()).withNullRepresentation("")));
    // For the Boolean wrapper, a null bean value shows as unchecked and an unchecked box writes
    // null back.
    add(FieldFactory.of(Boolean.class, (SerializableSupplier<FieldBuilder<Boolean, Component>> & Serializable) 
              () -> FieldBuilder.of(new Checkbox()).withNullRepresentation(false)));
    // Primitive boolean: unchecked is false, a valid value, so neither required nor mapped to null.
    add(FieldFactory.of(boolean.class, (SerializableSupplier<FieldBuilder<Boolean, Component>> & Serializable) 
              () -> FieldBuilder.of(new Checkbox())));
    // The wrapper Integer may be left empty, which binds null.
    add(FieldFactory.of(Integer.class, (SerializableSupplier<FieldBuilder<Integer, Component>> & Serializable) 
                () -> FieldBuilder.of(new IntegerField())));
    // Primitive int cannot hold null, so unlike the Integer field this one is marked required.
    add(FieldFactory.of(int.class, (SerializableSupplier<FieldBuilder<Integer, Component>> & Serializable) 
                () -> FieldBuilder.of(new IntegerField()).asRequired()));
    add(FieldFactory.of(LocalDate.class, (SerializableSupplier<FieldBuilder<LocalDate, Component>> & Serializable) 
         () -> FieldBuilder.of(new DatePicker())));
    // This factory takes the binding context because the converter's getFormat below reads ctx for
    // the number format each time it is asked, using the locale passed in by the converter.
    add(FieldFactory.of(BigDecimal.class, new SerializableFunction<FieldFactoryContext, FieldBuilder<BigDecimal, Component>>() {
      private static final long serialVersionUID = 1L;

      @SuppressWarnings("serial")
      @Override
      public FieldBuilder<BigDecimal, Component> apply(final FieldFactoryContext ctx) {
        return FieldBuilder.of(new TextField()).withNullRepresentation("")
            .withConverter(new StringToBigDecimalConverter("error") {
              private static final long serialVersionUID = 1L;

              @Override
              protected NumberFormat getFormat(Locale locale) {
                // A format set on the binding wins; otherwise the default number format for
                // the converter's locale argument is used. Any format here
                // must be a DecimalFormat or the cast throws ClassCastException.
                // setParseBigDecimal(true) modifies it in place, including one passed to
                // withNumberFormat, so parsing yields a BigDecimal with the typed digits rather
                // than going through double.
                NumberFormat numberFormat = ctx.getNumberFormat().orElseGet(
                    () -> DecimalFormat.getNumberInstance(locale));
                ((DecimalFormat) numberFormat).setParseBigDecimal(true);
                return numberFormat;
              }
            });
      }
    }));
    // Each month label asks ctx for the locale, and EasyBinding's getLocale throws
    // IllegalStateException while the field is not attached to a UI.
    add(FieldFactory.of(Month.class, (SerializableFunction<FieldFactoryContext, FieldBuilder<Month, Component>> & Serializable)
        (ctx) -> {
        ComboBox<Month> cb = new ComboBox<Month>();
        cb.setItems(java.time.Month.values());
        // The full standalone name is capitalized because some locales, such as French, give month
        // names in lower case.
        cb.setItemLabelGenerator(
            (ItemLabelGenerator<java.time.Month> & Serializable) (item) -> WordUtils.capitalize(
              item.getDisplayName(TextStyle.FULL_STANDALONE, ctx.getLocale())));
        return FieldBuilder.of(cb);
        }
      ));
  }

}
