/*
 * Pairs a path string with one BeanAiRec.AiRec item.
 */
package com.bellaza.app.square.bean;

public class BeanPsInfo {
    public String path;
    public BeanAiRec.AiRec aiRec;
}
