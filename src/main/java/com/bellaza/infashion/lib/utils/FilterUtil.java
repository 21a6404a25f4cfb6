/*
 * Swaps three specific filter names for replacement names; any other input, null included, comes
 * back unchanged.
 */
package com.bellaza.infashion.lib.utils;

public class FilterUtil {
	public static String mappingFilterName(String filterName) {
		if ("亮白".equals(filterName)) {
			filterName = "自然美肌";
		} else if ("黑白".equals(filterName)) {
			filterName = "灰阶";
		} else if ("怀旧".equals(filterName)) {
			filterName = "布拉格";
		}
		return filterName;
	}
}
