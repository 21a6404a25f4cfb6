/*
 * A panel view component for editing art text. It inflates its layout when built and creates a
 * WordPlayHolder once it is registered with the photo process center. It opens for a
 * RequestArtTextRecEvent carrying a text object with use_clip off, or for an OpenArtTextEvent. It
 * clears focus and closes for a HidPasterRecEvent or a source change. Opening posts events that
 * switch the photo edit area and hide the magic wand, and closing with isBack true posts the
 * reverse.
 */
package com.bellaza.infashion.publish2.component.function.arttext;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.widget.paster.TextObject;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.component.function.ViewComponent;
import com.bellaza.infashion.publish2.component.interfaces.IHolderComponent;
import com.bellaza.infashion.publish2.event.ComponentEvent;
import com.bellaza.infashion.publish2.event.HideMagicWandEvent;
import com.bellaza.infashion.publish2.event.SwitchPhotoEditEvent;
import com.bellaza.infashion.publish2.event.WordArtClickEvent;
import com.bellaza.infashion.publish2.event.dataevent.HidPasterRecEvent;
import com.bellaza.infashion.publish2.event.dataevent.OpenArtTextEvent;
import com.bellaza.infashion.publish2.event.dataevent.RequestArtTextRecEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

public class WordArtComponent extends ViewComponent implements IHolderComponent {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until register runs; handlerEvent and onSourceChange use it without a null check.
     */
    private WordPlayHolder wordPlayHolder;
    private Activity mActivity;
    private View rootView;
    
    public WordArtComponent(Context context) {
        this(context, null);
    }

    public WordArtComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) context;
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18542, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18542, new Class[0], Void.TYPE);
            return;
        }
        // The layout is inflated into this view, and the resulting root is handed to the holder in
        // register.
        rootView = inflate(mActivity, R.layout.publish_word_art_component, this);
    }

    public WordPlayHolder getWordPlayHolder(){
        return wordPlayHolder;
    }

    @Override
    public void register(PhotoProcessCenter center) {
        if (PatchProxy.isSupport(new Object[]{center}, this, changeQuickRedirect, false, 18543, new Class[]{PhotoProcessCenter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{center}, this, changeQuickRedirect, false, 18543, new Class[]{PhotoProcessCenter.class}, Void.TYPE);
            return;
        }
        super.register(center);
        // The holder is built here rather than in init because it needs the center.
        wordPlayHolder = new WordPlayHolder(mActivity, mCenter, rootView);
        wordPlayHolder.setOnBackClickListener(new WordPlayHolder.OnBackClickListener() {
            @Override
            public void onBack() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18549, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18549, new Class[0], Void.TYPE);
                    return;
                }
                // A back press inside the holder is routed to this component's own back handling.
                onBackPressed();
            }
        });
    }

    @Override
    public void unregister() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18544, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18544, new Class[0], Void.TYPE);
            return;
        }
        // unregister can run when register never built the holder.
        if (wordPlayHolder != null) {
            wordPlayHolder.unregister();
        }
    }


    @Override
    public void onOpened(BeanPublishPhoto photo) {
        if (PatchProxy.isSupport(new Object[]{photo}, this, changeQuickRedirect, false, 18545, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photo}, this, changeQuickRedirect, false, 18545, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
            return;
        }
        //隐藏擦，切换photoEdit上半部分到编辑框
        EventBus.getDefault().post(new SwitchPhotoEditEvent(mActivity,true));
        postEvent(new HideMagicWandEvent(true));
    }

    @Override
    public void handlerEvent(ComponentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 18546, new Class[]{ComponentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 18546, new Class[]{ComponentEvent.class}, Void.TYPE);
            return;
        }
        if (event instanceof RequestArtTextRecEvent){
             // objectDrawable is assumed to be a TextObject; text whose TextInfo has use_clip set
             // does not open this panel.
             TextObject textObject = (TextObject) ((RequestArtTextRecEvent) event).objectDrawable;
            if (textObject != null && !textObject.getTextInfo().use_clip) {
                mCenter.open(this);
                EventBus.getDefault().post(new WordArtClickEvent());
                // Posted to the view's message queue, so focusing the text runs after the open and
                // the click event above have been handled.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18550, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18550, new Class[0], Void.TYPE);
                            return;
                        }
                        wordPlayHolder.handleTextFocus(textObject);
                    }
                });
            }
        } else if (event instanceof HidPasterRecEvent){
            wordPlayHolder.focusClear();
            close(true);
        }else if(event instanceof OpenArtTextEvent){
            mCenter.open(this);
        }


    }

    @Override
    public void onClosed(boolean isBack) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isBack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18547, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isBack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18547, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Only a back close restores the magic wand and switches the edit area back.
        if (isBack) {
            //隐藏的的为了切换到photoEdit上半部分
            postEvent(new HideMagicWandEvent(false));
            EventBus.getDefault().post(new SwitchPhotoEditEvent(mActivity, false));
            
        }
    }

    @Override
    public void onSourceChange(BeanPublishPhoto photo) {
        if (PatchProxy.isSupport(new Object[]{photo}, this, changeQuickRedirect, false, 18548, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photo}, this, changeQuickRedirect, false, 18548, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
            return;
        }
        // Focus is cleared before closing, as in the HidPasterRecEvent branch.
        wordPlayHolder.focusClear();
        close(true);
    }

    @Override
    public void onSourceSave(BeanPublishPhoto photo) {
    }

}
