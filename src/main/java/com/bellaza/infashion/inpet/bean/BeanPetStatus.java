/*
 * Holds the pet's happy and satiety values as strings.
 */
package com.bellaza.infashion.inpet.bean;

public class BeanPetStatus {

    public String happy;
    public String satiety;
}
