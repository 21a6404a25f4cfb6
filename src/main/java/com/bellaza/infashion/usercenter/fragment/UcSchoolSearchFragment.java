/*
 * Lets the user search schools of one type by keyword and pick one from a paged list. newInstance
 * stores the type in the arguments, and initView reads it and sets the title. The text watcher,
 * the swipe refresh listener and the request callbacks all share the page counter mPage. Each of
 * them calls GetSearchSchoolTask, which sends the keyword, type and page. Its success callback
 * then replaces the adapter's items on page 1 or appends them on later pages. Tapping a row posts
 * a UcSearchSchoolEvent on the default EventBus, then leaves the screen through the back stack.
 */
package com.bellaza.infashion.usercenter.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.usercenter.adapter.SearchSchoolAdapter;
import com.bellaza.infashion.usercenter.base.UserCenterBaseFragment;
import com.bellaza.infashion.usercenter.bean.BeanBaseSearchSchool;
import com.bellaza.infashion.usercenter.bean.BeanDataSearchSchool;
import com.bellaza.infashion.usercenter.event.UcSearchSchoolEvent;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.infashion.usercenter.util.UserCenterUtils;
import com.bellaza.infashion.usercenter.widget.ClearEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索学校fragment
 */
public class UcSchoolSearchFragment extends UserCenterBaseFragment {

    /**
     * When this is set and supports a method's id, PatchProxy.isSupport returns true and each
     * guarded method runs accessDispatch instead of its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read from the arguments set by newInstance. It picks the title and is sent as the
     * "type" search parameter and in the selection event.
     */
    private int mType;
    /**
     * Passed to HttpLauncher as the id of the search request.
     */
    private static final int TASK_SEARCH_SCHOOL = 0;// 搜索学校task

