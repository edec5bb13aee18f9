/*
 * Server-to-client RPC; the option group extension calls updateIds right after storing customId in
 * its state.
 */
package com.pellerel.vaadin.addons.customid.client;

import com.vaadin.shared.communication.ClientRpc;

public interface OptionGroupCustomIdClientRpc extends ClientRpc{

	/**
     * Updates object/html/application custom identifier
     */
	void updateIds();

}
