/*
 * Unchecked wrapper that carries a reflection failure as its cause.
 */
package com.pellerel.vaadin.addons.easybinder;

public class RuntimeReflectiveOperationException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public RuntimeReflectiveOperationException(Throwable cause) {
    super(cause);
  }

}
