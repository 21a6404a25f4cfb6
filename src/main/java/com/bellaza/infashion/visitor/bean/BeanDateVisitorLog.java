package com.bellaza.infashion.visitor.bean;

/**
 * A day heading in the "whom I saw" list; the visit rows of that day follow it.
 */
public class BeanDateVisitorLog extends AbstractBeanVisitorLog {
    public String date;

    public BeanDateVisitorLog(String date) {
        this.date = date;
    }
}
