/*
 * Holds one public static path that any code can reassign.
 */
package com.bellaza.app.square.detail.bean;

public class Api {
    public static  String client_sky_detail = "client/sky/detail";
}
