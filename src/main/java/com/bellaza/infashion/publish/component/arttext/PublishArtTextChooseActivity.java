/*
 * Shows a two-column grid of art text stickers grouped under full-width category headers, loads it
 * page by page from client/wordart/list, and hands the tapped sticker to the publish flow or the
 * camera. onCreate reads the come-from extra. initView wires the back and paster buttons, the
 * swipe refresh, the grid and the item click. requestData then posts reqest, whose callback
 * flattens each category into one header item of type 101 followed by its art text items of type
 * 102. The refresh listener and the HTTP callbacks share mPage, mRefreshing and mPlayId. A tap
 * runs handleClick, parseArtText and afterParseArtText, which return to the UI thread before
 * handleUsing delivers the result and finishes the activity.
 */
package com.bellaza.infashion.publish.component.arttext;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.in.PageUtils;
import com.bellaza.infashion.lib.widget.arttext.ArtTextParser;
import com.bellaza.infashion.lib.widget.arttext.ArtTextUtil;
import com.bellaza.infashion.lib.widget.paster.TextInfo;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.publish.adapter.base.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.publish.component.arttext.bean.BeanArtTextList;
import com.bellaza.infashion.publish.component.arttext.event.GetArtTextEvent;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe 字贴选择页面
 */

public class PublishArtTextChooseActivity extends BaseActivity {
    /**
     * Read by the PatchProxy checks at the top of most methods. When PatchProxy.isSupport reports
     * a replacement for a method's index and signature, accessDispatch runs instead and the else
     * branch is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = PublishArtTextChooseActivity.class.getSimpleName();

    /**
     * The 1-based page that the next reqest sends. It is lowered again when a page fails or comes
     * back empty, so the next load-more asks for the same page.
     */
    private int mPage = 1;
    private ProgressBar mLoadingView;
    /**
     * Set from play_id on each successful response. The paster button navigates only when this is
     * non-empty, and handlePlayButton hides that button when it is empty.
     */
    private String mPlayId;
    /**
     * True from the start of reqest until its callback completes. The refresh listener ignores
     * gestures while it is set, so two page requests never run at once.
     */
    private boolean mRefreshing = false;
    private SwipeRefreshLayoutIn mSwipeLayout;
    private RecyclerView mRecyclerView;
    private PublishArtTextChooseAdapter mRecyclerAdapter;
    private boolean mGotoPasterEnabled = false;//是否跳转到商城贴图
    private View mPasterButton, mPasterTip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The call index and the Class array must match this method's own signature; the same
        // pattern repeats in every guarded method below.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 18279, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 18279, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.publish_art_text_choose_layout);
            Intent intent = getIntent();
            if (intent != null) {
                // A missing extra falls back to the paster default, so only the exact value
                // wordart_come_from_publish turns the paster entry on.
                String comeFrom = intent.getExtras().getString("wordart_come_from", "wordart_come_from_paster");
                if ("wordart_come_from_publish".equals(comeFrom)) {
                    mGotoPasterEnabled = true;
                }
            }
            initView();
            requestData();
        }
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18280, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18280, new Class[0], Void.TYPE);
        } else {
            // Reset here so a fresh view setup always starts from the first page, before onCreate
            // calls requestData.
            mPage = 1;
            findViewById(R.id.publish_art_text_header_back).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 18290, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 18290, new Class[]{View.class}, Void.TYPE);
                    } else {
                        PublishArtTextChooseActivity.this.finish();
                    }
                }
            });

            mPasterButton = findViewById(R.id.publish_art_text_header_paster);
            mPasterTip = findViewById(R.id.publish_art_text_header_paster_tip);
            // With the paster entry off, both the button and its tip are hidden in the else branch
            // and no click handler is installed.
            if (mGotoPasterEnabled) {
                // The tip shows only while the guide flag is still set; the first click below
                // clears the flag on the object returned by getAppGuideData.
                if (LoginPrefs.getInstance(getBaseContext()).getAppGuideData().firstPasterNewInArtText) {
                    mPasterTip.setVisibility(View.VISIBLE);
                }
                mPasterButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 18291, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 18291, new Class[]{View.class}, Void.TYPE);
                        } else {
                            StatisticsUtil.Umeng.onEvent(PublishArtTextChooseActivity.this, R.string.um_paizhao_edit_arttext_art20);
                            if (LoginPrefs.getInstance(getBaseContext()).getAppGuideData().firstPasterNewInArtText) {
                                mPasterTip.setVisibility(View.GONE);
                                LoginPrefs.getInstance(getBaseContext()).getAppGuideData().firstPasterNewInArtText = false;
                            }
                            // mPlayId stays null until the first successful response arrives. A
                            // click before then only logs the event and clears the tip, without
                            // navigating or finishing.
                            if (!TextUtils.isEmpty(mPlayId)) {
                                Router.buildParams().
                                        withString("scene_id", "1301").
                                        withString("scene_title",getResources().getString(R.string.publish_art_text_store_paster)).
                                        toActivity(PublishArtTextChooseActivity.this, "pastermall/scenedetail");
                                finish();
                            }
                        }
                    }
                });
            } else {
                mPasterTip.setVisibility(View.GONE);
                mPasterButton.setVisibility(View.GONE);
            }

            mLoadingView = (ProgressBar) findViewById(R.id.loading);
            mSwipeLayout = (SwipeRefreshLayoutIn) findViewById(R.id.publish_art_text_body_wrapper);
            mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
                @Override
                public void onRefresh(int which) {
                    if (PatchProxy.isSupport(new Object[]{which}, this, changeQuickRedirect, false, 18292, new Class[]{int.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{which}, this, changeQuickRedirect, false, 18292, new Class[]{int.class}, Void.TYPE);
                    } else if (!mRefreshing) {
                        if (which == 1) {
                            mPage = 1;
                            mSwipeLayout.setRefreshingDownAble(true);
                            requestData();
                        } else if (2 == which) {
                            mPage++;
                            requestData();
                        }
                    }
                }
            });

            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Category headers (type 101) span both columns and sticker cells (type 102)
                    // take one. This matches the 101 and 102 types that reqest assigns.
                    if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 18293, new Class[]{int.class}, Integer.TYPE)) {
                        return (int) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 18293, new Class[]{int.class}, Integer.TYPE);
                    } else {
                        if (mRecyclerAdapter != null) {
                            int viewType = mRecyclerAdapter.getItemViewType(position);
                            if (viewType == 101) {
                                return 2;
                            }
                            if (viewType == 102) {
                                return 1;
                            }
                        }
                        return -1;
                    }
                }
            });
            // The adapter is created after the span lookup, so the lookup checks mRecyclerAdapter
            // for null before it is assigned.
            mRecyclerAdapter = new PublishArtTextChooseAdapter(this);
            mRecyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapterWithHeaderFooter.DefaultRecyclerItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 18294, new Class<?>[]{int.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 18294, new Class<?>[]{int.class}, void.class);
                    } else {
                        StatisticsUtil.Umeng.onEvent(PublishArtTextChooseActivity.this, R.string.um_paizhao_edit_arttext_clickarttext_20);
                        final ContentValues values = new ContentValues();
                        // Records who clicked which sticker and when. arttext_id is null when the
                        // position has no item or the item has no bean, and the item itself is
                        // still passed on to handleClick.
                        values.put("user_id", LoginPrefs.getInstance(getBaseContext()).getLoginData().id);
                        PublishArtTextChooseAdapter.Item clicked = mRecyclerAdapter.getItem(position);
                        values.put("arttext_id", clicked != null && clicked.bean != null ? clicked.bean.id : null);
                        values.put("created_at", System.currentTimeMillis());
                        StatisticsUtil.post(PublishArtTextChooseActivity.this, R.string.um_paizhao_edit_arttext_clickarttext_20, values);
                        handleClick(position);
                    }
                }
            });
            mRecyclerView = (RecyclerView) findViewById(R.id.publish_art_text_body);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            // Spacing is 2dp converted to pixels. includeEdge is false, so getItemOffsets uses the
            // header-aware branch.
            mRecyclerView.addItemDecoration(new SpacesItemDecoration(2, DisplayUtil.dip2px(this,2), false));
            mRecyclerView.setAdapter(mRecyclerAdapter);
        }
    }

    /**
     * Only hides. A later response with a non-empty play id does not show the button or tip again,
     * and the non-empty case leaves them as initView set them.
     */
    private void handlePlayButton(String playId) {
        if (PatchProxy.isSupport(new Object[]{playId}, this, changeQuickRedirect, false, 18281, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{playId}, this, changeQuickRedirect, false, 18281, new Class[]{String.class}, Void.TYPE);
        } else {
            if (TextUtils.isEmpty(playId)) {
                mPasterButton.setVisibility(View.GONE);
                mPasterTip.setVisibility(View.GONE);
            }
        }

    }

    /**
     * An inner class, so it reads the activity's mRecyclerAdapter directly to find header rows,
     * which get no offsets.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int spanCount;//列数目，一般为2列
        private int spacing;
        private boolean includeEdge;

        public SpacesItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        /**
         * True when the item just before position is a header. Indexes outside the adapter count
         * as false, so position 0 is safe.
         */
        public boolean isPreDesc(int position) {
            if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 18302, new Class[]{int.class}, boolean.class)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 18302, new Class[]{int.class}, boolean.class);
            } else {
                int pre = position - 1;
                if (pre >= 0 && pre < mRecyclerAdapter.getItemCount() && 101 == mRecyclerAdapter.getItemViewType(pre)) {
                    return true;
                }
                return false;
            }
        }

        /**
         * True when the item just after position is a header. An index past the last item counts
         * as false.
         */
        public boolean isNextDesc(int position) {
            if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 18303, new Class[]{int.class}, boolean.class)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 18303, new Class[]{int.class}, boolean.class);
            } else {
                int next = position + 1;
                if (next >= 0 && next < mRecyclerAdapter.getItemCount() && 101 == mRecyclerAdapter.getItemViewType(next)) {
                    return true;
                }
                return false;
            }
        }

        /**
         * Scans from the top, keeping the index of the last header seen before position, then
         * counts cells from that header. Odd distances are left cells. Example: with headers at 0
         * and 4, positions 1 and 3 are left and 2 is right, and position 5 (distance 1 from header
         * 4) is left. A header position returns false because desc ends at or after it.
         */
        public boolean isLeftItem(int position) {
            if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 18304, new Class[]{int.class}, boolean.class)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 18304, new Class[]{int.class}, boolean.class);
            } else {
                int count = mRecyclerAdapter.getItemCount();

                int desc = 0;
                for (int i = 0; i < count; i++) {
                    if (101 == mRecyclerAdapter.getItemViewType(i)) {
                        desc = i;
                    } else if (i == position) {
                        break;
                    }
                }
                // This also covers a list with no header before position, since desc stays 0. For
                // example, position 0 is then treated as a right cell.
                if (desc >= position) {
                    return false;
                }
                int dis = position - desc;
                if (dis % 2 == 1) {
                    return true;
                }
                return false;
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 18305, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 18305, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
            } else {
                int position = parent.getChildAdapterPosition(view);
                // Headers are full-width section titles and get no spacing. A position of -1, for
                // a view not bound to the adapter, skips this lookup and goes on to the arithmetic
                // below.
                if (mRecyclerAdapter != null && position >= 0 && 101 == mRecyclerAdapter.getItemViewType(position)) {
                    return;
                }

                int column = position % spanCount;

                // Evenly splits spacing across columns with outer edges included. Example: with
                // spacing 4 and 2 columns, column 0 gets left 4 and right 2, and column 1 gets
                // left 2 and right 4.
                if (includeEdge) {
                    outRect.left = spacing - column * spacing / spanCount;
                    outRect.right = (column + 1) * spacing / spanCount;
                    if (position < spanCount) { // top edge
                        outRect.top = spacing;
                    }
                    outRect.bottom = spacing; // item bottom
                } else {
                    // Plain column split by position. The isLeftItem branch below then overrides
                    // both sides, because headers shift the column parity.
                    outRect.left = column * spacing / spanCount;
                    outRect.right = spacing - (column + 1) * spacing / spanCount;

                    // isPreDesc(position) looks one back and isPreDesc(position - 1) looks two
                    // back. Both cells in the first row under a header therefore get no top gap,
                    // and a side left unset stays zero because RecyclerView clears the rect before
                    // each decoration.
                    if (!isPreDesc(position) && !isPreDesc(position - 1)) {
                        outRect.top = spacing / 2;
                    }

                    // Mirrors the top rule. A cell whose next or second-next item is a header gets
                    // no bottom gap, so the last row of a category sits flush against the next
                    // header.
                    if (!isNextDesc(position + 1) && !isNextDesc(position)) {
                        outRect.bottom = spacing / 2;
                    }
                    // The left cell puts its half gap on the right and the right cell on the left,
                    // so the two cells in a row are spacing apart and flush with the grid edges.
                    // Example: after a category of three stickers, the next category's first
                    // sticker has an odd adapter position but is still treated as a left cell.
                    if (isLeftItem(position)) {
                        outRect.left = 0;
                        outRect.right = spacing / 2;
                    } else {
                        outRect.left = spacing / 2;
                        outRect.right = 0;
                    }
                }
            }
        }
    }

    private void handleClick(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 18282, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 18282, new Class[]{int.class}, Void.TYPE);
        } else {
            // A null item covers a stale or out-of-range position. The user gets the generic error
            // toast and nothing is parsed.
            PublishArtTextChooseAdapter.Item item = mRecyclerAdapter.getItem(position);
            if (item == null) {
                toastShort("啊哦，出了点小状况");
            } else {
                parseArtText(item);
            }
        }
    }

    private void parseArtText(final PublishArtTextChooseAdapter.Item item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 18283, new Class[]{PublishArtTextChooseAdapter.Item.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 18283, new Class[]{PublishArtTextChooseAdapter.Item.class}, Void.TYPE);
        } else {
            // The parser may report from another thread, so both callbacks post their UI work
            // through runOnUiThread.
            ArtTextParser.ParserCallback cb = new ArtTextParser.ParserCallback() {
                @Override
                public void onParseStart() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18295, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18295, new Class[0], Void.TYPE);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18297, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18297, new Class[0], Void.TYPE);
                                } else {
                                    if (mLoadingView != null) {
                                        mLoadingView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });

                    }
                }

                @Override
                public void onParseFinish(final boolean succ, final TextInfo info) {
                    // The boolean goes to PatchProxy as a Byte of 1 or 0, matching the
                    // Boolean.TYPE entry in the signature array.
                    if (PatchProxy.isSupport(new Object[]{new Byte(succ ? (byte) 1 : (byte) 0), info}, this, changeQuickRedirect, false, 18296, new Class[]{Boolean.TYPE, TextInfo.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Byte(succ ? (byte) 1 : (byte) 0), info}, this, changeQuickRedirect, false, 18296, new Class[]{Boolean.TYPE, TextInfo.class}, Void.TYPE);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18298, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18298, new Class[0], Void.TYPE);
                                } else {
                                    // Both the bean and the item are passed on. afterParseArtText
                                    // hands them to handleUsing, which uses the bean for the event
                                    // and the item's bean for the camera list.
                                    afterParseArtText(item.bean, succ, info, item);
                                }
                            }
                        });
                    }
                }
            };

            // A null return means parsing could not start, so no callback will hide the loading
            // view. It is hidden here, along with the error toast.
            if (ArtTextUtil.parse(this, cb, item.bean) == null) {
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.GONE);
                }
                toastShort("啊哦，出了点小状况");
            }
        }
    }

    private void afterParseArtText(final BeanArtText bean, boolean succ,
                                   final TextInfo textInfo, final PublishArtTextChooseAdapter.Item item) {
        if (PatchProxy.isSupport(new Object[]{bean, new Byte(succ ? (byte) 1 : (byte) 0), textInfo, item}, this, changeQuickRedirect, false, 18284, new Class[]{BeanArtText.class, Boolean.TYPE, TextInfo.class, PublishArtTextChooseAdapter.Item.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean, new Byte(succ ? (byte) 1 : (byte) 0), textInfo, item}, this, changeQuickRedirect, false, 18284, new Class[]{BeanArtText.class, Boolean.TYPE, TextInfo.class, PublishArtTextChooseAdapter.Item.class}, Void.TYPE);
        } else {
            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.GONE);
            }
            // A successful flag with a null TextInfo still counts as a failure. Only a non-null
            // result reaches handleUsing.
            if (!succ || textInfo == null) {
                toastShort("啊哦，出了点小状况");
            } else {
                handleUsing(bean, item, textInfo);
            }
        }
    }

    private void handleUsing(BeanArtText bean, PublishArtTextChooseAdapter.Item item, TextInfo info) {
        if (PatchProxy.isSupport(new Object[]{bean, item, info}, this, changeQuickRedirect, false, 18285, new Class[]{BeanArtText.class, PublishArtTextChooseAdapter.Item.class, TextInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean, item, info}, this, changeQuickRedirect, false, 18285, new Class[]{BeanArtText.class, PublishArtTextChooseAdapter.Item.class, TextInfo.class}, Void.TYPE);
        } else {
            // Inside the publish flow the parsed text goes out as a GetArtTextEvent on the default
            // EventBus. Otherwise the camera opens and the chosen bean waits in the static
            // sPassToPublicArtTexts as a one-item list. In both cases this page finishes.
            if (PageUtils.isFromPublish()) {
                EventBus.getDefault().post(new GetArtTextEvent(info, bean, true));
            } else {
                List<BeanArtText> passToList = new ArrayList<>();
                passToList.add(item.bean);
                Router.toActivity(this, "camera/camera");
                BigObject.sPassToPublicArtTexts = passToList;
            }
            finish();
        }
    }

    /**
     * The loading view shows at once. reqest is posted to the current thread's looper, so when
     * this is called from onCreate the request runs after onCreate has returned.
     */
    private void requestData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18286, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18286, new Class[0], Void.TYPE);
        } else {
            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.VISIBLE);
            }
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18299, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18299, new Class[0], Void.TYPE);
                    } else {
                        reqest();
                    }
                }
            });
        }
    }

    private void reqest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18287, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18287, new Class[0], Void.TYPE);
        } else {
            mRefreshing = true;
            // cnt keeps the page number that was sent. The empty-page branch lowers mPage before
            // the adapter update, so that update must test cnt and not mPage.
            final int cnt = mPage;
            String host = Constant.Link.HOST;
            HttpLauncher launcher = new HttpLauncher(this, 0, host, "client/wordart/list");
            launcher.putParam("page", String.valueOf(mPage));
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object obj) {
                    if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 18300, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 18300, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        if (mLoadingView != null) {
                            mLoadingView.setVisibility(View.GONE);
                        }
                        BeanArtTextList resp = (BeanArtTextList) obj;
                        if (resp != null && resp.succ && resp.data != null) {
                            // Stored before the list is handled so that the paster button can
                            // navigate. handlePlayButton hides the button when the server sends no
                            // play id.
                            mPlayId = resp.data.play_id;
                            handlePlayButton(mPlayId);
                            List<BeanArtTextList.BeanData> dataList = resp.data.data_list;
                            List<PublishArtTextChooseAdapter.Item> wordArts = new ArrayList<>();
                            if (dataList != null && dataList.size() > 0) {
                                // dataPosition runs across the whole page, counting headers and
                                // stickers alike, and restarts at 0 on every page. Example:
                                // category A with two stickers and category B with one give
                                // positions 0 (A), 1, 2, 3 (B), 4.
                                int dataPosition = 0;
                                for (int i = 0; i < dataList.size(); i++) {
                                    BeanArtTextList.BeanData data = dataList.get(i);
                                    // A null category is skipped entirely. A category with no
                                    // stickers still adds its header.
                                    if (data != null) {
                                        PublishArtTextChooseAdapter.Item header = new PublishArtTextChooseAdapter.Item();
                                        header.position = dataPosition++;
                                        header.id = data.cate_id;
                                        header.type = 101;
                                        header.text = data.cate_name;
                                        wordArts.add(header);

                                        List<BeanArtText> beanArtTexts = data.data;
                                        if (beanArtTexts != null && beanArtTexts.size() > 0) {
                                            for (int j = 0; j < beanArtTexts.size(); j++) {
                                                BeanArtText beanArtText = beanArtTexts.get(j);
                                                PublishArtTextChooseAdapter.Item recored = new PublishArtTextChooseAdapter.Item();
                                                recored.position = dataPosition++;
                                                recored.id = beanArtText.id;
                                                // A sticker with an empty thumbUrl keeps the item's
                                                // default url.
                                                if (!TextUtils.isEmpty(beanArtText.thumbUrl)) {
                                                    recored.url = beanArtText.thumbUrl;
                                                }
                                                recored.type = 102;
                                                recored.bean = beanArtText;
                                                wordArts.add(recored);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // An empty page undoes the increment from the refresh listener and
                                // disables load-more. Example: a load-more of page 3 with no data
                                // sets mPage back to 2, while cnt stays 3.
                                mPage = mPage > 1 ? mPage - 1 : 1;
                                mSwipeLayout.setRefreshingDownAble(false);
                                toastShort("没有更多了");
                            }
                            if (mRecyclerAdapter != null) {
                                // Page 1 goes to resetDatas and any later page to addDatas. This
                                // also happens when wordArts is empty after the empty-page branch.
                                if (cnt == 1) {
                                    mRecyclerAdapter.resetDatas(wordArts);
                                } else {
                                    mRecyclerAdapter.addDatas(wordArts);
                                }
                            }
                        } else {
                            // A null or unsuccessful response is handled like an empty page, but
                            // the adapter is left unchanged.
                            mPage = mPage > 1 ? mPage - 1 : 1;
                            mSwipeLayout.setRefreshingDownAble(false);
                            toastShort("没有更多了");
                        }
                        // Runs on every success path, so the next swipe is accepted and both
                        // refresh indicators stop.
                        mRefreshing = false;
                        mSwipeLayout.setRefreshingUp(false);
                        mSwipeLayout.setRefreshingDown(false);
                    }
                }

                @Override
                public void doFailure(int errorCode, String strMsg) {
                    if (PatchProxy.isSupport(new Object[]{errorCode, strMsg}, this, changeQuickRedirect, false, 18301, new Class[]{int.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{errorCode, strMsg}, this, changeQuickRedirect, false, 18301, new Class[]{int.class, String.class}, Void.TYPE);
                    } else {
                        if (mLoadingView != null) {
                            mLoadingView.setVisibility(View.GONE);
                        }
                        // A network failure undoes the page step, like an empty response.
                        // Load-more stays enabled, so the user can retry the same page.
                        mPage = mPage > 1 ? mPage - 1 : 1;
                        mRefreshing = false;
                        mSwipeLayout.setRefreshingUp(false);
                        mSwipeLayout.setRefreshingDown(false);
                        toastShort("列表加载失败");
                    }
                }
            });
            launcher.excute(BeanArtTextList.class);
        }
    }

    /**
     * Fills the adapter locally with 50 items, without a request. Every tenth item (0, 10, 20, 30,
     * 40) is a header and the rest are stickers, and only item 1 gets a bean. addDatas appends
     * them to whatever is already shown.
     */
    private void doRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18288, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18288, new Class[0], Void.TYPE);
        } else {
            List<PublishArtTextChooseAdapter.Item> list = new ArrayList<>();
            for (int i = 0; i < 50; i++) {
                PublishArtTextChooseAdapter.Item item = new PublishArtTextChooseAdapter.Item();
                item.position = i;
                if (i % 10 == 0) {
                    item.type = 101;
                } else {
                    item.type = 102;
                }
                item.text = "text " + i;
                item.url = "http://imgsrc.baidu.com/forum/pic/item/4a9287a17d923f7c9c163daf.jpg";
                list.add(item);

                if (i == 1) {
                    item.bean = generateBeanDataItem();
                }
            }
            if (mRecyclerAdapter != null) {
                mRecyclerAdapter.addDatas(list);
            }
        }
    }

    /**
     * Builds an art text with id 1 and three resource elements. The first has isRefer and isBack
     * set to 1. The other two carry text, ver and hor values and right and bottom offsets; the
     * third has no bottom.
     */
    private BeanArtText generateBeanDataItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18289, new Class[0], BeanArtText.class)) {
            return (BeanArtText) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18289, new Class[0], BeanArtText.class);
        } else {
            BeanArtText bean = new BeanArtText();
            bean.id = "1";
            bean.res = new ArrayList<>();

            BeanArtText.BeanDataElement bgel = new BeanArtText.BeanDataElement();
            bgel.id = "1";
            bgel.url = "http://imgsrc.baidu.com/forum/pic/item/4a9287a17d923f7c9c163daf.jpg";
            bgel.isRefer = "1";
            bgel.isBack = "1";
            bean.res.add(bgel);

            BeanArtText.BeanDataElement textel = new BeanArtText.BeanDataElement();
            textel.id = "2";
            textel.url = "http://imgsrc.baidu.com/forum/pic/item/4a9287a17d923f7c9c163daf.jpg";
            textel.isRefer = "0";
            textel.isBack = "0";
            textel.text = "hello world";
            textel.ver = "0";
            textel.hor = "0";
            textel.right = "-10";
            textel.bottom = "100";
            bean.res.add(textel);

            BeanArtText.BeanDataElement dateel = new BeanArtText.BeanDataElement();
            dateel.id = "3";
            dateel.url = "http://imgsrc.baidu.com/forum/pic/item/4a9287a17d923f7c9c163daf.jpg";
            dateel.isRefer = "0";
            dateel.isBack = "0";
            dateel.text = "mingtian good";
            dateel.ver = "1";
            dateel.hor = "0";
            dateel.right = "40";
            bean.res.add(dateel);
            return bean;
        }
    }
}
