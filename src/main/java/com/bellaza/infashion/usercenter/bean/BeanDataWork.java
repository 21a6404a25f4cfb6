/*
 * Serializable work entry. Its years are strings, so parse them before comparing.
 */
package com.bellaza.infashion.usercenter.bean;

import java.io.Serializable;

public class BeanDataWork implements Serializable {
    public String company;
    public String begin_year;
    public String end_year;
    public String industry;
}
