/*
 * Event pairing a long id with a BeanPublishFeedback.BeanFeedback. Both are public fields, stored
 * by the constructor without checks.
 */
package com.bellaza.lib.in.delegate.event;

import com.bellaza.lib.in.delegate.bean.BeanPublishFeedback;

public class PublishFeedbackEvent {
    public long id;
    public BeanPublishFeedback.BeanFeedback feedback;

    public PublishFeedbackEvent(long id, BeanPublishFeedback.BeanFeedback feedback) {
        this.id = id;
        this.feedback = feedback;
    }
}
