/*
 * Data event carrying a list of play gallery beans; the list reference is stored as given, so
 * later changes by the sender are visible to receivers.
 */
package com.bellaza.infashion.publish2.event.dataevent;

import com.bellaza.infashion.publish2.bean.PublishStageBaseBean;

import java.util.List;

public class RequestPlayEvent extends DataEvent {

    public List<PublishStageBaseBean.PublishStagePlayGalleryBean> playGallery;

    public RequestPlayEvent(List<PublishStageBaseBean.PublishStagePlayGalleryBean> playGallery) {
        this.playGallery = playGallery;
    }

}
