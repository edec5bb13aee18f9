package com.pellerel.vaadin.addons.easygrid;

import com.vaadin.flow.data.binder.PropertyDefinition;
import com.vaadin.flow.internal.BeanUtil;

import java.beans.IntrospectionException;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.experimental.Delegate;

/**
 * Definition of one bean property, wrapping the definition that the bean's property set returns.
 */
@RequiredArgsConstructor
public class BeanPropertyDefinition<T, V> implements PropertyDefinition<T, V> {

  private static final long serialVersionUID = 1L;

  @NonNull
  @Delegate
  private final PropertyDefinition<T, V> definition;

  /**
   * The declared type: a primitive property reports its primitive class, where the wrapped
   * definition reports the wrapper class, so factories for int.class can match it.
   */
  @Override
  @SuppressWarnings("unchecked")
  public Class<V> getType() {
    try {
      return (Class<V>) BeanUtil.getPropertyType(getPropertyHolderType(), getTopLevelName());
    } catch (IntrospectionException e) {
      throw new IllegalStateException(e);
    }
  }

}
