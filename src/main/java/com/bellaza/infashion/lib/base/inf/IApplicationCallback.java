package com.bellaza.infashion.lib.base.inf;

/**
 * 供SDK使用者为LibApplication回调
 */
public interface IApplicationCallback {

}
