/*
 * Full-screen dialog that shows a fortune card (image, decorated title and description) and lets
 * the user share a picture of that card. The constructor inflates the layout, sizes the window,
 * finds the views and wires clicks, then creates the SharePhotoHelper and a loading helper.
 * setData clears the previous card and binds new BeanFeedback. A share click shows a loading
 * dialog and captures the card into a bitmap once per bound feedback. It then hands that bitmap to
 * SharePhotoHelper, whose listener hides the loading dialog and, on success, records a statistics
 * event.
 */
package com.bellaza.lib.in.delegate.indialog.fortune;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.ShowSthUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.delegate.bean.BeanPublishFeedback;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FortuneResultDialog extends Dialog implements View.OnClickListener {
    /**
     * Static hook checked by each PatchProxy guard in this class and its inner listeners.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = FortuneResultDialog.class.getSimpleName();

    /**
     * Root of the card. Its rendered content is what gets captured into the share image.
     */
    private View cardContainer;
    private ImageView image;
    private TextView title;
    private TextView description;
    private ImageView closeButton;
    private View shareContainer;
    private ImageView shareMomentButton, shareWechatButton, shareZoneButton, shareQqButton, shareWeiboButton;
    private View logoContainer;

    /**
     * One builder reused across setData calls; bindData clears and rebuilds it each time.
     */
    private SpannableStringBuilder titleText;
    /**
     * The most recent non-null data passed to setData.
     */
    private BeanPublishFeedback.BeanFeedback feedback;
    private ShowSthUtil loadingHelper;
    private SharePhotoHelper sharePhotoHelper;

    /**
     * Capture of cardContainer for the current data. Null means the next share must capture again;
     * resetViews recycles and clears it when new data arrives.
     */
    private Bitmap shareBitmap;

    /**
     * Order matters. setupWindow sets the content view that bindViews needs for findViewById, and
     * initShareHelper creates the loadingHelper that shareTo uses.
     */
    public FortuneResultDialog(@NonNull Context context) {
        super(context, R.style.friend_fortune_dialog);
        setupWindow(context);
        bindViews();
        initShareHelper(context);
    }

    /**
     * Binds the data and then shows the dialog. With null feedback the dialog still shows, keeping
     * whatever was bound before.
     */
    public void openWithData(BeanPublishFeedback.BeanFeedback feedback) {
        if (PatchProxy.isSupport(new Object[]{feedback}, this, changeQuickRedirect, false, 24010, new Class[]{BeanPublishFeedback.BeanFeedback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{feedback}, this, changeQuickRedirect, false, 24010, new Class[]{BeanPublishFeedback.BeanFeedback.class}, Void.TYPE);
            return;
        }
        setData(feedback);
        show();
    }

    public void setData(BeanPublishFeedback.BeanFeedback feedback) {
        if (PatchProxy.isSupport(new Object[]{feedback}, this, changeQuickRedirect, false, 24011, new Class[]{BeanPublishFeedback.BeanFeedback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{feedback}, this, changeQuickRedirect, false, 24011, new Class[]{BeanPublishFeedback.BeanFeedback.class}, Void.TYPE);
            return;
        }
        // Null input is ignored, so the current card stays as it is.
        if (feedback != null) {
            this.feedback = feedback;
            // Clearing first drops the old image and the cached share bitmap, so a later share
            // captures the new card.
            resetViews();
            bindData();
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 24012, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 24012, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Each share button maps to the share type passed on to SharePhotoHelper.gotoShare: moment
        // 0, wechat 1, zone 2, qq 3, weibo 4.
        if (v == closeButton) {
            dismiss();
        } else if (v == shareMomentButton) {
            shareTo(0);
        } else if (v == shareWechatButton) {
            shareTo(1);
        } else if (v == shareZoneButton) {
            shareTo(2);
        } else if (v == shareQqButton) {
            shareTo(3);
        } else if (v == shareWeiboButton) {
            shareTo(4);
        }
    }

    private void setupWindow(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 24013, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 24013, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Content is set here, before any findViewById, with MATCH_PARENT parameters so the layout
        // fills the window.
        setContentView(LayoutInflater.from(context).inflate(R.layout.friend_layout_dialog_fortune_result, null), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // The window spans the display width, and its height is the display height minus the
        // status bar. Example: a 1920-pixel-tall display with a 72-pixel status bar gives 1848.
        params.width = metrics.widthPixels;
        params.height = metrics.heightPixels - DisplayUtil.getStatusBarHeight(getContext());
        getWindow().setAttributes(params);
        // A dim amount of 0 leaves whatever is behind the dialog undimmed.
        getWindow().setDimAmount(0.0f);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    private void bindViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24014, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24014, new Class[0], Void.TYPE);
            return;
        }
        cardContainer = findViewById(R.id.ll_fortune_card_container);
        image = (ImageView) findViewById(R.id.iv_fortune_image);
        title = (TextView) findViewById(R.id.tv_fortune_title);
        description = (TextView) findViewById(R.id.tv_fortune_desc);
        closeButton = (ImageView) findViewById(R.id.iv_fortune_close);
        closeButton.setOnClickListener(this);
        shareContainer = findViewById(R.id.ll_fortune_share_container);
        shareMomentButton = (ImageView) findViewById(R.id.iv_fortune_share_moment);
        shareMomentButton.setOnClickListener(this);
        shareWechatButton = (ImageView) findViewById(R.id.iv_fortune_share_wechat);
        shareWechatButton.setOnClickListener(this);
        shareZoneButton = (ImageView) findViewById(R.id.iv_fortune_share_zone);
        shareZoneButton.setOnClickListener(this);
        shareQqButton = (ImageView) findViewById(R.id.iv_fortune_share_qq);
        shareQqButton.setOnClickListener(this);
        shareWeiboButton = (ImageView) findViewById(R.id.iv_fortune_share_weibo);
        shareWeiboButton.setOnClickListener(this);
        logoContainer = findViewById(R.id.ll_fortune_logo_container);
        // Created once here; bindData reuses it for every title.
        titleText = new SpannableStringBuilder();
    }

    private void initShareHelper(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 24015, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 24015, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        sharePhotoHelper = new SharePhotoHelper(context);
        sharePhotoHelper.setOnShareListener(new SharePhotoHelper.OnShareListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String result, int shareType) {
                if (PatchProxy.isSupport(new Object[]{result, new Integer(shareType)}, this, changeQuickRedirect, false, 24019, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result, new Integer(shareType)}, this, changeQuickRedirect, false, 24019, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
                } else {
                    // Hides the loading dialog that shareTo showed before starting the share.
                    if (loadingHelper != null) {
                        loadingHelper.hideLoadingDialog();
                    }
                    // The share type is translated to a separate statistics code: 0 to 1, 1 to 0,
                    // 2 to 4, 3 to 3, 4 to 2. Any other type puts no value, and the event is still
                    // sent with the empty set.
                    ContentValues cv = new ContentValues(1);
                    switch (shareType) {
                        case 0:
                            cv.put("type", 1);
                            break;
                        case 1:
                            cv.put("type", 0);
                            break;
                        case 2:
                            cv.put("type", 4);
                            break;
                        case 3:
                            cv.put("type", 3);
                            break;
                        case 4:
                            cv.put("type", 2);
                            break;
                        default:
                            break;
                    }
                    StatisticsUtil.ALL.onEvent(R.string.um_client_watch_release_prompt_share_click, cv);
                }
            }

            @Override
            public void onFail(String result, int shareType) {
                if (PatchProxy.isSupport(new Object[]{result, new Integer(shareType)}, this, changeQuickRedirect, false, 24020, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result, new Integer(shareType)}, this, changeQuickRedirect, false, 24020, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
                } else {
                    // A failed share only hides the loading dialog; no statistics event is sent.
                    if (loadingHelper != null) {
                        loadingHelper.hideLoadingDialog();
                    }
                }
            }
        });
        // shareTo calls showLoadingDialog on this without a null check, so it must exist before
        // any share click.
        loadingHelper = new ShowSthUtil(context);
    }

    private void resetViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24016, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24016, new Class[0], Void.TYPE);
            return;
        }
        // Clears the visible content so old data does not linger while the new image loads.
        image.setImageBitmap(null);
        title.setText("");
        description.setText("");
        // Recycling frees the old capture. Setting it to null makes shareTo capture the card again
        // for the new data.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
    }

    private void bindData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24017, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24017, new Class[0], Void.TYPE);
            return;
        }
        // Glide loads the image asynchronously into the view, showing the placeholder until the
        // bitmap arrives.
        GlideApp.with(getContext()).asBitmap()
                .centerCrop()
                .load(feedback.image)
                .placeholder(R.drawable.bussiness_default_photo_suqare)
                .into(image);
        titleText.clear();
        // Builds "/ title /". Example: title "Luck" gives "/ Luck /", length 8. The spans color
        // the first slash (0 to 1) and the last slash (7 to 8), and make indices 2 to 6, the title
        // itself, bold.
        titleText.append("/").append(" ").append(feedback.title).append(" ").append("/");
        int len = titleText.length();
        titleText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.dcolor_ff5e51_100)), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        titleText.setSpan(new StyleSpan(Typeface.BOLD), 2, len - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        titleText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.dcolor_ff5e51_100)), len - 1, len, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        title.setText(titleText);
        description.setText(feedback.description);
    }

    /**
     * Shows the loading dialog first. It then shares the cached capture, or captures the card
     * before sharing. The share listener hides the loading dialog again.
     */
    private void shareTo(final int shareTag) {
        if (PatchProxy.isSupport(new Object[]{new Integer(shareTag)}, this, changeQuickRedirect, false, 24018, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(shareTag)}, this, changeQuickRedirect, false, 24018, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        loadingHelper.showLoadingDialog();
        if (shareBitmap == null) {
            // No capture exists yet for the current data. Posting to cardContainer runs the
            // capture later on the UI thread, after the messages already queued, rather than
            // inside the click.
            cardContainer.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24021, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24021, new Class[0], Void.TYPE);
                        return;
                    }
                    Bitmap bitmap = View2BitmapUtil.convert(cardContainer);
                    // Cached so that later shares of the same card skip the capture and reuse the
                    // stored file.
                    shareBitmap = bitmap;
                    sharePhotoHelper.setShareImage(bitmap);
                    sharePhotoHelper.gotoShare(shareTag);
                }
            });
        } else {
            // Reuses the image path that SharePhotoHelper stored at the first capture.
            sharePhotoHelper.gotoShare(shareTag);
        }
    }

}
