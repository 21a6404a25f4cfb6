/*
 * Integer codes naming mission types: a test mission, a data-package upload, and a default-image
 * upload.
 */
package com.bellaza.infashion.lib.task.mission;

public class CIA {
    /**
     * 测试用
     */
    public static final int MISSION_TYPE_TEST = 1;
    /**
     * 上传数据包的
     */
    public static final int MISSION_TYPE_UPLOAD = 2;
    /**
     * 上传默认图片的
     */
    public static final int MISSION_TYPE_UPLOAD_DEFAULT = 3;
}
