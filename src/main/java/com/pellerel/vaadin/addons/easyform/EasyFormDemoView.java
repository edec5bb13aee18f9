/*
 * Defines the view routed at "easy-form" inside DemoLayout, which registers the basic and
 * customized easy-form demo classes with the tabbed demo base.
 */
package com.pellerel.vaadin.addons.easyform;

import com.pellerel.vaadin.addons.DemoLayout;
import com.pellerel.vaadin.addons.GithubLink;
import com.pellerel.vaadin.addons.demo.TabbedDemo;
import com.vaadin.flow.router.ParentLayout;
import com.vaadin.flow.router.Route;

@ParentLayout(DemoLayout.class)
@Route("easy-form")
@GithubLink("https://repo.example/sample-org/form-addon")
public class EasyFormDemoView extends TabbedDemo {

    public EasyFormDemoView() {
        addDemo(EasyFormBasicDemo.class);
        addDemo(EasyFormCustomizedDemo.class);
        // Makes the view take the full size of its parent layout.
        setSizeFull();
    }
}
