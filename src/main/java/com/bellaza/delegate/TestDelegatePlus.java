/*
 * Declares a single static method with an empty body.
 */
package com.bellaza.delegate;

public class TestDelegatePlus {

    public static void hello() {
    }
}
