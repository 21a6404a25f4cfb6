/*
 * Acts as an icon button that toggles the clip state kept in the static
 * BigObject.sTextInfo.use_clip. When clip is on, a click turns it off, clears the current photo's
 * AI frame and posts a reset through the registered PhotoProcessCenter. When clip is off, the
 * click is only forwarded to the listener set from outside. Reset events fade the button in or out
 * and swap its icon to match use_clip, and register must be called before the turn-off path runs,
 * since that path uses mCenter.
 */
package com.bellaza.infashion.publish2.component.holder.paster;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AnimationHelper;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.component.interfaces.IHolderComponent;
import com.bellaza.infashion.publish2.event.ComponentEvent;
import com.bellaza.infashion.publish2.event.ResetClipArtTextEventWrapper;
import com.bellaza.infashion.publish2.event.updateevent.ResetComponentEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ArtTextClipView extends AppCompatImageView implements View.OnClickListener, IHolderComponent {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PhotoProcessCenter mCenter;
    /**
     * Holds the external listener; the view keeps itself as the real click listener and decides in
     * onClick whether to pass the click on.
     */
    private OnClickListener mOnClickListener;

    /**
     * Unlike the attribute constructor, this one sets no icon and does not install this view as
     * its own click listener.
     */
    public ArtTextClipView(Context context) {
        super(context);
    }

    public ArtTextClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.icon_arttext_clip);

        // super is called directly because the override below only stores the listener; calling it
        // here would leave the view with no click handling.
        super.setOnClickListener(this);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        mOnClickListener = l;
    }

    //<editor-fold desc="interface">
    @Override
    public void register(PhotoProcessCenter center) {
        mCenter = center;
    }

    @Override
    public void unregister() {

    }

    @Override
    public void onSourceChange(BeanPublishPhoto bean) {

    }

    @Override
    public void onSourceSave(BeanPublishPhoto photoBean) {

    }

    @Override
    public void postEvent(ComponentEvent event) {

    }

    @Override
    public void handlerEvent(ComponentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 19432, new Class[]{ComponentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 19432, new Class[]{ComponentEvent.class}, Void.TYPE);
        } else {
            // show picks fade in or out, but a null sTextInfo then fades the button out anyway, so
            // it stays hidden when there is no text info.
            if (event instanceof ResetClipArtTextEventWrapper) {
                if (((ResetClipArtTextEventWrapper) event).show) {
                    AnimationHelper.doFadeIn(this);
                } else {
                    AnimationHelper.doFadeOut(this);
                }

                if (BigObject.sTextInfo != null) {
                    if (BigObject.sTextInfo.use_clip) {
                        setImageResource(R.drawable.icon_arttext_clip_cancel);
                    } else {
                        setImageResource(R.drawable.icon_arttext_clip);
                    }

                } else {
                    AnimationHelper.doFadeOut(this);
                }
            }

        }

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
    //</editor-fold>

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 19433, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 19433, new Class[]{View.class}, Void.TYPE);
        } else {
            // With no text info the click does nothing; the statistics event is tagged type "1"
            // for turning clip off and "0" for forwarding.
            if (BigObject.sTextInfo != null) {
                if (BigObject.sTextInfo.use_clip) {
                    ContentValues values = new ContentValues();
                    values.put("type", "1");
                    StatisticsUtil.ALL.onEvent(R.string.um_client_edit_autocut_click, values);

                    BigObject.sTextInfo.use_clip = false;
                    setImageResource(R.drawable.icon_arttext_clip);
                    // Clearing mAIFrame drops the frame for the current photo, and
                    // ResetComponentEvent(true) then goes to the center's onUpdateEvent; both
                    // calls need register to have been called first.
                    mCenter.getCurrentPhotoBean().mAIFrame = null;

                    mCenter.onUpdateEvent(new ResetComponentEvent(true));
                } else {
                    // use_clip is not changed here; without an external listener the click is
                    // ignored and nothing is logged.
                    if (mOnClickListener != null) {
                        ContentValues values = new ContentValues();
                        values.put("type", "0");
                        StatisticsUtil.ALL.onEvent(R.string.um_client_edit_autocut_click, values);

                        mOnClickListener.onClick(this);
                    }
                }
            }
        }
    }
}
