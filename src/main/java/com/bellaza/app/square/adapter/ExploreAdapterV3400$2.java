/*
 * Click handler for a user's portrait: it logs a statistics event carrying the photo id and the
 * user id, then opens that user's diary through LauncherFacade.
 */
package com.bellaza.app.square.adapter;

import android.content.ContentValues;
import android.text.TextUtils;
import android.view.View;

import com.bellaza.app.square.R;
import com.bellaza.app.square.bean.BeanExplore;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExploreAdapterV3400$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    BeanExplore.BeanItem item;
    ExploreAdapterV3400 adapter;

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1457, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1457, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // A missing item, a missing user or an empty user id ends the click with no event and no
        // navigation, since both steps need the user id.
        if (this.item == null || this.item.user == null || TextUtils.isEmpty(this.item.user.id)) {
            return;
        }
        // The event keys are photo_id and user_id, taken from the item and from its user.
        ContentValues values = new ContentValues();
        values.put("photo_id", this.item.id);
        values.put("user_id", this.item.user.id);
        StatisticsUtil.ALL.onEvent(R.string.um_client_tansuo_portrait_click, values);
        LauncherFacade.DIARY.launchDiary(this.adapter.mContext, this.item.user.id);
    }
}
