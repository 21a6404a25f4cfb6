/*
 * Shows the tiggerUmengEventList from the test-page settings in LoginPrefs. initView reads it
 * once, sets a fixed title and places the list's text in a TextView. The title's left view leaves
 * the screen.
 */
package com.bellaza.infashion.testpage.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.bean.login.BeanTestPageSettingData;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.usercenter.base.UserCenterBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShowTriggerUmengEventFragment extends UserCenterBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView tvShowTriggerUmengEvent;

    @Override
    public View inflateFragment(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 21123, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 21123, new Class[]{ViewGroup.class}, View.class);
        } else {
            return mInflater.inflate(R.layout.fragment_show_trigger_umeng_event, container, false);
        }
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21124, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21124, new Class[0], void.class);
        } else {
            TextView tvTitle = (TextView) findViewById(R.id.login_tv_title);
            // The title is a literal string here, not a string resource as in the sibling screens.
            tvTitle.setText("Umeng 埋点 Log");
            tvShowTriggerUmengEvent = (TextView) findViewById(R.id.show_umeng_event);
            BeanTestPageSettingData setting = LoginPrefs.getInstance(getActivity()).getTestPageSettingData();
            // Null settings or a null or empty list leave the TextView with its layout text.
            // Otherwise the list's toString() is shown, which for standard Java lists looks like
            // [first, second].
            if (setting != null) {
                if (setting.tiggerUmengEventList != null && !setting.tiggerUmengEventList.isEmpty()) {
                    tvShowTriggerUmengEvent.setText(setting.tiggerUmengEventList.toString());
                }
            }
        }
    }

    @Override
    public void initMembers() {

    }

    @Override
    public void setDataToView() {

    }

    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21125, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21125, new Class[0], void.class);
        } else {
            TextView tvLeft = (TextView) findViewById(R.id.login_tv_title_left);
            tvLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 21126, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 21126, new Class[]{View.class}, void.class);
                    } else {
                        // Going back does not write anything, because this screen only displays
                        // data.
                        getFragmentManager().popBackStack();
                    }
                }
            });
        }
    }
}
