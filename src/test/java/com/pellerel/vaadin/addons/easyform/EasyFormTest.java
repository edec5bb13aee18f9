/*
 * Exercises EasyForm on the Person bean by building a form, finding inputs through the FormItem
 * labelled with a property name, filling them and clicking the form's button to save. Beans passed
 * to the save action are collected in a list, so each test can check what was handed on, or that
 * nothing was.
 */
package com.pellerel.vaadin.addons.easyform;

import com.pellerel.vaadin.addons.easybinder.FieldBuilder;
import com.pellerel.vaadin.addons.easybinder.FieldFactory;
import com.vaadin.flow.component.Component;
import com.vaadin.flow.component.button.Button;
import com.vaadin.flow.component.formlayout.FormLayout.FormItem;
import com.vaadin.flow.component.textfield.TextArea;
import com.vaadin.flow.component.textfield.TextField;

import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class EasyFormTest {

    /**
     * JUnit 4 creates a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<Person> saved = new ArrayList<>();

    /**
     * Expects each FormItem's recursive text to be exactly the property name and the input to be
     * the item's first child; a missing item makes get() throw.
     */
    private static Component field(EasyForm<?> form, String property) {
        FormItem item = (FormItem) form.getChildren()
                .filter(c -> c instanceof FormItem && c.getElement().getTextRecursively().equals(property))
                .findFirst().get();
        return item.getChildren().findFirst().get();
    }

    /**
     * The save action has to be set before the click, because the click is what runs it; only the
     * first Button child is clicked.
     */
    private void save(EasyForm<Person> form) {
        form.setSaveAction(saved::add);
        form.getChildren().filter(c -> c instanceof Button).map(Button.class::cast).findFirst().get().click();
    }

    @Test
    public void formHasOneFieldPerProperty() {
        EasyForm<Person> form = new EasyForm<>(Person.class);
        Assert.assertEquals(3, form.getChildren().filter(c -> c instanceof FormItem).count());
        Assert.assertTrue(field(form, "lastName") instanceof TextField);
    }

    @Test
    public void saveHandsOnTheEnteredBean() {
        EasyForm<Person> form = new EasyForm<>(Person.class);
        ((TextField) field(form, "firstName")).setValue("Ada");
        save(form);
        Assert.assertEquals(1, saved.size());
        Assert.assertEquals("Ada", saved.get(0).getFirstName());
    }

    @Test
    public void saveWithEmptyFirstNameShowsErrorAndSavesNothing() {
        EasyForm<Person> form = new EasyForm<>(Person.class);
        save(form);
        Assert.assertTrue(saved.isEmpty());
        Assert.assertTrue(((TextField) field(form, "firstName")).isInvalid());
    }

    @Test
    public void givenFactoryReplacesDefaultField() {
        EasyForm<Person> form = new EasyForm<>(Person.class,
                FieldFactory.of(String.class, () -> FieldBuilder.of(new TextArea()).withNullRepresentation("")));
        Assert.assertTrue(field(form, "firstName") instanceof TextArea);
    }
}
