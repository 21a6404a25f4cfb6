/*
 * Stand-in for the old Weibo SDK 3.x API (com.sina.weibo.sdk), which no registry serves.
 * Text part of a Weibo message.
 */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
