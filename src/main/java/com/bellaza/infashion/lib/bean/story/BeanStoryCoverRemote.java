/*
 * Serializable holder for the URL of a story cover stored remotely.
 */
package com.bellaza.infashion.lib.bean.story;

import java.io.Serializable;

public class BeanStoryCoverRemote implements Serializable {
    public String url;
}
