/*
 * Screen shown when a route has no match: it inflates the not-found layout and writes the
 * launching intent's "pathname" string extra into the pathname TextView.
 */
package com.bellaza.infashion;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RouterNotFoundActivity extends Activity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When this check reports a patch for the method, the call is dispatched there and the
        // normal body in the else branch is skipped; every method with this pattern behaves the
        // same way.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6382, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6382, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_not_found);
            String pathname = null;
            if (getIntent() != null) {
                pathname = getIntent().getStringExtra("pathname");
            }
            TextView pathnameTv = (TextView) findViewById(R.id.pathname);
            // A missing intent, a missing extra and an empty extra all end as empty text, so
            // whatever text the layout itself sets for the view is always replaced.
            if (TextUtils.isEmpty(pathname)) {
                pathnameTv.setText("");
            } else {
                pathnameTv.setText(pathname);
            }
        }
    }
}
