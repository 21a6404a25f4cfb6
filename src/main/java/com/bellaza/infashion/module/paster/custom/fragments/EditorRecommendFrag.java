/*
 * Shows a grid of recommended pasters for the custom paster editor and loads them page by page
 * from the "client/paster/diyrec" endpoint, sending the page number and a "man" or "woman" type
 * chosen by GenderUtil. The first page replaces the list and gets an extra entry at index 0 that
 * points at the editor's bitmap file. Each later page, which the endless scroll listener requests
 * as mLoadPage + 1, is appended. A page with fewer than 16 entries, an empty response or a failure
 * sets mIsAtEnd and disables the listener. The list, end flag and page are saved as instance state
 * and restored instead of reloaded, and clicks are passed to the host activity.
 */
package com.bellaza.infashion.module.paster.custom.fragments;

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
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.paster.custom.activities.CustomPasterEditorActivity;
import com.bellaza.infashion.module.paster.custom.beans.CPasterBaseBean;
import com.bellaza.infashion.module.paster.custom.beans.CPasterCategories;
import com.bellaza.infashion.module.paster.custom.constants.CPasterConstants;
import com.bellaza.infashion.module.paster.custom.utils.EndlessScrollListener;

import java.util.ArrayList;
import java.util.List;

public class EditorRecommendFrag extends BaseFragment {
    private View mRootView;

    private GridView mGridView;
    private RecommendAdapter mAdapter;

    /**
     * Backs the adapter. The first loaded page replaces this reference and later pages are added
     * to it, so the adapter always reads whatever list the field holds now.
     */
    private List<CPasterCategories.DataEntity.RecEntity> mRecEntityList = new ArrayList();

    private CustomPasterEditorActivity mEditorActivity;

    /**
     * Set once paging has ended; it is saved with the list so a restored fragment keeps the
     * listener disabled.
     */
    private boolean mIsAtEnd;

    /**
     * Bundle keys for the serialized list, the end flag and the last loaded page.
     */
    final String mPasterSaveKey = "pasterkey";
    final String mPasterEndKey = "pasterend";
    final String mCurrentPageKey = "pasterpagekey";

    /**
     * Number of the last page whose request succeeded, 0 before the first response; the scroll
     * listener asks for this value plus one.
     */
    private int mLoadPage = 0;

