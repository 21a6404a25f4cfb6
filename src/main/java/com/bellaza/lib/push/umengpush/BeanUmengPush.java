/*
 * Data holder for a Umeng push: the parsed custom payload plus the message's title and text.
 */
package com.bellaza.lib.push.umengpush;

import com.bellaza.lib.push.BeanBasePush;

/**
 * 友盟
 */
public class BeanUmengPush extends BeanBasePush {

    public String payload;

    public String title;

    public String text;
}
