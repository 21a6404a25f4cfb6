/*
 * Dialog content: a title, a list of content strings, and left and right buttons that each carry
 * text and a url.
 */
package com.bellaza.infashion.lib.bean;

import java.util.List;

public class BeanDataSpecialDialog {

    public String title;
    public List<String> content;
    public Button left_btn;
    public Button right_btn;

    public static class Button{

        public String text;
        public String url;
    }
}
