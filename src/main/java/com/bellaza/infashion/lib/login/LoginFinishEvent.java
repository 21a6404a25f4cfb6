/*
 * Empty event whose arrival makes SocialLoginActivity finish.
 */
package com.bellaza.infashion.lib.login;

public class LoginFinishEvent {

    public LoginFinishEvent() {
    }

}
