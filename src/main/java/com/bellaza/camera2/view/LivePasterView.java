/*
 * Builds the camera's live sticker panel: a horizontal tab strip of sticker categories above a
 * ViewPager that holds one PasterListView page per category, plus a delete mode for locally kept
 * stickers that is inflated from a ViewStub on first use. Construction inflates the layout, binds
 * the views and fills the tabs with three default categories. It then requests the category list
 * from the server, and a successful response replaces pasterCates and refreshes both adapters.
 * getPasterLive fetches the items for one page, reading the plids, pasterSize and needAutoDownload
 * values stored by initData at request time. Taps, double taps and flings on the surrounding area,
 * and changes in delete-mode visibility, are broadcast through EventBus, while clearing the
 * applied sticker is reported to mPasterFetchedListener as null with -1.
 */
package com.bellaza.camera2.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.camera.R;
import com.bellaza.app.camera.bean.BeanPasterCate;
import com.bellaza.camera.event.DeletePasterVisibleChangedEvent;
import com.bellaza.camera.event.HideLivePasterEvent;
import com.bellaza.camera.event.LiveFlingEvent;
import com.bellaza.camera.event.SwitchCameraEvent;
import com.bellaza.camera2.adapter.PasterAdapter;
import com.bellaza.camera2.adapter.PasterTabAdapter;
import com.bellaza.imageprocess.manager.StickerManager2;
import com.bellaza.imageprocess.manager.bean.BeanStickerData;
import com.bellaza.imageprocessor.sticker.calculate.BeanARGuide;
import com.bellaza.imageprocessor.sticker.calculate.BeanStickerTemplateLocal;
import com.bellaza.imageprocessor.sticker.calculate.BeanStickerTemplateRemote;
import com.bellaza.imageprocessor.sticker.calculate.BeanStickerTemplateRemoteList;
import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.base.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.in.delegate.indialog.TipDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * A FrameLayout that owns the sticker panel's views, its category list and delete mode, and routes
 * page data requests to the server on behalf of its PasterListView pages.
 */
public class LivePasterView extends FrameLayout {
    /**
     * Methods that begin with a PatchProxy.isSupport check consult this static field; when the
     * check passes, the call goes to PatchProxy.accessDispatch and the method's own body is
     * skipped. Each anonymous class below declares its own field of the same name for its own
     * methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set in the constructor by casting the context, so this view can only be created with an
     * Activity context. It is passed to adapters, pages, dialogs and HTTP requests.
     */
    private Activity activity;
    private LinearLayout tabContainer;
    private RecyclerView tabRecycler;
    private PasterTabAdapter tabAdapter;
    private ViewStub deletePasterViewStub;
    private DoubleTouchFrameLayout doubleTouchLayout;
    private ViewPager viewPager;
    /**
     * Shared by the tab adapter, the pager adapter (its size is the page count) and getPasterLive
     * (its ids are the request's category). setupTabs seeds it, and a successful category response
     * replaces it.
     */
    private List<BeanPasterCate.PasterCate> pasterCates;
    private PasterPagerAdapter pagerAdapter;
    /**
     * Stays null until showDeletePasterView first inflates the stub. The select-all and delete
     * views and deleteAdapter are created together with it.
     */
    private View deletePasterView;
    private RecyclerView deleteRecyclerView;
    private PasterAdapter deleteAdapter;
    private TextView selectAllText;
    private TextView deleteText;
    private ImageView clearPasterView;
    private LinearLayout pasterContainer;
    private OnPasterNewListener pasterNewListener;
    /**
     * The AR guide from the last successful category response, with ar_has_new copied onto it. It
     * is null until then, or when the response has no guide.
     */
    private BeanARGuide arGuide;
    private OnARGuideFetchedListener arGuideFetchedListener;

    /**
     * Query values for getPasterLive, stored by initData. plids is sent only when it is non-empty,
     * and pasterSize is sent as its decimal string.
     */
    private String plids;
    private int pasterSize;
    /**
     * One-shot flag: the first successful getPasterLive response after it is set starts an
     * auto-download of item 0 and clears it.
     */
    private boolean needAutoDownload = false;

