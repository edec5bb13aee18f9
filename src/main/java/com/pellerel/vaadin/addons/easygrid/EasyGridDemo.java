/*
 * Builds a Vaadin Div that holds one new EasyGrid, added at construction.
 */
package com.pellerel.vaadin.addons.easygrid;

import com.vaadin.flow.component.html.Div;

public class EasyGridDemo extends Div {

    public EasyGridDemo() {
        add(new EasyGrid());
    }

}
