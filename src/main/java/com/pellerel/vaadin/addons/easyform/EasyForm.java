package com.pellerel.vaadin.addons.easyform;

import com.pellerel.vaadin.addons.easybinder.EasyBinder;
import com.pellerel.vaadin.addons.easybinder.FieldFactory;
import com.pellerel.vaadin.addons.easybinder.RuntimeReflectiveOperationException;
import com.vaadin.flow.component.button.Button;
import com.vaadin.flow.component.formlayout.FormLayout;
import com.vaadin.flow.data.binder.BeanPropertySet;
import com.vaadin.flow.function.SerializableConsumer;

/**
 * A form with one field per property of the bean type, built with {@link EasyBinder}, and a Save
 * button that hands the bean to the save action when every field is valid.
 */
public class EasyForm<T> extends FormLayout {

    private final EasyBinder<T> binder;

    private SerializableConsumer<T> saveAction;

    /**
     * The given factories are consulted before the default ones.
     */
    public EasyForm(Class<T> beanType, FieldFactory<?>... fieldFactories) {
        binder = new EasyBinder<>(beanType);
        for (FieldFactory<?> fieldFactory : fieldFactories) {
            binder.addFieldFactoryRegistry(fieldFactory);
        }
        BeanPropertySet.get(beanType).getProperties().forEach(p -> binder.bind(p.getName()).addTo(this));
        try {
            binder.setBean(beanType.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeReflectiveOperationException(e);
        }
        add(new Button("Save", ev -> save()));
    }

    public void setSaveAction(SerializableConsumer<T> saveAction) {
        this.saveAction = saveAction;
    }

    /**
     * An invalid form shows the fields' errors and does not call the save action.
     */
    private void save() {
        if (binder.validate().isOk() && saveAction != null) {
            saveAction.accept(binder.getBean());
        }
    }
}
