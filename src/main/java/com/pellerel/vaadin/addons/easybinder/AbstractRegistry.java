/*
 * Keeps a list of entries, newest first, for subclasses to query: add rejects null and the
 * registry itself, and apply returns the first non-null result.
 */
package com.pellerel.vaadin.addons.easybinder;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;

public abstract class AbstractRegistry<T> implements Serializable {

  private static final long serialVersionUID = 1L;

  private final List<T> entries = new LinkedList<>();

  public void add(T t) {
    if (t == this) {
      throw new IllegalArgumentException("Cannot add self to registry");
    }
    entries.add(0, Objects.requireNonNull(t));
  }

  protected <V> V apply(Function<T, V> function) {
    // If the list is empty or every entry maps to null, the result is null.
    return entries.stream().map(function).filter(Objects::nonNull).findFirst().orElse(null);
  }

  protected void forEach(Consumer<T> consumer) {
    entries.stream().forEach(consumer);
  }
}
