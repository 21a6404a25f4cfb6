/*
 * Marker interface with no methods; implementing it only tags a type as IStory.
 */
package com.bellaza.infashion.usercenter.interfaces;

public interface IStory {
}
