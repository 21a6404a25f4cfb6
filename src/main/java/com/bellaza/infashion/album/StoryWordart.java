/*
 * Plain data holder of public string fields and a list of nested StoryText entries, each with a
 * string, a string URL and an element id.
 */
package com.bellaza.infashion.album;

import java.util.List;

public class StoryWordart {
    public String f;
    public String h;
    public String pcid;
    public String r;
    public String s;
    public String w;
    public String wordart_id;
    public String x;
    public String y;

    public List<StoryText> text;

    public static class StoryText {
        public String str;
        public String str_url;
        public String element_id;
    }
}
