/*
 * Pairs a contact's version string and id with its ContactInfo record.
 */
package com.bellaza.infashion.usercenter.model;

public class ContactCompareInfo {
	public String version;
	public String contactId;
	public ContactInfo contactInfo;
}
