/*
 * Lets the user pick a topic, either from tappable chips or from paged keyword search results, and
 * hands the chosen topic back to the calling screen through the activity result. The chip panel is
 * rebuilt from the stored search history and from a recommended list, which comes from the
 * launching intent or from a later event. Typing switches to a list fed by a paged search request,
 * and the clear icon switches back. Every path that picks a topic, whether a chip or a list row,
 * ends in saveLastSearch(), which sets the result and closes the screen. Listeners are attached
 * once, in the first onStart, after onCreate has built the views and the adapter they use.
 */
package com.bellaza.infashion.publish.component.publish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.publish.BeanBasePublishRecTopic.BeanItemPublishRecTopic;
import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.view.ClearEditText;
import com.bellaza.infashion.lib.widget.refresh.ListOnScrollListener;
import com.bellaza.infashion.publish.component.publish.adapter.PublishAddTopicAdapter;
import com.bellaza.infashion.publish.component.publish.bean.BeanBaseAddTopic;
import com.bellaza.infashion.publish.component.publish.event.PublishAddRecTopicEvent;
import com.bellaza.infashion.publish.component.publish.preferences.PublishInfo;
import com.bellaza.infashion.publish.view.MultiLineLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Single-screen topic picker; mCurKeyword and mCurPage are the shared search state read by the
 * text watcher, the load-more callback and the response handler.
 */
