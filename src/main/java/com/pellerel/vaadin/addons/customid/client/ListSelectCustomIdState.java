/*
 * Shared state holding one custom identifier string that is synchronized to the client.
 */
package com.pellerel.vaadin.addons.customid.client;

import com.vaadin.shared.communication.SharedState;

public class ListSelectCustomIdState extends SharedState {
	public String customId;
}
