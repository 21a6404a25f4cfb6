/*
 * Empty class with no fields or methods, so it carries no data of its own.
 */
package com.bellaza.infashion.module.paster.bean;

public class Bean_Preference_Normal {
}
