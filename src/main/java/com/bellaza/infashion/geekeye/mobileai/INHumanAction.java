/*
 * Result holder pairing an output INImage with an int background status.
 */
package com.bellaza.infashion.geekeye.mobileai;

public class INHumanAction {
    public INImage image;
    public int backGroundRet;
}
