/*
 * Shows a bottom panel with a five-column grid of recommended stickers fetched from the server,
 * plus an entry that opens the sticker mall. Events drive it: handlerEvent opens, closes or hides
 * the list, and hands exclusive sticker requests on to the related-sticker panel. Opening switches
 * photo editing on, hides the magic wand and fetches data if needed; closing ends item exposure
 * and restores both. The needData flag makes the request run once per photo: a source change sets
 * it, and only a successful response clears it.
 */
package com.bellaza.infashion.publish2.component.function.paster.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.bean.paster.PasterModuleItem;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.publish2.component.function.ViewComponent;
import com.bellaza.infashion.publish2.component.function.paster.adapter.RecPasterAdapter;
import com.bellaza.infashion.publish2.component.interfaces.IHolderComponent;
import com.bellaza.infashion.publish2.event.ComponentEvent;
import com.bellaza.infashion.publish2.event.HideMagicWandEvent;
import com.bellaza.infashion.publish2.event.SwitchPhotoEditEvent;
import com.bellaza.infashion.publish2.event.dataevent.HidPasterRecEvent;
import com.bellaza.infashion.publish2.event.dataevent.RequestRecPasterEvent;
import com.bellaza.infashion.publish2.event.dataevent.RequestRelatePasterEvent;
import com.bellaza.infashion.publish2.event.dataevent.RequestXorPasterEvent;
import com.bellaza.infashion.publish2.event.updateevent.HidePasterRecEvent;
import com.bellaza.router.ParamBuilder;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the grid, the mall entry and a placeholder that takes the list's place when the list is
 * hidden.
 */
public class RecPasterComponent extends ViewComponent implements View.OnClickListener, IHolderComponent {
    /**
     * Robust fills this static field when a patch for the class is loaded; until then the methods
     * run their own bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private LinearLayout mLlForward;
    private View mVPlace;
    private RecyclerView mRv;
    private RecPasterAdapter mAdapter;
    /**
     * True until a recommendation request succeeds, and set again when the photo changes; it is
     * also passed to the mall as "switch".
     */
    private boolean needData = true;
    /**
     * The context must be an Activity, because init casts it when creating the adapter.
     */
    private Context mContext;

    public RecPasterComponent(Context context) {
        this(context, null);
    }

