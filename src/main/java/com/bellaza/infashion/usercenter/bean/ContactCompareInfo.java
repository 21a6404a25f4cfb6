/*
 * Pairs a contact id and version string with that contact's ContactInfo.
 */
package com.bellaza.infashion.usercenter.bean;

/**
 * @Desc 单条联系人的抽象比对信息
 */
public class ContactCompareInfo {

    public String contactId;

    public String version;

    public ContactInfo contactInfo;
}
