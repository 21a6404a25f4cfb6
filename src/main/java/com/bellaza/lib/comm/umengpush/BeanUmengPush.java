/*
 * Carries one Umeng push: the JSON payload, plus title and text.
 */
package com.bellaza.lib.comm.umengpush;

import com.bellaza.lib.comm.pushcore.BeanBasePush;

public class BeanUmengPush extends BeanBasePush {
    public String payload;
    public String title;
    public String text;
}
