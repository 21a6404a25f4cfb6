/*
 * Describes how a play effect was applied: local, remote or paster play, where it was started
 * from, and the magic and gallery ids.
 */
package com.bellaza.infashion.lib.publish.bean;

import java.io.Serializable;

public class BeanPlayInfo implements Serializable {
    public PlayType mPlayType;
    public PlayFromWhere mFromWhere;
    public String mPlayMagicId;

    public String mPlayGalleryId;

    public enum PlayType {
        LOCALPLAY, REMOTEPLAY, PASTERPLAY
    }

    public enum PlayFromWhere {
        FROM_SPECIAL_EFFECTS, FROM_MAGIC_WAND
    }
}
