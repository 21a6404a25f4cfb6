package com.bellaza.lib.in.delegate.invideo.player;

/**
 * This interface should be implemented by players or holders containing a player.
 *
 */
public interface VideoIdentifyInterface {
	/**
	 * 返回true,表示当前Holder holder了InVideoDisplayer实例，false则表示没有
	 * @return 是否是视频的holder
	 */
	boolean isVideo();

	/**
	 * 获得当前holder持有的displayer实例
	 * @return 当前holder持有的displayer
	 */
	InVideoDisplayer getDisplayer();
}
