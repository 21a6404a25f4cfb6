/*
 * Shows two instructions for getting a connection: enabling mobile data, or joining an available
 * Wi-Fi hotspot. Each instruction is assembled from three appended pieces. Only the middle piece,
 * the settings path, is bold. The exit button simply finishes the activity.
 */
package com.bellaza.infashion.login.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.login.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetworkWarnActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept only long enough to receive the styled text during onCreate.
     */
    private TextView mTvText1;
    private TextView mTvText2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14386, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14386, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_network_warn);
        mTvText1 = (TextView) findViewById(R.id.login_network_warn_text1);
        mTvText2 = (TextView) findViewById(R.id.login_network_warn_text2);
        // The bold StyleSpan is attached to the middle piece before it is appended, so the builder
        // keeps it over exactly that range and the leading and trailing pieces stay plain.
        SpannableStringBuilder stylees1 = new SpannableStringBuilder();
        SpannableString preStr = new SpannableString("在设备的 ");
        stylees1.append(preStr);
        SpannableString styleStr1 = new SpannableString("“设置”-“移动网络”");
        // The span runs from 0 to the full length of the piece; with INCLUSIVE_EXCLUSIVE, text
        // appended right after it does not become bold.
        styleStr1.setSpan(new StyleSpan(Typeface.BOLD), 0, styleStr1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        stylees1.append(styleStr1);
        SpannableString aftStr = new SpannableString(" 中启用移动数据（启用后运营商可能会收取数据通信费用）");
        stylees1.append(aftStr);
        mTvText1.setText(stylees1);

        // Second instruction, built the same way, with the Wi-Fi settings path in bold.
        SpannableStringBuilder stylees2 = new SpannableStringBuilder();
        SpannableString preStr2 = new SpannableString("在设备的 ");
        stylees2.append(preStr2);
        SpannableString styleStr2 = new SpannableString("“设置”-“Wi-Fi网络”");
        styleStr2.setSpan(new StyleSpan(Typeface.BOLD), 0, styleStr2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        stylees2.append(styleStr2);
        SpannableString aftStr2 = new SpannableString("  中选择可用的Wi-Fi热点接入");
        stylees2.append(aftStr2);
        mTvText2.setText(stylees2);

        findViewById(R.id.login_network_warn_exit).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14387, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14387, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Closing returns to whichever screen started this one; no result is set.
                finish();
            }
        });
    }
}
