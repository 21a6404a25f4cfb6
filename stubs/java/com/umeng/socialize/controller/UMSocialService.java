/*
 * Stand-in for the old Umeng social SDK 4.x (com.umeng.socialize), which no registry serves.
 * The social service handle; the app only obtains it.
 */
package com.umeng.socialize.controller;

public interface UMSocialService {
}
