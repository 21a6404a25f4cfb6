/*
 * A component told when the source photo changes and when it is saved.
 */
package com.bellaza.infashion.publish2.component.interfaces;

import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;

public interface IHolderComponent extends IComponent {

    void onSourceChange(BeanPublishPhoto sourcePhoto);

    void onSourceSave(BeanPublishPhoto sourcePhoto);

}