    public RecPasterComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19217, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19217, new Class[0], Void.TYPE);
            return;
        }
        View v = inflate(mContext, R.layout.layout_rec_paster_bottom, this);
        mLlForward = (LinearLayout) v.findViewById(R.id.ll_forward_paster);
        mLlForward.setOnClickListener(this);
        mVPlace = v.findViewById(R.id.view_place_holder);
        mRv = (RecyclerView) v.findViewById(R.id.rv_paster_rec);
        // Five columns; the span lookup lets header rows take the full width.
        mRv.setLayoutManager(createLayoutManager(5));
        mAdapter = new RecPasterAdapter((Activity) mContext);
        mRv.setAdapter(mAdapter);
    }

    @Override
    public void unregister() {

    }

    @Override
    public void handlerEvent(ComponentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 19218, new Class[]{ComponentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 19218, new Class[]{ComponentEvent.class}, Void.TYPE);
            return;
        }
        if (event instanceof RequestRecPasterEvent) {
            // The component center opens this panel, which then gets onOpened with the current
            // photo.
            mCenter.open(this);
        }else if (event instanceof RequestXorPasterEvent) {
            // While this panel is not active, the request becomes a related-sticker request with
            // the same id, so the other panel handles it.
            if (!mIsActivated) {
                postEvent(new RequestRelatePasterEvent(((RequestXorPasterEvent) event).id));
            }
        }else if (event instanceof HidPasterRecEvent) {
            close(true);
        } else if (event instanceof HidePasterRecEvent) {
            // Hiding swaps the grid and mall entry for the placeholder, and showing swaps them
            // back.
            boolean hide = ((HidePasterRecEvent) event).hide;
            mRv.setVisibility(hide ? GONE : VISIBLE);
            mLlForward.setVisibility(hide ? GONE : VISIBLE);
            mVPlace.setVisibility(hide ? VISIBLE : GONE);
        }
    }

    @Override
    public void onOpened(BeanPublishPhoto bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 19219, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 19219, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
            return;
        }
        // Photo editing is switched on through the global EventBus, while the magic wand is hidden
        // through the component event path.
        EventBus.getDefault().post(new SwitchPhotoEditEvent(mContext, true));
        postEvent(new HideMagicWandEvent(true));
        // A photo that was already loaded is not fetched again, so reopening shows the same list.
        if(needData){
            getData();
        }
    }

    @Override
    public void onClosed(boolean isClose) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isClose ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19220, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isClose ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19220, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // Item exposure ends on every close, whether or not isClose is set.
        if(mAdapter!=null){
            mAdapter.finishExpo();
        }
        // Only a real close restores the magic wand and switches photo editing off, in reverse
        // order of onOpened.
        if(isClose){
            postEvent(new HideMagicWandEvent(false));
            EventBus.getDefault().post(new SwitchPhotoEditEvent(mContext, false));
        }
    }

    @Override
    public void onSourceChange(BeanPublishPhoto bean) {
        // Only the flag is reset; the next onOpened refetches for the new photo.
        needData = true;
    }

    @Override
    public void onSourceSave(BeanPublishPhoto bean) {

    }

    private RecyclerView.LayoutManager createLayoutManager(final int span) {
        if (PatchProxy.isSupport(new Object[]{span}, this, changeQuickRedirect, false, 19221, new Class[]{Integer.TYPE}, RecyclerView.LayoutManager.class)) {
            return (RecyclerView.LayoutManager) PatchProxy.accessDispatch(new Object[]{span}, this, changeQuickRedirect, false, 19221, new Class[]{Integer.TYPE}, RecyclerView.LayoutManager.class);
        } else {
            GridLayoutManager gridManager = new GridLayoutManager(mContext, span);
            gridManager.setOrientation(GridLayoutManager.VERTICAL);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public int getSpanSize(int position) {
                    if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 19225, new Class[]{Integer.TYPE}, Integer.TYPE)) {
                        return (Integer) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 19225, new Class[]{Integer.TYPE}, Integer.TYPE);
                    } else {
                        // An item of view type Integer.MIN_VALUE is a header and takes all five
                        // columns; every other item takes one cell.
                        switch (mAdapter.getItemViewType(position)) {
                            // header item spans the whole row
                            case Integer.MIN_VALUE:
                                return span;
                        }
                        return 1;
                    }
                }
            });
            return gridManager;
        }
    }

    private void getData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19222, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19222, new Class[0], Void.TYPE);
            return;
        }
        // Face count and image type of the current photo shape the request, so a photo must be
        // current before opening.
        int faceCount = mCenter.getCurrentPhotoBean().mFaceCount;
        String imageType = mCenter.getCurrentPhotoBean().mImageType;
        HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/sticker/getrecommendmodule");
        launcher.putParam("id", "4");
        launcher.putParam("type", "2");
        // The prefix is "face" when faces were found and "get" otherwise, joined to the image type
        // with a pipe, for example "face|" followed by the type.
        launcher.putParam("extend_params", (faceCount == 0 ? "get" : "face") + "|" + imageType);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object resp) {
                if (PatchProxy.isSupport(new Object[]{resp}, this, changeQuickRedirect, false, 19226, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{resp}, this, changeQuickRedirect, false, 19226, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // Clearing the flag only on success means a failed or empty attempt is retried on
                // the next open.
                needData = false;

                PasterModuleItem resp1 = (PasterModuleItem) resp;
                // The cast relies on excute being given PasterModuleItem.class; the new items are
                // appended to the adapter.
                mAdapter.addItems(resp1.data.atom_list);
            }

            // Failure shows nothing and keeps needData true.
            @Override
            public void doFailure(int errorId, String errorMsg) {

            }
        });
        launcher.excute(PasterModuleItem.class);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 19223, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 19223, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Two statistics events are logged, the second tagged with channel "1", before the mall
        // opens and the panel closes.
        if (R.id.ll_forward_paster == v.getId()) {
            StatisticsUtil.ALL.onEvent(R.string.um_client_editpage_pastermall_btn_click);
            ContentValues infos = new ContentValues();
            infos.put("channel", "1");
            StatisticsUtil.ALL.onEvent(R.string.um_client_pastermall_enter_home, infos);
            gotoPasterMall();
            close(true);
        }
    }

    private void gotoPasterMall() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19224, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19224, new Class[0], Void.TYPE);
        } else {
            ParamBuilder builder = Router.buildParams()
                    .withString("get_value", mCenter.getCurrentPhotoBean().mImageType)
                    .withInt("people_count", mCenter.getCurrentPhotoBean().mFaceCount)
                    .withString("location", mCenter.getCurrentPhotoBean().mBlockString)
                    .withBoolean("switch", needData);
            // With faces the "value" parameter carries the photo ratio; otherwise it repeats the
            // image type.
            if (mCenter.getCurrentPhotoBean().mFaceCount > 0) {
                builder.withString("value", mCenter.getCurrentPhotoBean().mRatio);
            } else {
                builder.withString("value", mCenter.getCurrentPhotoBean().mImageType);
            }
            builder.toActivity(mContext, "pastermall/pastermall");
        }
    }
}
