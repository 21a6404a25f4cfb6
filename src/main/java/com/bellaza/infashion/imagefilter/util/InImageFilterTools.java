/*
 * Wraps a native filter engine behind one shared instance. The constructor opens a native handle,
 * reads filter definitions from in_filters_mapping.xml on the classpath, registers each filter
 * with its decoded texture bitmaps, and builds one group per definition. A current index, shared
 * by the navigation methods, picks the group whose id and ratio chain is sent to native code
 * before rendering. A negative handle marks a failed init or a release, and the public methods
 * then skip their native calls.
 */
package com.bellaza.infashion.imagefilter.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class InImageFilterTools
{
	/**
	 * Chain of up to gMaxGroupNumber filter ids with a ratio for each slot. cur is the last slot
	 * in use, so cur + 1 entries are passed to native code, which is 1 after construction or
	 * reset.
	 */
	private class FilterGroup
	{
		private int[] ids;
		private float[] ratios;
		private int cur; 
		public FilterGroup(int id)
		{
			ids =  new int[gMaxGroupNumber];
			ids[0] = id;
			ratios = new float[gMaxGroupNumber];
			// Slot 0 takes the filter's configured ratio, so mFilters must be filled before groups
			// are built.
			ratios[0] = mFilters.ratios.get(id);
			cur = 0;
		}
		
		public int runForSprite( Bitmap dst, Bitmap src,
				int l, int t, boolean flipH, boolean flipV, boolean swapxy)
		{
			return FilterJni.nativeRunForBitmapOpt(mFilterManager,
					dst, src, l, t,
					flipH?1:0, flipV?1:0, swapxy?1:0,
					ids, ratios, cur + 1);
		}
		
		public void runForBitmap( Bitmap dst, Bitmap src, 
				float[] texture, float[] texcord)
		{
			FilterJni.nativeRunForBitmap(mFilterManager,
					dst, src, texture, texcord, ids, ratios, cur + 1);
		}
		
		public void invalidateToNative()
		{
			FilterJni.nativeSetFilterChain(mFilterManager,
					ids, ratios, cur + 1);
		}
		
		/**
		 * Changes only the ratio in the last slot in use. Native code sees it only after
		 * invalidateToNative.
		 */
		public void setRatio(float r)
		{
			this.ratios[cur] = r;
		}
		
		public void reset()
		{
			cur = 0;
		}
	}
	
	/**
	 * Parallel lists indexed by filter id: entry i of each list describes the same filter, in XML
	 * order.
	 */
	private class FilterList
	{
		public ArrayList<Float> ratios = new ArrayList<Float>();
		public ArrayList<String> mDisplayNames = new ArrayList<String>();
		public ArrayList<String> mShaderNames =new  ArrayList<String>();
		public ArrayList<String> mKeys = new ArrayList<String>();
		
		@SuppressLint("DefaultLocale")
		public void addFilter(Context context, String DisplayName,  
				String shaderName, String resources,
				float ratio, String key)
		{
			this.mDisplayNames.add(DisplayName);
			this.mShaderNames.add(shaderName);
			this.mKeys.add(key);
			this.ratios.add(ratio);
			
			// Names, key and ratio are still recorded when the handle is invalid; only the native
			// registration is skipped.
			if(0 > mFilterManager)
			{
				return;
			}
			
			// Names are separated by spaces and empty tokens are dropped, so "a  b" splits into a,
			// an empty token and b, and keeps 2 names.
			String[] ori_res_name = resources.split(" ");
			
			int validnumber = 0;
			for(String s:ori_res_name)
			{
				if(!"".equals(s)) validnumber ++;
			}
			int cur = 0;
			String[] res_name = new String[validnumber];
			for(String s:ori_res_name)
			{
				if(!"".equals(s)) 
				{
					res_name[cur] = s;
					cur++;
				}
			}
			
			Bitmap[] reses = new Bitmap[res_name.length];
			InputStream is ;
			for(int i=0; i<res_name.length; i++)
			{
				is = getResource(
						res_name[i].toLowerCase());
				// Each name is lowercased and loaded from /res/raw/. A failed decode leaves a null
				// entry in the array passed to native code.
				Bitmap b = BitmapFactory.decodeStream(is);
				if(null != is)
				{
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// A bitmap in any other config is redrawn into a new ARGB_8888 bitmap of the same
				// size, so every non-null entry is ARGB_8888.
				if(null != b && b.getConfig() != Bitmap.Config.ARGB_8888)
				{
					Bitmap changed = Bitmap.createBitmap(
						b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
					
					new Canvas(changed).drawBitmap(b, 0, 0, null);
					b = changed;
				}
				reses[i] = b;
			}
			
			FilterJni.nativeAddWork(mFilterManager, shaderName, reses, ratio);
		}
		
		public int size()
		{
			return this.mDisplayNames.size();
		}
	}
	
	public int getCurrentFilterIndex()
	{
		return mCur;
	}
	
	/**
	 * Returns the internal list itself, so changes made by callers alter the filter names.
	 */
	public  ArrayList<String> getNames()
	{
		return mFilters.mDisplayNames;
	}
	
	/**
	 * Returns the first matching index, which is also a group index for setCurrent, or -1 when no
	 * name matches.
	 */
	public  int getFilterIdByName(String DisplayName)
	{
		for(int i=0; i<mFilters.mDisplayNames.size(); i++)
			if(mFilters.mDisplayNames.get(i).equals(DisplayName))
				return i;
		return -1;
	}
	
	public  int getFilterIdByKey(String key)
	{    
        for(int i=0; i<mFilters.mKeys.size(); i++) 
        {    
           if(mFilters.mKeys.get(i).equals(key)) 
           {  
             return i;  
           }    
       }    
       return -1;    
}   
	
	
	private static InImageFilterTools gInstance = null;
	/**
	 * Creates the instance on the first call; later calls ignore the context.
	 */
	public static synchronized InImageFilterTools getInstance(Context context)
	{
		if(null == gInstance)
		{
			gInstance = new InImageFilterTools(context);
		}
		return gInstance;
	}
	/**
	 * Returns null until getInstance(Context) has run.
	 */
	public static InImageFilterTools getInstance()
	{
		return gInstance;
	}
	
	private InImageFilterTools(Context context)
	{
		mFilterManager = FilterJni.nativeInit();
		
		// After a failed init, mFilters and mFilterGroups stay null.
		if(0 > mFilterManager)
		{
			return;
		}
		
		mFilters = new FilterList();
		mFilterGroups= new ArrayList<FilterGroup>();
		
		InputStream is = getResource("in_filters_mapping.xml");
		// A missing mapping file leaves no groups and skips setCurrent.
		if(null == is)
		{
			return;
		}
		
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(is, "UTF-8");
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
		} 
		
		int event = 0;
		try {
			event = parser.getEventType();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		
		String name = "";
		String displayname = "";
		String resources="";
		String key = "";
		float  ratio= InImageFilterTools.gDefaultRatio;
		
		while (event != XmlPullParser.END_DOCUMENT) 
		{
			try {
				switch (event) 
				{
				case XmlPullParser.START_TAG:
					// A new Filter element clears name, display name and resources. key is not
					// cleared here, and ratio is reset only at the closing tag.
					if ("Filter".equals(parser.getName())) 
					{
						name = "";
						displayname = "";
						resources = "";
					} 
					else if ("DisplayName".equals(parser.getName())) {
						displayname = parser.nextText();
					}
					else if ("Name".equals(parser.getName())) {
						name = parser.nextText();
					} 
					else if ("resources".equals(parser.getName())) {
						resources = parser.nextText();
					}
					else if("ratio".equals(parser.getName()))
					{
						ratio = Float.parseFloat(parser.nextText());
					}
					else if("key".equals(parser.getName()))
					{
						key = parser.nextText();
					}
					break;

				case XmlPullParser.END_TAG:
					// The filter is registered at the closing tag, so its child tags may come in
					// any order. ratio then returns to gDefaultRatio for the next filter.
					if ("Filter".equals(parser.getName())) {
						mFilters.addFilter(context, displayname, name, resources, ratio, key);
						ratio = InImageFilterTools.gDefaultRatio;
					}
				}

				event = parser.next();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				break;
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
		}
		
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// One group per filter, so a group's index equals its filter id.
		for(int i=0; i<mFilters.ratios.size(); i++)
		{
			mFilterGroups.add(new FilterGroup(i));
		}
		
		int origin = _findOriginFilter();
		setCurrent(origin);
		
		mOrigin = origin;
	}
	
	private InputStream getResource(String name)
	{
		return getClass().getResourceAsStream("/res/raw/" + name);
	}
	
	/**
	 * Ratio used for a Filter element that has no ratio tag.
	 */
	private static final float gDefaultRatio = 0.8f;
	private static final int   gMaxGroupNumber = 2;
	
	/**
	 * Native handle. A negative value means it is unusable, either from a failed init or after
	 * release.
	 */
	private long mFilterManager = -1;
	private FilterList  mFilters;
	private ArrayList<FilterGroup> mFilterGroups;
	
	private int    mCur;    
	
	public int getOriginIndex()
	{
		return mOrigin;
	}   
	
	private int mOrigin;
	/**
	 * Returns the first filter whose shader name is Origin, or 0 if none has it.
	 */
	private int _findOriginFilter()     
	{
		for(int i=0; i<mFilters.mShaderNames.size(); i++)
			if("Origin".equals(mFilters.mShaderNames.get(i)))
				return i;
		
		return 0;
	}
	
	/**
	 * pos is wrapped by the filter count, so 7 with 5 filters selects 2. pos must be non-negative
	 * and at least one filter must be loaded.
	 */
	public void setCurrent(int pos)
	{
		if(0 <= mFilterManager)
		{
			mCur = pos%mFilters.size();
			FilterGroup group = mFilterGroups.get(mCur);
			group.invalidateToNative();
		}
	}
	
	public String getCurrentFilterName()
	{
		return mFilters.mDisplayNames.get(mCur);
	}
	
	public int rewind()
	{
		mCur = _findOriginFilter();
		setCurrent(mCur);
		
		return mCur;
	}
	
	/**
	 * Wraps forward: with 5 filters, next from 4 gives 0.
	 */
	public int next()
	{
		mCur ++;
		if(mCur >= mFilters.size()) mCur = 0;
		setCurrent(mCur);
		
		return mCur;
	}
	
	/**
	 * Wraps back: with 5 filters, previous from 0 gives 4.
	 */
	public int previous()
	{
		mCur --;
		if(mCur < 0) mCur = mFilters.size() - 1;
		setCurrent(mCur);
		
		return mCur;
	}
	
	/**
	 * Sends the current group's chain again without moving the index.
	 */
	public int current()
	{
		setCurrent(mCur);
		
		return mCur;
	}
	
	/**
	 * Sets the ratio in the current group's last slot and sends the chain to native code at once.
	 */
	public void setRatio(float ratio)
	{
		if(0 <= mFilterManager)
		{
			FilterGroup g = mFilterGroups.get(mCur);
			g.setRatio(ratio);
			g.invalidateToNative();
		}
	}
	
	public int size()
	{
		// Reports 0 after a failed init or a release, even though groups may still exist.
		return 0 > mFilterManager ?  0 : mFilterGroups.size();
	}
	
	/**
	 * Setting the handle to -1 turns later calls into no-ops, including a second release.
	 */
	public void release()
	{
		if(0 <= mFilterManager)
		{
			FilterJni.nativeRelease(mFilterManager);
			mFilterManager = -1;
		}
	}
	
	public void run(int srcid, int w, int h,
			float[] texture, float[] texcord, int useoes)
	{
		if(0 <= mFilterManager)
		{
			FilterJni.nativeRun(mFilterManager, 
					srcid, w, h,
					texture, texcord, useoes);
		}
	}
	
	public int runForSprite(Bitmap dst, Bitmap src,
			int l, int t, boolean hflip, boolean vflip, boolean swapxy)
	{
		if(0 <= mFilterManager)
		{
			FilterGroup g = mFilterGroups.get(getCurrentFilterIndex());
			
			return g.runForSprite(dst, src, l, t, hflip, vflip, swapxy);
		}
		return 0;
	}
	
	public void runForBitmap(Bitmap dst, Bitmap src,
			float[] texture, float[] texcord)
	{
		if(0 <= mFilterManager)
		{
			FilterGroup g = mFilterGroups.get(getCurrentFilterIndex());
			
			g.runForBitmap(dst, src, texture, texcord);
		}
	}
	
	/**
	 * Groups are reset even when the handle is invalid. The null check covers a failed init, where
	 * no groups exist.
	 */
	public void clearGLWorks()
	{
		if(0 <= mFilterManager)
		{
			FilterJni.nativeReleaseGLWorks(mFilterManager);
		}
		
		if(null != mFilterGroups)
		{
			for(FilterGroup g:mFilterGroups)
			{
				g.reset();
			}
		}
	}
	
	/**
	 * Sends the caller's chain directly, bypassing the groups and mCur. number takes the place of
	 * a group's cur + 1.
	 */
	public void setFilterChain(int[] ids, float[] ratios, int number)
	{
		if(0 <= mFilterManager)
		{
			FilterJni.nativeSetFilterChain(mFilterManager, ids, ratios, number);
		}
	}
	
	/**
	 * Renders with the caller's chain instead of the current group's chain.
	 */
	public void runForBitmap(Bitmap dst, Bitmap src,
			float[] cube, float[] textureCords, int[] ids, float[] ratios,
			int number)
	{
		if(0 <= mFilterManager)
		{
			FilterJni.nativeRunForBitmap(mFilterManager,
					dst, src,
					cube, textureCords,
					ids, ratios, number);
		}
	}
}
