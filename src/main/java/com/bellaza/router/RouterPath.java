package com.bellaza.router;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 路由地址，放在 Activity、Fragment 或 Service 类上。
 * Kept at run time: Router.init reads it from the annotated classes to build its route tables.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RouterPath {

    /**
     * 路由的地址，如 "usercenter/setting"
     */
    String path();
}
