/*
 * Plain mutable holder for a location's province, city, district and street text.
 */
package com.bellaza.lib.location.bean;

public class AddressInfo {
    public String city;
    public String district;
    public String province;
    public String street;
}
