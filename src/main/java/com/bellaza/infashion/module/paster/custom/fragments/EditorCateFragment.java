/*
 * Shows one sticker category as a grid. The grid fetches pages from the DIYCATE endpoint and grows
 * as the user scrolls. A fresh fragment loads page 1 in onActivityCreated. After that, the
 * EndlessScrollListener asks for the page after mLoadedPageCount and appends the result to
 * mPasters, which the adapter reads directly. Loading stops for good once a page is short, empty,
 * malformed or fails, and mIsAtEnd records this. The list, the end flag and the page count go into
 * saved state, so a recreated fragment restores them instead of refetching. Tapping a cell hands
 * that sticker's id and URL to the hosting editor activity.
 */
package com.bellaza.infashion.module.paster.custom.fragments;

import android.content.ContentValues;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bellaza.app.custompaster.R;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.paster.custom.activities.CustomPasterEditorActivity;
import com.bellaza.infashion.module.paster.custom.beans.CPasterBaseBean;
import com.bellaza.infashion.module.paster.custom.beans.CPasterEditorCategoryContent;
import com.bellaza.infashion.module.paster.custom.beans.CPasterEditorCategoryContent.DataEntity;
import com.bellaza.infashion.module.paster.custom.constants.CPasterConstants;
import com.bellaza.infashion.module.paster.custom.utils.EndlessScrollListener;

import java.util.ArrayList;
import java.util.List;

public class EditorCateFragment extends BaseFragment {

    /**
     * Argument key under which newInstance stores the category id; onCreate reads it back.
     */
    public static final String CATE_ID = "cateid";
    private CustomPasterEditorActivity mEditorActivity;
    private View mRootView;
    private GridView mGridView;
    private CateGridAdapter mAdapter;
    private String mCateId;
    /**
     * True once the view is destroyed; doSuccess then ignores late responses instead of touching
     * the old grid and adapter.
     */
    private boolean mCancelLoading;
    /**
     * Set when paging must stop, so a restored fragment keeps the scroll listener disabled.
     */
    private boolean mIsAtEnd;

    /**
     * Bundle keys for the sticker list JSON, the end flag and the last loaded page.
     */
    final String mPasterSaveKey = "pasterkey";
    final String mPasterEndKey = "pasterend";
    final String mCurrentPageKey = "pasterpagekey";

    private List<DataEntity.PastersEntity> mPasters = new ArrayList<DataEntity.PastersEntity>();
    /**
     * Number of the last page received, 0 before any; the next request asks for this plus 1.
     */
    private int mLoadedPageCount = 0;

    /**
     * The id goes into the arguments because Android keeps fragment arguments across recreation.
     */
    public static EditorCateFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString(CATE_ID, id);
        EditorCateFragment fragment = new EditorCateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View inflateFragment(ViewGroup container) {
        mRootView = mInflater.inflate(R.layout.cpaster_fragment_editor_grid, container, false);
        // A new view exists, so responses may update it again.
        mCancelLoading = false;
        initGridView();
        return mRootView;
    }

