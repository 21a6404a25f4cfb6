/*
 * Serializable payload holding nearby_h5_url and a list of BeanDataNearbyUser entries.
 */
package com.bellaza.infashion.module.square.bean;

import java.io.Serializable;
import java.util.List;

public class BeanDataNearby implements Serializable{

	public String nearby_h5_url;
	public List<BeanDataNearbyUser> user_data;
}
