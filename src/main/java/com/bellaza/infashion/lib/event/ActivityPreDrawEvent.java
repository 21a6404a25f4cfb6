/*
 * Plain holder of a tag string; TAG_IN_HOME_ACTIVITY is one predefined value that receivers can
 * compare the tag against.
 */
package com.bellaza.infashion.lib.event;

public class ActivityPreDrawEvent {
    public static final String TAG_IN_HOME_ACTIVITY = "TAG_IN_HOME_ACTIVITY";
    
    public String tag;

    public ActivityPreDrawEvent(String tag){
        this.tag = tag;
    }

}
