/*
 * A function component whose inner component is created separately, checked for installation,
 * synced and exposed.
 */
package com.bellaza.infashion.publish2.component.interfaces;

/**
 * description: 分离create操作
 */

public interface IWrapper extends IFunctionComponent {
    boolean isInstalled();

    void dataSync();

    IFunctionComponent getSpecificComponent();

    void createComponent();
}
