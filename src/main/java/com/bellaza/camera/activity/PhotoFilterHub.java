/*
 * Builds the list of filter names shown in a sliding selector and applies the chosen filter to the
 * activity's GPUImage. init picks an order array and a names array by gender. For each ordered key
 * found in filter_keys, it keeps the name at that key's index, fills the slider with the names and
 * starts both at position 3. setFilter maps a position's name to a GPUImage filter id.
 * switchFilter moves the selection one step, wrapping at the ends, and applies it.
 */
package com.bellaza.camera.activity;

import android.content.res.Resources;

import com.bellaza.camera.R;
import com.bellaza.imagecapture.utils.DisplayUtil;
import com.bellaza.camera.widget.CameraSlideView;
import com.bellaza.infashion.imagefilter.GPUImage;
import com.bellaza.infashion.lib.utils.FilterUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;

import java.util.ArrayList;

public class PhotoFilterHub extends PhotoAbstractHub {
	
	private GPUImage mGPUImage;
	/** 滤镜选择器 */
	private CameraSlideView mFilterSlideView;
	/**
	 * Display names in slider order, for whichever gender init chose; positions in this list are
	 * the indexes used by setFilter and switchFilter.
	 */
	private ArrayList<String> mFilterNameMale;

	PhotoFilterHub() {
	}

	
	 /**
	  * Linear search for the first entry equal to key; gives -1 for a null or empty array, a null
	  * key or no match.
	  */
	 private int indexOfKey(String[] datas, String key)  {
         if (datas == null || datas.length == 0 || key == null) {
        	 return -1;
         }
         final int size = datas.length;
         for (int i = 0; i < size; i++) {
        	 if(key.equals(datas[i])) {
        		 return i;
        	 }
         }
         return -1;
     }
	
	@Override
	protected void init(CameraBaseActivity activity) {
		mFilterNameMale = new ArrayList<String>();
	    Resources res = activity.getResources();

	    String[] mFilterOrder,mFilterNames;
	    String[] mFilterIds = res.getStringArray(R.array.filter_keys);
	    
	    if(GenderUtil.isMale(activity)) {
	    	mFilterOrder = res.getStringArray(R.array.filter_order_male);
	    	// 滤镜效果名称
		    mFilterNames = res.getStringArray(R.array.filter_names_male);
	    } else {
	    	mFilterOrder = res.getStringArray(R.array.filter_order_female);
	    	// 滤镜效果名称
		    mFilterNames = res.getStringArray(R.array.filter_names_female);
	    }
	    
        final int size = mFilterOrder.length;
        for (int i = 0;i<size;i++) {
        	String key = mFilterOrder[i];
        	// Keys absent from filter_keys are skipped, so the list can be shorter than the order
        	// array. The name is read at the key's index in filter_keys, so each names array must
        	// line up with filter_keys.
        	final int pos = indexOfKey(mFilterIds,key);
        	if(pos != -1) {
        		mFilterNameMale.add(mFilterNames[pos]);
        	}
        }

		mGPUImage = activity.getGPUImage();
		mFilterSlideView = (CameraSlideView)activity.findViewById(R.id.filter_layout);
		mFilterSlideView.setSlideViewOnItemSelectedListener(activity);
		mFilterSlideView.initialize(activity,mFilterNameMale);
		
		// With fewer than four names, get(3) in setFilter throws and is caught, leaving the filter
		// unchanged.
		mFilterSlideView.setSelection(3);
		setFilter(3);
	}
	
	void show(int visible) {
		if(mFilterSlideView != null) {
			mFilterSlideView.setVisibility(visible);
		}
	}
	
	int getFilterBarHeight() {
		if(mFilterSlideView != null) {
			return mFilterSlideView.getMeasuredHeight();
		}
		if(mActivity != null) {
			// Without the slider, the height falls back to 40 dp when mActivity is set, and to 80
			// px otherwise.
			return (int) (DisplayUtil.getDensity() * 40);
		}
		return 80;
	}
	
	void setSeletion(int seletion) {
		if(mFilterSlideView != null) {
			mFilterSlideView.setSelection(seletion);
		}
	}
	
	void setFilter(int index) {
        // An index out of range or any exception from the lookup is caught, and the current filter
        // stays as it was.
        try {
            String realName = FilterUtil.mappingFilterName(mFilterNameMale.get(index));
            int id = mGPUImage.getTools().getFilterIdByName(realName);
            mGPUImage.getTools().setCurrent(id);
        } catch (Exception e) {

        }
	}
	
	void switchFilter(boolean k) {
		try {
			final int currentSelection = mFilterSlideView.getSelction();
			int targetSelection = 0;
			// true steps back and false steps forward. Example: with 10 names, back from 0 goes to
			// 9 and forward from 9 goes to 0.
			if (k) {
				if (currentSelection <= 0) {
					targetSelection = mFilterNameMale.size() - 1;
				} else {
					targetSelection = currentSelection - 1;
				}
			} else {
				if (currentSelection >= mFilterNameMale.size() - 1) {
					targetSelection = 0;
				} else {
					targetSelection = currentSelection + 1;
				}
			}
			
			mFilterSlideView.setSelection(targetSelection);
			setFilter(targetSelection);
		} catch(Exception e) {
		}
	}
}
