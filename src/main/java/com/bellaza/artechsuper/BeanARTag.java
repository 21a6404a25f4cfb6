/*
 * Pairs an AR scene id with the photo tags attached to it.
 */
package com.bellaza.artechsuper;

import com.bellaza.infashion.lib.bean.tag.BeanPhotoTag;

import java.util.List;

public class BeanARTag {
	public String scene;
	public List<BeanPhotoTag> tags;
}
