package com.bellaza.infashion.edit;

/**
 * Video Edit interface
 * 
 */
public interface IVideoEdit {
	/**
	 * Must run before startRecord; it starts audio extraction and creates the progress handler.
	 */
	void onCreate();

	void onPause();

	void onResume();

	void onDestroy();

	/**
	 * 视频编辑前的参数传递，obj[0]为Boolean，表示视频是否静音；obj[1]（可选）为需要混入的音频列表
	 * @param obj
	 */
	void prepareRecord(Object... obj);
	
	/**
	 * start video draw filter thread
	 */
	void startRecord();
}
