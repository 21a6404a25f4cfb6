/*
 * Holds one package-visible int field, set to zero, and no behaviour.
 */
package com.bellaza.infashion;

public class Temp {
    int i = 0;
}