    private ImageView mIvBack;
    private TextView mTvTitle;
    private ClearEditText mCetSearchSchool;
    private ListView mListView;
    private SwipeRefreshLayoutIn mSrlRefresh;
    private SearchSchoolAdapter mSchoolAdapter;
    private TextView mTvSearchTip;
    /**
     * Current page of results, starting at 1. It is written by the text watcher, the refresh
     * listener and the failure callback, and read by the success callback to choose between
     * replacing and appending items.
     */
    private int[] mPage = new int[1];
    /**
     * Holds the trimmed search text from the most recent request.
     */
    private String mkeyword;

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22412, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22412, new Class[0], Void.TYPE);
            return;
        }
        super.initView();
        // Without arguments the type is 0, which later gets the generic title and is sent as type
        // "0".
        mType = getArguments() != null ? getArguments().getInt("type") : 0;
        mIvBack = (ImageView) findViewById(R.id.iv_usercenter_setting_back);
        mTvTitle = (TextView) findViewById(R.id.tv_usercenter_setting_title);
        mCetSearchSchool = (ClearEditText) findViewById(R.id.uc_cet_addschool);
        mListView = (ListView) findViewById(R.id.uc_lv_add_school);
        mSrlRefresh = (SwipeRefreshLayoutIn) findViewById(R.id.uc_mSrlschool);
        mTvSearchTip = (TextView) findViewById(R.id.uc_search_school_tip);
        // The tip stays visible until the first successful response hides it.
        mTvSearchTip.setVisibility(View.VISIBLE);

        // The adapter starts empty and is filled only by search responses.
        mSchoolAdapter = new SearchSchoolAdapter(mActivity);
        mListView.setAdapter(mSchoolAdapter);

        // 按学校类型设置标题
        if (mType == 4) {
            mTvTitle.setText("选择大学");
        } else if (mType == 3) {
            mTvTitle.setText("选择高中");
        } else if (mType == 2) {
            mTvTitle.setText("选择初中");
        } else if (mType == 1) {
            mTvTitle.setText("选择小学");
        } else if (mType == 5) {
            mTvTitle.setText("选择中专");
        } else {
            // Types 1 to 5 map to primary, junior high, senior high, university and vocational
            // secondary school; any other value, including the default 0, shows the generic title.
            mTvTitle.setText("选择学校");
        }
    }

    @Override
    public View inflateFragment(ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{viewGroup}, this, changeQuickRedirect, false, 22413, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{viewGroup}, this, changeQuickRedirect, false, 22413, new Class[]{ViewGroup.class}, View.class);
        }
        // The root is passed only for layout parameters; attachToRoot is false, so the caller
        // attaches the view.
        return mInflater.inflate(R.layout.uc_fragment_addschool_search, viewGroup, false);
    }

    public static UcSchoolSearchFragment newInstance(int mType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(mType)}, null, changeQuickRedirect, true, 22414, new Class[]{Integer.TYPE}, UcSchoolSearchFragment.class)) {
            return (UcSchoolSearchFragment) PatchProxy.accessDispatch(new Object[]{new Integer(mType)}, null, changeQuickRedirect, true, 22414, new Class[]{Integer.TYPE}, UcSchoolSearchFragment.class);
        }
        // The type is stored in the fragment's arguments, so each instance keeps its own value.
        UcSchoolSearchFragment fragment = new UcSchoolSearchFragment();
        Bundle args = new Bundle();
        args.putInt("type", mType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initMembers() {
    }

    @Override
    public void setDataToView() {
    }

    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22415, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22415, new Class[0], Void.TYPE);
            return;
        }
        // The fragment handles the click itself in onClick.
        mIvBack.setOnClickListener(this);
        // 监听输入框
        mCetSearchSchool.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count) {
                if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 22419, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 22419, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Every change to non-empty text restarts at page 1 and sends a new request.
                // Typing "abc" one letter at a time sends three requests, for "a", "ab" and "abc".
                if (!TextUtils.isEmpty(s)) {
                    mPage[0] = 1;
                    GetSearchSchoolTask(mPage[0]);
                } else {
                    // Clearing the field empties the list without a request. The page counter is
                    // left as it was, and the next keystroke resets it to 1.
                    clearListView();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mSrlRefresh.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh (int source) {
                if (PatchProxy.isSupport(new Object[]{new Integer(source)}, this, changeQuickRedirect, false, 22420, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(source)}, this, changeQuickRedirect, false, 22420, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // 1: 下拉刷新第一页, 2: 上拉加载下一页
                if (1 == source) {
                    // Pull-down resets to page 1, so the success callback replaces the list
                    // instead of appending.
                    mPage[0] = 1;
                    GetSearchSchoolTask(mPage[0]);

                } else if (2 == source) {
                    // Pull-up advances the page first. If that request fails, doFailure moves it
                    // back, so the next pull-up asks for the same page again. Any other source
                    // value is ignored.
                    mPage[0]++;
                    GetSearchSchoolTask(mPage[0]);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 22421, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 22421, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    return;
                }
                // The clicked position indexes straight into the adapter's item list.
                BeanDataSearchSchool mSearchSchool = mSchoolAdapter.getItems().get(position);
                EventBus.getDefault().post(new UcSearchSchoolEvent(mSearchSchool, mType));

                // The event is posted before the fragment leaves the back stack, so a subscriber
                // gets the school and its type while this screen is closing.
                getFragmentManager().popBackStack();
                UserCenterUtils.hideSoftInput(mActivity, mCetSearchSchool);
            }
        });

    }

    /**
     * 搜索学校接口
     */
    public void GetSearchSchoolTask(int page) {
        if (PatchProxy.isSupport(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 22416, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 22416, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The text is trimmed here but not in onTextChanged. Text of only spaces therefore passes
        // the empty check there and is sent as an empty keyword.
        mkeyword = mCetSearchSchool.getText().toString().trim();
        // Every request goes to the "client/user/searchschool" path on the user center host.
        HttpLauncher mTask = new HttpLauncher(mActivity, TASK_SEARCH_SCHOOL, UserCenterConstants.Link.HOST, "client/user/searchschool");
        mTask.putParam("keyword", mkeyword);
        // The type and page go out as strings; for example, type 4 and page 2 become "4" and "2".
        mTask.putParam("type", String.valueOf(mType));
        mTask.putParam("page", String.valueOf(page));
        mTask.excute(BeanBaseSearchSchool.class);
        mTask.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess (Object object) {
                if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 22422, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 22422, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                BeanBaseSearchSchool mSearchSchool = (BeanBaseSearchSchool) object;
                // When succ is false, the list and the tip are left as they were; only the refresh
                // indicators below are stopped.
                if (mSearchSchool.succ) {
                    mTvSearchTip.setVisibility(View.GONE);
                    if (mSearchSchool.data != null) {
                        // This checks the shared counter, not the page this request was sent with.
                        // Replacing or appending follows whatever mPage holds when the response
                        // arrives.
                        if (mPage[0] == 1) {
                            mSchoolAdapter.resetItems(mSearchSchool.data);
                        } else {
                            mSchoolAdapter.addItems(mSearchSchool.data);
                        }
                    }
                }
                // Both indicators are stopped because either a pull-down or a pull-up may have
                // started this request.
                mSrlRefresh.setRefreshingDown(false);
                mSrlRefresh.setRefreshingUp(false);
            }

            @Override
            public void doFailure (int errorCode, String errorInfo) {
                if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorInfo}, this, changeQuickRedirect, false, 22423, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorInfo}, this, changeQuickRedirect, false, 22423, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // A failed load of a later page moves the counter back one, for example from 3 to
                // 2. This happens only while the counter still equals the failed page, so a newer
                // reset to 1 by typing or pull-down is not undone. A failed page 1 leaves the
                // counter at 1.
                if (page > 1 && mPage[0] == page) {
                    mPage[0]--;
                }
                mSrlRefresh.setRefreshingDown(false);
                mSrlRefresh.setRefreshingUp(false);
            }
        });
    }

    /**
     * 清空listview
     */
    private void clearListView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22417, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22417, new Class[0], Void.TYPE);
            return;
        }
        // Only the adapter's items are removed; the search tip's visibility and the page counter
        // stay unchanged.
        mSchoolAdapter.clear();
    }

    @Override
    public void onClick (View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 22418, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 22418, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Only the back button is handled. It closes the screen like a selection does, but posts
        // no event.
        if (view.getId() == R.id.iv_usercenter_setting_back) {
            getFragmentManager().popBackStack();
            UserCenterUtils.hideSoftInput(mActivity, mCetSearchSchool);
        }
    }

}
