/*
 * Stand-in for the Easemob (HuanXin) IM SDK 2.x (com.easemob), which no registry serves.
 * Image body of a chat message.
 */
package com.easemob.chat;

public class ImageMessageBody extends MessageBody {
}
