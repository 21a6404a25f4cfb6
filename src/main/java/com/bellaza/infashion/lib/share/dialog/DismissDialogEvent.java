package com.bellaza.infashion.lib.share.dialog;

/**
 *  意图：用于发送给ShareDialog，让分享面板消失
 */

public class DismissDialogEvent {
}
