/*
 * Groups five BeanInitialAd entries, one per entry point named by each field.
 */
package com.bellaza.infashion.lib.bean;

public class BeanInitialSubscript {

    public BeanInitialAd find_friend;
    public BeanInitialAd my_friend;
    public BeanInitialAd contact;
    public BeanInitialAd weibo;
    public BeanInitialAd friend;
}
