/*
 * Plain holder for one url string, set by the constructor and exposed as a public field.
 */
package com.bellaza.infashion.lib.event;

public class DiaryCoverLibrayEvent {
    public String url;
    
    public DiaryCoverLibrayEvent(String url) {
        this.url = url;
    }
}
