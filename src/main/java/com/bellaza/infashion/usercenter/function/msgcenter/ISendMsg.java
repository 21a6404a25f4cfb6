package com.bellaza.infashion.usercenter.function.msgcenter;

/**
 * Result of one SendMsgTask run: SendMsgTask.CODE_SUCC (0) or the code of the stage that failed.
 */
public interface ISendMsg {
    void onResult(int code);
}
