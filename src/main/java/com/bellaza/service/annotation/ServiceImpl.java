/*
 * Runtime-retained annotation for classes, so it can be read by reflection; singleton defaults to
 * false.
 */
package com.bellaza.service.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 描    述：这个注解放在具体实现类的class 上面
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServiceImpl {
    boolean singleton() default false;
}
