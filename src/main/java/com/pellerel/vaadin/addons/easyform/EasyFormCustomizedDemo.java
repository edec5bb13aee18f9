package com.pellerel.vaadin.addons.easyform;

import com.pellerel.vaadin.addons.demo.DemoSource;
import com.pellerel.vaadin.addons.easybinder.FieldBuilder;
import com.pellerel.vaadin.addons.easybinder.FieldFactory;
import com.vaadin.flow.component.html.Div;
import com.vaadin.flow.component.notification.Notification;
import com.vaadin.flow.component.textfield.TextArea;
import com.vaadin.flow.function.SerializableConsumer;
import com.vaadin.flow.function.SerializableSupplier;
import com.vaadin.flow.router.PageTitle;
import com.vaadin.flow.router.Route;

import java.io.Serializable;

@DemoSource
@PageTitle("Customized")
@Route(value= "easy-form/customized", layout = EasyFormDemoView.class)
public class EasyFormCustomizedDemo extends Div {

    public EasyFormCustomizedDemo() {
        // String properties are shown in a TextArea instead of the default TextField.
        final EasyForm<Person> form = new EasyForm<>(Person.class, FieldFactory.of(String.class,
                (SerializableSupplier<FieldBuilder<String>> & Serializable)
                () -> FieldBuilder.of(new TextArea()).withNullRepresentation("")));
        form.setSaveAction((SerializableConsumer<Person> & Serializable) p -> Notification.show("Saved " + p.getFirstName()));
        add(form);
    }
}
