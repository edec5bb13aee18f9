/*
 * Demo page at route easy-form/basic, within the EasyFormDemoView layout, that shows an EasyForm
 * for Person.
 */
package com.pellerel.vaadin.addons.easyform;

import com.pellerel.vaadin.addons.demo.DemoSource;
import com.vaadin.flow.component.html.Div;
import com.vaadin.flow.component.notification.Notification;
import com.vaadin.flow.router.PageTitle;
import com.vaadin.flow.router.Route;

@DemoSource
@PageTitle("Basic")
@Route(value= "easy-form/basic", layout = EasyFormDemoView.class)
public class EasyFormBasicDemo extends Div {

    public EasyFormBasicDemo() {
        final EasyForm<Person> form = new EasyForm<>(Person.class);
        // The save callback gets a Person and shows a notification with only its first name.
        form.setSaveAction(p -> Notification.show("Saved " + p.getFirstName()));
        add(form);
    }
}
