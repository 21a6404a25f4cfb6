/*
 * Pairs a template text bean with the text to show and whether it may be edited.
 */
package com.bellaza.infashion.template.bean;

public class BeanTextExt{
    public String text;
    public boolean editable;

    public BeanText beanText;
    public BeanTextExt(BeanText beanText){
        this.beanText = beanText;
    }
}
