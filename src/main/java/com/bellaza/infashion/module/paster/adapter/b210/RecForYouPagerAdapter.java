/*
 * Splits a flat list of paster items into pages of six and shows each page as a GridView inside a
 * pager. addDatas chunks the input into mListDatas. instantiateItem inflates a page view for each
 * position, or reuses a cached one, then setDataToView binds that page's sublist to a
 * RecForYouGridOfPagerAdapter. It also routes grid clicks to OnItemPageClickListener with the page
 * and item index, and records exposure for the page's items. Page views stay in mCacheViews by
 * position, so refreshCurrentPage can notify every page built so far.
 */
package com.bellaza.infashion.module.paster.adapter.b210;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.function.PasterExposureStatistics;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.module.paster.abstracts.adapter.BasePagerAdapter;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;
import com.bellaza.infashion.module.paster.utils.PasterUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class RecForYouPagerAdapter extends BasePagerAdapter {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Items per page. addDatas rounds up, so a partial last page still gets its own page.
	 */
	private final int COUNT_PER_PAGE = 6;
	private List<List<Bean_Data_Paster>> mListDatas = new ArrayList<>();
	/**
	 * Page views keyed by pager position. instantiateItem fills it and neither destroyItem nor
	 * resetDatas clears it, so a position keeps reusing its view and that view's grid adapter.
	 */
	private SparseArray<ViewGroup> mCacheViews;
	/**
	 * Cell size handed to a grid adapter only when setDataToView creates it; changing it later
	 * does not resize grids that already exist.
	 */
	private int mCellOfItemViewWidth;
	private int mCellOfItemViewHeight;

	private OnItemPageClickListener mOnItemPageClickListener;

	public RecForYouPagerAdapter(Context context) {
		super(context);
		mCacheViews = new SparseArray<ViewGroup>();
	}
	
	public void setCellOfItemViewWidthHeight(int width, int height){
	    this.mCellOfItemViewWidth = width;
	    this.mCellOfItemViewHeight = height;
	}
	
	/**
	 * 按页分组的数据源
	 */
	public List<List<Bean_Data_Paster>> getDatas() {
	    return mListDatas;
	}
	
	/**
	 * 获取所有数据，忽略分页
	 */
	public List<Bean_Data_Paster> getRawDatas() {
	    // When PatchProxy reports a replacement for this method through changeQuickRedirect, the
	    // call is dispatched there and its result returned; otherwise the body below runs. The
	    // same guard opens the other methods in these adapters.
	    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15748, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15748, new Class[0], List.class);
        }
	    // Concatenates the pages in order, so the result keeps the order in which items were added
	    // across addDatas calls.
	    List<Bean_Data_Paster> datas = new ArrayList<>();
	    for (List<Bean_Data_Paster> data : mListDatas) {
	        datas.addAll(data);
        }
	    return datas;
	}
	
	/**
	 * 刷新所有已缓存的页面
	 */
	public void refreshCurrentPage(){
	    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15749, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15749, new Class[0], Void.TYPE);
            return;
        }
	    // Walks every cached page, whether visible or not; each cached view is expected to hold a
	    // GridView with id grid, as inflated in instantiateItem.
	    SparseArray<ViewGroup> cacheViews = mCacheViews;
	    for(int i = 0; i < cacheViews.size(); i++){
	        GridView cacheView = (GridView) cacheViews.valueAt(i).findViewById(R.id.grid);
	        // A page whose grid has not been bound yet has no adapter and is skipped.
	        if(cacheView.getAdapter() != null){
	            ((BaseAdapter)cacheView.getAdapter()).notifyDataSetChanged();
	        }
	    }
	}
	
	public void addDatas(List<Bean_Data_Paster> datas) {
		if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 15750, new Class[]{List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 15750, new Class[]{List.class}, Void.TYPE);
			return;
		}
		// Example: 14 items give 14 / 6 = 2 full pages and 14 % 6 = 2 leftovers, so pageCount
		// becomes 3 with page sizes 6, 6 and 2. An empty list gives 0 pages and appends nothing.
		int pageCount = datas.size() / COUNT_PER_PAGE;
		int leftItem = datas.size() % COUNT_PER_PAGE;
		if (leftItem > 0) {
			pageCount++;
		}

		for (int i = 0; i < pageCount; i++) {
			List<Bean_Data_Paster> list = new ArrayList<Bean_Data_Paster>();
			// Index i * 6 + j walks the flat list; the size check ends the last page early instead
			// of reading past the end.
			for (int j = 0; j < COUNT_PER_PAGE && datas.size() > i * COUNT_PER_PAGE + j; j++) {
				list.add(datas.get(i * COUNT_PER_PAGE + j));
			}
			// Appends after any existing pages; a short last page from an earlier call stays
			// short, because new items are never merged into it.
			mListDatas.add(list);
		}
		
		notifyDataSetChanged();
	}

	public void resetDatas(List<Bean_Data_Paster> datas) {
		if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 15751, new Class[]{List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 15751, new Class[]{List.class}, Void.TYPE);
			return;
		}
		// Clearing first makes addDatas rebuild the pages from scratch; cached page views remain
		// and are rebound when instantiateItem runs for their position again.
		mListDatas.clear();
		addDatas(datas);
		
		notifyDataSetChanged();
	}
	
	public void setOnItemPageClickListener(OnItemPageClickListener onItemPageClickListener) {
		mOnItemPageClickListener = onItemPageClickListener;
	}
	
	@Override
	public int getCount() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15752, new Class[0], Integer.TYPE)) {
			return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15752, new Class[0], Integer.TYPE);
		}
		return mListDatas.size();
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page's key object is the view that instantiateItem returns.
		return view == object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (PatchProxy.isSupport(new Object[]{container,new Integer(position)}, this, changeQuickRedirect, false, 15753, new Class[]{ViewGroup.class,Integer.TYPE}, Object.class)) {
			return PatchProxy.accessDispatch(new Object[]{container,new Integer(position)}, this, changeQuickRedirect, false, 15753, new Class[]{ViewGroup.class,Integer.TYPE}, Object.class);
		}
        final List<Bean_Data_Paster> datas = mListDatas.get(position);
		
		// Reusing the cached view keeps its grid adapter, which setDataToView then only resets
		// with the new items.
		ViewGroup viewGroup = mCacheViews.get(position);
		if(viewGroup == null){
		    viewGroup = (ViewGroup) mLayoutInflater.inflate(R.layout.paster_item_of_pager_rec_for_you, container, false);
			FontUtil.apply(viewGroup);
			mCacheViews.put(position, viewGroup);
		}
		
		setDataToView(viewGroup, datas, position);
	
		// A cached view can still be attached to the container, and ViewGroup.addView throws
		// IllegalStateException for a child that already has a parent, so it is detached first.
		if (viewGroup.getParent() != null) {
			container.removeView(viewGroup);
		}
		container.addView(viewGroup);
		return viewGroup;
	}
	
	private void setDataToView(View viewGroup, final List<Bean_Data_Paster> items, final int position){
	    if (PatchProxy.isSupport(new Object[]{viewGroup,items,new Integer(position)}, this, changeQuickRedirect, false, 15754, new Class[]{View.class,List.class,Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{viewGroup,items,new Integer(position)}, this, changeQuickRedirect, false, 15754, new Class[]{View.class,List.class,Integer.TYPE}, Void.TYPE);
			return;
		}
	    final GridView gridView = (GridView)viewGroup.findViewById(R.id.grid);
	    // An existing adapter only gets resetDatas; the cell size is not re-applied to it.
	    RecForYouGridOfPagerAdapter adapter = (RecForYouGridOfPagerAdapter) gridView.getAdapter();
	    if(adapter == null){
	        adapter = new RecForYouGridOfPagerAdapter(mContext);
	        adapter.setItemViewWidthHeight(mCellOfItemViewWidth, mCellOfItemViewHeight);
	        adapter.addDatas(items);
	        gridView.setAdapter(adapter);
	    } else {
	        adapter.resetDatas(items);
        }
	    
	    // Replaced on every bind so the listener captures this page's items and position; thePos
	    // indexes into items.
	    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int thePos, long id) {
                VdsAgent.onItemClick(this, parent, view, thePos, id);
                if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(thePos), new Long(id)}, this, changeQuickRedirect, false, 15755, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(thePos), new Long(id)}, this, changeQuickRedirect, false, 15755, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    return;
                }
                if (mOnItemPageClickListener != null) {
                    mOnItemPageClickListener.onItemClick(items.get(thePos), position, thePos);
                }
            }
        });
        
        // Runs on every bind, so a page shown again records exposure again; items are converted
        // with PasterUtils before recording.
        PasterExposureStatistics.instance(mContext.getApplicationContext()).recordExposuredForPasterList(PasterUtils.covertFromServerToLocal(items));
	}
	
	/**
	 * Receives the clicked item, its page index and its index within that page.
	 */
	public interface OnItemPageClickListener {
		void onItemClick(Bean_Data_Paster item, int pagePosition, int itemPosition);
	}
}
