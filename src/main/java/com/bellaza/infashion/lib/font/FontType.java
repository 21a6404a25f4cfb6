/*
 * Font choices; each name is both the lookup key and the file name loaders open.
 */
package com.bellaza.infashion.lib.font;

public enum FontType {
    DEFAULT("default"), 
    FULLTYPE("HYXiZYJF.ttf");
    
    public final String name;
    
    FontType(String name) {
        this.name = name;
    }
}
