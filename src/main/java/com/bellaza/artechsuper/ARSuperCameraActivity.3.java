package com.bellaza.artechsuper;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.bellaza.app.camera.R;
import com.bellaza.artech.manager.SpStatusManager;
import com.bellaza.artech.view.ARBottomView;
import com.bellaza.artech.view.ARHeaderView;
import com.bellaza.artech.view.ARRedPacketView;
import com.bellaza.artech.view.ARResourcePrepareView;
import com.bellaza.artechsuper.arview.arbeauty.ARBeautyCoverSuit;
import com.bellaza.artechsuper.arview.slidebottom.SlideBottomBar;
import com.bellaza.artechsuper.interfaces.IARSceneViewAction;
import com.bellaza.artechsuper.popwindow.ARScenePopView;
import com.bellaza.artechsuper.popwindow.ARSenceToastPopUpWindow;
import com.bellaza.camera2.view.CameraPhotoView;
import com.bellaza.glrender.refactor.PureRender;
import com.bellaza.imageprocessor.detect.IDetectSyncAction;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Other screens open this activity through this route string, so renaming it breaks those links.
 */
@RouterPath(path = "camera/ar")
public class ARSuperCameraActivity extends ARBaseCameraActivity implements IARSceneViewAction, IDetectSyncAction<PureRender> {
    /**
     * Robust patch hook, left null unless a hotfix patch for this class is loaded; every patched
     * method checks it first.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ARResourcePrepareView resourcePrepareView;
    private ARHeaderView headerView;
    private ARBottomView bottomView;
    private SlideBottomBar slideBottomBar;
    private ARRedPacketView redPacketView;
    private ARScenePopView notStartPopView;
    private CameraPhotoView cameraPhotoView;
    private ImageView previewImage;
    private TextView captureHintText;
    private ImageView recordButton;
    private ProgressBar progressBar;
    private ImageView hotZoneView;
    private TextView hintText;

    private ImageView bottomGuideButton;
    private ARSenceToastPopUpWindow toastPopUpWindow;

    private ARBeautyCoverSuit beautyCoverSuit;

    private SpStatusManager spStatusManager;

    // Binds the layout's views and sets up the beauty cover
    private void initViews() {
        // Robust hotfix hook: when a patch for method 2822 is loaded, the patched body runs
        // instead and this one is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2822, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2822, new Class[0], Void.TYPE);
            return;
        }

        // The content view must already be set: findViewById returns null for ids not in it, and
        // each cast fails if the layout uses another view type.
        resourcePrepareView = (ARResourcePrepareView) findViewById(R.id.ar_layout_resource_prepare);
        headerView = (ARHeaderView) findViewById(R.id.ar_header_view);
        bottomView = (ARBottomView) findViewById(R.id.ar_bottom_view);
        slideBottomBar = (SlideBottomBar) findViewById(R.id.slide_bar);

        redPacketView = (ARRedPacketView) findViewById(R.id.ar_redpacket_btn);

        recordButton = (ImageView) findViewById(R.id.iv_ar_gif_entrance);
        bottomGuideButton = (ImageView) findViewById(R.id.ar_bottom_guide_btn);

        notStartPopView = (ARScenePopView) findViewById(R.id.ar_start_pop_window);
        toastPopUpWindow = (ARSenceToastPopUpWindow) findViewById(R.id.ar_sence_toast_pop_window);

        cameraPhotoView = (CameraPhotoView) findViewById(R.id.ar_camera_preview);

        progressBar = (ProgressBar) findViewById(R.id.photo_save_progress);
        previewImage = (ImageView) findViewById(R.id.ar_camera_guide_strong);
        captureHintText = (TextView) findViewById(R.id.tv_ar_capture_hint);
        hotZoneView = (ImageView) findViewById(R.id.ar_redpacket_hot_zone);
        hintText = (TextView) findViewById(R.id.tv_toast_notify);

        beautyCoverSuit = (ARBeautyCoverSuit) findViewById(R.id.ar_beauty_cover);
        // The beauty cover starts hidden.
        beautyCoverSuit.setVisibility(View.GONE);
        // spStatusManager must be assigned before initViews runs, otherwise the cover gets null.
        beautyCoverSuit.setStatusManager(spStatusManager);
        // The cover is registered for config changes only after its status manager is set.
        addConfigListener(beautyCoverSuit);
    }
}
