/*
 * Hosts the trace tool over the current photo, with an ImageView for the photo beneath a
 * TracePaintView and a TraceMagnifierView. The constructor inflates the layout and builds a
 * TraceContainer with this as its callback, and register then hands the PhotoProcessCenter to both
 * the container and the paint view. onOpened loads the original bitmap asynchronously.
 * onTraceFinish asks the container to render the trace over that bitmap, posts the result as an
 * UpdateBitmapEvent, records the tool settings on the photo bean and closes.
 */
package com.bellaza.infashion.publish2.component.function.trace;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.component.function.ViewComponent;
import com.bellaza.infashion.publish2.component.holder.trace.TraceContainer;
import com.bellaza.infashion.publish2.component.holder.trace.TracePaintView;
import com.bellaza.infashion.publish2.event.updateevent.UpdateBitmapEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TraceComponent extends ViewComponent implements TraceContainer.CallBack{
    public static ChangeQuickRedirect changeQuickRedirect;
   private Context mContext;
    private TraceContainer container;
    private ImageView mIvTrace;
    private TraceMagnifierView mMagnifierView;
    private TracePaintView mTraceView;
    public TraceComponent(Context context) {
        this(context,null);
    }

    /**
     * initView inflates the child views before the container is built; the container is then set
     * up with initViews, initListener and loadDatas(null) in that order.
     */
    public TraceComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        initView();
        container=new TraceContainer(mContext,this,this);
        container.initViews();
        container.initListener();
        container.loadDatas(null);

    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19263, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19263, new Class[0], Void.TYPE);
            return;
        }
        inflate(mContext, R.layout.publish_layout_trace_component, this);
        mTraceView = (TracePaintView) findViewById(R.id.publish_trace_view);
        mIvTrace = (ImageView) findViewById(R.id.iv_trace_image);
        mMagnifierView = (TraceMagnifierView) findViewById(R.id.iv_trace_magnifier);
    }

    /**
     * Calls super.register first, then gives the same center to the container and the paint view.
     */
    @Override
    public void register(PhotoProcessCenter center) {
        if (PatchProxy.isSupport(new Object[]{center}, this, changeQuickRedirect, false, 19264, new Class[]{PhotoProcessCenter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{center}, this, changeQuickRedirect, false, 19264, new Class[]{PhotoProcessCenter.class}, Void.TYPE);
            return;
        }
        super.register(center);
        container.setPhotoProcessCenter(center);
        mTraceView.register(center);
    }

    @Override
    public void unregister() {

    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 19265, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 19265, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Resets the paint view to the new photo and shows the center's current bitmap at once, to be
     * replaced by the original when getOriginalBitmap completes. The magnifier is attached only on
     * success, so it works only once the original is shown; on failure the loading indicator is
     * hidden and the tool closes.
     */
    @Override
    public void onOpened(BeanPublishPhoto beanpublishphoto) {
        if (PatchProxy.isSupport(new Object[]{beanpublishphoto}, this, changeQuickRedirect, false, 19266, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanpublishphoto}, this, changeQuickRedirect, false, 19266, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
            return;
        }
        showLoading();
        mTraceView.onSourceChange(beanpublishphoto);
        mTraceView.invalidate();
        container.applySwitchMode();
        mIvTrace.setImageBitmap(mCenter.getCurrentBitmap());
        getOriginalBitmap(new PhotoProcessCenter.GetPhotoCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onComplete(Bitmap bitmap) {
                if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 19271, new Class[]{Bitmap.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 19271, new Class[]{Bitmap.class}, Void.TYPE);
                    return;
                }
                mIvTrace.setImageBitmap(bitmap);
                mTraceView.setMagnifier(mMagnifierView);
                hideLoading();
            }

            @Override
            public void onFail() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19272, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19272, new Class[0], Void.TYPE);
                    return;
                }
                hideLoading();
                close(true);
            }
        });
    }

    @Override
    public void onClosed(boolean b) {

    }

    public void initGuide() {

    }

    /**
     * Renders the trace onto the bitmap now in mIvTrace; the cast to BitmapDrawable relies on
     * onOpened having set it with setImageBitmap. Only a result that passes checkBitmapValid is
     * posted, recorded and followed by container.onDestory, while the tool closes in every case,
     * so an invalid result is dropped.
     */
    @Override
    public void onTraceFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19267, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19267, new Class[0], Void.TYPE);
            return;
        }
        if(container!=null)
        {
            Bitmap bmpBack=((BitmapDrawable)mIvTrace.getDrawable()).getBitmap();
            Bitmap trace=container.getTraceBitmap(bmpBack);
            if(BitmapUtil.checkBitmapValid(trace))
            {
                UpdateBitmapEvent updateBitmapEvent=new UpdateBitmapEvent(trace);
                updateBitmapEvent.type= 4;
                postEvent(updateBitmapEvent);
                setData();
                container.onDestory();
            }
        }
        close(true);

    }
    /**
     * Stores the tool settings on the current photo bean as JSON text, and stores nothing when
     * there is no current bean. paster_size is the container's scale divided by 100, so a scale of
     * 75 is written as "0.75". onTraceFinish calls this before container.onDestory.
     */
    private void setData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19268, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19268, new Class[0], Void.TYPE);
            return;
        }
        BeanPublishPhoto currentPhotoBean = mCenter.getCurrentPhotoBean();
        if (currentPhotoBean != null) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("paster_size", String.valueOf(((float) container.getCurrentScale()) / 100.0f));
            jSONObject.put("paster_color", container.getCurrentColorStr());
            jSONObject.put("tpl_id", mTraceView.getUsedTemps());
            currentPhotoBean.mTraceStatic = jSONObject.toJSONString();
        }
    }
    /**
     * Lets the container consume the back press first; only when it declines does the default
     * handling run.
     */
    public boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19269, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19269, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (container.onBackPress()) {
            return true;
        }
        return super.onBackPressed();
    }
    /**
     * Unlike onBackPressed, this skips the container's own back handling: the container is torn
     * down with onDestory and the default back handling runs directly.
     */
    @Override
    public boolean onBackPress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19270, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19270, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (container != null) {
            container.onDestory();
        }
        return super.onBackPressed();
    }

}
