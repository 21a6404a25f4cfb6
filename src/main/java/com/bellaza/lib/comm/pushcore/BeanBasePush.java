/*
 * Serializable push header of three string fields, each defaulting to empty.
 */
package com.bellaza.lib.comm.pushcore;

import java.io.Serializable;

public class BeanBasePush implements Serializable {
    public String push_id="";
    public String show_type="";
    public String push_type="";
}
