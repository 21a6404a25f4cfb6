package com.bellaza.infashion.visitor.bean;

/**
 * A day heading in the "who saw me" list; the visitor rows of that day follow it.
 */
public class BeanDateVisitor extends AbstractBeanVisitor {
    public String date;

    public BeanDateVisitor(String date) {
        this.date = date;
    }
}
