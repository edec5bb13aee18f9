/*
 * Demo page that gives EasyForm one extra field factory for String; EasyForm consults the
 * factories it is given before the built-in ones, so this entry replaces the default String field
 * for firstName and lastName, while birthDate keeps the default date field.
 */
package com.pellerel.vaadin.addons.easyform;

import com.pellerel.vaadin.addons.demo.DemoSource;
import com.pellerel.vaadin.addons.easybinder.FieldBuilder;
import com.pellerel.vaadin.addons.easybinder.FieldFactory;
import com.vaadin.flow.component.html.Div;
import com.vaadin.flow.component.notification.Notification;
import com.vaadin.flow.component.textfield.TextArea;
import com.vaadin.flow.router.PageTitle;
import com.vaadin.flow.router.Route;

@DemoSource
@PageTitle("Customized")
@Route(value= "easy-form/customized", layout = EasyFormDemoView.class)
public class EasyFormCustomizedDemo extends Div {

    public EasyFormCustomizedDemo() {
        // String properties are shown in a TextArea instead of the default TextField.
        final EasyForm<Person> form = new EasyForm<>(Person.class, FieldFactory.of(String.class,
                () -> FieldBuilder.of(new TextArea()).withNullRepresentation("")));
        // EasyForm's Save button calls this only when the binder's validation passes, and passes
        // it the form's bean.
        form.setSaveAction(p -> Notification.show("Saved " + p.getFirstName()));
        add(form);
    }
}
