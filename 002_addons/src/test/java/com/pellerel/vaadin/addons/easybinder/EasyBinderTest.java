package com.pellerel.vaadin.addons.easybinder;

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
  }

  @Test
  public void bindBuildsDefaultFieldsPerType() {
    EasyBinder<Item> binder = new EasyBinder<>(Item.class);
    Assert.assertTrue(binder.bind("name").getField() instanceof TextField);
    IntegerField count = (IntegerField) binder.bind("count").getField();
    Assert.assertTrue(count.isRequiredIndicatorVisible());
    TextField price = (TextField) binder.bind("price")
        .withNumberFormat(NumberFormat.getNumberInstance(Locale.GERMANY)).getField();

    Item item = new Item();
    binder.setBean(item);
    price.setValue("1.234,5");
    Assert.assertEquals(new BigDecimal("1234.5"), item.getPrice());
  }

  @Test
  public void addedFactoryWinsOverDefault() {
    EasyBinder<Item> binder = new EasyBinder<>(Item.class);
    binder.addFieldFactoryRegistry(
        FieldFactory.of(String.class, () -> FieldBuilder.of(new TextArea()).withNullRepresentation("")));
    Assert.assertTrue(binder.bind("name").getField() instanceof TextArea);
  }

  @Test(expected = IllegalArgumentException.class)
  public void unknownPropertyThrows() {
    new EasyBinder<>(Item.class).bind("missing");
  }
}
