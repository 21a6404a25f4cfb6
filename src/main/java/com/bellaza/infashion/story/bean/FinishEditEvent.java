/*
 * Empty class with no fields, so an instance carries no data beyond its type.
 */
package com.bellaza.infashion.story.bean;

public class FinishEditEvent {
}