    /**
     * Called with a null template and from -1 when the applied sticker is cleared, both from the
     * clear button and when a deletion removes the sticker currently selected.
     */
    public interface OnPasterFetchedListener {
        void onPasterFetched(BeanStickerTemplateLocal data, int from);
    }

    public interface OnPasterNewListener {
        void hasNew(boolean hasNew);
    }

    public interface OnARGuideFetchedListener {
        void onARGuideFetched(BeanARGuide bean);
    }

    public interface OnPasterItemClickListener {
        void onPasterItemClicked(int from);
    }

    public OnPasterFetchedListener mPasterFetchedListener;
    public OnPasterItemClickListener mPasterItemClickListener;

    public LivePasterView(Context context) {
        this(context, null);
    }

    public LivePasterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePasterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Casting a non-Activity context, such as a plain application context, throws
        // ClassCastException here.
        activity = (Activity) context;
        init();
    }

    private void init() {
        // Init order matters: inflate must run first so bindViews can find the children, setupTabs
        // needs tabRecycler and viewPager from bindViews, and the category request must run last
        // because its response uses tabAdapter and pagerAdapter.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4055, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4055, new Class[0], Void.TYPE);
            return;
        }
        inflate(getContext(), R.layout.live_layout_paster, this);
        bindViews();
        setupTabs();
        getPasterCateData();
    }

    private void getPasterCateData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4056, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4056, new Class[0], Void.TYPE);
            return;
        }
        // Requests the category list. On success the default tabs are swapped for the server's
        // list; on failure nothing changes and the three default tabs stay.
        HttpLauncher httpLauncher = new HttpLauncher(activity, 0, Constants.Link.HOST, "client/paster/cate");
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object obj) {
                if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 4075, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 4075, new Class[]{Object.class}, Void.TYPE);
                    return;
                }

                if (obj instanceof BeanPasterCate) {
                    BeanPasterCate cate = (BeanPasterCate) obj;
                    // The response is used only when succ is true and data and data.items are
                    // present; otherwise the current tabs and pages are kept.
                    if (cate != null && cate.succ && cate.data != null && cate.data.items != null) {
                        // The field is replaced rather than filled, so the pager's getCount picks
                        // up the new size when notifyDataSetChanged runs. The tab adapter is given
                        // the same list object.
                        pasterCates = cate.data.items;
                        tabAdapter.resetDatas(pasterCates);
                        pagerAdapter.notifyDataSetChanged();

                        if (pasterNewListener != null) {
                            pasterNewListener.hasNew(cate.data.have_new);
                        }

                        // The category-level ar_have_new flag is copied onto the guide before it
                        // is delivered. The listener is still called, with null, when the response
                        // has no guide.
                        arGuide = cate.data.ar_guide;
                        if (arGuide != null) {
                            arGuide.ar_has_new = cate.data.ar_have_new;
                        }

                        if (arGuideFetchedListener != null) {
                            arGuideFetchedListener.onARGuideFetched(arGuide);
                        }
                    }
                }
            }

            // Failures are ignored, and the panel keeps whatever categories it already has.
            @Override
            public void doFailure(int errorCode, String errorMsg) {
            }
        });

        httpLauncher.excute(BeanPasterCate.class);
    }

    /**
     * Clears the "new" badge on the category and moves the tab highlight, but only when the
     * selection actually changes. For example, going from tab 1 to page 2 sets
     * pasterCates[2].have_new to false and selects tab 2, while reselecting tab 1 does nothing.
     */
    private void selectTab(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 4057, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 4057, new Class[]{int.class}, Void.TYPE);
            return;
        }
        if (tabAdapter.getSelectPosition() != position) {
            pasterCates.get(position).have_new = false;
            tabAdapter.setSelectPosition(position);
        }
    }

    /**
     * Forwards to the area that detects taps, so double tap can no longer post SwitchCameraEvent.
     */
    public void setDisableDoubleTap(boolean disable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(disable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4058, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(disable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4058, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        doubleTouchLayout.setDisableDoubleTap(disable);
    }

    private void bindViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4059, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4059, new Class[0], Void.TYPE);
            return;
        }
        // All of these ids must exist in live_layout_paster. The delete view is not looked up here
        // because it only exists once its stub is inflated.
        doubleTouchLayout = (DoubleTouchFrameLayout) findViewById(R.id.v_live_paster_other);
        clearPasterView = (ImageView) findViewById(R.id.clear_paster);
        tabContainer = (LinearLayout) findViewById(R.id.tab_container);
        tabRecycler = (RecyclerView) findViewById(R.id.tab_recycler);
        pasterContainer = (LinearLayout) findViewById(R.id.camera_live_paster);
        deletePasterViewStub = (ViewStub) findViewById(R.id.delete_paster_view);
        viewPager = (ViewPager) findViewById(R.id.vp_paster);

        // The clear button removes the applied effect: the listener gets null with -1, and the
        // current page drops its selection highlight.
        clearPasterView.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4079, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4079, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (mPasterFetchedListener != null) {
                    mPasterFetchedListener.onPasterFetched(null, -1);
                }
                getCurPasterListView().clearSelect();
                StatisticsUtil.ALL.onEvent(R.string.um_client_camera_pic_paster_effect_close);
            }
        });

        // Gestures on the area outside the sticker list are broadcast rather than handled here. A
        // single tap asks for the panel to be hidden, a double tap asks for a camera switch, and a
        // fling forwards its two deltas.
        doubleTouchLayout.setDoubleClickListener(new DoubleTouchFrameLayout.OnDoubleClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSingleClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4081, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4081, new Class[0], Void.TYPE);
                    return;
                }
                EventBus.getDefault().post(new HideLivePasterEvent(true));
            }

            @Override
            public void onDoubleClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4080, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4080, new Class[0], Void.TYPE);
                    return;
                }
                EventBus.getDefault().post(new SwitchCameraEvent());
            }

            @Override
            public void onFling(float scrollX, float scrollY) {
                if (PatchProxy.isSupport(new Object[]{new Float(scrollX), new Float(scrollY)}, this, changeQuickRedirect, false, 4082, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Float(scrollX), new Float(scrollY)}, this, changeQuickRedirect, false, 4082, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
                    return;
                }
                LiveFlingEvent event = new LiveFlingEvent(scrollX, scrollY);
                EventBus.getDefault().post(event);
            }

        });

    }

    /**
     * Returns true only after the stub has been inflated and the delete view is currently VISIBLE;
     * before the first showDeletePasterView it returns false.
     */
    public boolean isDeletePasterViewShowing() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4060, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4060, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (deletePasterView != null && deletePasterView.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * Expects showDeletePasterView to have run at least once, because deletePasterView is
     * dereferenced without a null check. After restoring the browse list, the current page reloads
     * its data, because deletions may have changed the local sticker list.
     */
    public void hideDeletePasterView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4061, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4061, new Class[0], Void.TYPE);
            return;
        }
        deletePasterView.setVisibility(GONE);
        EventBus.getDefault().post(new DeletePasterVisibleChangedEvent(false));
        pasterContainer.setVisibility(View.VISIBLE);
        getCurPasterListView().getData();
    }


    /**
     * The first call inflates the stub and wires all delete-mode listeners, and later calls reuse
     * those views. Every call reloads the local sticker list and clears any earlier selection.
     */
    public void showDeletePasterView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4062, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4062, new Class[0], Void.TYPE);
            return;
        }
        if (deletePasterView == null) {
            deletePasterView = deletePasterViewStub.inflate();
            deleteRecyclerView = (RecyclerView) deletePasterView.findViewById(R.id.delete_recyclerview);
            selectAllText = (TextView) deletePasterView.findViewById(R.id.tv_all_sellect);
            deleteText = (TextView) deletePasterView.findViewById(R.id.tv_all_delete);
            deleteAdapter = new PasterAdapter(activity, -1);
            deleteAdapter.setMode(2);
            // Local stickers are shown five per row in delete mode.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
            deleteRecyclerView.setLayoutManager(layoutManager);
            deleteRecyclerView.setAdapter(deleteAdapter);

            deletePasterView.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4083, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4083, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    hideDeletePasterView();
                }
            });
            // The label text itself holds the toggle state. The delete list is emptied first;
            // then, if the label read "select all" (全选), every item is added and the label becomes
            // "deselect all" (取消全选). Otherwise the list stays empty and the label goes back. With
            // 8 items, one tap gives 8 selected and a "删除(8)" button, and a second tap gives 0
            // selected and "删除".
            selectAllText.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4084, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4084, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    List<BeanStickerTemplateRemote> deleteList = deleteAdapter.getDeleteList();
                    deleteList.clear();
                    if ("全选".equals(selectAllText.getText())) {
                        StatisticsUtil.ALL.onEvent(R.string.um_client_camera_pic_pasterage_allselect);
                        deleteList.addAll(deleteAdapter.getDatas());
                        selectAllText.setText("取消全选");
                    } else {
                        selectAllText.setText("全选");
                    }
                    deleteAdapter.notifyDataSetChanged();
                    updateDeleteText();
                }
            });

            // Does nothing when nothing is selected; otherwise it asks for confirmation
            // (确定删除选择的贴纸吗) before deleting.
            deleteText.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4085, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4085, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    if (!deleteAdapter.getDeleteList().isEmpty()) {
                        final TipDialog tipDialog = new TipDialog(activity);
                        tipDialog.setDesc("确定删除选择的贴纸吗").setCancelListener(new OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4087, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4087, new Class[]{View.class}, Void.TYPE);
                                    return;
                                }
                                tipDialog.dismiss();
                            }
                        }).setConfirmListener(new OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4086, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4086, new Class[]{View.class}, Void.TYPE);
                                    return;
                                }
                                // Builds a comma-joined id list for the statistics event and
                                // checks whether the currently applied sticker,
                                // PasterAdapter.sSelectPasterId, is among those being deleted. For
                                // ids 12 and 15 the loop builds "12,15,".
                                StringBuffer sb = new StringBuffer();
                                boolean containSelectId = false;

                                for (BeanStickerTemplateRemote bean : deleteAdapter.getDeleteList()) {
                                    sb.append(bean.id + ",");
                                    if (!containSelectId) {
                                        containSelectId = (bean.id == PasterAdapter.sSelectPasterId);
                                    }
                                }

                                // Drops the trailing comma, so "12,15," becomes "12,15". This
                                // relies on at least one id having been appended, which the
                                // isEmpty check done before the dialog opened provides.
                                sb.deleteCharAt(sb.length() - 1);

                                ContentValues params = new ContentValues();
                                params.put("dypaster_id", sb.toString());
                                StatisticsUtil.ALL.onEvent(R.string.um_client_camera_pic_pasterage_admin_dele, params);

                                // When the applied sticker is being deleted, its effect is cleared
                                // and the current page's selection is reset before the data is
                                // removed.
                                if (containSelectId) {
                                    if (mPasterFetchedListener != null) {
                                        mPasterFetchedListener.onPasterFetched(null, -1);
                                    }
                                    getCurPasterListView().clearSelect();
                                }
                                // 从本地贴纸列表中删除这些数据
                                StickerManager2.getInstance().removeLocalList(deleteAdapter.getDeleteList());
                                // Order matters: the local store and the adapter's data are both
                                // pruned using the delete list, so it can only be cleared after
                                // removeAll.
                                deleteAdapter.getDatas().removeAll(deleteAdapter.getDeleteList());
                                deleteAdapter.getDeleteList().clear();
                                deleteAdapter.notifyDataSetChanged();
                                // Once the deleted items are gone, nothing is selected, so the
                                // toggle goes back to "select all" and the button back to plain
                                // "删除".
                                selectAllText.setText("全选");
                                updateDeleteText();
                                tipDialog.dismiss();
                            }
                        }).show();
                    }
                }
            });

            // Tapping an item toggles its membership in the delete list, where contains and remove
            // rely on the bean's equals. Only that row is redrawn, and then both labels are
            // recomputed.
            deleteAdapter.setOnItemClickListener(new BaseRecyclerAdapterWithHeaderFooter.OnItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(int position) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4088, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4088, new Class[]{Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    BeanStickerTemplateRemote remote = deleteAdapter.getDatas().get(position);
                    List<BeanStickerTemplateRemote> deleteList = deleteAdapter.getDeleteList();
                    if (deleteList.contains(remote)) {
                        deleteList.remove(remote);
                    } else {
                        deleteList.add(remote);
                    }

                    deleteAdapter.notifyItemChanged(position);

                    updateDeleteText();
                    updateSelectAllText();
                }

                @Override
                public void onHeaderViewClick() {
                }

                @Override
                public void onFooterViewClick() {
                }
            });
        }

        // INVISIBLE rather than GONE keeps the sticker list's space in the layout while the delete
        // view covers it.
        pasterContainer.setVisibility(View.INVISIBLE);
        selectAllText.setText("全选");
        deletePasterView.setVisibility(VISIBLE);

        // The delete grid always shows the current local list from StickerManager2, and any
        // selection left from an earlier visit is dropped first.
        BeanStickerTemplateRemoteList locaList = StickerManager2.getInstance().getLocaList();
        deleteAdapter.getDeleteList().clear();
        deleteAdapter.resetDatas(locaList.templates);

        updateDeleteText();
        EventBus.getDefault().post(new DeletePasterVisibleChangedEvent(true));
    }

    /**
     * The label shows "deselect all" once the selection is at least as large as the data. With 5
     * items, 4 selected gives "全选" and 5 selected gives "取消全选"; with 0 items, 0 is not less than
     * 0, so it also shows "取消全选".
     */
    private void updateSelectAllText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4063, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4063, new Class[0], Void.TYPE);
            return;
        }

        int datasSize = deleteAdapter.getDatas().size();
        if (deleteAdapter.getDeleteList().size() < datasSize) {
            selectAllText.setText("全选");
        } else {
            selectAllText.setText("取消全选");
        }
    }

    private void updateDeleteText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4064, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4064, new Class[0], Void.TYPE);
            return;
        }

        // Returns early until the delete view has been inflated, because these are only created
        // there.
        if (deleteText == null || deleteAdapter == null) {
            return;
        }
        // The count is shown only when it is above zero: 3 selected gives "删除(3)" and none gives
        // "删除".
        String numStr = "";
        if (deleteAdapter.getDeleteList().size() > 0) {
            numStr = "(" + deleteAdapter.getDeleteList().size() + ")";
        }
        deleteText.setText("删除" + numStr);
    }

    /**
     * Leaves delete mode without posting DeletePasterVisibleChangedEvent, unlike
     * hideDeletePasterView. It refreshes the current page through refreshPasterList, which loads
     * data only if the page still needs it.
     */
    public void switchPaster() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4066, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4066, new Class[0], Void.TYPE);
            return;
        }

        pasterContainer.setVisibility(LinearLayout.VISIBLE);
        if (deletePasterView != null) {
            deletePasterView.setVisibility(GONE);
        }
        refreshPasterList(viewPager.getCurrentItem());
    }

    /**
     * Three default categories, with ids "2", "4" and "6", each with a normal and a selected icon,
     * fill the tabs until the server list replaces them.
     */
    private void setupTabs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4067, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4067, new Class[0], Void.TYPE);
            return;
        }
        pasterCates = new ArrayList<>();
        pasterCates.add(new BeanPasterCate.PasterCate("2", R.drawable.camera_paster_my, R.drawable.camera_paster_my_s));
        pasterCates.add(new BeanPasterCate.PasterCate("4", R.drawable.camera_paster_hot, R.drawable.camera_paster_hot_s));
        pasterCates.add(new BeanPasterCate.PasterCate("6", R.drawable.camera_paster_new, R.drawable.camera_paster_new_s));

        tabAdapter = new PasterTabAdapter(activity);
        tabAdapter.resetDatas(pasterCates);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        tabRecycler.setLayoutManager(layoutManager);
        tabRecycler.setAdapter(tabAdapter);
        tabAdapter.setOnItemClickListener(new BaseRecyclerAdapterWithHeaderFooter.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4089, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4089, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }

                // A tab tap only clears the badge and moves the pager. The tab highlight, the page
                // load and the statistics event all come from onPageSelected, which the page
                // change triggers.
                if (viewPager.getCurrentItem() != position) {
                    BeanPasterCate.PasterCate pasterCate = tabAdapter.getItem(position);
                    pasterCate.have_new = false;
                    tabAdapter.notifyDataSetChanged();
                    viewPager.setCurrentItem(position);
                }
            }

            @Override
            public void onHeaderViewClick() {
            }

            @Override
            public void onFooterViewClick() {
            }
        });
        pagerAdapter = new PasterPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4090, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4090, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // This is the single place where a page change syncs the tab, loads or redraws the
                // page, and records the category id. Both swipes and tab taps arrive here.
                selectTab(position);
                refreshPasterList(position);
                ContentValues params = new ContentValues();
                params.put("tab_type", getTabId(position));
                StatisticsUtil.ALL.onEvent(R.string.um_client_camera_pic_paster_tab_click, params);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // 滑动至默认页
        viewPager.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4076, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4076, new Class[0], Void.TYPE);
                    return;
                }
                // Posted so that it runs after the adapter is attached and laid out. Moving from
                // the initial item 0 to index 1 without animation fires onPageSelected(1), so the
                // second category is loaded and its tab is selected at startup.
                viewPager.setCurrentItem(1, false);
            }
        });
    }

    /**
     * The page's view may not exist, because ViewPager keeps only the current page and its
     * neighbours attached. An existing page fetches data on its first visit and is only redrawn
     * after that.
     */
    private void refreshPasterList(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4068, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4068, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        PasterListView pasterListViewByPos = getPasterListViewByPos(position);
        if (pasterListViewByPos != null) {
            if (pasterListViewByPos.isNeedLoadData()) {
                pasterListViewByPos.getData();
            } else {
                pasterListViewByPos.notifyDataSetChanged();
            }
        }
    }

    /**
     * 通过索引值获取pasterListView
     *
     * @param position
     * @return
     */
    public PasterListView getPasterListViewByPos(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4069, new Class[]{Integer.TYPE}, PasterListView.class)) {
            return (PasterListView) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4069, new Class[]{Integer.TYPE}, PasterListView.class);
        }
        // The pager adapter keeps no position-to-view map, so the attached children are scanned
        // and matched by the position each PasterListView was created with. The cast holds because
        // instantiateItem adds only PasterListView instances. It returns null when that page is
        // not attached.
        int count = viewPager.getChildCount();
        for (int i = 0; i < count; ++i) {
            PasterListView listView = (PasterListView) viewPager.getChildAt(i);
            if (listView.getPosition() == position) {
                return listView;
            }
        }
        return null;
    }

    private PasterListView getCurPasterListView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4070, new Class[0], PasterListView.class)) {
            return (PasterListView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4070, new Class[0], PasterListView.class);
        }
        // Like getPasterListViewByPos, this can return null when the current page's view is not
        // attached.
        return getPasterListViewByPos(viewPager.getCurrentItem());
    }

    /**
     * 获取Paster真实高度
     *
     * @return
     */
    public int getRealHeightPx() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4071, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4071, new Class[0], Integer.TYPE)).intValue();
        }
        // A fixed 200 dp converted to pixels, not a measured height; at a density of 3.0 it is
        // about 600 px.
        return DisplayUtil.dip2px(activity, 200);
    }

    public void setPasterFetchedListener(OnPasterFetchedListener listener) {
        mPasterFetchedListener = listener;
    }

    public void setOnPasterNewListener(OnPasterNewListener listener) {
        pasterNewListener = listener;
    }

    public void setOnARGuideFetchedListener(OnARGuideFetchedListener listener) {
        arGuideFetchedListener = listener;
    }

    /**
     * 初始化数据
     *
     * @param plids 请求贴纸时附带的plids参数
     * @param pasterSize 贴纸一次请求的数量
     */
    public void initData(String plids, int pasterSize, boolean needAutoDownload) {
        // Only stored here. getPasterLive reads the fields each time it builds a request, so a
        // change affects later requests but not one already sent.
        this.plids = plids;
        this.pasterSize = pasterSize;
        this.needAutoDownload = needAutoDownload;
    }

    /**
     * 通过索引值获取该cate的id
     *
     * @param position
     * @return
     */
    public String getTabId(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4072, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4072, new Class[]{Integer.TYPE}, String.class);
        }
        // Returns an empty string when the tab adapter does not exist yet, or when a
        // NullPointerException occurs while reading the data list or the item.
        String tabId = "";
        if (tabAdapter != null) {
            try {
                tabId = tabAdapter.getDatas().get(position).id;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return tabId;
    }

    /**
     * Fetches the sticker items for the category at position and hands them to the given page. The
     * category id is read from pasterCates when the request is built.
     */
    public void getPasterLive(final PasterListView pasterListView, int position) {
        if (PatchProxy.isSupport(new Object[]{pasterListView, new Integer(position)}, this, changeQuickRedirect, false, 4073, new Class[]{PasterListView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pasterListView, new Integer(position)}, this, changeQuickRedirect, false, 4073, new Class[]{PasterListView.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Captured as final so the callback stamps items with the category that was requested,
        // even if pasterCates is replaced before the response arrives.
        final String categoryId = pasterCates.get(position).id;

        HttpLauncher httpLauncher = new HttpLauncher(activity, 0, Constants.Link.HOST, "client/paster/live");
        if (!TextUtils.isEmpty(plids)) {
            httpLauncher.putParam("plids", plids);
        }
        httpLauncher.putParam("paster_size", String.valueOf(pasterSize));
        httpLauncher.putParam("category_id", categoryId);
        httpLauncher.putParam("page", "");

        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object obj) {
                if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 4077, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 4077, new Class[]{Object.class}, Void.TYPE);
                    return;
                }

                // The cast assumes the response was parsed as BeanStickerData, the class passed to
                // excute below.
                BeanStickerData data = (BeanStickerData) obj;
                if (data.succ && data.data != null && data.data.items != null && data.data.items != null) {
                    List<BeanStickerTemplateRemote> items = data.data.items;
                    for (int i = 0; i < items.size(); ++i) {
                        BeanStickerTemplateRemote bean = items.get(i);
                        // Each item is tagged with its category, a type computed by
                        // StickerManager2, and from 0 before it reaches the list.
                        bean.type_id = categoryId;
                        bean.type = StickerManager2.getInstance().getTypeHex(bean);
                        bean.from = 0;
                        // The item is marked new only when the server flags it and StickerManager2
                        // does not report it as new locally. Server true with local false gives
                        // true; server true with local true, or server false, gives false.
                        boolean serverIsNew = bean.is_new;
                        boolean localIsNew = StickerManager2.getInstance().getStickerIsNew(bean.id);
                        if (serverIsNew && !localIsNew) {
                            bean.is_new = true;
                        } else {
                            bean.is_new = false;
                        }
                    }
                    pasterListView.resetDatas(data.data.items);
                    // The flag is cleared before the download starts, so only the first successful
                    // response after initData triggers an auto-download of the item at index 0.
                    if (needAutoDownload) {
                        needAutoDownload = false;
                        pasterListView.autoDownloadPaster(0);
                    }
                }
            }

            @Override
            public void doFailure(int errorCode, String errorMsg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 4078, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 4078, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // Failures only log the error code, and the page keeps whatever data it had.
                LogRecorder.instance().recordWidthTime("GET_PASTER_LIVE code: " + errorCode);
            }
        });
        httpLauncher.excute(BeanStickerData.class);
    }

    public void cancelDownloadZips() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4074, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4074, new Class[0], Void.TYPE);
            return;
        }
        // Cancels downloads in StickerManager2 first, then lets the current page, if it is
        // attached, cancel its own downloads.
        StickerManager2.getInstance().cancelDownloadZips();
        if (viewPager != null) {
            PasterListView pasterListViewByPos = getPasterListViewByPos(viewPager.getCurrentItem());
            if (pasterListViewByPos != null) {
                pasterListViewByPos.cancelDownloadZips();
            }
        }
    }

    /**
     * Supplies one page per entry in pasterCates. Each instantiation creates a new PasterListView
     * that knows its position and this parent, and nothing is reused after destroyItem.
     */
    class PasterPagerAdapter extends PagerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        public PasterPagerAdapter() {
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4091, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4091, new Class[0], Integer.TYPE)).intValue();
            }
            return pasterCates.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page's key object is the view itself, as returned by instantiateItem.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 4092, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 4092, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
            }
            PasterListView listView = new PasterListView(activity, position, LivePasterView.this);
            container.addView(listView);
            return listView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 4093, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 4093, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
                return;
            }
            // Removes the page view that instantiateItem added, and ViewPager creates a new one if
            // the page is needed again.
            container.removeView((View) object);
        }
    }

}
