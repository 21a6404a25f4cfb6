/*
 * Stand-in for the GrowingIO SDK marker annotation (com.growingio.android.sdk.instrumentation),
 * which no registry serves. It marks methods that carry GrowingIO hooks; it has no effect.
 */
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.TYPE, ElementType.CONSTRUCTOR})
public @interface Instrumented {
}
