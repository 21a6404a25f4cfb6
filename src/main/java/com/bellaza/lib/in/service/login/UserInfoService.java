/*
 * Declares a service that returns the current user's id for a given Android context.
 */
package com.bellaza.lib.in.service.login;

import android.content.Context;

import com.bellaza.service.IService;

public interface UserInfoService extends IService {

    String getCurrentUserId(Context context);
}
