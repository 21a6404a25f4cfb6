/*
 * Carries a photo id and a privacy type string; the constructor takes the photo id first.
 */
package com.bellaza.infashion.lib.busevent.friend;

/**
 * 通知发现页的某个单图隐私变化
 */
public class FriendRefreshPhotoPrivacyEvent {
    public FriendRefreshPhotoPrivacyEvent(String pid, String type){
        mType = type;
        mPhotoId = pid;
    }

    public String mPhotoId;
    public String mType;
}
