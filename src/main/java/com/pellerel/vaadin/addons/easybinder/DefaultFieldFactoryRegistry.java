package com.pellerel.vaadin.addons.easybinder;

import com.vaadin.flow.component.checkbox.Checkbox;
import com.vaadin.flow.component.combobox.ComboBox;
import com.vaadin.flow.component.datepicker.DatePicker;
import com.vaadin.flow.component.textfield.IntegerField;
import com.vaadin.flow.component.textfield.TextField;
import com.vaadin.flow.data.converter.StringToBigDecimalConverter;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.time.LocalDate;
import java.time.Month;
import java.time.format.TextStyle;
import java.util.Locale;

import org.apache.commons.lang3.text.WordUtils;

/**
 * Built-in field factories shared by every EasyBinder through INSTANCE.
 */
public class DefaultFieldFactoryRegistry extends FieldFactoryRegistry {

  private static final long serialVersionUID = 1L;

  public static final FieldFactoryRegistry INSTANCE = new DefaultFieldFactoryRegistry();

  /**
   * Because add() prepends, entries are consulted in reverse order here, so for a type registered
   * twice the later entry is used.
   */
  private DefaultFieldFactoryRegistry() {
    add(FieldFactory.of(String.class, () -> FieldBuilder.of(new TextField()).withNullRepresentation("")));
    add(FieldFactory.of(Boolean.class, () -> FieldBuilder.of(new Checkbox()).withNullRepresentation(false)));
    // Primitive boolean: unchecked is false, a valid value, so neither required nor mapped to null.
    add(FieldFactory.of(boolean.class, () -> FieldBuilder.of(new Checkbox())));
    add(FieldFactory.of(Integer.class, () -> FieldBuilder.of(new IntegerField())));
    // Matches only primitive int properties, since int.class is not assignable from Integer; a
    // primitive cannot hold null, hence required.
    add(FieldFactory.of(int.class, () -> FieldBuilder.of(new IntegerField()).asRequired()));
    add(FieldFactory.of(LocalDate.class, () -> FieldBuilder.of(new DatePicker())));
    // Text field for BigDecimal; the format is resolved on each conversion, so a number format set
    // on the binding after bind() still applies.
    add(FieldFactory.of(BigDecimal.class, ctx ->
    FieldBuilder.of(new TextField()
    ).withNullRepresentation("").withConverter(new StringToBigDecimalConverter("error") {
      private static final long serialVersionUID = 1L;

      @Override
      protected NumberFormat getFormat(Locale locale) {
        // Uses the locale argument, which the binding resolves even while the field is not
        // attached to a UI.
        NumberFormat numberFormat =
            ctx.getNumberFormat().orElseGet(() -> DecimalFormat.getNumberInstance(locale));
        // A supplied NumberFormat must be a DecimalFormat or this cast throws ClassCastException.
        // Parsing yields BigDecimal rather than Double, so input such as 0.1 keeps its exact
        // decimal value; this also changes the supplied format object.
        ((DecimalFormat) numberFormat).setParseBigDecimal(true);
        return numberFormat;
      }

    })));
    add(FieldFactory.of(Month.class, ctx -> {
      ComboBox<Month> cb = new ComboBox<>();
      cb.setItems(Month.values());
      // The label is built when rendered, after attachment, so reading the locale here does not
      // fail; capitalize upper-cases each word for locales with lower-case month names.
      cb.setItemLabelGenerator(item -> WordUtils
          .capitalize(item.getDisplayName(TextStyle.FULL_STANDALONE, ctx.getLocale())));
      return FieldBuilder.of(cb);
    }));
  }

}
