/*
 * A component that can be opened on a photo, closed, and asked to handle back presses.
 */
package com.bellaza.infashion.publish2.component.interfaces;

import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;

public interface IFunctionComponent extends IComponent {
    void open(BeanPublishPhoto photo);

    void close(boolean force);

    boolean onBackPressed();
}
