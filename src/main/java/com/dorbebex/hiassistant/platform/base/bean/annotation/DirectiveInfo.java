package com.dorbebex.hiassistant.platform.base.bean.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * DIRECTIVE名称注解类
 *
 */
@Documented
@Inherited
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface DirectiveInfo {
    /**
     * 获取namespace
     *
     * @return namespace
     */
    String nameSpace();

    /**
     * 获取name
     *
     * @return name
     */
    String name();
}
