package com.pellerel.vaadin.addons;

import com.vaadin.flow.component.html.Div;
import com.vaadin.flow.router.RouterLayout;

/**
 * The outermost layout of the demo app: a full-size container that shows the routed view.
 */
public class DemoLayout extends Div implements RouterLayout {

  public DemoLayout() {
    setSizeFull();
  }

}
