/*
 * Integer codes for the kinds of AR scene and for the stage a scene page is in.
 */
package com.bellaza.artechsuper.control;

public class SceneConstants {
    public static class SceneType {
        public static final int SCENE_TYPE_SPRING_YEAR = 0;
        public static final int SCENE_TYPE_SUPERMARKET = 1;
        public static final int SCENE_TYPE_CUTE_GOD = 2;
        public static final int SCENE_TYPE_WEALTH_GOD = 3;
        public static final int SCENE_TYPE_JUDY_DANCE = 4;
    }

    /**
     * Page stages run from live preview to a captured photo or a recorded video.
     */
    public static class ScenePageStage {
        public static final int SCENE_PAGE_STAGE_PREVIEW = 0;
        public static final int SCENE_PAGE_STAGE_PHOTO_CAPTURED = 1;
        public static final int SCENE_PAGE_STAGE_VIDEO_RECORDED = 2;
    }
}
