/*
 * Runtime-retained class annotation that names the ViewModelBase subclass paired with a view type,
 * so reflection can read it.
 */
package com.jalrotor.tve.annotations;

import com.jalrotor.tve.screens.base.ViewModelBase;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to identify the ViewModel classes assigned to Views
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ViewModelDef {
    Class<? extends ViewModelBase> value();
}
