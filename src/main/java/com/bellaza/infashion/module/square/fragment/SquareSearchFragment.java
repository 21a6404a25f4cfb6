/*
 * Runs a search screen that queries the square search endpoint for users or tags as the search box
 * text changes, and shows the results in one ListView. initView finds the views, configViews wires
 * the listeners, and setDataToViews then creates the three adapters and attaches the one for the
 * current mode. User mode adds a header list of matching tags above the user rows. startToSearch
 * sends a first-page request and loadMore sends the pages after it; both share one scroll listener
 * and per-mode page and keyword fields, and the completion listeners drop replies from an older
 * search or from the other mode. Every method first lets PatchProxy dispatch to a replacement when
 * one is supported, and otherwise runs the body in its else branch.
 */
package com.bellaza.infashion.module.square.fragment;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.drawable.RoundCornerShapeDrawable;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.utils.CompatUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.view.ClearEditText;
import com.bellaza.infashion.lib.widget.refresh.ListOnScrollListener;
import com.bellaza.infashion.module.square.abstracts.fragment.BaseSquareFragment;
import com.bellaza.infashion.module.square.adapter.SquareSearchTagAdapter;
import com.bellaza.infashion.module.square.adapter.SquareSearchUserAdapter;
import com.bellaza.infashion.module.square.bean.BeanBaseTagSearch;
import com.bellaza.infashion.module.square.bean.BeanBaseUserSearch;
import com.bellaza.infashion.module.square.bean.BeanDataTagSearchItem;
import com.bellaza.infashion.module.square.bean.BeanDataUserSearchItem;
import com.bellaza.infashion.module.square.canstants.SquareConstants;
import com.bellaza.infashion.module.square.utils.CommonUtils;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SquareSearchFragment extends BaseSquareFragment {
	/**
	 * Passed to every PatchProxy.isSupport and accessDispatch call in this class and its inner
	 * classes; each call also carries its own method number and that method's parameter and return
	 * types.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	private final String TAG = "SquareSearchFragment";
	/**
	 * Mode values held in mCurSearchType; request building, response listeners and click handlers
	 * all branch on them, and the response listeners discard replies whose mode no longer matches.
	 */
	private final int SEARCH_TYPE_USER = 1;
	private final int SEARCH_TYPE_TAG = 2;
	
	private ListView mLvSearchResult;
	private ClearEditText mSearchBox;
	private View mVSearchCancel;
	private TextView mTvSearchUser;
	private TextView mTvSearchTag;
	private SquareSearchUserAdapter mSearchUserAdapter;
	private SquareSearchTagAdapter mSearchTagAdapter;
	
	//标识当前显示搜索的是用户还是话题
	private int mCurSearchType = SEARCH_TYPE_TAG;
	//第一次展示
	private boolean mIsFirstOnResume = true;
	
	/**
	 * Applied as the background only in configViews, so a bitmap set after initView has run shows
	 * only once refreshBg is called.
	 */
	private Bitmap mBgBitmap;
	
	/**
	 * Keyword of the last first-page request per mode; loadMore resends it rather than reading the
	 * search box.
	 */
	private String mUserLastKey = "";
	private String mTagLastKey = "";
	
	/**
	 * Page numbers per mode; startToSearch sets them back to 1 and loadMore raises them before
	 * each request, so the first loadMore after a search asks for page 2.
	 */
	private int mUserCurPage = 1;
	private int mTagCurPage = 1;
	
	// Raised on every first-page request; responses carrying an older value are ignored.
	private int mSearchSeq = 0;
	
	/**
	 * setNoContent shows this in place of the result list when a first-page search finds nothing.
	 */
	private TextView mTvNotice;
	
	private View mVSearchUserIndicator, mVSearchTagIndicator;
	
	// 用户搜索时显示的话题头部
	private View mUserHeader;
	/**
	 * Inner list of matching tags inside mUserHeader; mVHeaderRoot stays hidden until a first-page
	 * user reply carries tags.
	 */
	private ListView mLvUserHeader;
	private View mVHeaderRoot;
	private SquareSearchTagAdapter mUserHeaderAdapter;
	
	/**
	 * One scroll listener serves both modes; each first-page request clears its load-over flag, an
	 * empty or failed reply sets it, and its load-more callback calls loadMore for whichever mode
	 * is current.
	 */
	private ListOnScrollListener mListOnScrollListener = new ListOnScrollListener();
	
	private View mLayoutTitleBar;
	
	// 分类搜索
	private LinearLayout mLlSearchType;
	private View mVCateIndicator;
	/**
	 * When true, setNoContent does nothing, setDataToViews does not add the user header, and
	 * onResume hides the mode bar and forces tag mode.
	 */
	private boolean mIsFromTagAllCate = false;
	
	
	/**
	 * Inflates the layout without attaching it to container, leaving the attachment to the caller.
	 */
	@Override
	public View inflateFragment(ViewGroup container) {
		if (PatchProxy.isSupport(new Object[] {
			container}, this, changeQuickRedirect, false, 15753,
			new Class[] { ViewGroup.class }, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[] { container},
				this, changeQuickRedirect, false, 15753,
				new Class[] { ViewGroup.class }, View.class);
		} else {
			return mInflater.inflate(R.layout.square_search_fragment, container, false);
		}
	}

	/**
	 * Only stores the bitmap; configViews applies it, so this must be called before the views are
	 * set up.
	 */
	public void setBgBitmap(Bitmap mBgBitmap) {
		this.mBgBitmap = mBgBitmap;
	}
	
	/**
	 * Does nothing while mVParent is null, so a color passed before the views exist is not kept.
	 */
	@SuppressLint("NewApi")
	public void refreshBg(int color){
		if (PatchProxy.isSupport(new Object[] { color }, this,
			changeQuickRedirect, false, 15754,
			new Class[] { int.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { color },
				this, changeQuickRedirect, false, 15754,
				new Class[] { int.class }, void.class);
		} else{
			if (mVParent != null){
				mVParent.setBackgroundColor(color);
			}
		}
	}
	
	
	public void setIsFromTagAllCate(boolean isFromTagAllCate){
		mIsFromTagAllCate = isFromTagAllCate;
	}
	
	@SuppressLint("NewApi")
	public void refreshBg(Bitmap bitmap){
		if (PatchProxy.isSupport(new Object[] { bitmap }, this,
			changeQuickRedirect, false, 15755,
			new Class[] { Bitmap.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { bitmap },
				this, changeQuickRedirect, false, 15755,
				new Class[] { Bitmap.class }, void.class);
		} else{
			if (mVParent != null){
				BitmapDrawable bgDrawable = new BitmapDrawable(getResources(), bitmap);
				// setBackground exists only from API level 16, so older devices use the deprecated
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT < 16){
					mVParent.setBackgroundDrawable(bgDrawable);
				} else{
					mVParent.setBackground(bgDrawable);
				}
			}
		}
	}
	
	/**
	 * Looks views up in mVParent, so it must run after the layout is inflated; it ends with
	 * configViews, which calls setDataToViews, so the listeners and adapters are ready once it
	 * returns.
	 */
	@Override
	public void initView() {
		if (PatchProxy.isSupport(new Object[] {}, this,
			changeQuickRedirect, false, 15756, new Class[] {}, void.class)) {
			PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect,
				false, 15756, new Class[] {}, void.class);
		} else{
			mLvSearchResult = (ListView) mVParent.findViewById(R.id.lv_search_result);
			
			mSearchBox = (ClearEditText) mVParent.findViewById(R.id.searchbox);
			mVSearchCancel = mVParent.findViewById(R.id.layout_cancel);
			mTvSearchUser = (TextView) mVParent.findViewById(R.id.tv_search_user);
			mTvSearchTag = (TextView) mVParent.findViewById(R.id.tv_search_tag);
			
			mVSearchUserIndicator = mVParent.findViewById(R.id.tv_search_user_indicator);
			mVSearchTagIndicator = mVParent.findViewById(R.id.tv_search_tag_indicator);
			
			mLayoutTitleBar = mVParent.findViewById(R.id.layout_title_bar);
			
			mLlSearchType = (LinearLayout) mVParent.findViewById(R.id.ll_search_type);
			mVCateIndicator = mVParent.findViewById(R.id.ll_search_indicator);
			
			// 头部
			mUserHeader = LayoutInflater.from(getActivity()).inflate(R.layout.square_search_user_header, null);
			// The header is inflated with no parent and is attached to the result list later with
			// addHeaderView.
			mLvUserHeader = (ListView) mUserHeader.findViewById(R.id.lv_user_header);
			mVHeaderRoot = mUserHeader.findViewById(R.id.layout_header_root);
			
			mTvNotice = (TextView) mVParent.findViewById(R.id.not_found_notice);
			configViews();
		}
	}
	
	/**
	 * 设置无搜索内容展示
	 * @param showNotice 布尔值，"true"表示显示无搜索内容展示，反之同理
	 * @param isUser 布尔值，"true"表示为搜索用户，反之同理
	 */
	private void setNoContent(boolean showNotice, boolean isUser){
		if (PatchProxy.isSupport(new Object[] { new Byte(showNotice ? (byte) 1 : (byte) 0),
			new Byte(isUser ? (byte) 1 : (byte) 0) }, this,
			changeQuickRedirect, false, 15757,
			new Class[] { boolean.class, boolean.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[] { new Byte(showNotice ? (byte) 1 : (byte) 0),
				new Byte(isUser ? (byte) 1 : (byte) 0) },
				this, changeQuickRedirect, false, 15757,
				new Class[] { boolean.class, boolean.class}, void.class);
		} else {
			// In the all-tag-category mode the list and the notice are left exactly as they are.
			if (!mIsFromTagAllCate){
				if (showNotice){
					mLvSearchResult.setVisibility(View.GONE);
					mTvNotice.setVisibility(View.VISIBLE);
					if (isUser){
						mTvNotice.setText(getStringSafely(R.string.square_not_found_users));
					} else{
						mTvNotice.setText(getStringSafely(R.string.square_not_found_tags));
					}
				} else{
					mLvSearchResult.setVisibility(View.VISIBLE);
					mTvNotice.setVisibility(View.GONE);
				}
			}
		}
	}
	
	
	@SuppressLint("NewApi")
	private void configViews() {
		if (PatchProxy.isSupport(new Object[] {}, this,
			changeQuickRedirect, false, 15758, new Class[] {}, void.class)) {
			PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect,
				false, 15758, new Class[] {}, void.class);
		} else{
			// Applies a bitmap given through setBgBitmap, using the same API-level split as
			// refreshBg.
			if (mBgBitmap != null){
				BitmapDrawable bgDrawable = new BitmapDrawable(getResources(), mBgBitmap);
				if (Build.VERSION.SDK_INT < 16){
					mVParent.setBackgroundDrawable(bgDrawable);
				} else{
					mVParent.setBackground(bgDrawable);
				}
			}
			if ("tag".equals("user")){
				mCurSearchType = SEARCH_TYPE_TAG;
				mTvSearchTag.setSelected(true);
				mTvSearchUser.setSelected(false);
				
				mVSearchUserIndicator.setVisibility(View.INVISIBLE);
				mVSearchTagIndicator.setVisibility(View.VISIBLE);
			} else{
				mCurSearchType = SEARCH_TYPE_USER;
				mTvSearchTag.setSelected(false);
				mTvSearchUser.setSelected(true);
				
				mVSearchUserIndicator.setVisibility(View.VISIBLE);
				mVSearchTagIndicator.setVisibility(View.INVISIBLE);
			}
			mTvSearchUser.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[] { v }, this,
						changeQuickRedirect, false, 15768,
						new Class[] { View.class }, void.class)) {
						PatchProxy.accessDispatch(new Object[] { v },
							this, changeQuickRedirect, false, 15768,
							new Class[] { View.class }, void.class);
					} else{
						// Tapping the tab that is already selected returns here, which also keeps
						// mUserHeader from being added a second time.
						if (mTvSearchUser.isSelected()) return;
						
						mVSearchUserIndicator.setVisibility(View.VISIBLE);
						mVSearchTagIndicator.setVisibility(View.INVISIBLE);
						mTvSearchUser.setSelected(true);
						mTvSearchTag.setSelected(false);
						mSearchBox.setHint(R.string.square_search_hint_search_user);
						mCurSearchType = SEARCH_TYPE_USER;
						
						mSearchUserAdapter.clear();
						mVHeaderRoot.setVisibility(View.GONE);
						// On older Android releases ListView accepts addHeaderView only before an
						// adapter is set, so the adapter is detached first and set again
						// afterwards.
						mLvSearchResult.setAdapter(null);
						mUserHeaderAdapter.clear();
						mLvSearchResult.addHeaderView(mUserHeader);
						mLvSearchResult.setAdapter(mSearchUserAdapter);
						setNoContent(false, true);
						
						// Reruns the current text in the new mode; with an empty box the list
						// stays empty.
						if (!TextUtils.isEmpty(mSearchBox.getText().toString())){
							startToSearch(mSearchBox.getText().toString());
						}
					}
				}
			});
			mTvSearchTag.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[] { v }, this,
						changeQuickRedirect, false, 15771,
						new Class[] { View.class }, void.class)) {
						PatchProxy.accessDispatch(new Object[] { v },
							this, changeQuickRedirect, false, 15771,
							new Class[] { View.class }, void.class);
					} else{
						if (mTvSearchTag.isSelected()) return;
						
						mVSearchUserIndicator.setVisibility(View.INVISIBLE);
						mVSearchTagIndicator.setVisibility(View.VISIBLE);
						mTvSearchTag.setSelected(true);
						mTvSearchUser.setSelected(false);
						
						mSearchBox.setHint(R.string.square_search_hint_search_tag);
						mCurSearchType = SEARCH_TYPE_TAG;
						
						mSearchTagAdapter.clear();
						mLvSearchResult.setAdapter(null);
						// Tag results have no header, so the item click handler uses position as
						// the tag adapter index directly.
						mLvSearchResult.removeHeaderView(mUserHeader);
						mLvSearchResult.setAdapter(mSearchTagAdapter);
						
						setNoContent(false, false);
						
						if (!TextUtils.isEmpty(mSearchBox.getText().toString())){
							startToSearch(mSearchBox.getText().toString());
						}
					}
				}
			});
			mVSearchCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[] { v }, this,
						changeQuickRedirect, false, 15772,
						new Class[] { View.class }, void.class)) {
						PatchProxy.accessDispatch(new Object[] { v },
							this, changeQuickRedirect, false, 15772,
							new Class[] { View.class }, void.class);
					} else{
						CommonUtils.hideSoftInput(getActivity(), mSearchBox);
						FragmentTransaction transaction = getFragmentManager().beginTransaction();
						transaction.remove(SquareSearchFragment.this);
						// commitAllowingStateLoss lets the removal go ahead even after the
						// activity has saved its state, at the cost of that removal not being part
						// of the saved state.
						transaction.commitAllowingStateLoss();
					}
				}
			});
			
			RoundCornerShapeDrawable bg = new RoundCornerShapeDrawable();
			bg.setPaintStyle(RoundCornerShapeDrawable.Style.SOLID);
			bg.setColor(-1512719);
			// The corner radius is 4 dp converted to pixels for the screen density.
			bg.setCornerRadius(DisplayUtil.dip2px(getActivitySafely(),  4));
			CompatUtil.setViewBackgroundDrawable(mSearchBox, bg);
			
			mSearchBox.setClearIconRes(R.drawable.square_search_box_clear);
			// The clear icon stays hidden until afterTextChanged sees non-empty text.
			mSearchBox.hideClearIcon();
			mSearchBox.requestFocus();
			InputMethodManager imm = (InputMethodManager)mSearchBox.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(mSearchBox, 0);
			
			mSearchBox.setOnClearIconClickListener(new ClearEditText.OnClearIconClickListener() {
				@Override
				public void onClear() {
					if (PatchProxy.isSupport(new Object[] {}, this,
						changeQuickRedirect, false, 15773,
						new Class[] {}, void.class)) {
						PatchProxy.accessDispatch(new Object[] { }, this, changeQuickRedirect,
							false, 15773, new Class[] { }, void.class);
					} else{
						// Setting empty text also fires afterTextChanged, which hides the icon and
						// clears the current mode's lists; the two lines after it then clear both
						// result adapters whatever the mode.
						mSearchBox.setText("");
						mSearchBox.hideClearIcon();
						
						mSearchUserAdapter.clear();
						mSearchTagAdapter.clear();
					}
				}
			});
			
			mSearchBox.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (PatchProxy.isSupport(new Object[] {
						v, event}, this, changeQuickRedirect, false, 15774,
						new Class[] { View.class, MotionEvent.class }, boolean.class)) {
						return (Boolean) PatchProxy.accessDispatch(new Object[] { v, event },
							this, changeQuickRedirect, false, 15774,
							new Class[] { View.class, MotionEvent.class }, boolean.class);
					} else{
						if(event.getAction() == MotionEvent.ACTION_DOWN){
							switchToSearch();
						}
						// Returning false leaves the event unconsumed, so the EditText still
						// handles the touch itself.
						return false;
					}
				}
			});
			
			mSearchBox.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					if (PatchProxy.isSupport(new Object[] {
						s}, this, changeQuickRedirect, false, 15775,
						new Class[] { Editable.class }, void.class)) {
						PatchProxy.accessDispatch(new Object[] { s }, this,
							changeQuickRedirect, false, 15775,
							new Class[] { Editable.class }, void.class);
					} else{
						// Each non-empty edit starts a new first-page search: typing "abc" sends
						// three requests and raises mSearchSeq three times, and only the reply for
						// "abc" is applied.
						if (!TextUtils.isEmpty(s)){
							mSearchBox.showClearIcon();
							startToSearch(mSearchBox.getText().toString());
						} else{
							// An emptied box clears only the current mode's lists; in user mode
							// the header adapter is cleared too, while mVHeaderRoot keeps its
							// visibility.
							mSearchBox.hideClearIcon();
							if (mCurSearchType == SEARCH_TYPE_TAG){
								if (mSearchTagAdapter != null){
									mSearchTagAdapter.clear();
								}
							} else if (mCurSearchType == SEARCH_TYPE_USER){
								if (mSearchUserAdapter != null){
									mSearchUserAdapter.clear();
								}
								if (mUserHeaderAdapter != null){
									mUserHeaderAdapter.clear();
								}
							}
						}
					}
				}
			});
			
			mSearchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if (PatchProxy.isSupport(new Object[] {
						v, new Integer(actionId), event}, this, changeQuickRedirect, false,
						15776,
						new Class[] { TextView.class, int.class, KeyEvent.class }, boolean.class)) {
						return (Boolean) PatchProxy.accessDispatch(new Object[] { v,
							new Integer(actionId), event }, this, changeQuickRedirect, false,
							15776,
							new Class[] { TextView.class, int.class, KeyEvent.class },
							boolean.class);
					} else{
						// Only the keyboard's search action is handled; it hides the keyboard,
						// searches the current text again although typing already did, and records
						// a statistics event carrying the text.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							CommonUtils.hideSoftInput(getActivitySafely(), (EditText)v);
							
							startToSearch(mSearchBox.getText().toString());
							
							ContentValues values = new ContentValues();
							values.put("content", mSearchBox.getText().toString());
							StatisticsUtil.ALL.onEvent(R.string.um_client_world_topic_search_click_resultpage, values);
							
							// The text help with one leading colon, ASCII or full width, launches
							// the test start-up activity with false; help between two colons, in
							// any mix of the two kinds, launches it with true.
							if ("：help".equals(mSearchBox.getText().toString()) || ":help".equals(mSearchBox.getText().toString())){
								LauncherFacade.InTest.launchDetectStartUpActivity(getActivitySafely(), false);
							} else if ("：help：".equals(mSearchBox.getText().toString()) || ":help:".equals(mSearchBox.getText().toString()) ||
									":help：".equals(mSearchBox.getText().toString()) || "：help:".equals(mSearchBox.getText().toString())){
								LauncherFacade.InTest.launchDetectStartUpActivity(getActivitySafely(), true);
							}
							
							// Returning true consumes the search action; other actions are left to
							// the default handling.
							return true;
						}
						return false;
					}
				}
			});
			
			
			// 延时请求焦点
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[] {}, this,
						changeQuickRedirect, false, 15777,
						new Class[] {}, void.class)) {
						PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect,
							false, 15777, new Class[] {}, void.class);
					} else{
						mSearchBox.requestFocus();
					}
				}
			}, 200);
			
			mLvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (PatchProxy.isSupport(new Object[] {
						parent, view, new Integer(position), new Long(id)}, this,
						changeQuickRedirect, false, 15778,
						new Class[] { AdapterView.class, View.class, int.class, long.class },
						void.class)) {
						PatchProxy.accessDispatch(new Object[] { parent, view,
							new Integer(position), new Long(id) }, this, changeQuickRedirect,
							false, 15778,
							new Class[] { AdapterView.class, View.class, int.class, long.class },
							void.class);
					} else{
						StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_gc_search_blank_result20);
						// An extra event is recorded when GenderUtil reports a male user.
						if (GenderUtil.isMale(getActivity())){
							StatisticsUtil.Umeng.onEvent(R.string.um_faxian_search_result_man);
						}
						if (mCurSearchType == SEARCH_TYPE_USER){
							int index;
							// With the header attached at position 0, a row at position 3 maps to
							// user index 2; a tap on the header turns position into -1 and falls
							// back to index 0. Because of the short-circuit, position is
							// decremented only when exactly one header is present.
							if (mLvSearchResult.getHeaderViewsCount() == 1 && (--position) < 0){
								index = 0;
							} else{
								index = position;
							}
							LauncherFacade.DIARY.launchDiary(getActivitySafely(), mSearchUserAdapter.getItems().get(index).id);
						} else if (mCurSearchType == SEARCH_TYPE_TAG){
							ContentValues values = new ContentValues();
							values.put("content", mSearchBox.getText().toString());
							StatisticsUtil.ALL.onEvent(R.string.um_client_world_topic_search_click_resultpage, values);
							
							// No header is attached in tag mode, so position is the index into the
							// tag items.
							gotoTagDetail(mSearchTagAdapter.getItems().get(position).id);
						}	
					}
				}
			});
			
			mListOnScrollListener.setPreloadThreshoud(12);
			mLvSearchResult.setOnScrollListener(mListOnScrollListener);
			mListOnScrollListener.setOnLoadMoreListener(new ListOnScrollListener.OnLoadMoreListener(){

				@Override
				public void onLoadMore() {
					if (PatchProxy.isSupport(new Object[] {
					}, this, changeQuickRedirect, false, 15769,
						new Class[] {}, void.class)) {
						PatchProxy.accessDispatch(new Object[] {}, this,
							changeQuickRedirect, false, 15769, new Class[] {}, void.class);
					} else{
						loadMore();
					}
				}
			});
			
			// The adapters are created only here, after all the listeners above; those listeners
			// read the adapter fields when they fire, not when they are registered.
			setDataToViews();
		}
	}
	
	private void gotoTagDetail(String tagId){
		if (PatchProxy.isSupport(new Object[] { tagId }, this,
			changeQuickRedirect, false, 15759,
			new Class[] { String.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { tagId },
				this, changeQuickRedirect, false, 15759,
				new Class[] { String.class }, void.class);
		} else{
			// Opens the tag detail route with the tag id as its only parameter.
			Router.buildParams().withString("tag_id", tagId).toActivity(getActivitySafely(), "tag/detial");
		}
	}
	
	private void setDataToViews() {
		if (PatchProxy.isSupport(new Object[] {}, this,
			changeQuickRedirect, false, 15760, new Class[] {}, void.class)) {
			PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect,
				false, 15760, new Class[] {}, void.class);
		} else{
			mSearchUserAdapter = new SquareSearchUserAdapter(getActivity());
			mSearchTagAdapter = new SquareSearchTagAdapter(getActivity());
			mUserHeaderAdapter = new SquareSearchTagAdapter(getActivity(), true);
			
			// The tab that configViews selected decides which adapter is attached at start and
			// whether the header is added.
			if (mTvSearchTag.isSelected()){
				mLvSearchResult.removeHeaderView(mUserHeader);
				mLvSearchResult.setAdapter(mSearchTagAdapter);
			} else{
				if (!mIsFromTagAllCate){
					mLvSearchResult.addHeaderView(mUserHeader);
				}
				mLvSearchResult.setAdapter(mSearchUserAdapter);
			}
			
			mVHeaderRoot.setVisibility(View.GONE);
			mLvUserHeader.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (PatchProxy.isSupport(new Object[] {
						parent, view, new Integer(position), new Long(id)}, this,
						changeQuickRedirect, false, 15770,
						new Class[] { AdapterView.class, View.class, int.class, long.class },
						void.class)) {
						PatchProxy.accessDispatch(new Object[] { parent, view,
							new Integer(position), new Long(id) }, this, changeQuickRedirect,
							false, 15770,
							new Class[] { AdapterView.class, View.class, int.class, long.class },
							void.class);
					} else{
						// Reads mUserHeaderAdapter at click time, so after OnUserCompleteListener
						// replaces that field, the new adapter's items are used.
						gotoTagDetail(mUserHeaderAdapter.getItems().get(position).id);
					}
				}
				
			});
		}
	}
	
	@Override
	public void onResume() {
		if (PatchProxy.isSupport(new Object[] {}, this,
			changeQuickRedirect, false, 15761, new Class[] {}, void.class)) {
			PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect,
				false, 15761, new Class[] {}, void.class);
		} else{
			super.onResume();
			LogUtil.d(TAG, "onResume");
			if (!mIsFirstOnResume){
			}
			mIsFirstOnResume = false;
			
			// Redraws the existing user rows on each resume; the null check skips this while the
			// adapter has not been created yet.
			if (mSearchUserAdapter != null) {
				mSearchUserAdapter.notifyDataSetChanged();
			}
			
			// In the all-tag-category mode, each resume hides the mode bar, forces tag search and
			// reruns the current text if there is any.
			if(mIsFromTagAllCate){
				mVCateIndicator.setVisibility(View.GONE);
				mLlSearchType.setVisibility(View.GONE);
				mSearchBox.setHint(R.string.square_all_tag_search_hint);
				// 全部话题分类只能搜话题
				mCurSearchType = SEARCH_TYPE_TAG;
				mLvSearchResult.setAdapter(mSearchTagAdapter);
				if (!TextUtils.isEmpty(mSearchBox.getText().toString())){
					startToSearch(mSearchBox.getText().toString());
				}
			} else{
				mLlSearchType.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onPause() {
		if (PatchProxy.isSupport(new Object[] {}, this,
			changeQuickRedirect, false, 15762, new Class[] {}, void.class)) {
			PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect,
				false, 15762, new Class[] {}, void.class);
		} else{
			super.onPause();
			// Hides the keyboard and drops focus, so the keyboard is not left open while the
			// fragment is paused.
			CommonUtils.hideSoftInput(getActivity(), mSearchBox);
			mSearchBox.clearFocus();
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[] {
			inflater, container, savedInstanceState}, this, changeQuickRedirect,
			false, 15763,
			new Class[] { LayoutInflater.class, ViewGroup.class, Bundle.class },
			View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[] { inflater,
				container, savedInstanceState }, this, changeQuickRedirect, false,
				15763,
				new Class[] { LayoutInflater.class, ViewGroup.class, Bundle.class },
				View.class);
		} else{
			return super.onCreateView(inflater, container, savedInstanceState);
		}
	}

	/**
	 * Called on each touch-down in the search box; it only moves focus to the box.
	 */
	private void switchToSearch(){
		if (PatchProxy.isSupport(new Object[] {}, this,
			changeQuickRedirect, false, 15764, new Class[] {}, void.class)) {
			PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect,
				false, 15764, new Class[] {}, void.class);
		} else{
			mSearchBox.requestFocus();
		}
	}
	
	@Override
	public boolean onBackPressed() {
		if (PatchProxy.isSupport(new Object[] {}, this,
			changeQuickRedirect, false, 15765, new Class[] {}, boolean.class)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[] {}, this,
				changeQuickRedirect, false, 15765, new Class[] {}, boolean.class);
		} else{
			boolean ret = false;
			// Removes itself only while attached and reports the back press as handled; when
			// detached it returns false and leaves the press unhandled.
			if(isAdded()){
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.remove(this);
				transaction.commitAllowingStateLoss();
				ret = true;
			}
			return ret;
		}
	}
	
	private void startToSearch(String key){
		if (PatchProxy.isSupport(new Object[] { key }, this,
			changeQuickRedirect, false, 15766,
			new Class[] { String.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { key }, this, changeQuickRedirect,
				false, 15766, new Class[] { String.class }, void.class);
		} else{
			LogUtil.d(TAG, "startToSearch: " + key);
			// Raised before either branch, so a first-page request in one mode also makes pending
			// replies of the other mode stale.
			++mSearchSeq;
			
			if (mCurSearchType == SEARCH_TYPE_USER){
				// Every first-page request resets the page to 1 and restarts paging, since the
				// list is replaced with the first page.
				mUserCurPage = 1;
				mListOnScrollListener.setIsLoadOver(false);
				mUserLastKey = key;
				// The first-page request carries only the mode and the keyword, with no page
				// parameter.
				HttpLauncher httpLauncher = new HttpLauncher(getActivity(), 0,
						SquareConstants.HOST, "client/search/square");
				httpLauncher.putParam("cate", "user");
				httpLauncher.putParam("keyword", key);
				httpLauncher.excute(BeanBaseUserSearch.class);
				
				// The listener captures mSearchSeq when it is created here, after the increment
				// above.
				httpLauncher.setOnCompleteListener(new OnUserCompleteListener(false));
			} else if (mCurSearchType == SEARCH_TYPE_TAG){
				mTagCurPage = 1;
				mListOnScrollListener.setIsLoadOver(false);
				mTagLastKey = key;
				HttpLauncher httpLauncher = new HttpLauncher(getActivity(), 0,
						SquareConstants.HOST, "client/search/square");
				httpLauncher.putParam("cate", "tag");
				httpLauncher.putParam("keyword", key);
				httpLauncher.excute(BeanBaseTagSearch.class);
				
				httpLauncher.setOnCompleteListener(new OnTagCompleteListener(false));
			}
		}
	}
	
	private void loadMore(){
		if (PatchProxy.isSupport(new Object[] {}, this,
			changeQuickRedirect, false, 15767, new Class[] {}, void.class)) {
			PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect,
				false, 15767, new Class[] {}, void.class);
		} else{
			if (mCurSearchType == SEARCH_TYPE_USER){
				// Raised before the request, so the first call after startToSearch asks for page
				// 2; the number is sent as a string.
				++mUserCurPage;
				HttpLauncher httpLauncher = new HttpLauncher(getActivity(), 0,
						SquareConstants.HOST, "client/search/square");
				httpLauncher.putParam("cate", "user");
				httpLauncher.putParam("keyword", mUserLastKey);
				httpLauncher.putParam("page", "" + mUserCurPage);
				httpLauncher.excute(BeanBaseUserSearch.class);
				// A load-more listener also captures the current mSearchSeq, so if a new search
				// starts before this page returns, the page is dropped.
				httpLauncher.setOnCompleteListener(new OnUserCompleteListener(true));
			} else if (mCurSearchType == SEARCH_TYPE_TAG){
				++mTagCurPage;
				HttpLauncher httpLauncher = new HttpLauncher(getActivity(), 0,
						SquareConstants.HOST, "client/search/square");
				httpLauncher.putParam("cate", "tag");
				httpLauncher.putParam("keyword", mTagLastKey);
				httpLauncher.putParam("page", "" + mTagCurPage);
				httpLauncher.excute(BeanBaseTagSearch.class);
				httpLauncher.setOnCompleteListener(new OnTagCompleteListener(true));
			}
		}
	}
	
	/**
	 * Applies tag replies: first-page replies replace the list, load-more replies append to it,
	 * and an empty or unsuccessful reply ends paging.
	 */
	private class OnTagCompleteListener implements HttpCore.OnCompleteListener{
		private boolean mIsLoadMore = false;
		
		/**
		 * Copied from mSearchSeq when the listener is constructed, and compared in doSuccess with
		 * the value at reply time.
		 */
		private final int mSeq = mSearchSeq;
		
		public OnTagCompleteListener(boolean isLoadMore){
			mIsLoadMore = isLoadMore;
		}
		
		@Override
		public void doSuccess(Object obj) {
			if (PatchProxy.isSupport(new Object[] { obj }, this,
				changeQuickRedirect, false, 15779,
				new Class[] { Object.class }, void.class)) {
				PatchProxy.accessDispatch(new Object[] { obj }, this,
					changeQuickRedirect, false, 15779, new Class[] { Object.class },
					void.class);
			} else{
				// Responses can arrive after the fragment is detached. In that case the views are
				// left untouched. Responses to an older search or to the other mode are ignored too.
				if (getActivity() == null || mSeq != mSearchSeq || mCurSearchType != SEARCH_TYPE_TAG)
					return;
				
				// Load-more is re-enabled on every reply that gets past the check above, including
				// empty ones that also mark loading as over.
				mListOnScrollListener.setIsLoadMoreEnable(true);
				
				BeanBaseTagSearch beanBaseTagSearch = (BeanBaseTagSearch) obj;
				if (beanBaseTagSearch.succ && beanBaseTagSearch.data != null){
					// An empty list on a first page shows the not-found notice; on a later page it
					// only stops further paging.
					if (beanBaseTagSearch.data.list == null || beanBaseTagSearch.data.list.size() == 0){
						mListOnScrollListener.setIsLoadOver(true);
						if (!mIsLoadMore){
							setNoContent(true, false);
						}
					} else{
						setNoContent(false, false);
						if (mIsLoadMore){
							mSearchTagAdapter.addItems(beanBaseTagSearch.data.list);
						} else{
							mSearchTagAdapter.resetItems(beanBaseTagSearch.data.list);
						}
					}
				} else{
					// An unsuccessful reply or missing data stops paging, and on a first page it
					// also shows the notice.
					mListOnScrollListener.setIsLoadOver(true);
					if (!mIsLoadMore){
						setNoContent(true, false);
					}
				}
			}
		}

		@Override
		public void doFailure(int error, String msg) {
			if (PatchProxy.isSupport(new Object[] {
				new Integer(error), msg}, this, changeQuickRedirect, false, 15780,
				new Class[] { int.class, String.class }, void.class)) {
				PatchProxy.accessDispatch(new Object[] { new Integer(error), msg },
					this, changeQuickRedirect, false, 15780,
					new Class[] { int.class, String.class }, void.class);
			} else{
				// Unlike doSuccess, failures are not filtered by sequence or mode, so a failed
				// older request still marks loading as over for the current search.
				if (getActivity() == null)
					return;
				
				LogUtil.w(TAG, "doFailure code: " + error + "  response: " + msg);
				mListOnScrollListener.setIsLoadOver(true);
			}
		}
	}
	
	/**
	 * Applies user replies the same way as the tag listener, and on a first page also fills or
	 * hides the tag header from data.tags.
	 */
	private class OnUserCompleteListener implements HttpCore.OnCompleteListener{

		private boolean mIsLoadMore = false;
		
		private final int mSeq = mSearchSeq;
		
		public OnUserCompleteListener(boolean isLoadMore){
			mIsLoadMore = isLoadMore;
		}
		
		@Override
		public void doSuccess(Object obj) {
			if (PatchProxy.isSupport(new Object[] { obj }, this,
				changeQuickRedirect, false, 15781,
				new Class[] { Object.class }, void.class)) {
				PatchProxy.accessDispatch(new Object[] { obj }, this,
					changeQuickRedirect, false, 15781, new Class[] { Object.class },
					void.class);
			} else{
				if (getActivity() == null || mSeq != mSearchSeq || mCurSearchType != SEARCH_TYPE_USER)
					return;
				
				mListOnScrollListener.setIsLoadMoreEnable(true);
				
				BeanBaseUserSearch beanBaseUserSearch = (BeanBaseUserSearch) obj;
				if (beanBaseUserSearch.succ){
					// A missing data object counts as an empty list here, while an unsuccessful
					// reply, in the else branch below, stops paging without showing the notice.
					if (beanBaseUserSearch.data == null || beanBaseUserSearch.data.list == null || beanBaseUserSearch.data.list.size() == 0){
						mListOnScrollListener.setIsLoadOver(true);
						if (!mIsLoadMore){
							setNoContent(true, true);
						}
					} else{
						setNoContent(false, true);
						if (mIsLoadMore){
							mSearchUserAdapter.addItems(beanBaseUserSearch.data.list);
						} else{
							mSearchUserAdapter.resetItems(beanBaseUserSearch.data.list);
							if (beanBaseUserSearch.data.tags != null && beanBaseUserSearch.data.tags.size() > 0){
								mVHeaderRoot.setVisibility(View.VISIBLE);
								// A new header adapter is built for each first page that has tags,
								// replacing the field that the header's click handler reads.
								mUserHeaderAdapter = new SquareSearchTagAdapter(getActivity(), true);
								mLvUserHeader.setAdapter(mUserHeaderAdapter);
								mUserHeaderAdapter.resetItems(beanBaseUserSearch.data.tags);
							} else{
								mVHeaderRoot.setVisibility(View.GONE);
								// Detaching the adapter empties the header list when the reply has
								// no tags.
								mLvUserHeader.setAdapter(null);
							}
						}
					}
				} else{
					mListOnScrollListener.setIsLoadOver(true);
				}
			}
		}

		@Override
		public void doFailure(int error, String msg) {
			if (PatchProxy.isSupport(new Object[] {
				new Integer(error), msg}, this, changeQuickRedirect, false, 15782,
				new Class[] { int.class, String.class }, void.class)) {
				PatchProxy.accessDispatch(new Object[] { new Integer(error), msg },
					this, changeQuickRedirect, false, 15782,
					new Class[] { int.class, String.class }, void.class);
			} else{
				if (getActivity() == null)
					return;
				
				LogUtil.w(TAG, "doFailure code: " + error + "  response: " + msg);
				mListOnScrollListener.setIsLoadOver(true);
			}
		}
	}
	
	
}
