package com.pellerel.vaadin.addons.easyform;

import com.pellerel.vaadin.addons.demo.DemoSource;
import com.vaadin.flow.component.html.Div;
import com.vaadin.flow.component.notification.Notification;
import com.vaadin.flow.function.SerializableConsumer;
import com.vaadin.flow.router.PageTitle;
import com.vaadin.flow.router.Route;

import java.io.Serializable;

@DemoSource
@PageTitle("Basic")
@Route(value= "easy-form/basic", layout = EasyFormDemoView.class)
public class EasyFormBasicDemo extends Div {

    public EasyFormBasicDemo() {
        final EasyForm<Person> form = new EasyForm<>(Person.class);
        // The intersection cast gives the lambda a Serializable target type, so Java makes it
        // serializable and the form can hold the save action.
        form.setSaveAction((SerializableConsumer<Person> & Serializable) p -> Notification.show("Saved " + p.getFirstName()));
        add(form);
    }
}
