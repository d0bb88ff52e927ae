/*
 * Defines a method annotation kept at runtime that carries a namespace and a name, both empty by
 * default, so they can be read through reflection.
 */
package com.dorbebex.hiassistant.platform.base.action;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * anno of action.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface Action {
    String nameSpace() default "";

    String name() default "";
}