public class PublishAddTopicActivity extends BaseActivity implements View.OnClickListener, ClearEditText.OnClearIconClickListener {
    public static final String TAG = "PublishAddTopicActivity";
    /**
     * Passed as the result code, not the request code, in setResult, so a caller must compare
     * resultCode against this value rather than RESULT_OK.
     */
    public static final int ADD_TOPIC_REQUEST_CODE = 0x404;
    public static ChangeQuickRedirect changeQuickRedirect;
    private View mVBack;
    private ClearEditText mCetSearch;
    private ListView mLvSearch;
    private PublishAddTopicAdapter mSearchAdapter;
    private ListOnScrollListener mSearchOnScrollListener;
    /**
     * Next page to request; 1 means the following response replaces the list, and each non-empty
     * response advances it by one.
     */
    private int mCurPage = 1;
    /**
     * Keyword of the search in progress; responses whose captured keyword no longer matches this
     * are ignored.
     */
    private String mCurKeyword = "";
    private MultiLineLayout mVRecTopic;
    /**
     * Recommended topics; filled from the intent once and replaced wholesale by onEventMainThread.
     */
    private List<BeanItemPublishRecTopic> mRecList;
    /**
     * Guards setListeners so that a second onStart, such as after returning from the background,
     * does not add a second TextWatcher.
     */
    private boolean mListenersSet = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each method first asks PatchProxy whether a replacement is registered in
        // changeQuickRedirect; if so, the call is routed there and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17222, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17222, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_choose_topic_activity);
        // Order matters: initMembers creates the adapter and scroll listener that setListeners and
        // searchTopic use, and setRecommendedData needs mVRecTopic from initView.
        initView();
        initMembers();
        setDataToView();
        setRecommendedData();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17223, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17223, new Class[0], Void.TYPE);
            return;
        }
        mVBack = findViewById(R.id.iv_publish_add_topic_back);
        mCetSearch = (ClearEditText) findViewById(R.id.cet_publish_search_topic);
        InViewUtil.setSolidRoundBgIgnoreGender(this, mCetSearch, R.color.global_ffeeeeee, DisplayUtil.dip2px(this, 3f));
        mCetSearch.setClearIconRes(R.drawable.publish_search_box_clear);
        // Starts unfocused so the recommendation panel shows first, before the user touches the
        // box.
        mCetSearch.clearFocus();
        mLvSearch = (ListView) findViewById(R.id.lv_search_topic);
        mVRecTopic = (MultiLineLayout) findViewById(R.id.mll_rec_topic);
    }

    private void initMembers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17224, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17224, new Class[0], Void.TYPE);
            return;
        }
        mSearchAdapter = new PublishAddTopicAdapter(this);
        mSearchOnScrollListener = new ListOnScrollListener();
        // Load-more stays off until the first page returns data, so an empty list cannot trigger a
        // page request.
        mSearchOnScrollListener.setIsLoadMoreEnable(false);
    }

    private void setDataToView() {
    }

    private void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17225, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17225, new Class[0], Void.TYPE);
            return;
        }
        mVBack.setOnClickListener(this);
        // The clear icon calls onClear, which empties the box and returns to the chip panel.
        mCetSearch.setOnClearIconClickListener(this);
        mCetSearch.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each non-empty edit restarts the search at page 1 with the full current text. An
            // empty text, for example after backspacing to nothing, returns early, so the old
            // results and keyword remain.
            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 17235, new Class[]{Editable.class},
                        Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 17235, new Class[]{Editable.class},
                            Void.TYPE);
                    return;
                }
                if (s == null) {
                    return;
                }
                String txt = s.toString();
                if (TextUtils.isEmpty(txt)) {
                    return;
                }
                mCurKeyword = txt;
                mCurPage = 1;
                searchTopic();
            }
        });
        mCetSearch.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Any touch on the search box hides the chips and shows the result list. Returning
            // false leaves the event unconsumed, so the box still takes focus and places the
            // cursor.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 17236,
                        new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 17236,
                            new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                } else {
                    mVRecTopic.setVisibility(View.GONE);
                    mLvSearch.setVisibility(View.VISIBLE);
                    mCetSearch.showClearIcon();
                }
                return false;
            }
        });
        mLvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, view, position, id}, this, changeQuickRedirect, false, 17237,
                        new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view, position, id}, this, changeQuickRedirect, false, 17237,
                            new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE);
                    return;
                }
                // The adapter's row at the tapped position is the chosen topic; a null row is
                // ignored rather than returned.
                if (mSearchAdapter == null) {
                    return;
                }
                BeanItemPublishRecTopic topic = mSearchAdapter.getItem(position);
                if (topic == null) {
                    return;
                }
                saveLastSearch(topic);
            }
        });

        mLvSearch.setOnScrollListener(mSearchOnScrollListener);
        // Load-more reuses the current keyword and mCurPage, which the success handler has already
        // advanced, so it fetches the next page.
        mSearchOnScrollListener.setOnLoadMoreListener(new ListOnScrollListener.OnLoadMoreListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoadMore() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17238, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17238, new Class[0], Void.TYPE);
                    return;
                }
                searchTopic();
            }
        });
        mSearchOnScrollListener.setOnScrollListener(new AbsListView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Any change of scroll state on the result list hides the keyboard, so the user can
            // see more rows.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (PatchProxy.isSupport(new Object[]{view, scrollState}, this, changeQuickRedirect, false, 17239, new Class[]{AbsListView.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, scrollState}, this, changeQuickRedirect, false, 17239, new Class[]{AbsListView.class, int.class}, Void.TYPE);
                    return;
                }
                CommentUtil.hideKeyboard(PublishAddTopicActivity.this);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Sends one page request for the current keyword; a null, empty or whitespace-only keyword
     * sends nothing.
     */
    private void searchTopic() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17226, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17226, new Class[0], Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(mCurKeyword) || TextUtils.isEmpty(mCurKeyword.trim())) {
            return;
        }

        if (mCurPage == 1) {
        }
        // Keyword and page are captured here so the response can tell whether it is still current
        // when it arrives.
        final String keyword = mCurKeyword;
        final int page = mCurPage;
        HttpLauncher launcher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/tag/searchtopic");
        launcher.putParam("page", String.valueOf(mCurPage));
        launcher.putParam("keyword", mCurKeyword);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object obj) {
                if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 17240, new Class[]{Object.class},
                        Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 17240, new Class[]{Object.class},
                            Void.TYPE);
                    return;
                }
                // Drops stale responses. For example, if "a" is typed and then "ab", the "a"
                // response sees mCurKeyword "ab" and is discarded; a response for page 2 is also
                // dropped once mCurPage has moved to 3.
                if (!keyword.equals(mCurKeyword) || page != mCurPage) {
                    return;
                }
                // A null body, an unsuccessful result or a failure all mark loading as over, which
                // stops further load-more requests for this keyword.
                if (obj == null) {
                    mSearchOnScrollListener.setIsLoadOver(true);
                    return;
                }
                BeanBaseAddTopic topic = (BeanBaseAddTopic) obj;
                if (topic.succ) {
                    if (topic.data != null && topic.data.size() > 0) {
                        // Page 1 attaches the adapter and replaces its rows, while later pages
                        // append. For example, 20 rows on page 1 leave mCurPage at 2, and
                        // scrolling to the end then requests page 2.
                        if (mCurPage == 1) {
                            mLvSearch.setAdapter(mSearchAdapter);
                            mSearchAdapter.resetItems(topic.data);
                        } else {
                            mSearchAdapter.addItems(topic.data);
                        }
                        mCurPage++;
                        mSearchAdapter.notifyDataSetChanged();
                        // Enabled only after data arrives, matching the disabled start set in
                        // initMembers.
                        mSearchOnScrollListener.setIsLoadMoreEnable(true);
                    } else {
                        // An empty first page clears the previous keyword's rows so they are not
                        // shown under the new keyword; an empty later page keeps what is already
                        // listed.
                        if (mCurPage == 1) {
                            mSearchAdapter.clear();
                            mSearchAdapter.notifyDataSetChanged();
                        }
                        mSearchOnScrollListener.setIsLoadOver(true);
                    }
                } else {
                    mSearchOnScrollListener.setIsLoadOver(true);
                }
            }

            @Override
            public void doFailure(int responseCode, String error) {
                if (PatchProxy.isSupport(new Object[]{new Integer(responseCode), error}, this, changeQuickRedirect, false, 17241,
                        new Class[]{int.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(responseCode), error}, this, changeQuickRedirect, false, 17241,
                            new Class[]{int.class, String.class}, Void.TYPE);
                    return;
                }
                // Failure does not retry; load-more stays finished until a new keyword resets
                // mCurPage to 1.
                mSearchOnScrollListener.setIsLoadOver(true);
            }
        });
        launcher.excute(BeanBaseAddTopic.class);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17227, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17227, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // The flag makes the listener setup run only on the first start of this instance.
        if (!mListenersSet) {
            mListenersSet = true;
            setListeners();
        }
    }

    @Override
    public void onClear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17228, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17228, new Class[0], Void.TYPE);
            return;
        }
        // Emptying mCurKeyword before setText also makes any in-flight response fail the keyword
        // check in searchTopic. setText("") reaches the text watcher, which returns on empty text.
        mCurKeyword = "";
        mCetSearch.setText("");
        mCetSearch.hideClearIcon();
        mCetSearch.clearFocus();
        // The rows are cleared but mCurPage is left as is; the next typed text sets it back to 1.
        mSearchAdapter.clear();
        mLvSearch.setVisibility(View.GONE);
        mVRecTopic.setVisibility(View.VISIBLE);
        CommentUtil.hideKeyboard(this);
    }

    /**
     * Returns the keyword of the search in progress, or an empty string after onClear or before
     * any typing.
     */
    public String getKeyword() {
        return mCurKeyword;
    }

    /**
     * Rebuilds the chip panel from scratch: a header and a chip for each history entry, then a
     * header and a chip for each recommended topic. A list that is null or empty adds no section.
     * If both are empty, the panel keeps its current visibility and stays empty.
     */
    public void setRecommendedData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17229, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17229, new Class[0], Void.TYPE);
            return;
        }
        if (mRecList == null && getIntent() != null) {
            // Hot topics come from the "has_rec_topic" extra until a list has been set.
            mRecList = (List<BeanItemPublishRecTopic>) getIntent().getSerializableExtra("has_rec_topic");
        }
        // History is read from the PublishInfo preferences on each rebuild, so it reflects the
        // stored list at that time.
        List<BeanItemPublishRecTopic> searchHistory = PublishInfo.get(this).getPublishInfo().mAddTopicHistoryList;
        // Clearing first keeps repeated calls, such as from onEventMainThread, from stacking
        // duplicate chips.
        mVRecTopic.removeAllViews();
        if (searchHistory != null && searchHistory.size() > 0) {
            mVRecTopic.setVisibility(View.VISIBLE);
            TextView tvHotView = new TextView(this);
            tvHotView.setTextSize(11f);
            tvHotView.setText("搜索历史");
            mVRecTopic.addView(tvHotView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Chip padding: 12dp left and right, 4dp top and bottom, converted to pixels for this
            // screen.
            int hor = DisplayUtil.dip2px(this, 12f);
            int ver = DisplayUtil.dip2px(this, 4f);
            for (final BeanItemPublishRecTopic topic : searchHistory) {
                TextView topicView = new TextView(this);
                InViewUtil.setRoundBtnBg(this, topicView, R.color.color_f1f1f1_100);
                topicView.setText(topic.name);
                topicView.setTextSize(13f);
                topicView.setTextColor(getResources().getColor(R.color.dcolor_666666_100));
                topicView.setPadding(hor, ver, hor, ver);
                topicView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17242, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17242, new Class[]{View.class}, Void.TYPE);
                        } else {
                            saveLastSearch(topic);
                        }
                    }
                });
                mVRecTopic.addView(topicView);
            }
        }
        // Recommended chips are built the same way as history chips, but a tap also records a
        // statistics event.
        if (mRecList != null && mRecList.size() > 0) {
            mVRecTopic.setVisibility(View.VISIBLE);
            TextView tvHotView = new TextView(this);
            tvHotView.setTextSize(11f);
            tvHotView.setText("热门搜索");
            mVRecTopic.addView(tvHotView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int hor = DisplayUtil.dip2px(this, 12f);
            int ver = DisplayUtil.dip2px(this, 4f);
            for (final BeanItemPublishRecTopic topic : mRecList) {
                TextView topicView = new TextView(this);
                InViewUtil.setRoundBtnBg(this, topicView, R.color.color_f1f1f1_100);
                topicView.setText(topic.name);
                topicView.setTextSize(13f);
                topicView.setTextColor(getResources().getColor(R.color.dcolor_666666_100));
                topicView.setPadding(hor, ver, hor, ver);
                topicView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17243, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17243, new Class[]{View.class}, Void.TYPE);
                        } else {
                            saveLastSearch(topic);
                            StatisticsUtil.ALL.onEvent(R.string.um_client_fabupage_hottopicclick_30);
                        }
                    }
                });
                mVRecTopic.addView(topicView);
            }
        }
    }

    /**
     * Ends every selection path: a null topic is ignored. Otherwise the topic is returned to the
     * caller under "tag_data" and the screen closes.
     */
    private void saveLastSearch(BeanItemPublishRecTopic topic) {
        if (PatchProxy.isSupport(new Object[]{topic}, this, changeQuickRedirect, false, 17230, new Class[]{BeanItemPublishRecTopic.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{topic}, this, changeQuickRedirect, false, 17230, new Class[]{BeanItemPublishRecTopic.class},
                    Void.TYPE);
            return;
        }
        if (topic == null) {
            return;
        }
        // Statistics only for topics with a rec_type: a general event for any non-empty value,
        // plus a specific event for "1" or for "2". Other values send only the general event.
        if (!TextUtils.isEmpty(topic.rec_type)) {
            StatisticsUtil.Umeng.onEvent(this, R.string.um_paizhao_add_tag_choose20);

            if (topic.rec_type.equals("1")) {
                StatisticsUtil.Umeng.onEvent(this, R.string.um_paizhao_add_tag_city20);
            } else if (topic.rec_type.equals("2")) {
                StatisticsUtil.Umeng.onEvent(this, R.string.um_paizhao_add_tag_recommend20);
            }
        }
        Intent data = new Intent();
        data.putExtra("tag_data", topic);
        // The topic must be serializable for the extra, and the result code here is
        // ADD_TOPIC_REQUEST_CODE.
        setResult(ADD_TOPIC_REQUEST_CODE, data);
        finish();
        // Runs after finish(), while the activity is still attached, so the keyboard opened for
        // searching does not stay up over the caller.
        CommentUtil.hideKeyboard(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17231, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17231, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The back arrow is the only view that registers this activity as its click listener.
        if (v.getId() == R.id.iv_publish_add_topic_back) {
            goBack();
        }
    }

    /**
     * Closes without setting a result, so the caller gets no topic.
     */
    private void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17232, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17232, new Class[0], Void.TYPE);
            return;
        }
        CommentUtil.hideKeyboard(this);
        finish();
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17233, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17233, new Class[0], Void.TYPE);
            return;
        }
        super.finish();
        overridePendingTransition(0, R.anim.delegate_activity_bottom_out);
    }

    /**
     * Replaces the recommended list when an event with a non-empty list is delivered on the main
     * thread, then redraws the chips.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublishAddRecTopicEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 17234, new Class[]{PublishAddRecTopicEvent.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 17234, new Class[]{PublishAddRecTopicEvent.class},
                    Void.TYPE);
            return;
        }
        // A null or empty list is ignored, so an earlier recommendation list is never wiped by an
        // empty event.
        if (event == null || event.list == null || event.list.size() <= 0) {
            return;
        }
        // Setting mRecList before the rebuild also stops setRecommendedData from falling back to
        // the intent extra.
        mRecList = event.list;
        setRecommendedData();
    }

}
