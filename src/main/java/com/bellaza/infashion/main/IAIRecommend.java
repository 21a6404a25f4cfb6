/*
 * Contract for something that can be shown and dismissed.
 */
package com.bellaza.infashion.main;

public interface IAIRecommend {
    void show();
    void dismiss();
}
