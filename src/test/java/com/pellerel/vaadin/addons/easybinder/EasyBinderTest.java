/*
 * Unit tests for EasyBinder's default behaviour: each test builds a binder over Item, binds
 * properties by name and checks the built field's class, required state, conversion or validation.
 * Item mixes wrapper and primitive types, so both the Boolean and boolean entries, which match on
 * the declared type, are exercised.
 */
package com.pellerel.vaadin.addons.easybinder;

import com.vaadin.flow.component.checkbox.Checkbox;
import com.vaadin.flow.component.textfield.IntegerField;
import com.vaadin.flow.component.textfield.TextArea;
import com.vaadin.flow.component.textfield.TextField;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

import org.junit.Assert;
import org.junit.Test;

public class EasyBinderTest {

  public static class Item {
    private String name;
    private int count;
    private BigDecimal price;
    private Boolean active;
    private boolean done;

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public int getCount() {
      return count;
    }

    public void setCount(int count) {
      this.count = count;
    }

    public BigDecimal getPrice() {
      return price;
    }

    public void setPrice(BigDecimal price) {
      this.price = price;
    }

    public Boolean getActive() {
      return active;
    }

    public void setActive(Boolean active) {
      this.active = active;
    }

    public boolean isDone() {
      return done;
    }

    public void setDone(boolean done) {
      this.done = done;
    }
  }

  @Test
  public void bindBuildsDefaultFieldsPerType() {
    EasyBinder<Item> binder = new EasyBinder<>(Item.class);
    Assert.assertTrue(binder.bind("name").getField() instanceof TextField);
    IntegerField count = (IntegerField) binder.bind("count").getField();
    // count is a primitive int, so its property type is int.class and the required int entry is
    // chosen over the Integer one.
    Assert.assertTrue(count.isRequiredIndicatorVisible());
    TextField price = (TextField) binder.bind("price")
        .withNumberFormat(NumberFormat.getNumberInstance(Locale.GERMANY)).getField();

    Item item = new Item();
    binder.setBean(item);
    // German grouping uses '.' and the decimal separator ',', so "1.234,5" parses to 1234.5. The
    // parse yields a BigDecimal, so the scale of 1 matches the expected value in
    // BigDecimal.equals.
    price.setValue("1.234,5");
    Assert.assertEquals(new BigDecimal("1234.5"), item.getPrice());
  }

  @Test
  public void bigDecimalLoadsBeforeTheFieldIsAttached() {
    EasyBinder<Item> binder = new EasyBinder<>(Item.class);
    TextField price = (TextField) binder.bind("price").getField();
    Item item = new Item();
    item.setPrice(new BigDecimal("1234.5"));
    binder.setBean(item);
    // No number format is set, so the converter falls back to the locale's default number format;
    // under an English locale 1234.5 shows as "1,234.5". The field is never attached to a UI.
    Assert.assertEquals(NumberFormat.getNumberInstance(Locale.getDefault()).format(1234.5), price.getValue());
  }

  @Test
  public void uncheckedBoxesOfBooleanAndPrimitiveBooleanAreValid() {
    EasyBinder<Item> binder = new EasyBinder<>(Item.class);
    Checkbox active = (Checkbox) binder.bind("active").getField();
    Checkbox done = (Checkbox) binder.bind("done").getField();
    Item item = new Item();
    binder.setBean(item);
    Assert.assertFalse(active.isRequiredIndicatorVisible());
    // A null Boolean is shown as unchecked, and the primitive boolean entry is not required, so a
    // fresh Item validates.
    Assert.assertTrue(binder.getBinder().validate().isOk());
    // The bean was set with setBean, so each checkbox change writes straight through to item.
    done.setValue(true);
    Assert.assertTrue(item.isDone());
    done.setValue(false);
    Assert.assertFalse(item.isDone());
  }

  @Test
  public void addedFactoryWinsOverDefault() {
    EasyBinder<Item> binder = new EasyBinder<>(Item.class);
    binder.addFieldFactoryRegistry(
        FieldFactory.of(String.class, () -> FieldBuilder.of(new TextArea()).withNullRepresentation("")));
    // The added factory is consulted before the defaults, so the String property gets a TextArea.
    Assert.assertTrue(binder.bind("name").getField() instanceof TextArea);
  }

  @Test(expected = IllegalArgumentException.class)
  public void unknownPropertyThrows() {
    // Item has no property named "missing".
    new EasyBinder<>(Item.class).bind("missing");
  }
}
