package com.bellaza.infashion.lib.bean.paster.event;

/** 用来关闭表情商城主页Fragment的event，视情况使用 */
public class KillPasterMallFragmentEvent {
}
