/*
 * Shows the word-art items of one category, given as the "cateid" argument, in the editor grid. It
 * loads them page by page from "client/paster/diycate", sending the id, the page number and a
 * "man" or "woman" type. The first page replaces the list, and each page the endless scroll
 * listener asks for, mLoadedPageCount + 1, is appended; a page under 16 items, an empty response
 * or a failure ends paging. The list, end flag and page count are kept across instance state. A
 * click parses the chosen item through ArtTextUtil and, on the handler's thread, hands a
 * successful result to the activity's useArtWord.
 */
package com.bellaza.infashion.module.paster.custom.fragments;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.widget.arttext.ArtTextParser;
import com.bellaza.infashion.lib.widget.arttext.ArtTextUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.paster.TextInfo;
import com.bellaza.infashion.module.paster.custom.activities.CustomPasterEditorActivity;
import com.bellaza.infashion.module.paster.custom.beans.CPasterEditorCategoryContent;
import com.bellaza.infashion.module.paster.custom.constants.CPasterConstants;
import com.bellaza.infashion.module.paster.custom.utils.EndlessScrollListener;

import java.util.ArrayList;
import java.util.List;

public class WordArtCateFragment extends BaseFragment {

    /**
     * Argument key for the category id; it is read in onCreate and sent as the "id" parameter of
     * every page request.
     */
    public static final String CATE_ID = "cateid";

    private View mRootView;
    private GridView mGridView;
    private CateGridAdapter mAdapter;
    private String mCateId;

    /**
     * Adapter data. Page 1 replaces this reference with the server's list, and later pages are
     * appended to it.
     */
    private List<BeanArtText> mWordArts = new ArrayList();

    private CustomPasterEditorActivity mEditorActivity;
    private boolean mIsAtEnd;

    final String mPasterSaveKey = "pasterkey";
    final String mPasterEndKey = "pasterend";
    final String mCurrentPageKey = "pasterpagekey";

    /**
     * True between onDestroyView and the next inflation; a response that arrives in that window is
     * dropped.
     */
    private boolean mCancelLoading;
    /**
     * The last page that answered with success while the view was alive, 0 before the first one.
     */
    private int mLoadedPageCount = 0;

    /**
     * Created along with the fragment, so it posts to the looper of the thread that constructed
     * it; parse results are delivered through it.
     */
    private Handler mHandler = new Handler();

    public static WordArtCateFragment newInstance(String cateId) {
        Bundle args = new Bundle();
        args.putString(CATE_ID, cateId);
        WordArtCateFragment fragment = new WordArtCateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View inflateFragment(ViewGroup parent) {
        mCancelLoading = false;
        mRootView = mInflater.inflate(R.layout.cpaster_fragment_editor_grid, parent, false);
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
        // Expects the arguments set by newInstance, since getArguments() is null when none were
        // set. The id must be known before the first request in onActivityCreated.
        mCateId = getArguments().getString(CATE_ID);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as JSON together with the end flag and page count, so a restore does not need the
        // network.
        outState.putString(mPasterSaveKey, JSON.toJSONString(mWordArts));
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
        if (savedInstanceState != null) {
            mIsAtEnd = savedInstanceState.getBoolean(mPasterEndKey);
            // Keeps a finished category from requesting more pages after a restore.
            if (mIsAtEnd) {
                listener.disable();
            }
            mLoadedPageCount = savedInstanceState.getInt(mCurrentPageKey);
            String pasterBeans = savedInstanceState.getString(mPasterSaveKey);
            if (pasterBeans != null) {
                // Relies on mAdapter, which initGridView created while the view was inflated.
                mWordArts = JSON.parseObject(pasterBeans, new TypeReference<List<BeanArtText>>() {
                });
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // Fresh start: load page 1 of this category in replace mode.
            fillEditorGridView(mCateId, 1, false);
        }
    }

    private void initGridView() {
        mGridView = (GridView) mRootView.findViewById(R.id.cpaster_editor_grid);
        mAdapter = new CateGridAdapter();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnScrollListener(listener);
        listener.enable();
    }

    private void checkBoy() {
        if (GenderUtil.isMale(mEditorActivity)) {
            mGridView.setBackgroundColor(getResources().getColor(R.color.cpaster_181818_trans));
        }
    }

    private void fillEditorGridView(String cate_id, final int page, final boolean appendDataMode) {
        HttpLauncher httpLauncher = new HttpLauncher(mEditorActivity, 0, CPasterConstants.HOST, "client/paster/diycate");
        httpLauncher.putParam("id", cate_id);
        httpLauncher.putParam("page", String.valueOf(page));
        if (GenderUtil.isMale(mEditorActivity)) {
            httpLauncher.putParam("type", "man");
        } else {
            httpLauncher.putParam("type", "woman");
        }
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
                // Every step, including clearing the loading flag and recording the page, happens
                // only while the view is alive; a response after onDestroyView changes nothing.
                if (!mCancelLoading) {
                    listener.setLoading(false);
                    mLoadedPageCount = page;
                    if (result != null && result instanceof CPasterEditorCategoryContent) {
                        CPasterEditorCategoryContent pasterEditorCategoryContent = (CPasterEditorCategoryContent) result;
                        if (pasterEditorCategoryContent.getData() != null && pasterEditorCategoryContent.getData().getWordart() != null) {
                            // Fewer than 16 items is taken as the last page. For example, 5 items
                            // on page 2 stop paging, while 16 let the listener ask for page 3; the
                            // received items are shown in both cases.
                            if (pasterEditorCategoryContent.getData().getWordart().size() < 16) {
                                listener.disable();
                                mIsAtEnd = true;
                            }
                            if (appendDataMode) {
                                mWordArts.addAll(pasterEditorCategoryContent.getData().getWordart());
                            } else {
                                // Replace mode adds no default entry, so grid positions match the
                                // server's list directly.
                                mWordArts = pasterEditorCategoryContent.getData().getWordart();
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            listener.disable();
                            mIsAtEnd = true;
                        }
                    } else {
                        listener.disable();
                        mIsAtEnd = true;
                    }
                }
            }

            @Override
            public void doFailure(int errorType, String errorMsg) {
                // A failure shows the activity's network error and ends paging for this view, so
                // scrolling will not retry.
                mEditorActivity.showNetError();
                listener.setLoading(false);
                listener.disable();
                mIsAtEnd = true;
            }
        });
        httpLauncher.excute(CPasterEditorCategoryContent.class);
        // Marked after launch. The success path resets it only while the view is alive, and the
        // failure path always resets it.
        listener.setLoading(true);
    }

