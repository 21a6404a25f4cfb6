/*
 * Groups school entries into five lists, one per level. Each list starts empty rather than null,
 * so callers can iterate without null checks.
 */
package com.bellaza.infashion.usercenter.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared here, so Java derives one from the class shape, and adding or
 * removing fields changes that value.
 */
public class BeanDataSchool implements Serializable {
    public List<BeanItemSchool> junior = new ArrayList<BeanItemSchool>();
    public List<BeanItemSchool> university = new ArrayList<BeanItemSchool>();
    public List<BeanItemSchool> primary = new ArrayList<BeanItemSchool>();
    public List<BeanItemSchool> senior = new ArrayList<BeanItemSchool>();
    public List<BeanItemSchool> secondary = new ArrayList<BeanItemSchool>();
}