    /**
     * Set when the view is destroyed so that later responses leave the list and adapter alone;
     * cleared again when a new view is inflated.
     */
    private boolean mCancelLoading = false;

    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static EditorRecommendFrag newInstance() {
        Bundle args = new Bundle();

        EditorRecommendFrag fragment = new EditorRecommendFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View inflateFragment(ViewGroup parent) {
        mRootView = mInflater.inflate(R.layout.cpaster_fragment_editor_grid, parent, false);
        // A re-created view may load again, so the cancel flag set by onDestroyView is cleared
        // here.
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
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The whole list, including the default entry at index 0, is stored as JSON so a restore
        // can rebuild it without a network call.
        outState.putString(mPasterSaveKey, JSON.toJSONString(mRecEntityList));
        outState.putBoolean(mPasterEndKey, mIsAtEnd);
        outState.putInt(mCurrentPageKey, mLoadPage);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any request still in flight now finishes without touching the list or adapter.
        mCancelLoading = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requests, backgrounds and clicks all go through the host, so it must be a
        // CustomPasterEditorActivity.
        mEditorActivity = (CustomPasterEditorActivity) getActivity();
        if (savedInstanceState != null) {
            mIsAtEnd = savedInstanceState.getBoolean(mPasterEndKey);
            // A restored fragment that had reached the end must not request more pages, so the
            // listener enabled in initGridView is turned off again.
            if (mIsAtEnd) {
                scrollListener.disable();
            }
            mLoadPage = savedInstanceState.getInt(mCurrentPageKey);
            String pasterBeans = savedInstanceState.getString(mPasterSaveKey);
            if (pasterBeans != null) {
                // The saved list already starts with the default entry, so it is assigned directly
                // and not passed through setPastersWithFirstDefault. This relies on initGridView
                // having created mAdapter during inflateFragment.
                mRecEntityList = JSON.parseObject(pasterBeans, new TypeReference<List<CPasterCategories.DataEntity.RecEntity>>() {
                });
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // No saved state: load page 1 in replace mode, which also inserts the default entry.
            fillCateTitlesAndFirstTab(1, false);
        }
    }

    private void initGridView() {
        mGridView = (GridView) mRootView.findViewById(R.id.cpaster_editor_grid);
        mAdapter = new RecommendAdapter();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnScrollListener(scrollListener);
        // Enabled for every new view; a restored end flag or a short page may disable it again.
        scrollListener.enable();
    }

    private void checkBoy() {
        if (GenderUtil.isMale(mEditorActivity)) {
            mGridView.setBackgroundColor(getResources().getColor(R.color.cpaster_181818_trans));
        }
    }

    public void setPastersWithFirstDefault(List<CPasterCategories.DataEntity.RecEntity> pasters) {
        CPasterCategories.DataEntity.RecEntity defaultEntity = new CPasterCategories.DataEntity.RecEntity();
        defaultEntity.setName("无");
        defaultEntity.setUrl("file://" + mEditorActivity.getmBitmapPath());
        pasters.add(0, defaultEntity);
        mRecEntityList = pasters;
    }

    private void fillCateTitlesAndFirstTab(final int page, final boolean appendDataMode) {
        HttpLauncher httpLauncher1 = new HttpLauncher(mEditorActivity, 0, CPasterConstants.HOST, "client/paster/diyrec");
        httpLauncher1.putParam("page", String.valueOf(page));
        if (GenderUtil.isMale(mEditorActivity)) {
            httpLauncher1.putParam("type", "man");
        } else {
            httpLauncher1.putParam("type", "woman");
        }
        httpLauncher1.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
                // The loading flag is cleared and the page recorded before the cancel check, so
                // even a response that arrives for a destroyed view advances mLoadPage.
                scrollListener.setLoading(false);
                mLoadPage = page;
                if (!mCancelLoading) {
                    if (result != null && result instanceof CPasterCategories) {
                        CPasterCategories pasterRecommendCategory = (CPasterCategories) result;
                        // Data with a null cate is treated as the end. When cate is present but
                        // rec is null, the list and the end flag stay as they are.
                        if (pasterRecommendCategory.getData() != null && pasterRecommendCategory.getData().getCate() != null) {
                            if (pasterRecommendCategory.getData().getRec() != null) {
                                // The code treats 16 as a full page. Fewer entries, for example 10
                                // on page 3, mark the end and stop paging, while exactly 16 lets
                                // the listener ask for page 4.
                                if (pasterRecommendCategory.getData().getRec().size() < 16) {
                                    mIsAtEnd = true;
                                    scrollListener.disable();
                                }
                                List<CPasterCategories.DataEntity.RecEntity> recEntityList = pasterRecommendCategory.getData().getRec();
                                // Page 1 replaces the list and prepends the default entry; later
                                // pages are appended after the existing rows.
                                if (appendDataMode) {
                                    mRecEntityList.addAll(recEntityList);
                                } else {
                                    setPastersWithFirstDefault(recEntityList);
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            mIsAtEnd = true;
                            scrollListener.disable();
                        }
                    } else {
                        mIsAtEnd = true;
                        scrollListener.disable();
                    }
                }
            }

            @Override
            public void doFailure(int errorType, String errorMsg) {
                scrollListener.setLoading(false);
                // A failed request ends paging for this view, so scrolling will not retry it.
                mIsAtEnd = true;
                scrollListener.disable();
                mEditorActivity.showNetError();
            }
        });
        httpLauncher1.excute(CPasterCategories.class);
        // Set after the request is launched; both completion paths above reset it.
        scrollListener.setLoading(true);
    }

    /**
     * Picks the item background. The row at getDefaultSelectedIndex() + 1 gets the selected
     * variant when selectedBool is true, and every other case gets the plain one; each comes in a
     * boy or default style chosen by GenderUtil. With index 2 and the flag set, only position 3
     * gets the selected drawable.
     */
    private Drawable getEditorGridItemBg(int position, CPasterBaseBean bean, boolean selectedBool) {
        if (GenderUtil.isMale(mEditorActivity)) {
            if (position == mEditorActivity.getDefaultSelectedIndex() + 1 && bean instanceof CPasterCategories.DataEntity.RecEntity) {
                if (selectedBool) {
                    return getResources().getDrawable(R.drawable.cpaster_editor_item_selected_bg_boy);
                }
                return getResources().getDrawable(R.drawable.cpaster_editor_item_bg_boy);
            } else {
                return getResources().getDrawable(R.drawable.cpaster_editor_item_bg_boy);
            }
        } else {
            if (position == mEditorActivity.getDefaultSelectedIndex() + 1 && bean instanceof CPasterCategories.DataEntity.RecEntity) {
                if (selectedBool) {
                    return getResources().getDrawable(R.drawable.cpaster_editor_item_selected_bg);
                }
                return getResources().getDrawable(R.drawable.cpaster_editor_item_bg);
            } else {
                return getResources().getDrawable(R.drawable.cpaster_editor_item_bg);
            }
        }
    }

    EndlessScrollListener scrollListener = new EndlessScrollListener() {
        @Override
        public void onLoadMore() {
            // Requests the page after the last one that succeeded, in append mode.
            fillCateTitlesAndFirstTab(mLoadPage + 1, true);
        }
    };

    class RecommendAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mRecEntityList.size();
        }

