/*
 * Extends the built-in twin-column select state with separate custom identifiers for options and
 * for selections.
 */
package com.pellerel.vaadin.addons.customid.client;

import com.vaadin.shared.ui.twincolselect.TwinColSelectState;

public class TwinColSelectCustomIdState extends TwinColSelectState {
	public String twinColOptionsCustomId;
	public String twinColSelectionsCustomId;
}
