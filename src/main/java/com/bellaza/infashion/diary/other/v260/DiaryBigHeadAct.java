/*
 * Shows one user's avatar enlarged in a full-screen activity. The image URL and an owner flag
 * arrive as intent extras and are read in onCreate before initViews builds the screen. Tapping the
 * image closes the activity. Only when the owner flag is true does a download button appear. That
 * button saves the image under a timestamped name and reports the result as a short toast.
 */
package com.bellaza.infashion.diary.other.v260;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.function.SingleFileDownloader;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class DiaryBigHeadAct extends BaseActivity {
    /**
     * Intent extra key for the avatar image URL. A missing or empty value makes initViews load the
     * bundled default avatar drawable instead.
     */
    public static final String BIG_HEAD_KEY = "big_head_key";
    /**
     * Intent extra key for a boolean that shows the download button when true. It reads as false
     * when the extra is absent.
     */
    public static final String IS_SELF = "big_head_is_self";
    public static ChangeQuickRedirect changeQuickRedirect;

    private String mUrl;
    private boolean mIsSelf;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a patch is registered for this method, PatchProxy runs it in place of the body and
        // the method returns early. The same guard opens every method in these files.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7793, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7793, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diary_big_head_act);
        // Both extras are stored before initViews runs, because it branches on mUrl and mIsSelf.
        mUrl = getIntent().getStringExtra(BIG_HEAD_KEY);
        mIsSelf = getIntent().getBooleanExtra(IS_SELF, false);
        initViews();
    }

    private void initViews() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7794, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7794, new Class[0], Void.TYPE);
            return;
        }
        ImageView bigHeadImg = (ImageView) findViewById(R.id.diary_big_head_img);
        bigHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // A tap anywhere on the enlarged image closes the screen. No other action is
                // taken.
                VdsAgent.onClick(this, v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7795, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7795, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                finish();
            }
        });
        // TextUtils.isEmpty is true for both a null and a zero-length URL, so either case shows
        // the default avatar rather than handing Glide an unusable address.
        if (TextUtils.isEmpty(mUrl)) {
            GlideApp.with(this)
                    .load(R.drawable.bussiness_default_avatar)
                    .into(bigHeadImg);

        } else {
            GlideApp.with(this)
                    .load(mUrl)
                    .into(bigHeadImg);
        }
        ImageView downView = (ImageView) findViewById(R.id.diary_big_head_down);
        // Viewers other than the owner never see the download button. GONE also removes the space
        // it would take in the layout.
        if (!mIsSelf) {
            downView.setVisibility(View.GONE);
        } else {
            downView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7796, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7796, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // The millisecond timestamp gives each save its own file name, so repeated
                    // saves do not overwrite each other. For example, a tap at 1234567 ms writes
                    // bighead1234567.png inside the photo download folder.
                    String filePath = InFolder.FOLDER_PHOTO_DOWNLOAD + File.separator + "bighead" + System.currentTimeMillis() + ".png";

                    SingleFileDownloader downloader = new SingleFileDownloader(DiaryBigHeadAct.this);

                    // The download uses a fixed id and the activity as context. Progress updates
                    // are discarded, and only the final outcome is reported back.
                    downloader.download("id", mUrl, filePath, new SingleFileDownloader.OnResultObserver() {
                        @Override
                        public void onProgress(String id, float percent) {
// Ignored.
                        }

                        @Override
                        public void onFailed(String id) {
                            if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 7797, new Class[]{String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 7797, new Class[]{String.class}, Void.TYPE);
                                return;
                            }
                            // A failed download shows a short failure toast and changes no other
                            // state.
                            Toast toast = Toast.makeText(DiaryBigHeadAct.this, "下载失败", Toast.LENGTH_SHORT);
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast(toast);
                            }
                        }

                        @Override
                        public void onSuccess(String filePath) {
                            if (PatchProxy.isSupport(new Object[]{filePath}, this, changeQuickRedirect, false, 7798, new Class[]{String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{filePath}, this, changeQuickRedirect, false, 7798, new Class[]{String.class}, Void.TYPE);
                                return;
                            }
                            Toast toast = Toast.makeText(DiaryBigHeadAct.this, "保存成功", Toast.LENGTH_SHORT);
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast(toast);
                            }
                        }
                    });
                }
            });
        }
    }
}
