package com.bellaza.app.square.event;

/**
 * 飞机信封空的提示
 */
public class PlaneEmptyEvent {
}
