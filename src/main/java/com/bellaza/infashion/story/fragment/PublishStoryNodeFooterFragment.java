/*
 * Horizontal toolbar of six photo editing tools for the story publishing screen. initView sets up
 * a horizontal RecyclerView, and setDataToView fills it with a tool list whose order depends on
 * the user's gender, then attaches the adapter with this fragment as click listener. A tap posts a
 * CancelDeleteModeEvent and forwards the position to the ICallbacksToolbar. The two location
 * getters find the sticker or wordart row among the currently attached rows by its label and
 * return its window position, falling back to a screen corner when it is not found.
 */
package com.bellaza.infashion.story.fragment;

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

/**
 * 故事型工具条
 *
 */
public class PublishStoryNodeFooterFragment extends PublishBaseFragment implements PublishToolbarAdapter.OnItemClickLitener{
	
	private final String LOG_TAG = PublishStoryNodeFooterFragment.class.getSimpleName();
	
	private RecyclerView mHrvToolbar;
	private List<Bean_Tool> mTools;
	/**
	 * May be null; onItemClick skips the callback when it is unset.
	 */
	private ICallbacksToolbar mICallbacksToolbar;
	private PublishToolbarAdapter mToolbarAdapter;
	private LinearLayout mLlContainer;
	
	public void setCallbacks(ICallbacksToolbar icCallbacksToolbar){
		mICallbacksToolbar = icCallbacksToolbar;
	}
	
	/**
	 * Empty public constructor as Android needs to recreate fragments; newInstance only calls it.
	 */
	public PublishStoryNodeFooterFragment(){
		
	}
	public static PublishStoryNodeFooterFragment newInstance(){
		return new PublishStoryNodeFooterFragment();
	}

	@Override
	protected View infalteFragment(ViewGroup container) {
		return mInflater.inflate(R.layout.publish_core_fragment_toolbar, container,false);
	}
	
