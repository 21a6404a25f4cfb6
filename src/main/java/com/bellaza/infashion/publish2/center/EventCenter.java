/*
 * Converts EventBus events and forwards them to the PhotoProcessCenter passed to the constructor.
 * The constructor registers the instance with the default bus, and onDestroy unregisters it. Each
 * handler runs on the main thread. Magic-wand and component events are forwarded unchanged.
 * Paster, art-text, filter and color-selector events are wrapped in the update or data event types
 * that onUpdateEvent takes, sometimes with a source tag or a single field taken from the incoming
 * event.
 */
package com.bellaza.infashion.publish2.center;

import com.bellaza.infashion.lib.busevent.paster.GetPasterFromPasterMallEvent;
import com.bellaza.infashion.lib.busevent.paster.GetPasterFromPasterMallGroup;
import com.bellaza.infashion.lib.busevent.paster.GetPasterFromPasterSpecialDetailEvent;
import com.bellaza.infashion.lib.busevent.paster.GetPasterFromUserSeriesEvent;
import com.bellaza.infashion.lib.busevent.paster.GetPasterFromWebEvent;
import com.bellaza.infashion.lib.busevent.paster.GetPasterGroupFromWebEvent;
import com.bellaza.infashion.lib.busevent.paster.ResetClipArtText;
import com.bellaza.infashion.lib.busevent.publish.GetRawArtTextEvent;
import com.bellaza.infashion.lib.busevent.publish.ShowColorSelectorOriginEvent;
import com.bellaza.infashion.lib.busevent.publish.SwapWordArtEvent;
import com.bellaza.infashion.publish.component.arttext.event.ArtTextChangeColorEvent;
import com.bellaza.infashion.publish.component.arttext.event.ArtTextEditApplyEvent;
import com.bellaza.infashion.publish.component.arttext.event.GetArtTextEvent;
import com.bellaza.infashion.publish.component.arttext.event.GetRelationArtTextEvent;
import com.bellaza.infashion.publish2.event.ComponentEvent;
import com.bellaza.infashion.publish2.event.ResetClipArtTextEventWrapper;
import com.bellaza.infashion.publish2.event.dataevent.RefreshFilterEvent;
import com.bellaza.infashion.publish2.event.dataevent.ShowColorSelectorEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateArtTextChangeColorEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateArtTextEditApplyEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateGetArtTextEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateGetRawArtTextEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateGetRelationArtTextEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateMagicWandEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdatePasterGroupFromPasterMallEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdatePasterGroupFromWebEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateSinglePasterEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateSwapWordArtEvent;
import com.bellaza.lib.in.delegate.filter.event.RefreshFilterSettingEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 将EventBus事件转换后转发给PhotoProcessCenter
 */
public class EventCenter {


    /**
     * This is the single receiver of every forwarded event. It is assigned once in the constructor
     * and never replaced.
     */
    private PhotoProcessCenter mProcessCenter;


    public EventCenter(PhotoProcessCenter processCenter) {
        // EventBus throws if the same instance is registered twice, so this check makes
        // registration happen at most once per instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mProcessCenter = processCenter;
    }


    /**
     * The owner must call this when done, or the default bus keeps a reference to this instance
     * and keeps delivering events to it and on to mProcessCenter.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }


    /**
     * Every handler uses ThreadMode.MAIN, so mProcessCenter.onUpdateEvent is always called on the
     * main thread, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateMagicWandEvent event) {
        mProcessCenter.onUpdateEvent(event);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ComponentEvent event) {
        mProcessCenter.onUpdateEvent(event);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetPasterFromPasterMallEvent event) {//贴纸商城
        // The source tag follows the paster's type. A type of "diy" gives PASTER_CUSTOM, and any
        // other value, null included, gives PASTER_MALL because "diy".equals(null) is false.
        UpdateSinglePasterEvent.FROM from = "diy".equals(event.paster.type) ? UpdateSinglePasterEvent.FROM.PASTER_CUSTOM : UpdateSinglePasterEvent.FROM.PASTER_MALL;
        UpdateSinglePasterEvent updateEvent = new UpdateSinglePasterEvent(event.paster, from);
        // The UpdateSinglePasterEvent constructor takes only the paster and the source, so
        // needRelation has to be copied across separately.
        updateEvent.needRelation = event.needRelation;
        mProcessCenter.onUpdateEvent(updateEvent);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetPasterFromPasterMallGroup group) {//来自贴纸商城组
        // The whole group object is wrapped rather than split into single pasters.
        mProcessCenter.onUpdateEvent(new UpdatePasterGroupFromPasterMallEvent(group));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetPasterFromUserSeriesEvent event) {
        // Pasters from user series, from the web and from special-detail pages are all tagged
        // PASTER_MALL, with no "diy" check as in the mall handler and no needRelation copied.
        mProcessCenter.onUpdateEvent(new UpdateSinglePasterEvent(event.paster, UpdateSinglePasterEvent.FROM.PASTER_MALL));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetPasterFromWebEvent event) {
        mProcessCenter.onUpdateEvent(new UpdateSinglePasterEvent(event.paster, UpdateSinglePasterEvent.FROM.PASTER_MALL));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetPasterFromPasterSpecialDetailEvent event) {
        mProcessCenter.onUpdateEvent(new UpdateSinglePasterEvent(event.paster, UpdateSinglePasterEvent.FROM.PASTER_MALL));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetPasterGroupFromWebEvent event) {
        // The incoming web group event itself is wrapped, so its fields reach the processor
        // unchanged.
        mProcessCenter.onUpdateEvent(new UpdatePasterGroupFromWebEvent(event));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ArtTextEditApplyEvent event) {
        mProcessCenter.onUpdateEvent(new UpdateArtTextEditApplyEvent(event));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetArtTextEvent event) {
        mProcessCenter.onUpdateEvent(new UpdateGetArtTextEvent(event));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetRawArtTextEvent event) {

        // The second argument is always the empty string from this path.
        mProcessCenter.onUpdateEvent(new UpdateGetRawArtTextEvent(event, ""));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetRelationArtTextEvent event) {

        mProcessCenter.onUpdateEvent(new UpdateGetRelationArtTextEvent(event));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SwapWordArtEvent event) {
        mProcessCenter.onUpdateEvent(new UpdateSwapWordArtEvent(event));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshFilterSettingEvent event) {

        // A filter-setting event from the lib delegate is turned into this module's
        // RefreshFilterEvent.
        mProcessCenter.onUpdateEvent(new RefreshFilterEvent(event));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowColorSelectorOriginEvent event) {

        // Only textInfo is carried over, and the rest of the origin event is not forwarded.
        mProcessCenter.onUpdateEvent(new ShowColorSelectorEvent(event.textInfo));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResetClipArtText event) {//是否可以重置文字设置项

        // Only the show flag goes into the wrapper.
        mProcessCenter.onUpdateEvent(new ResetClipArtTextEventWrapper(event.show));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ArtTextChangeColorEvent event) {

        // Color changes on art text are wrapped the same way as the other art-text events above.
        mProcessCenter.onUpdateEvent(new UpdateArtTextChangeColorEvent(event));
    }

}
