/*
 * Defines a Vaadin Flow component whose browser element is a Polymer paper-input rather than a
 * div.
 */
package com.pellerel.vaadin.addons.easygrid;

import com.vaadin.flow.component.Tag;
import com.vaadin.flow.component.dependency.JsModule;
import com.vaadin.flow.component.dependency.NpmPackage;
import com.vaadin.flow.component.html.Div;

/**
 * The npm package and JS module must load so the browser can define the paper-input tag.
 */
@NpmPackage(value = "@polymer/paper-input", version = "3.2.1")
@JsModule("@polymer/paper-input/paper-input.js")
@Tag(value = "paper-input")
public class EasyGrid extends Div {


}
