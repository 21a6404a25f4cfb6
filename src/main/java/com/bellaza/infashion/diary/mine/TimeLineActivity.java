/*
 * Routed activity at path diary/timeline that shows the timeline layout and turns results from
 * cover-picking screens into EventBus events. onCreate inflates layout_time_line and records a
 * statistics event. onActivityResult compares the request and result codes to tell whether the
 * cover came from the library, from the gallery or from a crop. It then posts the matching event
 * on the default EventBus instead of handling the cover itself. onDestroy clears Glide's memory
 * cache and requests a garbage collection.
 */
package com.bellaza.infashion.diary.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.event.DiaryCoverCropEvent;
import com.bellaza.infashion.lib.event.DiaryCoverGalleryEvent;
import com.bellaza.infashion.lib.event.DiaryCoverLibrayEvent;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@RouterPath(path = "diary/timeline")
public class TimeLineActivity extends BaseActivity {
    /**
     * Redirect handed to PatchProxy.isSupport by each lifecycle method below; while it is null,
     * the original bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7679, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7679, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_time_line);
            // Logged on every onCreate, so an activity that is recreated records the enter event
            // again.
            StatisticsUtil.ALL.onEvent(R.string.um_client_portable_in_enter_home);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 7680, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 7680, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // 封面来自素材库
            if (requestCode == 10000 && resultCode == 10000) {
                // Library branch, taken only when both codes are 10000. The path comes from the
                // diary_cover extra, and an event is posted only if the path is non-empty.
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String coverPath = bundle.getString("diary_cover");
                    if (!TextUtils.isEmpty(coverPath)) {
                        EventBus.getDefault().post(new DiaryCoverLibrayEvent(coverPath));
                    }
                }
            // 封面来自相册
            } else if (requestCode == 1021 && resultCode == 1011) {
                // Gallery branch, taken for request 1021 paired with result 1011. The extra_photos
                // value is cast unchecked to List<String>, only its first path becomes the cover,
                // and an empty list posts nothing.
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    Serializable serializable = bundle.getSerializable("extra_photos");
                    if (serializable != null) {
                        List<String> paths = (List<String>) serializable;
                        if (paths.size() > 0) {
                            String imgPath = paths.get(0);
                            EventBus.getDefault().post(new DiaryCoverGalleryEvent(imgPath));
                        }
                    }
                }
            // 封面裁剪结果
            } else if (requestCode == 100) {
                // The crop branch matches on request code 100 alone. With RESULT_OK and a result
                // Uri, the Uri is posted with the flag false; with RESULT_OK and no Uri, only a
                // toast is shown; any other result code posts a null Uri with the flag true.
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getData() != null) {
                        EventBus.getDefault().post(new DiaryCoverCropEvent(data.getData(), false));
                    } else {
                        Toast.makeText(this, "裁剪出错", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    EventBus.getDefault().post(new DiaryCoverCropEvent(null, true));
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7681, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7681, new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
            // Drops the images Glide keeps in memory once the timeline closes. System.gc is only a
            // request to the VM.
            GlideApp.get(this).clearMemory();
            System.gc();
        }

    }
}
