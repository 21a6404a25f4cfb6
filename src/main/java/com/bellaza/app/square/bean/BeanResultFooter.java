/*
 * Footer state: a type, a fold flag starting false, load-more starting true.
 */
package com.bellaza.app.square.bean;

public class BeanResultFooter {

    public int type;
    public boolean haveEverFolded = false;

    public boolean canLoadmore = true;
}