        @Override
        public Object getItem(int position) {
            return mRecEntityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // The click listener is attached only once per inflated view; it reads the position
            // from the avatar's keyed tag that is set below.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.cpaster_layout_editor_item, viewGroup, false);
                holder = new ViewHolder();
                holder.mIvAvatar = (CommonAsyncImageView) convertView.findViewById(R.id.cpaster_imageview_editor_item_avatar);
                holder.mIvMask = (ImageView) convertView.findViewById(R.id.cpaster_imageview_editor_item_mask);
                holder.mTvName = (TextView) convertView.findViewById(R.id.cpaster_textview_editor_item_name);
                convertView.setTag(holder);

                holder.mIvAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = (Integer) view.getTag(R.id.cpaster_imageview_editor_item_avatar);
                        itemClicked(position);
                    }
                });
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CPasterBaseBean bean = mRecEntityList.get(i);
            String avatarUrl = bean.getThumbUrl();
            holder.mTvName.setText(bean.getThumbName());
            ImageLoaderHelper.loadImage(holder.mIvAvatar, Uri.parse(avatarUrl));
            // The mask follows the same rule as the background. It is shown only on the row at
            // getDefaultSelectedIndex() + 1 while the activity's selected flag is set, and hidden
            // on every other row so a recycled view does not keep it.
            if (i == mEditorActivity.getDefaultSelectedIndex() + 1 && bean instanceof CPasterCategories.DataEntity.RecEntity) {
                boolean selectedBool = mEditorActivity.getSelectedFlag();
                if (selectedBool) {
                    holder.mIvMask.setVisibility(View.VISIBLE);
                } else {
                    holder.mIvMask.setVisibility(View.GONE);
                }
            } else {
                holder.mIvMask.setVisibility(View.GONE);
            }

            holder.mIvAvatar.setBackgroundDrawable(getEditorGridItemBg(i, bean, mEditorActivity.getSelectedFlag()));

            // The tag is refreshed on every bind, so the single click listener attached at
            // inflation reports the row the view shows now, not the row it was created for. It is
            // kept under a key: the view's plain tag holds the image load of this view.
            holder.mIvAvatar.setTag(R.id.cpaster_imageview_editor_item_avatar, i);
            return convertView;
        }

        /**
         * Uses pid and pcid to decide what a click does. With both present, the activity clears
         * its current selected flag and loads that group; otherwise it calls delOthers. The
         * default entry built in setPastersWithFirstDefault sets neither field.
         */
        private void itemClicked(int position) {
            if (mEditorActivity.getMFirstTime()) {
                // The guide-step event is sent only during the first-time flow; the general click
                // event below is sent on every click.
                StatisticsUtil.Umeng.onEvent(R.string.um_definedpaster_guide_choosepaster_step7);
            }
            // 到这里才为选中效果增加统计
            StatisticsUtil.Umeng.onEvent(R.string.um_definedpaster_choosepaster_click);
            CPasterCategories.DataEntity.RecEntity pasterRecommend = mRecEntityList.get(position);
            String pid = pasterRecommend.getPid();
            String gid = pasterRecommend.getPcid();
            if (pid != null && gid != null) {
                mEditorActivity.disappearCurrentSelectedFlag();
                mEditorActivity.loadGroupDetail(pid, gid);
            } else {
                mEditorActivity.delOthers();
            }
        }

        class ViewHolder {
            CommonAsyncImageView mIvAvatar;
            ImageView mIvMask;
            TextView mTvName;
        }
    }
}
