/*
 * User id, name, token and auth copied from a login result.
 */
package com.bellaza.lib.in.delegate.bean;

import com.bellaza.infashion.lib.bean.login.BeanLoginData;

import java.io.Serializable;

public class BeanSimpleUserInfo implements Serializable {
    public String id; // user id
    public String name;//user name
    public String _token;
    public String _auth;

    /**
     * Copies four fields one by one. The login object must be non-null.
     */
    public BeanSimpleUserInfo(BeanLoginData user) {
        this.id = user.id;
        this.name = user.name;
        this._auth = user._auth;
        this._token = user._token;
    }
}
