/*
 * Event holding a single type string, set once through the constructor.
 */
package com.bellaza.infashion.publish.component.publish.event;

public class PublishRefreshPrivacyEvent {

    public String mType;

    public PublishRefreshPrivacyEvent(String _type) {
        mType = _type;
    }
}