    /**
     * The background depends only on gender, because this grid marks no selected item.
     */
    private Drawable getEditorGridItemBg() {
        if (GenderUtil.isMale(mEditorActivity)) {
            return getResources().getDrawable(R.drawable.cpaster_editor_item_bg_boy);
        } else {
            return getResources().getDrawable(R.drawable.cpaster_editor_item_bg);
        }
    }

    EndlessScrollListener listener = new EndlessScrollListener() {
        @Override
        public void onLoadMore() {
            // Asks for the next page of the same category in append mode.
            fillEditorGridView(mCateId, mLoadedPageCount + 1, true);
        }
    };

    /**
     * The parse reports through a callback. onParseFinish posts the result to mHandler, so
     * afterParseArtText, and with it useArtWord, runs on the handler's thread whichever thread
     * finished the parse.
     */
    private void parseArtText(BeanArtText beanArtText) {
        ArtTextUtil.parse(getActivity(), new ArtTextParser.ParserCallback() {

            @Override
            public void onParseStart() {
            }

            @Override
            public void onParseFinish(final boolean succ, final TextInfo textInfo) {
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            afterParseArtText(succ, textInfo);
                        }
                    });
                }
            }
        }, beanArtText);
    }

    /**
     * Only a successful parse that produced a TextInfo reaches the activity; any other outcome is
     * dropped without notice.
     */
    private void afterParseArtText(boolean succ, TextInfo textInfo) {
        if (succ && textInfo != null) {
            mEditorActivity.useArtWord(textInfo);
        }
    }

    class CateGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mWordArts.size();
        }

        @Override
        public Object getItem(int position) {
            return mWordArts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // Inflated once per recycled view; the click listener set here reads the position from
            // the keyed tag that is written on every bind.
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

            BeanArtText artText = mWordArts.get(i);
            String avatarUrl = artText.smallThumbUrl;
            holder.mTvName.setText(artText.name);
            ImageLoaderHelper.loadImage(holder.mIvAvatar, Uri.parse(avatarUrl));
            holder.mIvAvatar.setBackgroundDrawable(getEditorGridItemBg());
            // The position is stored on the view at every bind, so the listener set once at
            // inflation resolves the item shown now. It is kept under a key: the view's plain tag
            // holds the image load of this view.
            holder.mIvAvatar.setTag(R.id.cpaster_imageview_editor_item_avatar, i);
            return convertView;
        }

        /**
         * Sends the guide-step event only in the first-time flow and the click event on every
         * click, then starts parsing the item at the position; the grid itself changes no
         * selection.
         */
        private void itemClicked(int position) {
            if (mEditorActivity.getMFirstTime()) {
                StatisticsUtil.Umeng.onEvent(R.string.um_definedpaster_guide_choosepaster_step7);
            }
            // 到这里才为选中效果增加统计
            StatisticsUtil.Umeng.onEvent(R.string.um_definedpaster_choosepaster_click);
            // The position comes from the tag of the bound view, so it indexes the current list.
            BeanArtText beanArtText = mWordArts.get(position);
            parseArtText(beanArtText);
        }

        class ViewHolder {
            CommonAsyncImageView mIvAvatar;
            ImageView mIvMask;
            TextView mTvName;
        }
    }
}
