/*
 * Supplies the text of one log entry; LogWriter writes whatever getLog returns.
 */
package com.bellaza.infashion.common.storage.log;

/**
 * 日志通用接口
 * 
 */
public interface Logable {
	public String getLog();
}
