package com.pellerel.vaadin.addons.easygrid;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * An abstract registry of entries.
 * 
 *
 * @param <T> the entry type
 */
public abstract class AbstractRegistry<T> implements Serializable {
  
  private static final long serialVersionUID = 1L;

  /** List of registered entries. */
  private final List<T> entries = new LinkedList<>();
  
  /**
   * Adds the specified {@code entry} to this registry. The entry will be placed at the beginning of
   * the list of entries.
   *  
   * @param entry the entry to add. 
   */
  public void add(T entry) {
    // Rejects adding a registry to itself, since registries here are also entries and a
    // self-reference would make apply or forEach recurse without end.
    if (entry == this) {
      throw new IllegalArgumentException("Cannot add self to registry");
    }
    // Entries go in at index 0, so the newest entry is tried first and overrides older ones; null
    // entries are rejected.
    entries.add(0, Objects.requireNonNull(entry));
  }
  
  /**
   * Applies the {@code function} to each registered entry and returns the first non-null result
   * produced. If no one is found, returns {@code null}.
   * 
   * @param <V> the result type.
   * @param function the function to apply.
   * @return the first non-null result produced, or {@code null} if no found.
   */
  protected <V> V apply(Function<T, V> function) {
    // Stops at the first non-null result, so entries after it are never applied; with no entries
    // the result is null.
    return entries.stream()
        .map(function)
        .filter(Objects::nonNull)
        .findFirst()
        .orElse(null);
  }
  
  /**
   * Performs the {@code consumer} operation on each registered entry.
   * 
   * @param consumer the consumer function.
   */
  protected void forEach(Consumer<T> consumer) {
    // Visits every entry, newest first.
    entries.stream().forEach(consumer);
  }

}
