/*
 * Handles protocol path 119 by opening the album activity on its story tab, with the preview extra
 * set to story_preview_show_negative. When the caller is the in-app browser, it also posts a
 * PostStoryCallbackEvent carrying the callback parameter.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bellaza.infashion.lib.busevent.webview.PostStoryCallbackEvent;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

@ProtocolPath(path="119")
public class CameraGalleryParamsProcessor extends AbsProtocolProcessor
{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled from the callback parameter by parseParameters and stays null if that method has not
     * run before process.
     */
    String callback;
    @Override
    public void process(Context context)
    {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10823, new Class[]{Context.class}, void.class))
        {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10823, new Class[]{Context.class}, void.class);
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, Router.getActivityClassName("diary/album")));
        intent.putExtra("gallery_tab_story",true);
        intent.putExtra("story_preview_show","story_preview_show_negative");
      // The check compares the context's exact class name with the class routed as
      // component/browser, so a subclass of that activity or any other caller skips the event. The
      // event is posted before the album opens.
      if(context != null && Router.getActivityClassName("component/browser").equals(context.getClass().getName())) {
          EventBus.getDefault().post(new PostStoryCallbackEvent(callback));
      }
        this.startActivitySafely(context, intent);
    }

    @Override
    public void parseParameters()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10824, new Class[0], void.class))
        {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10824, new Class[0], void.class);
            return;
        }
        callback = getParameter("callback");
    }
}
