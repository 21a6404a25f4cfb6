/*
 * Shows one category of story-selection entries in a swipe-refresh list, loading pages from the
 * client/story/selectionlist endpoint. The category id arrives through the arguments bundle built
 * by newInstance, is read in onCreate, and is sent with every request. A pull in direction 1
 * reloads from page 1 and replaces the list, while direction 2 sends the cursor of the last shown
 * item and appends the next page. mCurTypePage is shared by the refresh listener, the success
 * callback and saved state, and it advances by one after each successful response with data. On
 * recreation, the page number and the adapter's items round-trip through the instance-state bundle
 * as JSON, so the list can come back without a request. Each non-empty method first offers the
 * call to PatchProxy and runs its own body only when no redirect is taken.
 */
package com.bellaza.infashion.story.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.widget.noscrollrecycler.DividerItemDecoration;
import com.bellaza.infashion.lib.widget.noscrollrecycler.LinearLayoutManager;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.story.adapter.StorySeletionStoryAdapter;
import com.bellaza.infashion.story.bean.BeanStorySelectionInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class StorySelectionPagerFragment extends BaseFragment {
    private final String TAG = StorySelectionPagerFragment.class.getSimpleName();
    /**
     * Redirect target consulted by the PatchProxy guard at the top of each method; when a redirect
     * applies, the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private RecyclerView mRecyclerPhoto;
    private StorySeletionStoryAdapter mRecyclerPhotoAdapter;
    private SwipeRefreshLayoutIn mSwipeRefreshLayout;
    /**
     * Next page number to request: it starts at 1, is reset to 1 by a direction-1 refresh, is
     * incremented after each successful response with data, and is kept across recreation under
     * mKeyCurPage.
     */
    private int mCurTypePage = 1;  //用户当前的页数
    /**
     * Arguments key under which newInstance stores the category id that onCreate reads back.
     */
    static final String TYPE_ID_KEY = "TYPE_ID_KEY";
    private String mCurTypeId;
    /**
     * Instance-state keys for the saved page number and for the JSON form of the adapter's items.
     */
    private String mKeyCurPage = "KeyCurPage";
    private String mKeyDatas = "keyData";

    public static StorySelectionPagerFragment newInstance(String cateId) {
        // The instance argument is null here because the method is static; when a redirect
        // applies, the fragment comes from PatchProxy.accessDispatch instead of the code below.
        if (PatchProxy.isSupport(new Object[]{cateId}, null, changeQuickRedirect, true, 21801, new Class[]{String.class}, StorySelectionPagerFragment.class)) {
            return (StorySelectionPagerFragment) PatchProxy.accessDispatch(new Object[]{cateId}, null, changeQuickRedirect, true, 21801, new Class[]{String.class}, StorySelectionPagerFragment.class);
        }
        // The category id travels in the arguments bundle rather than in a field, so it survives
        // the system recreating the fragment through its no-argument constructor.
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_ID_KEY, cateId);
        StorySelectionPagerFragment fragment = new StorySelectionPagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21802, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21802, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The id kept here is compared with each response's cate_id in doSuccess before results
        // are shown.
        mCurTypeId = getArguments().getString(TYPE_ID_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 21803, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 21803, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21804, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21804, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Restoring uses mRecyclerPhotoAdapter, so initView must already have created it before
        // this point.
        if (savedInstanceState != null) {
            int savePage = savedInstanceState.getInt(mKeyCurPage);
            mCurTypePage = savePage;
            String json = savedInstanceState.getString(mKeyDatas);
            // Parses the JSON written by onSaveInstanceState back into item beans; the anonymous
            // TypeReference carries the list's element type to fastjson.
            List<BeanStorySelectionInfo.BeanStorySelectionData> listData = JSON.parseObject(json, new TypeReference<List<BeanStorySelectionInfo.BeanStorySelectionData>>() {
            });
            // A restored non-empty list is shown without any request, and the saved page stays as
            // the next one to fetch; a null or empty list falls back to a fresh page-1 load.
            if (listData != null && listData.size() != 0) {
                mRecyclerPhotoAdapter.resetItems(listData);
            } else {
                loadDatas(mCurTypeId, null, null, 1);
            }
        } else {
            // First creation loads page 1 with no cursor, which replaces the list on success.
            loadDatas(mCurTypeId, null, null, 1);
        }
    }

    /*** 保存数据************************************************************************************/
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 21805, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, 21805, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onSaveInstanceState(outState);
        // The page and the items are saved together, so a restored list and the next page to
        // request stay in step; the items go in as a JSON string.
        outState.putInt(mKeyCurPage, mCurTypePage);
        String json = JSON.toJSONString(mRecyclerPhotoAdapter.getList());
        outState.putString(mKeyDatas, json);
    }

    @Override
    public View inflateFragment(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 21806, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 21806, new Class[]{ViewGroup.class}, View.class);
        }
        // Inflated without attaching to the parent; the swipe container and essence_recyclerview
        // looked up in initView come from this layout.
        return mInflater.inflate(R.layout.fragment_story_selection_pager, parent, false);
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21807, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21807, new Class[0], Void.TYPE);
            return;
        }
        // Both look up their views in mVParent; initRecyclerViews also creates the adapter that
        // onActivityCreated, onSaveInstanceState and the refresh listener later use.
        initSwapLayout();
        initRecyclerViews();
    }

    /*** 列表  *************************************************************************************/
    /** 初始化recyclerview */
    private void initRecyclerViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21808, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21808, new Class[0], Void.TYPE);
            return;
        }
        mRecyclerPhoto = (RecyclerView) mVParent.findViewById(R.id.essence_recyclerview);
        mRecyclerPhotoAdapter = new StorySeletionStoryAdapter(getActivity());
        mRecyclerPhotoAdapter.setOnItemClickListener(mOnPhotoItemClickListener);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerPhoto.setLayoutManager(manager);
        mRecyclerPhoto.setAdapter(mRecyclerPhotoAdapter);
        mRecyclerPhoto.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.story_selection_decoration)));
    }

    private StorySeletionStoryAdapter.OnItemClickListener mOnPhotoItemClickListener = new StorySeletionStoryAdapter.OnItemClickListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onItemClick(int position) {
        }
    };

    /** 初始化下拉刷新 */
    private void initSwapLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21809, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21809, new Class[0], Void.TYPE);
            return;
        }
        mSwipeRefreshLayout = (SwipeRefreshLayoutIn) mVParent.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setBackgroundColor(Color.WHITE);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh(int currentDirection) {
                if (PatchProxy.isSupport(new Object[]{new Integer(currentDirection)}, this, changeQuickRedirect, false, 21813, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(currentDirection)}, this, changeQuickRedirect, false, 21813, new Class[]{int.class}, Void.TYPE);
                    return;
                }
                // Direction 1 restarts from page 1 with no cursor, so the response replaces the
                // list; direction 2 continues from the current page. Any other value does nothing.
                switch (currentDirection) {
                    case 1:
                        mCurTypePage = 1;
                        loadDatas(mCurTypeId, null, null, mCurTypePage);
                        break;
                    case 2:
                        String last_id;
                        // The cursor comes from the story of the last item in the adapter. For
                        // example, three items whose last story cursor is c3 give a request with
                        // cursor=c3 and page=mCurTypePage. With no items there is no cursor.
                        if (mRecyclerPhotoAdapter.getList() != null && mRecyclerPhotoAdapter.getList().size() > 0) {
                            last_id = mRecyclerPhotoAdapter.getList().get(mRecyclerPhotoAdapter.getList().size() - 1).story.cursor;
                        } else {
                            last_id = null;
                        }
                        // Without a cursor the request takes the reset path in doSuccess, so an
                        // empty list gets filled rather than appended to.
                        if (last_id == null) {
                            loadDatas(mCurTypeId, null, null, mCurTypePage);
                        } else {
                            loadDatas(mCurTypeId, null, last_id, mCurTypePage);
                        }
                        break;
                }
            }
        });
    }

    /** 进行相关的http请求 */
    private void loadDatas(final String cate_id, String top_id, final String last_id, final int page) {
        if (PatchProxy.isSupport(new Object[]{cate_id, top_id, last_id, new Integer(page)}, this, changeQuickRedirect, false, 21810, new Class[]{String.class, String.class, String.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cate_id, top_id, last_id, new Integer(page)}, this, changeQuickRedirect, false, 21810, new Class[]{String.class, String.class, String.class, int.class}, Void.TYPE);
            return;
        }
        LogUtil.d(TAG, "loadDatas type: " + cate_id + "  last_id: " + last_id + " page " + page);
        // The request targets client/story/selectionlist on Constants.Link.HOST; null arguments
        // are left out of the parameters, while page is always sent as a string.
        HttpLauncher launcher = new HttpLauncher(getActivity(), 0, Constants.Link.HOST, "client/story/selectionlist");
        if (cate_id != null) {
            launcher.putParam("cate_id", cate_id);
        }
        if (top_id != null) {
            launcher.putParam("topid", top_id);
        }
        if (last_id != null) {
            launcher.putParam("cursor", last_id);
        }
        launcher.putParam("page", String.valueOf(page));
        launcher.excute(BeanStorySelectionInfo.class);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @SuppressWarnings("unchecked")
            @Override
            public void doSuccess(Object obj) {
                if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 21814, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 21814, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // A response that arrives after the activity is gone is dropped before any view is
                // touched.
                if (StorySelectionPagerFragment.this.getActivity() == null) return;
                // Both refresh indicators are cleared, whichever direction started the request.
                mSwipeRefreshLayout.setRefreshingUp(false);
                mSwipeRefreshLayout.setRefreshingDown(false);
                BeanStorySelectionInfo base = (BeanStorySelectionInfo) obj;
                if (base.succ && base.data != null) {
                    // The page count advances as soon as a successful response with data arrives,
                    // ahead of the category check below.
                    mCurTypePage++;
                    // Results are discarded when the fragment has no current category or the
                    // response belongs to a different one.
                    if (TextUtils.isEmpty(mCurTypeId) || !mCurTypeId.equals(cate_id))
                        return;
                    // last_id is the cursor this request was sent with: none means the response
                    // replaces the list, and a cursor means it is appended. Example: the initial
                    // page-1 load succeeds, so the list is replaced and mCurTypePage becomes 2; a
                    // pull-up with last cursor c then sends page 2 and cursor c, appends the
                    // result, and leaves mCurTypePage at 3.
                    if (last_id == null) {
                        resetStaggerList(base.data);
                    } else {
                        addStaggerList(base.data);
                    }
                }
            }

            @Override
            public void doFailure(int status, String msg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(status), msg}, this, changeQuickRedirect, false, 21815, new Class[]{int.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(status), msg}, this, changeQuickRedirect, false, 21815, new Class[]{int.class, String.class}, Void.TYPE);
                    return;
                }
                // A failure only clears the refresh indicators and logs; the list and mCurTypePage
                // stay as they were, so the next pull-up asks for the same page again.
                if (StorySelectionPagerFragment.this.isDetached()) return;
                mSwipeRefreshLayout.setRefreshingUp(false);
                mSwipeRefreshLayout.setRefreshingDown(false);
                LogUtil.w(TAG, "doFailure code: " + status + "  response: " + msg);
            }
        });
    }

    /** 重置列表的Adapter,并设置最新的datas*/
    private void resetStaggerList(List<BeanStorySelectionInfo.BeanStorySelectionData> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 21811, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 21811, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // The reset is skipped if the fragment has left its activity.
        if (isDetached() || getActivity() == null) return;
        mRecyclerPhotoAdapter.resetItems(list);
    }

    /** 向列表的Adapter追加数据 */
    private void addStaggerList(final List<BeanStorySelectionInfo.BeanStorySelectionData> bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 21812, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 21812, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // The new page goes after the items already in the adapter, and its last story's cursor
        // becomes the one the next direction-2 refresh sends.
        mRecyclerPhotoAdapter.addItems(bean);
    }
}
