/*
 * Bit mask that says which album pages to close: target combines TARGET_* flags with OR, and each
 * isFinish* method tests one bit.
 */
package com.bellaza.infashion.lib.event.album;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * @description 告知相册关闭其他页面
 */
public class FinishAlbumEvent {

    /**
     * Distinct powers of two (1, 2, 4, 8), so the flags can be OR-ed together without overlapping.
     */
    public static final int TARGET_CAMERA = 1;
    public static final int TARGET_GALLERY = 1 << 1;
    public static final int TARGET_PS_REC = 1 << 2;
    public static final int TARGET_EDIT_STORY = 1 << 3;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Zero sets no flag, so every check returns false; for example, target = TARGET_CAMERA |
     * TARGET_PS_REC = 5 makes only isFinishCamera and isFinishPSRec true.
     */
    public int target = 0;

    public boolean isFinishCamera() {
        return (target & TARGET_CAMERA) == TARGET_CAMERA;
    }

    public boolean isFinishGallery() {
        return (target & TARGET_GALLERY) == TARGET_GALLERY;
    }

    public boolean isFinishPSRec() {
        return (target & TARGET_PS_REC) == TARGET_PS_REC;
    }

    public boolean isFinishStoryEdit() {
        return (target & TARGET_EDIT_STORY) == TARGET_EDIT_STORY;
    }
}
