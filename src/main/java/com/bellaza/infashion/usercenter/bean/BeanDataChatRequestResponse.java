/*
 * Payload holding the requester's from_user_hx_id after a response.
 */
package com.bellaza.infashion.usercenter.bean;

public class BeanDataChatRequestResponse {

    public String from_user_hx_id;
}