	/* (non-Javadoc)
	 * @see com.bellaza.infashion.publish.base.PublishBaseFragment#initView()
	 */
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
		// Refreshes rows on resume, skipped while the adapter is not built yet or has no items.
		if (mToolbarAdapter != null && mToolbarAdapter.getItemCount() >0) {
			mToolbarAdapter.notifyDataSetChanged();
		}
	}
	
	private void setDataToView(){
		PublishGenderUtil.changeBottomBg(getActivity(), mLlContainer);
		mTools = new ArrayList<Bean_Tool>();
		// Both branches build the same six tools and only the order differs: sticker sits at index
		// 3 for male users and at index 1 otherwise, with filter and wordart shifted to make room.
		if(GenderUtil.isMale(getActivity())){
			for (int i = 0; i < 6; i++) {
				Bean_Tool tool = new Bean_Tool();
				switch (i) {
					case 0:
						tool.toolIcon = R.drawable.publish_core_toolbar_crop_bg;
						tool.toolName = "裁剪";
						break;
					case 1:
						tool.toolIcon = R.drawable.publish_core_toolbar_filter_bg;
						tool.toolName = "滤镜";
						break;
					case 2:
						tool.toolIcon = R.drawable.publish_core_toolbar_arttext_bg;
						tool.toolName = "玩字";
						break;
					case 3:
						tool.toolIcon = R.drawable.publish_core_toolbar_sticker_bg;
						tool.toolName = "贴纸";
						break;
					case 4:
						tool.toolIcon = R.drawable.publish_core_toolbar_oilpaint_bg;
						tool.toolName = "涂抹";
						break;
					case 5:
						tool.toolIcon = R.drawable.publish_core_toolbar_bighead_bg;
						tool.toolName = "大头";
						break;
				}
				mTools.add(tool);
			}
		}else{
			for (int i = 0; i < 6; i++) {
				Bean_Tool tool = new Bean_Tool();
				switch (i) {
					case 0:
						tool.toolIcon = R.drawable.publish_core_toolbar_crop_bg;
						tool.toolName = "裁剪";
						break;
					case 1:
						tool.toolIcon = R.drawable.publish_core_toolbar_sticker_bg;
						tool.toolName = "贴纸";
						break;
					case 2:
						tool.toolIcon = R.drawable.publish_core_toolbar_filter_bg;
						tool.toolName = "滤镜";
						break;
					case 3:
						tool.toolIcon = R.drawable.publish_core_toolbar_arttext_bg;
						tool.toolName = "玩字";
						break;
					case 4:
						tool.toolIcon = R.drawable.publish_core_toolbar_oilpaint_bg;
						tool.toolName = "涂抹";
						break;
					case 5:
						tool.toolIcon = R.drawable.publish_core_toolbar_bighead_bg;
						tool.toolName = "大头";
						break;
				}
				mTools.add(tool);
			}
		}
		mToolbarAdapter = new PublishToolbarAdapter(getActivity(), mTools);
		mHrvToolbar.setAdapter(mToolbarAdapter);
		mToolbarAdapter.setOnItemClickLitener(this);
	}

	@Override
	public void onItemClick(View view, int position){
		// Posted on every tap before the callback, so listeners such as the thumbnail header leave
		// delete mode first.
		EventBus.getDefault().post(new CancelDeleteModeEvent());
		if(mICallbacksToolbar != null){
			// The position indexes mTools, so the tool it means depends on the gender order above.
			mICallbacksToolbar.onComponentChanged(position);
		}
	}
	
	/**
	 * 获取贴纸位置
	 * @return
	 */
	public int[] getPasterViewLocation(){
		int[] location;
		// Only rows currently attached are searched; a row scrolled out of view is not found and
		// the fallback applies.
		View view = getPasterView();
		if(view != null){
			DebugUtils.printViewCoordinate(LOG_TAG, view);
			location = new int[2];
			view.getLocationInWindow(location);
		}else if(GenderUtil.isMale(getActivitySafely())){
			//若没有贴纸位置则返回屏幕右下角
			location = new int[2];
			// Male fallback is the bottom right corner, e.g. a 1080 by 1920 screen size gives
			// {1080, 1920}.
			location[0] = DisplayUtil.getScreenWidth(getActivitySafely());
			location[1] = DisplayUtil.getScreenHeight(getActivitySafely());
		}else{
			//若没有贴纸位置则返回屏幕左上角
			location = new int[2];
			location[0] = 0;
			location[1] = 0;
		}
		return location;
	}
	
	/**
	 * 获取玩字位置
	 * @return
	 */
	public int[] getWordartViewLocation(){
		int[] location;
		View view = getWordartView();
		if(view != null){
			DebugUtils.printViewCoordinate(LOG_TAG, view);
			location = new int[2];
			view.getLocationInWindow(location);
		}else if(GenderUtil.isMale(getActivitySafely())){
			//若没有玩字位置则返回屏幕左上角
			location = new int[2];
			// Corners are swapped relative to getPasterViewLocation: here male users get the top
			// left.
			location[0] = 0;
			location[1] = 0;
		}else{
			//若没有玩字位置则返回屏幕右下角
			location = new int[2];
			location[0] = DisplayUtil.getScreenWidth(getActivitySafely());
			location[1] = DisplayUtil.getScreenHeight(getActivitySafely());
		}
		return location;
	}
	
	/**
	 * 获取贴纸View
	 * @return
	 */
	private View getPasterView(){
		int count = mHrvToolbar.getChildCount();
		for (int i = 0; i < count; i++) {
			View itemView = mHrvToolbar.getChildAt(i);
			// Rows are matched by label text, so these strings must stay equal to the toolName
			// values set in setDataToView, and each row must contain tv_publish_tool_name.
			TextView tvToolName = (TextView) itemView.findViewById(R.id.tv_publish_tool_name);
			String toolNameStr = tvToolName.getText().toString();
			if("贴纸".equals(toolNameStr)){
				return itemView;
			}
		}
		return null;
	}
	
	/**
	 * 获取玩字View
	 * @return
	 */
	private View getWordartView(){
		int count = mHrvToolbar.getChildCount();
		for (int i = 0; i < count; i++) {
			View itemView = mHrvToolbar.getChildAt(i);
			// Same label match as getPasterView, here for the wordart tool.
			TextView tvToolName = (TextView) itemView.findViewById(R.id.tv_publish_tool_name);
			String toolNameStr = tvToolName.getText().toString();
			if("玩字".equals(toolNameStr)){
				return itemView;
			}
		}
		return null;
	}
	
}
