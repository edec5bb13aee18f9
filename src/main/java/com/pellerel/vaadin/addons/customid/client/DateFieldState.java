/*
 * Shared state carrying one text field identifier from server to client.
 */
package com.pellerel.vaadin.addons.customid.client;

import com.vaadin.shared.communication.SharedState;

public class DateFieldState extends SharedState{
    public String textFieldId;
}
