/*
 * Drives the search guide screen that appears before a search runs. Setup binds the views, draws
 * the stored recent keywords as tappable chips, and fetches hot keywords from client/search,
 * showing at most eight of them. The host passes the typed text into textChanged. Empty text shows
 * the hot and recent panel; any other text hides that panel and fetches up to five suggestions
 * into the RecyclerView. A tap on any keyword chip or suggestion row sets keywordSelected and
 * hands the keyword to the OnDataChangeListener, so the next textChanged call skips its suggestion
 * request.
 */
package com.bellaza.app.square.fragment;

import android.content.ContentValues;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.app.square.adapter.RelativedWordsAdapter;
import com.bellaza.app.square.bean.BeanHotSearch;
import com.bellaza.app.square.bean.BeanRelativedWords;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.view.MultiLineLayout;
import com.bellaza.infashion.module.square.canstants.SquareConstants;
import com.bellaza.infashion.usercenter.bean.BeanUserCenterInfo;
import com.bellaza.infashion.usercenter.preferences.UserCenterInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class SearchGuideFragment extends BaseFragment{
	private static final String TAG = SearchGuideFragment.class.getSimpleName();

	/**
	 * Patch hook read by every PatchProxy.isSupport check in this class. When a check returns
	 * true, the call goes through PatchProxy.accessDispatch and the method's own body does not
	 * run.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	private View hotSearchContainer;
	private View recentSearchContainer;
	private View allSearchContainer;
	private MultiLineLayout recentSearchLayout;
	private MultiLineLayout allSearchLayout;
	private TextView clearRecentSearch;
	private RecyclerView resultRecyclerView;

	private LayoutInflater inflater;
	private BeanUserCenterInfo userCenterInfo;
	/**
	 * Set by a chip or suggestion tap and cleared at the end of every textChanged call. It
	 * therefore suppresses exactly one suggestion request: the one for the text change that
	 * follows a selection.
	 */
	private boolean keywordSelected;
	private OnDataChangeListener dataChangeListener;
	private RelativedWordsAdapter relativedWordsAdapter;
	/**
	 * The full hot-keyword list from the last successful response, not trimmed to the eight chips
	 * shown. Impression reporting and click lookups both read it, and it stays null until a
	 * response arrives.
	 */
	private List<BeanHotSearch.SearchInfo> hotSearchList; //全部搜索中的真实数据
	private boolean suggestLoading; //联想词加载中

	public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener){
		this.dataChangeListener = onDataChangeListener;
	}

	@Override
	public View inflateFragment(ViewGroup container) {
		if(PatchProxy.isSupport(new Object[]{container},this,changeQuickRedirect,false,1933,new Class[]{ViewGroup.class},View.class)){
			return (View)PatchProxy.accessDispatch(new Object[]{container},this,changeQuickRedirect,false,1933,new Class[]{ViewGroup.class},View.class);
		}else{
			return mInflater.inflate(R.layout.square_search_guide_fragment,container,false);
		}
	}

	@Override
	public void initView() {
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,1934,new Class[0],Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,1934,new Class[0],Void.TYPE);
		}else{
			// The order is required. initViews must bind resultRecyclerView and the containers
			// before initData touches them, and initData must create relativedWordsAdapter before
			// initListeners registers its item listener.
			initViews();
			initData();
			initListeners();
		}
	}


	private void initViews(){
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,1935,new Class[0],Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,1935,new Class[0],Void.TYPE);
		}else{
			hotSearchContainer = findViewById(R.id.hot_search_container);
			recentSearchContainer = findViewById(R.id.recent_search_container);
			allSearchContainer = findViewById(R.id.all_search_container);
			recentSearchLayout = (MultiLineLayout)findViewById(R.id.recent_search_layout);
			allSearchLayout = (MultiLineLayout)findViewById(R.id.all_search_layout);
			clearRecentSearch = (TextView)findViewById(R.id.clear_recent_search);
			resultRecyclerView = (RecyclerView)findViewById(R.id.result_recyclerview);
		}
	}

	private void initData(){
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,1936,new Class[0],Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,1936,new Class[0],Void.TYPE);
		}else{
			// createKeywordView inflates every chip with this inflater, so it must be set before
			// refreshRecentSearch or the hot response can build any chips.
			inflater = LayoutInflater.from(getActivitySafely());
			userCenterInfo = UserCenterInfo.get(getActivitySafely()).getUserCenterInfo();
			relativedWordsAdapter = new RelativedWordsAdapter(getActivitySafely());
			resultRecyclerView.setLayoutManager(new LinearLayoutManager(getActivitySafely()));
			resultRecyclerView.setAdapter(relativedWordsAdapter);
			// A null or empty history hides the recent section here, because refreshRecentSearch
			// can only make it visible and never hides it.
			if(userCenterInfo.searchList == null || userCenterInfo.searchList.size() == 0){
				recentSearchContainer.setVisibility(View.GONE);
			}else{
				recentSearchContainer.setVisibility(View.VISIBLE);
				refreshRecentSearch();
			}
			requestHotSearch();
		}
	}


	@Override
	public boolean onBackPressed() {
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,1937,new Class[0],Boolean.TYPE)){
			return ((Boolean)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,1937,new Class[0],Boolean.TYPE)).booleanValue();
		}else{
			return super.onBackPressed();
		}
	}

	private void initListeners(){
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,1938,new Class[0],Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,1938,new Class[0],Void.TYPE);
		}else{
			clearRecentSearch.setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;
				@Override
				public void onClick(View v) {
					if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,1947,new Class[]{View.class},Void.TYPE)){
						PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,1947,new Class[]{View.class},Void.TYPE);
					}else{
						clearRecentSearch();
					}
				}
			});
			relativedWordsAdapter.setOnItemClickListener(new RelativedWordsAdapter.OnItemClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;
				@Override
				public void onItemClick(int position, String keyword) {
					if(PatchProxy.isSupport(new Object[]{new Integer(position),keyword},this,changeQuickRedirect,false,1948,new Class[]{Integer.TYPE,String.class},Void.TYPE)){
						PatchProxy.accessDispatch(new Object[]{new Integer(position),keyword},this,changeQuickRedirect,false,1948,new Class[]{Integer.TYPE,String.class},Void.TYPE);
					}else{
						// The chosen suggestion is sent under the "text" key of the statistics
						// event before the listener is notified.
						ContentValues value = new ContentValues();
						value.put("text",keyword);
						StatisticsUtil.ALL.onEvent(R.string.um_fx_search_recom_click30, value);
						// The flag is set before the listener runs, so a following textChanged
						// call for this word does not replace the list with suggestions for it.
						keywordSelected = true;
						if(dataChangeListener !=null){
							dataChangeListener.onSelectKeyword(keyword);
						}
					}
				}
			});

		}
	}

	/**
	 * Switches between the guide panel and the suggestion list to match the current input. For
	 * example, typing "dr" hides the hot container, shows the list and requests suggestions for
	 * "dr". Clearing the input shows the hot container again and reports hot impressions again.
	 */
	public void textChanged(String text){
		if(PatchProxy.isSupport(new Object[]{text},this,changeQuickRedirect,false,1939,new Class[]{String.class},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{text},this,changeQuickRedirect,false,1939,new Class[]{String.class},Void.TYPE);
		}else{
			if(TextUtils.isEmpty(text)){
				hotSearchContainer.setVisibility(View.VISIBLE);
				resultRecyclerView.setVisibility(View.GONE);
				reportHotSearchShown();
			}else{
				hotSearchContainer.setVisibility(View.GONE);
				resultRecyclerView.setVisibility(View.VISIBLE);
				// Skipped once after a selection; the list stays visible with whatever suggestions
				// it already holds.
				if(!keywordSelected){
					resultRecyclerView.setVisibility(View.VISIBLE);
					requestSuggest(text);
				}
			}
			keywordSelected = false;//判断是否点击了联想词
		}
	}

	/**
	 * Rebuilds the recent chips from scratch out of userCenterInfo.searchList, so calls from both
	 * initData and every onResume don't duplicate them. A null list leaves the layout empty and
	 * the container's visibility unchanged.
	 */
	private void refreshRecentSearch(){
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,1940,new Class[0],Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,1940,new Class[0],Void.TYPE);
		}else{
			if(recentSearchLayout.getChildCount() > 0){
				recentSearchLayout.removeAllViews();
			}
			if(userCenterInfo.searchList == null){
				return;
			}
			if(userCenterInfo.searchList.size() > 0){
				recentSearchContainer.setVisibility(View.VISIBLE);
			}
			for(int index=0; index<userCenterInfo.searchList.size(); index++){
				// Type 1 marks a history chip, which selects the history click event in
				// createKeywordView.
				TextView keywordView = createKeywordView(userCenterInfo.searchList.get(index),1);
				recentSearchLayout.addView(keywordView);
			}
		}
	}

	private void requestHotSearch(){
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,1941,new Class[0],Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,1941,new Class[0],Void.TYPE);
		}else{
			HttpLauncher launcher = new HttpLauncher(getActivitySafely(), 0, SquareConstants.HOST, "client/search");

			// Only a response that is a BeanHotSearch with succ set and non-null data.hot changes
			// the screen. A failure or any other response leaves the hot section as the layout
			// defines it.
			launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
				public static ChangeQuickRedirect changeQuickRedirect;
				@Override
				public void doSuccess(Object objects) {
					if(PatchProxy.isSupport(new Object[]{objects},this,changeQuickRedirect,false,1949,new Class[]{Object.class},Void.TYPE)){
						PatchProxy.accessDispatch(new Object[]{objects},this,changeQuickRedirect,false,1949,new Class[]{Object.class},Void.TYPE);
					}else{
						if(objects instanceof BeanHotSearch){
							BeanHotSearch beanHotSearch = (BeanHotSearch)objects;
							if(beanHotSearch.succ && beanHotSearch.data != null && beanHotSearch.data.hot != null){
								hotSearchList = beanHotSearch.data.hot;
								// Only the first eight keywords become chips. A list of 12 shows
								// 8, a list of 3 shows 3, and an empty list shows none, which
								// hides the section.
								int showHotCount = Math.min(beanHotSearch.data.hot.size(),8);
								for(int index=0; index<showHotCount; index++){
									TextView keywordView = createKeywordView(beanHotSearch.data.hot.get(index).keyword,2);
									allSearchLayout.addView(keywordView);
								}
								if(showHotCount == 0){
									allSearchContainer.setVisibility(View.GONE);
								}else{
									allSearchContainer.setVisibility(View.VISIBLE);
								}
								reportHotSearchShown();
							}
						}

					}
				}

				@Override
				public void doFailure(int statusCode, String errorMessage) {
				}
			});
			launcher.excute(BeanHotSearch.class);
		}
	}

	/**
	 * Each call starts its own request, and replies are not matched against the text that produced
	 * them. Every successful reply replaces the adapter's data.
	 */
	private void requestSuggest(String keyword){
		if(PatchProxy.isSupport(new Object[]{keyword},this,changeQuickRedirect,false,1942,new Class[]{String.class},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{keyword},this,changeQuickRedirect,false,1942,new Class[]{String.class},Void.TYPE);
		}else{
			HttpLauncher launcher = new HttpLauncher(getActivitySafely(), 0, SquareConstants.HOST, "client/search/suggest");
			launcher.putParam("keyword",keyword);
			launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
				public static ChangeQuickRedirect changeQuickRedirect;
				@Override
				public void doSuccess(Object objects) {
					if(PatchProxy.isSupport(new Object[]{objects},this,changeQuickRedirect,false,1950,new Class[]{Object.class},Void.TYPE)){
						PatchProxy.accessDispatch(new Object[]{objects},this,changeQuickRedirect,false,1950,new Class[]{Object.class},Void.TYPE);
					}else{
						suggestLoading = false;
						if(objects instanceof BeanRelativedWords){
							BeanRelativedWords beanRelativedWords = (BeanRelativedWords)objects;
							if(beanRelativedWords.succ){
								// A null list becomes an empty one, so resetData clears the old
								// suggestions. A longer list is cut to its first five, so a reply
								// of eight words shows entries 0 to 4.
								if(beanRelativedWords.data == null){
									beanRelativedWords.data = new ArrayList<>();
								}else if(beanRelativedWords.data.size() > 5){
									beanRelativedWords.data = beanRelativedWords.data.subList(0, 5);
								}
								resultRecyclerView.setAdapter(relativedWordsAdapter);
								relativedWordsAdapter.resetData(beanRelativedWords.data);
							}
						}
					}
				}

				@Override
				public void doFailure(int statusCode, String errorMessage) {

				}
			});
			launcher.excute(BeanRelativedWords.class);
		}
	}


	/**
	 * Empties the in-memory history, then saves the whole user-center info through
	 * saveDataToPreferences so the stored copy also holds the empty list. The chips are removed
	 * last.
	 */
	private void clearRecentSearch(){
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,1943,new Class[0],Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,1943,new Class[0],Void.TYPE);
		}else{
			recentSearchContainer.setVisibility(View.GONE);
			userCenterInfo.searchList.clear();
			UserCenterInfo.get(getActivitySafely()).saveDataToPreferences();
			recentSearchLayout.removeAllViews();
		}
	}

	/**
	 * Sends the inshowurl and tpshowurl pair for every hot entry, including entries beyond the
	 * eight chips. This runs on the hot response, on empty text in textChanged, and on onResume
	 * while the hot panel is visible, so one entry can be reported several times.
	 */
	private void reportHotSearchShown(){
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,1944,new Class[0],Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,1944,new Class[0],Void.TYPE);
		}else{
			if(hotSearchList != null && hotSearchList.size() > 0){
				for(BeanHotSearch.SearchInfo searchInfo : hotSearchList){
					StatisticsUtil.sendThirdPartyMonitoring(getActivitySafely(),searchInfo.inshowurl,searchInfo.tpshowurl);
				}
			}
		}

	}

	/**
	 * Builds one chip. Type 1 is a recent-search chip and type 2 a hot chip; the type selects the
	 * statistics event and, for type 2 only, a lookup of the click tracking URLs. The displayed
	 * text goes through EditTextUtil.StringLimit with 120, while the listener receives the full
	 * keyword.
	 */
	private TextView createKeywordView(final String keyword, final int type){
		if(PatchProxy.isSupport(new Object[]{keyword,new Integer(type)},this,changeQuickRedirect,false,1945,new Class[]{String.class,Integer.TYPE},TextView.class)){
			return (TextView)PatchProxy.accessDispatch(new Object[]{keyword,new Integer(type)},this,changeQuickRedirect,false,1945,new Class[]{String.class,Integer.TYPE},TextView.class);
		}else{
			// Inflated without a parent; the caller attaches it with addView on the matching
			// MultiLineLayout.
			TextView keywordView = (TextView)inflater.inflate(R.layout.square_text,null);
			keywordView.setText(EditTextUtil.StringLimit(keyword,120));
			keywordView.setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;
				@Override
				public void onClick(View v) {
					if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,1951,new Class[]{View.class},Void.TYPE)){
						PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,1951,new Class[]{View.class},Void.TYPE);
					}else{
						if(type == 1){
							StatisticsUtil.ALL.onEvent(R.string.um_client_searchpage_historyclick_30);
						}else if(type == 2){
							StatisticsUtil.ALL.onEvent(R.string.um_client_searchpage_hotrecomclick_30);
						}
						keywordSelected = true;
						if(dataChangeListener != null){
							dataChangeListener.onSelectKeyword(keyword);
						}
						if(type == 2){
							// Matches entries by keyword text and stops at the first hit, so
							// duplicate keywords report only the first entry's click URLs.
							for(BeanHotSearch.SearchInfo searchInfo : hotSearchList){
								if(keyword.equals(searchInfo.keyword)){
									StatisticsUtil.sendThirdPartyMonitoring(getActivitySafely(),searchInfo.inclickurl,searchInfo.tpclickurl);
									break;
								}
							}
						}
					}
				}
			});
			return keywordView;
		}
	}

	@Override
	public void onResume() {
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,1946,new Class[0],Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,1946,new Class[0],Void.TYPE);
		}else{
			super.onResume();
			// Impressions are sent again on resume only while the hot panel is showing. The recent
			// chips are rebuilt so they match the current searchList.
			if(hotSearchContainer.getVisibility() == View.VISIBLE){
				reportHotSearchShown();
			}
			refreshRecentSearch();
		}
	}

	/**
	 * Receives a keyword chosen from a recent chip, a hot chip or a suggestion row.
	 */
	public interface OnDataChangeListener{
		public void onSelectKeyword(String keyword);
	}
}
