/*
 * Empty public class with no fields, methods or declared constructor.
 */
package com.bellaza.infashion.diary.other.v260.bean;

public class BeanTimelineBase {
}
