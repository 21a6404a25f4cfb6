/*
 * Fields fastjson fills by name from the JSON text of a Getui payload.
 */
package com.bellaza.lib.push.gepush;

import com.bellaza.lib.push.BeanBasePush;

public class BeanGePush extends BeanBasePush {
    public String template_type;
    public String title;
    public String description;
    public String payload;
}
