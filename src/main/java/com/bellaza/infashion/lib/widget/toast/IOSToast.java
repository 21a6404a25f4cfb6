/*
 * Shows a toast centred on screen using a view inflated from a layout, with the text placed as
 * HTML into that layout's content TextView. The constructor finds that TextView, so setContent
 * works only on an instance built through it.
 */
package com.bellaza.infashion.lib.widget.toast;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IOSToast extends Toast {
    /**
     * PatchProxy checks this on every call, and when it reports support the dispatched code runs
     * instead of the method body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mTvContent;
    public IOSToast(Context context) {
        super(context);
        setGravity(Gravity.CENTER, 0, 0);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.delegate_ios_toast_layout, null);
        mTvContent = (TextView) layout.findViewById(R.id.tv_toast_content);
        setView(layout);
    }

    public void setContent(String content) {
        if(PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 14134, new Class[]{String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 14134, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Html.fromHtml parses the string, so tags such as bold are rendered and literal angle
        // brackets or ampersands must be escaped.
        mTvContent.setText(Html.fromHtml(content));
    }
}
