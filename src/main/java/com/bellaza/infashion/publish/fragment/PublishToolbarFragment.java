/*
 * Builds a horizontal toolbar of seven editing tools whose order depends on the user's gender, and
 * reports each tap to an ICallbacksToolbar by its list position. initView sets up the horizontal
 * RecyclerView, then setDataToView fills mTools and attaches the adapter with this fragment as its
 * click listener. Every tap first posts a CancelDeleteModeEvent on the default EventBus, which the
 * thumbnail strip handles by leaving delete mode. The two location methods find the sticker and
 * art-text tool views by their displayed label text and return their window coordinates. When a
 * view is not laid out, they fall back to a screen corner or to the origin.
 */
package com.bellaza.infashion.publish.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.infashion.lib.util.DebugUtils;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.publish.R;
import com.bellaza.infashion.publish.adapter.PublishToolbarAdapter;
import com.bellaza.infashion.publish.base.PublishBaseFragment;
import com.bellaza.infashion.publish.bean.local.Bean_Tool;
import com.bellaza.infashion.publish.event.CancelDeleteModeEvent;
import com.bellaza.infashion.publish.interfaces.ICallbacksToolbar;
import com.bellaza.infashion.publish.util.PublishGenderUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PublishToolbarFragment extends PublishBaseFragment implements PublishToolbarAdapter.OnItemClickLitener{
	
	/**
	 * Tag passed to DebugUtils when printing a found tool view's coordinates.
	 */
	private final String LOG_TAG = PublishToolbarFragment.class.getSimpleName();
	/**
	 * The order of this list defines the position passed to onComponentChanged, so the same tool
	 * can have a different position depending on gender.
	 */
	private List<Bean_Tool> mTools;
	
	// Adapter
	private PublishToolbarAdapter mToolbarAdapter;
	
	// Line layout
	private LinearLayout mLlContainer;
	
	// Others
	private ICallbacksToolbar mICallbacksToolbar;
	private RecyclerView mHrvToolbar;
	
	
	public PublishToolbarFragment(){}
	
	public void setCallbacks(ICallbacksToolbar icCallbacksToolbar){
		mICallbacksToolbar = icCallbacksToolbar;
	}
	
	public static PublishToolbarFragment newInstance() {
		return new PublishToolbarFragment();
	}

	@Override
	protected View infalteFragment(ViewGroup container) {
		return mInflater.inflate(R.layout.publish_core_fragment_toolbar, container, false);
	}

	@Override
	protected void initView() {
		mLlContainer = (LinearLayout)findViewById(R.id.ll_publish_toolbar_container);
		mHrvToolbar = (RecyclerView)findViewById(R.id.hrv_publish_toolbar);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mHrvToolbar.setLayoutManager(linearLayoutManager);

        setDataToView();
	}

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the rows on resume only when the adapter exists and has items.
        if(mToolbarAdapter!=null && mToolbarAdapter.getItemCount()>0){
            mToolbarAdapter.notifyDataSetChanged();
        }
    }

    private void setDataToView() {
		PublishGenderUtil.changeBottomBg(getActivity(), mLlContainer);
		
		mTools = new ArrayList<Bean_Tool>();
        // With the male flag the order is crop, filter, arttext, tag, sticker, oilpaint, bighead.
        // Otherwise it is crop, sticker, filter, tag, arttext, oilpaint, bighead. For example,
        // position 1 means filter in the first case and sticker in the second.
        boolean isMale =  GenderUtil.isMale(getActivity());
        if(isMale){
            for (int i = 0; i < 7; i++) {
                // Each toolName is also the text that getPasterView and getWordartView match
                // against, so changing a label also changes what those lookups can find.
                Bean_Tool bean_tool = new Bean_Tool();
                switch (i) {
                    case 0:
                        bean_tool.toolIcon = R.drawable
                                .publish_core_toolbar_crop_bg;
                        bean_tool.toolName = "裁剪";
                        break;
                    case 1:
                        bean_tool.toolIcon = R.drawable
                                .publish_core_toolbar_filter_bg;
                        bean_tool.toolName = "滤镜";
                        break;
                    case 2:
                        bean_tool.toolIcon = R.drawable
                                .publish_core_toolbar_arttext_bg;
                        bean_tool.toolName = "玩字";
                        break;
                    case 3:
                        bean_tool.toolIcon = R.drawable
                                .publish_core_toolbar_tag_bg;
                        bean_tool.toolName = "标签";
                        break;
                    case 4:
                        bean_tool.toolIcon = R.drawable
                                .publish_core_toolbar_sticker_bg;
                        bean_tool.toolName = "贴纸";
                        break;
                    case 5:
                        bean_tool.toolIcon = R.drawable
                                .publish_core_toolbar_oilpaint_bg;
                        bean_tool.toolName = "涂抹";
                        break;
                    case 6:
                        bean_tool.toolIcon = R.drawable
                                .publish_core_toolbar_bighead_bg;
                        bean_tool.toolName = "大头";
                        break;
                }
                mTools.add(bean_tool);
            }
        }else {
            for (int i = 0; i < 7; i++) {
                Bean_Tool bean_tool = new Bean_Tool();
                switch (i) {
                    case 0:
                        bean_tool.toolIcon = R.drawable
                                .publish_core_toolbar_crop_bg;
                        bean_tool.toolName = "裁剪";
                        break;
                    case 1:
                        bean_tool.toolIcon = R.drawable
                                .publish_core_toolbar_sticker_bg;
                        bean_tool.toolName = "贴纸";
                        break;
                    case 2:
                        bean_tool.toolIcon = R.drawable
                                .publish_core_toolbar_filter_bg;
                        bean_tool.toolName = "滤镜";
                        break;
                    case 3:
                        bean_tool.toolIcon = R.drawable
                                .publish_core_toolbar_tag_bg;
                        bean_tool.toolName = "标签";
                        break;
                    case 4:
                        bean_tool.toolIcon = R.drawable
                                .publish_core_toolbar_arttext_bg;
                        bean_tool.toolName = "玩字";
                        break;
                    case 5:
                        bean_tool.toolIcon = R.drawable
                                .publish_core_toolbar_oilpaint_bg;
                        bean_tool.toolName = "涂抹";
                        break;
                    case 6:
                        bean_tool.toolIcon = R.drawable
                                .publish_core_toolbar_bighead_bg;
                        bean_tool.toolName = "大头";
                        break;
                }
                mTools.add(bean_tool);
            }
        }
		mToolbarAdapter = new PublishToolbarAdapter(getActivity(), mTools);
		mHrvToolbar.setAdapter(mToolbarAdapter);
		mToolbarAdapter.setOnItemClickLitener(this);
	}

	@Override
	public void onItemClick(View view, int position) {
		// The event is posted before the callback and even when no callback is set, so any tool
		// tap ends thumbnail delete mode.
		EventBus.getDefault().post(new CancelDeleteModeEvent());
		if(null != mICallbacksToolbar){
			mICallbacksToolbar.onComponentChanged(position);
		}
	}
	
	/**
	 * Returns the sticker tool's [x, y] in the window. If that view is not attached, it falls back
	 * to the bottom-right screen corner for the male order, where sticker is at index 4, and to
	 * the origin otherwise, where sticker is at index 1.
	 */
	public int[] getPasterViewLocation(){
		View view = getPasterView();
		int[] location;
		if(view != null){
			DebugUtils.printViewCoordinate(LOG_TAG, view);
			location = new int[2];
			// getLocationInWindow fills the two-element array with x then y relative to the
			// window.
			view.getLocationInWindow(location);
		}else{
			if (GenderUtil.isMale(getActivitySafely())) {
				location = new int[] {
						DisplayUtil.getScreenWidth(getActivitySafely()),
						DisplayUtil.getScreenHeight(getActivitySafely()) };
			} else {
				location = new int[] { 0, 0 };
			}
		}
		return location;
	}
	
	/**
	 * Works the same way as getPasterViewLocation for the art-text tool, with the fallbacks
	 * reversed. Art text is at index 2 in the male order and index 4 otherwise.
	 */
	public int[] getWordartViewLocation(){
		View view = getWordartView();

		int[] location;
		if(view != null){
			DebugUtils.printViewCoordinate(LOG_TAG, view);
			location = new int[2];
			view.getLocationInWindow(location);
		}else{
			if (GenderUtil.isMale(getActivitySafely())) {
				location = new int[] { 0, 0 };
			} else {
				location = new int[] {
						DisplayUtil.getScreenWidth(getActivitySafely()),
						DisplayUtil.getScreenHeight(getActivitySafely()) };
			}
		}

		return location;
	}
	
	private View getPasterView(){
		// Only the RecyclerView's currently attached children are searched, so a tool scrolled out
		// of layout returns null and triggers the fallback location.
		final int count = mHrvToolbar.getChildCount();
		for(int i = 0;i < count;i++){
			View view = mHrvToolbar.getChildAt(i);
			
			// Assumes every toolbar row contains the tool-name text view.
			TextView textView = (TextView)view.findViewById(R.id.tv_publish_tool_name);
			if("贴纸".equals(textView.getText().toString()))
				return view;
		}
		return null;
	}
	private View getWordartView(){
		final int count = mHrvToolbar.getChildCount();
		for(int i = 0;i < count;i++){
			View view = mHrvToolbar.getChildAt(i);
			
			TextView textView = (TextView)view.findViewById(R.id.tv_publish_tool_name);
			// Matching is by exact label text, the same string set for the art-text tool in
			// setDataToView.
			if("玩字".equals(textView.getText().toString()))
				return view;
		}
		return null;
	}
}
