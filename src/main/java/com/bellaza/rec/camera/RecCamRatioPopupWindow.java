/*
 * Shows a popup of four camera preview aspect-ratio choices attached to a HeaderRecCamView.
 * Tapping a choice passes that ratio's Settings.PREVIEW_RATIO ordinal to the header view, closes
 * the popup and logs a statistics event carrying the chosen size. The constructor builds the whole
 * popup through initView, so the layout, size and click wiring exist as soon as the object is
 * created. getRotateViews returns the same four option views, read back from the content view that
 * initView installed, so a caller can rotate them with the device.
 */
package com.bellaza.rec.camera;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.bellaza.app.camera.R;
import com.bellaza.imagecapture.utils.Settings;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.popupwindow.ArrowBg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class RecCamRatioPopupWindow extends PopupWindow implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private HeaderRecCamView headerView;

    /**
     * The header view receives every ratio choice and must be non-null, because onClick calls it
     * without a check.
     */
    public RecCamRatioPopupWindow(Context context, HeaderRecCamView headerView) {
        super();
        this.context = context;
        this.headerView = headerView;
        initView();
    }

    private void initView() {
        // When Robust has a replacement installed for this method, the call is routed to it and
        // the rest of the body is skipped; the same guard opens every method below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25376, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25376, new Class[0], Void.TYPE);
            return;
        }
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.rec_cam_ratio_layout, null);
        // The popup is not focusable, so it does not take key focus from the camera screen
        // underneath, while touches outside it can still close it.
        setOutsideTouchable(true);
        setFocusable(false);
        setContentView(contentView);
        // The popup is 30dp narrower than the screen and a fixed 85dp tall.
        int width = DisplayUtil.getScreenWidth(this.context) - DisplayUtil.dip2px(this.context, 30.0f);
        int height = DisplayUtil.dip2px(this.context, 85.0f);
        setWidth(width);
        setHeight(height);
        // An empty BitmapDrawable window background is set because on some platform versions
        // PopupWindow only handles outside touches and dismissal when a background is present; the
        // visible shape comes from the ArrowBg set on the content view.
        setBackgroundDrawable(new BitmapDrawable());
        ArrowBg round = new ArrowBg(DisplayUtil.dip2px(this.context, 6.0f), DisplayUtil.dip2px(this.context, 109.0f), DisplayUtil.dip2px(this.context, 10.0f), DisplayUtil.dip2px(this.context, 5.0f));
        round.setPaintColor(Color.parseColor("#99333333"));
        contentView.setBackgroundDrawable(round);
        // All four option views report to onClick, which tells them apart by view id.
        contentView.findViewById(R.id.cam_ratio_1_1).setOnClickListener(this);
        contentView.findViewById(R.id.cam_ratio_3_4).setOnClickListener(this);
        contentView.findViewById(R.id.cam_ratio_16_9).setOnClickListener(this);
        contentView.findViewById(R.id.cam_ratio_9_16).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 25377, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 25377, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = view.getId();
        ContentValues contentValues = new ContentValues(1);
        // If the id matches no option, size stays empty. The popup stays open, and the event is
        // still logged with an empty size.
        String size = "";
        if (id == R.id.cam_ratio_1_1) {
            size = "1x1";
            // setRadio receives the enum ordinal, so reordering the PREVIEW_RATIO constants would
            // change the value the header view gets for the same choice.
            this.headerView.setRadio(Settings.PREVIEW_RATIO.PREVIEW_RATO_ONETOONE.ordinal());
            dismiss();
        } else if (id == R.id.cam_ratio_3_4) {
            size = "3x4";
            this.headerView.setRadio(Settings.PREVIEW_RATIO.PREVIEW_RATO_THREETOFOUR.ordinal());
            dismiss();
        } else if (id == R.id.cam_ratio_16_9) {
            size = "16x9";
            this.headerView.setRadio(Settings.PREVIEW_RATIO.PREVIEW_RATO_16X9.ordinal());
            dismiss();
        } else if (id == R.id.cam_ratio_9_16) {
            size = "9x16";
            // The 9x16 option maps to PREVIEW_RATO_FULL rather than a constant named for 9x16.
            this.headerView.setRadio(Settings.PREVIEW_RATIO.PREVIEW_RATO_FULL.ordinal());
            dismiss();
        }
        // Logging happens after the branches, so every click on a wired view sends one event.
        contentValues.put("size", size);
        StatisticsUtil.ALL.onEvent(R.string.um_client_camera_picture_size_select, contentValues);
    }

    /**
     * Builds a new list on each call, in the same order the options are wired in initView; it
     * depends on the content view set during construction.
     */
    public List<View> getRotateViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25378, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25378, new Class[0], List.class);
        }
        ArrayList arrayList = new ArrayList();
        View contentView = getContentView();
        arrayList.add(contentView.findViewById(R.id.cam_ratio_1_1));
        arrayList.add(contentView.findViewById(R.id.cam_ratio_3_4));
        arrayList.add(contentView.findViewById(R.id.cam_ratio_16_9));
        arrayList.add(contentView.findViewById(R.id.cam_ratio_9_16));
        return arrayList;
    }
}
