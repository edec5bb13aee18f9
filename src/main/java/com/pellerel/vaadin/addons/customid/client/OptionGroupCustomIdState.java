/*
 * State whose customId the extension's constructor fills before it triggers updateIds.
 */
package com.pellerel.vaadin.addons.customid.client;

import com.vaadin.shared.communication.SharedState;

public class OptionGroupCustomIdState extends SharedState {
	public String customId;
}
