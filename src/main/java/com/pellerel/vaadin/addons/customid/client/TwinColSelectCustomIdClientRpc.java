/*
 * Server-to-client RPC exposing a single no-argument updateIds call for the twin-column select.
 */
package com.pellerel.vaadin.addons.customid.client;

import com.vaadin.shared.communication.ClientRpc;

public interface TwinColSelectCustomIdClientRpc extends ClientRpc{

	/**
     * Updates object/html/application custom identifier
     */
	void updateIds();

}
