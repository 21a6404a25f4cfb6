/*
 * Turns a tag type string into its icon. findIconDrawable first looks in a Drawable cache keyed by
 * the string; otherwise it gets a resource id from findIconResId, loads that from the Context's
 * resources and caches it. findIconResId parses the string and reads the static SparseArray filled
 * in the static block, where 0 stands for no icon. init has an empty body; calling it only makes
 * sure the class, and so both tables, are initialized.
 */
package com.bellaza.infashion.lib.component.tag;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class TagResourceFinder {
    public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Keys run from 0 to 16; keys 0, 15 and 16 map to 0, which findIconDrawable treats as no icon.
	 */
	public static SparseArray<Integer> sTagIconResIds;
	/**
	 * Keyed by the raw string, so "6" and "06" are cached separately although both resolve to key
	 * 6.
	 */
	public static Map<String, Drawable> sTagIconDrawables;

	static {
		sTagIconResIds = new SparseArray<Integer>();
		sTagIconResIds.put(0, 0);//无效的标签类型
		sTagIconResIds.put(1, R.drawable.business_lib_tag_uncheck14);//地址
		sTagIconResIds.put(2, R.drawable.business_lib_tag_uncheck1);//box
		sTagIconResIds.put(3, R.drawable.business_lib_tag_uncheck2);//cafe
		sTagIconResIds.put(4, R.drawable.business_lib_tag_uncheck3);//cake
		sTagIconResIds.put(5, R.drawable.business_lib_tag_uncheck4);//camera
		sTagIconResIds.put(6, R.drawable.business_lib_tag_uncheck13);//品牌
		sTagIconResIds.put(7, R.drawable.business_lib_tag_uncheck5);//bag
		sTagIconResIds.put(8, R.drawable.business_lib_tag_uncheck6); //gift
		sTagIconResIds.put(9, R.drawable.business_lib_tag_uncheck7);//house
		sTagIconResIds.put(10, R.drawable.business_lib_tag_uncheck8);//music
		sTagIconResIds.put(11, R.drawable.business_lib_tag_uncheck9);//pencil
		sTagIconResIds.put(12, R.drawable.business_lib_tag_uncheck10);//tv
		sTagIconResIds.put(13, R.drawable.business_lib_tag_uncheck11);//umbrella
		sTagIconResIds.put(14, R.drawable.business_lib_tag_uncheck12);//weather
		sTagIconResIds.put(15, 0);//星巴克
		sTagIconResIds.put(16, 0);//淘宝

		sTagIconDrawables = new HashMap<String, Drawable>();
	}

	public static void init(){
	}

	/**
	 * E.g. "6" parses to 6 and gives business_lib_tag_uncheck13; null or empty input, an
	 * unparsable string such as "abc" and an absent key such as "20" all give 0.
	 */
	public static int findIconResId(String tagType){
    	int picResId = 0;
		if (PatchProxy.isSupport(new Object[]{tagType}, null, changeQuickRedirect, true, 9711, new Class[]{String.class}, int.class)) {
			picResId = (int) PatchProxy.accessDispatch(new Object[]{tagType}, null, changeQuickRedirect, true, 9711, new Class[]{String.class}, int.class);
		} else {
			if(!TextUtils.isEmpty(tagType)){
		    	try {
		    		int type = Integer.parseInt(tagType);
		    		picResId = sTagIconResIds.get(type, 0);
				} catch (NumberFormatException e) {
					picResId = 0;
					e.printStackTrace();
				}
	    	}
		}
    	return picResId;
    }

    public static Drawable findIconDrawable(Context context, String tagType){
		Drawable drawable = null;
		if (PatchProxy.isSupport(new Object[]{context, tagType}, null, changeQuickRedirect, true, 9712, new Class[]{Context.class, String.class}, Drawable.class)) {
			drawable = (Drawable) PatchProxy.accessDispatch(new Object[]{context, tagType}, null, changeQuickRedirect, true, 9712, new Class[]{Context.class, String.class}, Drawable.class);
		} else {
			//从缓存中取出,避免创建多个drawable对象
			drawable = sTagIconDrawables.get(tagType);
			if(drawable == null){
				int picResId = findIconResId(tagType);
				if(picResId == 0)
					return null;
				// The non_point resource gives null and is not cached, so each call repeats the
				// lookup.
				if(picResId == R.drawable.non_point){
					drawable = null;
				}else{
					drawable = context.getResources().getDrawable(picResId);
					if(drawable != null)
						sTagIconDrawables.put(tagType, drawable);
				}
			}
		}
		return drawable;
    }
}
