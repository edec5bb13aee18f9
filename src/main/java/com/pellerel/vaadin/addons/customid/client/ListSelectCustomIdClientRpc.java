/*
 * Server-to-client RPC with one no-argument call asking the client to refresh identifiers.
 */
package com.pellerel.vaadin.addons.customid.client;

import com.vaadin.shared.communication.ClientRpc;

public interface ListSelectCustomIdClientRpc extends ClientRpc{

	/**
     * Updates object/html/application custom identifier
     */
	void updateIds();

}
