/*
 * Tracks a video publish: a status code, overall float progress, a map of progress lists keyed by
 * string, and photo info.
 */
package com.bellaza.infashion.lib.publish.bean;

import com.bellaza.infashion.lib.bean.publish.BeanPhotoInfo;

import java.util.List;
import java.util.Map;

public class BeanVideoStatus {
    /**
     * The codes are distinct powers of two from 1 to 8, and status starts at STATUS_INIT.
     */
    public static final int STATUS_INIT = 1;
    public static final int STATUS_START = 2;
    public static final int STATUS_COMPETED = 4;
    public static final int STATUS_INVALID = 8;

    public Map<String,List<Double>> progressMap;
    public BeanPhotoInfo photoInfo;
    public float progress = 0;
    public int status = STATUS_INIT;


}
