/*
 * Payload of BeanBaseCartoonMore holding only the paster list, which stays null until assigned.
 */
package com.bellaza.infashion.module.paster.bean.b210;

import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;

import java.io.Serializable;
import java.util.List;

public class BeanDataCartoonMore implements Serializable {
    public List<Bean_Data_Paster> paster;
}
