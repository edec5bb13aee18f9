/*
 * Lombok's @Getter and @Setter generate the accessors through which the bean property set finds
 * these three properties, one form field each.
 */
package com.pellerel.vaadin.addons.easyform;

import jakarta.validation.constraints.NotEmpty;

import java.io.Serializable;
import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

/**
 * The bean that the easy-form demos edit.
 */
@Getter
@Setter
public class Person implements Serializable {

    @NotEmpty
    private String firstName;
    private String lastName;
    private LocalDate birthDate;

}
