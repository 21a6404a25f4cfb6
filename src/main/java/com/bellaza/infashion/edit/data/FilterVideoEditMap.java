/*
 * Builds the video-edit filter catalogue from parallel resource arrays of keys, titles and icons,
 * held by a lazily created singleton. Each key is resolved to a native filter position through
 * SingtonFilterTool; keys resolving to -1 are dropped, and the rest fill a key map and a position
 * list in resource order. One extra entry with filterIndex -1 is then appended to the list only.
 * Static helpers fade a filter-name label and render a filtered bitmap copy.
 */
package com.bellaza.infashion.edit.data;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.imageprocessor.init.SingtonFilterTool;
import com.bellaza.infashion.imagefilter.util.BasicPos;
import com.bellaza.infashion.imagefilter.util.KtImageFilterTools;
import com.bellaza.lib.in.delegate.filter.bean.FilterInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FilterVideoEditMap {
    /**
     * When PatchProxy.isSupport accepts a call for changeQuickRedirect, the guarded method hands
     * its arguments to PatchProxy.accessDispatch and returns that result instead of running its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect; 

    private static FilterVideoEditMap sInstance;

	private Map<String, FilterInfo> mFilterMap;
	/**
	 * Same entries as the map in the same order, plus the extra entry at the end, so it is one
	 * longer than the map.
	 */
	private List<FilterInfo> mFilterInfos;

	private FilterVideoEditMap(Context context) {
		initFilterMap(context);
	}

	/**
	 * Only the first call's context is used; later calls return the existing instance.
	 */
	public static FilterVideoEditMap getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 8169, new Class[]{Context.class}, FilterVideoEditMap.class)) {
            return (FilterVideoEditMap) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 8169, new Class[]{Context.class}, FilterVideoEditMap.class);
        }           
		if (sInstance == null) {
			sInstance = new FilterVideoEditMap(context);
		}
		return sInstance;
	}

	public Map<String, FilterInfo> getMap() {
		return mFilterMap;
	}

	/**
	 * Only the map is emptied; the list keeps its entries, so getFilterByPos still answers.
	 */
	public void clearMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8170, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8170, new Class[0], Void.TYPE);
            return;
        }
		if (mFilterMap != null) {
			mFilterMap.clear();
		}
	}

	private int indexOfKey(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 8171, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 8171, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
		// A result of -1 means the filter tool knows no filter for this key.
		return SingtonFilterTool.INSTANCE().getValue().getJniPositionByKey(name);
	}

	public void initFilterMap(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 8172, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 8172, new Class[]{Context.class}, Void.TYPE);
            return;
        }

		mFilterMap = new LinkedHashMap<String, FilterInfo>();
		mFilterInfos = new ArrayList<FilterInfo>();

		Resources resources = context.getResources();

		// Titles and icons are read at the same index i, so those arrays must be at least as long
		// as this one.
		String[] filter_file_names = resources.getStringArray(R.array.video_edit_filter_order);
		String[] filter_titles = resources.getStringArray(R.array.video_edit_filter_name);
		TypedArray filter_icons = resources.obtainTypedArray(R.array.video_edit_filter_icon);

		FilterInfo filterInfo = null;
		int length = filter_file_names.length;
		for (int i = 0; i < length; i++) {
			filterInfo = new FilterInfo();
			String key = filter_file_names[i];
			int indexOf = indexOfKey(key);
			// Skipped keys still advance i, keeping titles and icons paired by resource index: if
			// the second key is unknown, the third key's title and icon come from i = 2 but it
			// lands at list position 1.
			if (indexOf == -1) {
				continue;
			}
			filterInfo.key = key;
			filterInfo.filterIndex = indexOf;
			filterInfo.name = filter_titles[i];
			filterInfo.icon = filter_icons.getResourceId(i, 0);
			filterInfo.ratio = 1.0f;
			mFilterMap.put(filterInfo.key, filterInfo);
			mFilterInfos.add(filterInfo);
		}
		filter_icons.recycle();
		// Called after the loop so the extra entry always takes the last list position.
		appendMoreItem();
	}

	/**
	* Appends the trailing "more filters" entry, which is not backed by a filter.
	*/
	private void appendMoreItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8173, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8173, new Class[0], Void.TYPE);
            return;
        }

		FilterInfo filterInfo = new FilterInfo();
		filterInfo.key = "";
		filterInfo.filterIndex = -1;
		filterInfo.name = "\u66f4\u591a\u6ee4\u955c";
		filterInfo.ratio = 1.0f;
		filterInfo.icon = R.drawable.icon_video_filter_more;
		// The map gets no entry for it, while getFilterByPos returns it at mFilterInfos.size() -
		// 1.
		mFilterInfos.add(filterInfo);
	}

	public FilterInfo getFilterByPos(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8174, new Class[]{Integer.TYPE}, FilterInfo.class)) {
            return (FilterInfo) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8174, new Class[]{Integer.TYPE}, FilterInfo.class);
        }
		if (mFilterInfos == null || mFilterInfos.isEmpty()) {
			return null;
		}
		// With 9 entries, positions 0 to 8 return items and -1 or 9 return null rather than
		// throwing.
		if (position >= 0 && position < mFilterInfos.size()) {
			return mFilterInfos.get(position);
		} else {
			return null;
		}
	}

	public List<FilterInfo> getFilterList() {
		return mFilterInfos;
	}

	/**
	 * A null view is ignored. Alpha runs through six evenly spaced keyframes over 1500 ms, so each
	 * of the five segments lasts 300 ms: from the current alpha up to 1.0, held for two segments,
	 * then down to 0.5 and 0.0, leaving the label transparent.
	 */
	public static void doFilterNameAnimation(TextView tvFilterName, String title) {
        if (PatchProxy.isSupport(new Object[]{tvFilterName, title}, null, changeQuickRedirect, true, 8175, new Class[]{TextView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tvFilterName, title}, null, changeQuickRedirect, true, 8175, new Class[]{TextView.class, String.class}, Void.TYPE);
            return;
        }
		if (tvFilterName != null) {
			tvFilterName.setText(title);
			tvFilterName.clearAnimation();
			ObjectAnimator animator = ObjectAnimator.ofFloat(tvFilterName, "alpha",
					new float[] { tvFilterName.getAlpha(), 1.0f, 1.0f, 1.0f, 0.5f, 0.0f });
			animator.setDuration(1500);
			animator.start();
		}
	}

	public static Bitmap makeBitmapWithFilterInfo(Bitmap dest, FilterInfo filterInfo) {
        if (PatchProxy.isSupport(new Object[]{dest, filterInfo}, null, changeQuickRedirect, true, 8176, new Class[]{Bitmap.class, FilterInfo.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{dest, filterInfo}, null, changeQuickRedirect, true, 8176, new Class[]{Bitmap.class, FilterInfo.class}, Bitmap.class);
        }
		KtImageFilterTools mSingleFilter = SingtonFilterTool.INSTANCE().getValue();
		int[] filters = new int[1];
		float[] val = new float[1];

		// Non-positive ratios become 1.0 and negative indices become 0, so the extra entry's -1
		// renders with filter position 0.
		val[0] = filterInfo.ratio <= 0.0f ? 1.0f : filterInfo.ratio;
		filters[0] = filterInfo.filterIndex >= 0 ? filterInfo.filterIndex : 0;

		try {
			// The filter runs in place on this mutable ARGB_8888 copy, leaving the input bitmap
			// unchanged.
			Bitmap newBitmap = dest.copy(Bitmap.Config.ARGB_8888, true);
			mSingleFilter.runForBitmap(newBitmap, newBitmap, BasicPos.VERTEX_NO_ROTATION,
					BasicPos.TEXTURE_NO_ROTATION, filters, val, 1);
			return newBitmap;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// On OutOfMemoryError the unfiltered input itself is returned; comparing the result
			// with dest tells whether filtering happened.
			return dest;
		}
	}
}
