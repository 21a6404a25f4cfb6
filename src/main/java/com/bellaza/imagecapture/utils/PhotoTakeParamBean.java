/*
 * Serializable holder for a photo take: a filter id/ratio pair, a second id/ratio pair and a
 * beauty level. checkValid returns true only when all four arrays are non-null and non-empty, and
 * beautyLevel plays no part in the check.
 */
package com.bellaza.imagecapture.utils;

import java.io.Serializable;

public class PhotoTakeParamBean implements Serializable{

	public int[] filterIds;
	public float[] filterRatios;
	
	public int[] filterIdsReplaceBeauty;
	public float[] filterRatiosReplaceBeauty;
	public int beautyLevel;
	
	public boolean checkValid(){
		if(filterIds == null || filterIds.length <=0){
			return false;
		}
		if(filterIdsReplaceBeauty == null || filterIdsReplaceBeauty.length <=0){
			return false;
		}
		if(filterRatios == null || filterRatios.length <=0){
			return false;
		}
		if(filterRatiosReplaceBeauty == null || filterRatiosReplaceBeauty.length <=0){
			return false;
		}
		return true;
	}
}
