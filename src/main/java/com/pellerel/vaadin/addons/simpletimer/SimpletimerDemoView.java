/*
 * Routed demo page that shows two SimpleTimer demos as tabs inside the shared demo layout and
 * fills all available space.
 */
package com.pellerel.vaadin.addons.simpletimer;

import com.pellerel.vaadin.addons.DemoLayout;
import com.pellerel.vaadin.addons.GithubLink;
import com.pellerel.vaadin.addons.demo.TabbedDemo;
import com.vaadin.flow.router.ParentLayout;
import com.vaadin.flow.router.Route;

@Route("simple-timer")
@ParentLayout(DemoLayout.class)
@GithubLink("https://repo.example/timer-addon")
public class SimpletimerDemoView extends TabbedDemo {

  public SimpletimerDemoView() {
    addDemo(SimpletimerDemo.class);
    addDemo(SimpletimerTabsDemo.class);
    setSizeFull();
  }

}
