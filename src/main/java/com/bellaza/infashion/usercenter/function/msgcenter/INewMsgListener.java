package com.bellaza.infashion.usercenter.function.msgcenter;

/**
 * Listener a message task is given for the new messages it finds.
 */
public interface INewMsgListener {
}
