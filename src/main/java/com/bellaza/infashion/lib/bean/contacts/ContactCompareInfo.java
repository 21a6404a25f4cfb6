/*
 * Pairs a ContactInfo with its contact id and a version string in one object.
 */
package com.bellaza.infashion.lib.bean.contacts;

public class ContactCompareInfo {
    public ContactInfo contactInfo;
    public String contactId;
    public String version;
}