    @Override
    protected void initView() {
        checkBoy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCateId = getArguments().getString(CATE_ID);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Serialized with fastjson; onActivityCreated parses it back with a TypeReference.
        outState.putString(mPasterSaveKey, JSON.toJSONString(mPasters));
        outState.putBoolean(mPasterEndKey, mIsAtEnd);
        outState.putInt(mCurrentPageKey, mLoadedPageCount);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mCancelLoading = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mEditorActivity = (CustomPasterEditorActivity) getActivity();

        // When restoring, nothing is fetched. The grid shows the saved list and paging resumes
        // from the saved page. If no JSON was saved, the list stays empty. This relies on mAdapter
        // having been created in inflateFragment.
        if (savedInstanceState != null) {
            mIsAtEnd = savedInstanceState.getBoolean(mPasterEndKey);
            if (mIsAtEnd) {
                listener.disable();
            }
            mLoadedPageCount = savedInstanceState.getInt(mCurrentPageKey);
            String json = savedInstanceState.getString(mPasterSaveKey);
            if(json != null){
                // The anonymous TypeReference keeps the generic element type, so items parse as
                // PastersEntity rather than as plain JSON objects.
                mPasters = JSON.parseObject(json, new TypeReference<List<DataEntity.PastersEntity>>() {});
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // First load asks for page 1 and replaces the list.
            fillEditorGridView(mCateId, 1, false);
        }
    }

    private void checkBoy() {
        // Male users get a dark translucent grid background.
        if (GenderUtil.isMale(mEditorActivity)) {
            mGridView.setBackgroundColor(getResources().getColor(R.color.cpaster_181818_trans));
        }
    }

    /**
     * Sends the category id, the page number as a string and the user type. isAppendPage chooses
     * between adding to the list and replacing it.
     */
    private void fillEditorGridView(String id, final int page, final boolean isAppendPage) {
        HttpLauncher launcher = new HttpLauncher(mEditorActivity, 0, CPasterConstants.HOST, CPasterConstants.API.DIYCATE);
        launcher.putParam(CPasterConstants.API_KEY.ID, id);
        launcher.putParam(CPasterConstants.API_KEY.PAGE, String.valueOf(page));
        if (GenderUtil.isMale(mEditorActivity)) {
            launcher.putParam(CPasterConstants.API_KEY.TYPE, "man");
        } else {
            launcher.putParam(CPasterConstants.API_KEY.TYPE, "woman");
        }
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                if (!mCancelLoading) {
                    listener.setLoading(false);
                    // Advances even when the response then turns out to be empty, so the page is
                    // not asked for again.
                    mLoadedPageCount = page;
                    if (object != null && object instanceof CPasterEditorCategoryContent) {
                        CPasterEditorCategoryContent content = (CPasterEditorCategoryContent) object;
                        // A response with no data or no sticker list ends paging without notifying
                        // the adapter.
                        if (content.getData() == null || content.getData().getPasters() == null) {
                            listener.disable();
                            mIsAtEnd = true;
                            return;
                        }
                        // A page with fewer than 16 items counts as the last page. For example, 10
                        // items on page 3 are still appended below, but page 4 is never requested.
                        if (content.getData().getPasters().size() < 16) {
                            listener.disable();
                            mIsAtEnd = true;
                        }
                        if (isAppendPage) {
                            mPasters.addAll(content.getData().getPasters());
                        } else {
                            // The response's own list becomes mPasters, so later pages are
                            // appended to that list.
                            mPasters = content.getData().getPasters();
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        listener.disable();
                        mIsAtEnd = true;
                    }
                }
            }

            @Override
            public void doFailure(int statusCode, String msg) {
                // Any failure ends paging for this fragment, not just the current request.
                mEditorActivity.showNetError();
                listener.setLoading(false);
                listener.disable();
                mIsAtEnd = true;
            }
        });
        launcher.excute(CPasterEditorCategoryContent.class);
        // Marks a request in flight; both callbacks clear it.
        listener.setLoading(true);
    }

    /**
     * After page 2 has loaded, a scroll near the end requests page 3 with append set.
     */
    EndlessScrollListener listener = new EndlessScrollListener() {
        @Override
        public void onLoadMore() {
            fillEditorGridView(mCateId, mLoadedPageCount + 1, true);
        }
    };

    private void initGridView() {
        mGridView = (GridView) mRootView.findViewById(R.id.cpaster_editor_grid);
        mAdapter = new CateGridAdapter();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnScrollListener(listener);
        // Enabled with each new view; only the end conditions disable it.
        listener.enable();
    }

    class CateGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The adapter reads mPasters live, so every replacement or append must be followed by
            // notifyDataSetChanged.
            return mPasters.size();
        }

        @Override
        public Object getItem(int position) {
            return mPasters.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // The click listener is attached once, when a cell view is created. It reads the
            // position from the keyed tag at click time, so a recycled cell opens the sticker it
            // currently shows.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.cpaster_layout_editor_item, parent, false);
                holder = new ViewHolder();
                holder.mIvAvatar = (CommonAsyncImageView) convertView.findViewById(R.id.cpaster_imageview_editor_item_avatar);
                holder.mIvMask = (ImageView) convertView.findViewById(R.id.cpaster_imageview_editor_item_mask);
                holder.mTvName = (TextView) convertView.findViewById(R.id.cpaster_textview_editor_item_name);
                convertView.setTag(holder);

                // 头像监听
                holder.mIvAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Integer position = (Integer) v.getTag(R.id.cpaster_imageview_editor_item_avatar);
                        itemClicked(position);
                    }
                });
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CPasterBaseBean bean = mPasters.get(position);
            String iconUrl = bean.getThumbUrl();
            holder.mTvName.setText(bean.getThumbName());
            // The image and the background are set on every bind, because a recycled view still
            // holds the previous item's.
            ImageLoaderHelper.loadImage(holder.mIvAvatar, Uri.parse(iconUrl));
            holder.mIvAvatar.setBackgroundDrawable(getEditorGridItemBg());
            // Must be refreshed on every bind: a recycled view now shows a different position. It
            // is kept under a key: the view's plain tag holds the image load of this view.
            holder.mIvAvatar.setTag(R.id.cpaster_imageview_editor_item_avatar, position);

            return convertView;
        }

        /**
         * During the first-time guide an extra step event is sent. The current selection mark is
         * cleared before the chosen sticker's download starts.
         */
        private void itemClicked(int index) {
            if (mEditorActivity.getMFirstTime()) {
                StatisticsUtil.Umeng.onEvent(R.string.um_definedpaster_guide_choosepaster_step7);
    		}
            StatisticsUtil.Umeng.onEvent(R.string.um_definedpaster_choosepaster_click);
            mEditorActivity.disappearCurrentSelectedFlag();
            // 加载贴纸
            DataEntity.PastersEntity entity = mPasters.get(index);

            // 下载图片
            mEditorActivity.downloadPaster(entity.getId(), entity.getUrl());

            ContentValues values = new ContentValues();
            // The statistics record holds the user id as a string, the paster id and the click
            // time in milliseconds.
            values.put("user_id", "" + LoginPrefs.getInstance(mEditorActivity).getLoginData().id);
            values.put("paster_id", entity.getId());
            values.put("created_at", System.currentTimeMillis());
            StatisticsUtil.post(getActivity(), R.string.um_definedpaster_choosepaster_click, values);
        }

        class ViewHolder {
            CommonAsyncImageView mIvAvatar;
            ImageView mIvMask;
            TextView mTvName;
        }
    }

    /**
     * Male users get the boy variant of the cell background; everyone else gets the default.
     */
    private Drawable getEditorGridItemBg() {
        if (GenderUtil.isMale(mEditorActivity)) {
            return getResources().getDrawable(R.drawable.cpaster_editor_item_bg_boy);
        } else {
            return getResources().getDrawable(R.drawable.cpaster_editor_item_bg);
        }
    }

}
