/*
 * Tests the default Grid column registries: the decorator registry chooses text alignment from a
 * property's type, a registry holding a lambda decorator survives Java serialization, and the
 * value mapper registry formats Month and BigDecimal values for a locale but has no mapper for
 * String.
 */
package com.pellerel.vaadin.addons.easygrid;

import com.vaadin.flow.component.grid.ColumnTextAlign;
import com.vaadin.flow.component.grid.Grid;
import com.vaadin.flow.data.binder.BeanPropertySet;
import com.vaadin.flow.data.binder.PropertyDefinition;
import com.vaadin.flow.function.SerializableFunction;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.time.Month;
import java.util.Locale;

import org.junit.Assert;
import org.junit.Test;

public class DefaultColumnRegistriesTest {

  /**
   * The getters return null because only the property types read by BeanPropertySet matter here,
   * never the values.
   */
  public static class Row {
    public String getName() {
      return null;
    }

    public BigDecimal getAmount() {
      return null;
    }

    public Month getMonth() {
      return null;
    }
  }

  @SuppressWarnings("unchecked")
  private static <V> PropertyDefinition<Row, V> property(String name) {
    return (PropertyDefinition<Row, V>) BeanPropertySet.get(Row.class).getProperty(name).get();
  }

  private static ColumnTextAlign decoratedAlign(String name) {
    // The column's own value provider is irrelevant; only the alignment the decorator leaves on
    // the column is read.
    Grid.Column<Row> column = new Grid<Row>().addColumn(row -> "");
    DefaultColumnDecoratorRegistry.INSTANCE.accept(column, property(name));
    return column.getTextAlign();
  }

  @Test
  public void decoratorRightAlignsNumbersOnly() {
    Assert.assertEquals(ColumnTextAlign.END, decoratedAlign("amount"));
    Assert.assertEquals(ColumnTextAlign.START, decoratedAlign("name"));
  }

  @Test
  public void registryWithALambdaDecoratorSerializes() throws IOException {
    ColumnDecoratorRegistry registry = new ColumnDecoratorRegistry();
    registry.add(ColumnDecorator.of(String.class, column -> column.setAutoWidth(true)));
    // Passes when writeObject throws nothing; the written bytes are discarded.
    new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(registry);
  }

  @Test
  public void valueMapperFormatsMonthAndBigDecimalInLocale() {
    SerializableFunction<Month, ?> month = DefaultColumnValueMapperRegistry.INSTANCE
        .newInstance(DefaultColumnRegistriesTest.<Month>property("month"), () -> Locale.FRENCH);
    Assert.assertEquals("Mars", month.apply(Month.MARCH));
    Assert.assertNull(month.apply(null));

    SerializableFunction<BigDecimal, ?> amount = DefaultColumnValueMapperRegistry.INSTANCE
        .newInstance(DefaultColumnRegistriesTest.<BigDecimal>property("amount"), () -> Locale.GERMANY);
    // With Locale.GERMANY, 1234.5 is expected as 1.234,5, with a period grouping thousands and a
    // comma marking decimals.
    Assert.assertEquals("1.234,5", amount.apply(new BigDecimal("1234.5")));

    // A String property gets no mapper at all: newInstance returns null rather than a pass-through
    // function.
    Assert.assertNull(DefaultColumnValueMapperRegistry.INSTANCE.newInstance(property("name"), () -> Locale.ROOT));
  }
}
