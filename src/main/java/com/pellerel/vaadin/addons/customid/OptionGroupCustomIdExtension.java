package com.pellerel.vaadin.addons.customid;

import com.pellerel.vaadin.addons.customid.client.OptionGroupCustomIdClientRpc;
import com.pellerel.vaadin.addons.customid.client.OptionGroupCustomIdState;
import com.vaadin.server.AbstractExtension;
import com.vaadin.v7.ui.OptionGroup;

/**
 * {@code OptionGroupCustomIdExtension} extends an OptionGroup component with a custom identifier
 * that is applied to its items on the client side.
 */
@SuppressWarnings("serial")
public class OptionGroupCustomIdExtension extends AbstractExtension {

  /**
   * Attaches to the component first, then stores the id in shared state before queuing the client
   * update, so both reach the client together.
   */
  public OptionGroupCustomIdExtension(OptionGroup optionGroup, String customId) {
    super.extend(optionGroup);
    this.setCustomId(customId);
    updateIds();
  }

  @Override
  protected OptionGroupCustomIdState getState() {
    return (OptionGroupCustomIdState) super.getState();
  }

  public void setCustomId(String id) {
    getState().customId = id;
  }
  
  /**
   * Each call queues another client update request.
   */
  public void updateIds() {
    getRpcProxy(OptionGroupCustomIdClientRpc.class).updateIds();
  }
  
}
