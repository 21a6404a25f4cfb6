/*
 * Update prompt data: a url, a title, a button label and a list of content strings.
 */
package com.bellaza.infashion.lib.bean;

import java.util.List;

public class BeanDataAppUpdate {

    public String url;
    public List<String> content;
    public String title;
    public String button;
}
