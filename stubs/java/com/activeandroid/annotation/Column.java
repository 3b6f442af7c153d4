// Part of the ActiveAndroid stand-in: names a model field's column, optionally indexed.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /**
     * No default here; ActiveAndroid falls back to the field's name.
     */
    String name();

    boolean index() default false;
}
