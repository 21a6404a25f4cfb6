package com.bellaza.lib.in.delegate.invideo.player;

/**
 * This interface should be implemented by players or holders containing a player.
 *
 */
public interface IVideoIdentify extends VideoIdentifyInterface {
	/**
	 * Whether this video comes from the ad collection.
	 */
	boolean isAd();
}
