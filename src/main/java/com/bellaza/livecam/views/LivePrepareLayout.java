/*
 * Builds the pre-broadcast screen: it inflates a layout, routes every control's taps through one
 * click handler and reports user choices to a single OnPrepareViewEventListener set by the host.
 * The cover path comes in from outside through setCover or setCoverEnable, after the host handles
 * the picker and crop results started here. Pressing start checks cover, title and network type in
 * that order, disables the button and uploads the cover with a BeanPhoto task. On success it
 * builds a BeanStartLive from the uploaded key, the beauty-filter state, the location text, the
 * share channel and the title. The button is clickable again after a failed upload or when the
 * host calls setStartButtonClickAble.
 */
package com.bellaza.livecam.views;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellaza.app.livecam.R;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpUtils;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.task.bean.BeanTask;
import com.bellaza.infashion.lib.upload.bean.BeanFeedback;
import com.bellaza.infashion.lib.upload.defaults.DefaultEntrance;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.lib.location.ObtainLocationHelper;
import com.bellaza.lib.location.bean.LocationInfo;
import com.bellaza.livecam.bean.BeanStartLive;
import com.bellaza.livecam.dialog.SimpleTipDialog;
import com.bellaza.livecam.utils.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc：启播前界面View
 * <p/>
 */

public class LivePrepareLayout extends RelativeLayout implements View.OnClickListener {
    /**
     * Callbacks to the host: back, camera flip, the beauty-filter toggle with its new state, and a
     * start request carrying the collected broadcast settings.
     */
    public interface OnPrepareViewEventListener {
        void onFinish();

        void onFlipCam();

        void onClickFilter(boolean isFilter);

        void onClickStart(BeanStartLive startLive);
    }

    private int state = 0;
    private ImageView backButton;
    private ImageView filterButton;
    private ImageView cameraButton;
    private LinearLayout coverLayout;
    private EditText titleEdit;
    private TextView locationText;
    private ImageView addCoverButton;
    private Button startButton;
    private ImageView wechatButton;
    private ImageView wechatMomentsButton;
    private ImageView qqButton;
    private ImageView sinaButton;


    private View container;

    /**
     * Local path or URL of the chosen cover; while it is null or empty, pressing start only shows
     * the cover tip dialog.
     */
    private String cover;
    /**
     * Key returned by a successful cover upload; it is sent to the host as the coverUrl of
     * BeanStartLive.
     */
    private String uploadKey;
    private String uploadChannel;
    /**
     * Kept for dialogs, Glide, the photo picker, the crop launcher and system services used after
     * construction.
     */
    private Context context;

    /**
     * May be null; most click branches check it before calling back.
     */
    private OnPrepareViewEventListener prepareListener;

    public void setOnPrepareViewEvent(OnPrepareViewEventListener listener) {
        this.prepareListener = listener;
    }

    public LivePrepareLayout(Context context) {
        this(context, null);
    }

    public LivePrepareLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePrepareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_view_live_prepare, this);
        backButton = (ImageView) view.findViewById(R.id.iv_live_prepare_back);
        filterButton = (ImageView) view.findViewById(R.id.iv_live_prepare_filter);
        cameraButton = (ImageView) view.findViewById(R.id.iv_live_prepare_camera);
        coverLayout = (LinearLayout) view.findViewById(R.id.ll_live_prepare_cover);
        titleEdit = (EditText) view.findViewById(R.id.et_live_prepare_title);
        locationText = (TextView) view.findViewById(R.id.tv_live_prepare_location);
        startButton = (Button) view.findViewById(R.id.btn_live_prepare_start);
        addCoverButton = (ImageView) view.findViewById(R.id.iv_live_prepare_add_cover);
        wechatButton = (ImageView) view.findViewById(R.id.iv_live_prepare_wechat);
        wechatMomentsButton = (ImageView) view.findViewById(R.id.iv_live_prepare_wechat_moments);
        qqButton = (ImageView) view.findViewById(R.id.iv_live_prepare_qq);
        sinaButton = (ImageView) view.findViewById(R.id.iv_live_prepare_sina);


        // Caps the title at 15 characters; titleWatcher shows a toast once the length reaches that
        // cap.
        titleEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        titleEdit.addTextChangedListener(titleWatcher);
        // Tapping this background view hides the soft keyboard, handled in onClick.
        container = view.findViewById(R.id.iv_live_prepare_container);


        backButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        sinaButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        wechatMomentsButton.setOnClickListener(this);
        coverLayout.setOnClickListener(this);
        startButton.setOnClickListener(this);
        container.setOnClickListener(this);

        // Initial state: beauty filter on and Moments preselected, so getChannel returns
        // "wechat_moments" unless the user changes it.
        filterButton.setSelected(true);
        wechatMomentsButton.setSelected(true);

        // Shows a placeholder, then resolves the city asynchronously from one LocationInfo whose
        // gps is built as "longitude,latitude" from BigObject.
        locationText.setText("定位中");
        ObtainLocationHelper locationHelper = new ObtainLocationHelper();
        List<LocationInfo> locations = new ArrayList<LocationInfo>();
        LocationInfo info = new LocationInfo();
        info.gps = BigObject.longitude + "," + BigObject.latitude;
        locations.add(info);
        locationHelper.getLocationInfoAsync(context, locations, new ObtainLocationHelper.OnResultListener() {
            @Override
            public void onResult(int state, final List<LocationInfo> data) {
                // Only the first result is read, matching the single entry submitted; a missing
                // address or empty city shows the unknown text instead.
                LocationInfo locationInfo = data.get(0);
                if (locationInfo != null && locationInfo.address != null && !TextUtils.isEmpty(locationInfo.address.city)) {
                    locationText.setText(locationInfo.address.city);
                } else {
                    locationText.setText("未知");
                }
            }
        });
    }

    @Override
    public void onClick(final View v) {
        // Dispatches by view id, since this view is the click listener for all its controls.
        int id = v.getId();
        if (id == R.id.iv_live_prepare_back) {//左上角返回
            if (prepareListener != null) {
                prepareListener.onFinish();
            }
        } else if (id == R.id.iv_live_prepare_filter) {//美颜
            // The toggle is ignored when no listener is set; otherwise the selected state flips
            // and the new value is reported, so UI and filter stay in step.
            if (prepareListener != null) {
                if (filterButton.isSelected()) {
                    filterButton.setSelected(false);
                    prepareListener.onClickFilter(false);
                } else {
                    filterButton.setSelected(true);
                    prepareListener.onClickFilter(true);
                }
            }
        } else if (id == R.id.iv_live_prepare_camera) {//切换摄像头
            if (prepareListener != null) {
                prepareListener.onFlipCam();
            }
        } else if (id == R.id.ll_live_prepare_cover) {// 图片（上传话题封面）
            // Hides the keyboard first and opens the picker 20 ms later; the picked image comes
            // back under request code Config.CODE_REQUEST_ADD_MORE_PHOTO.
            CommentUtil.hideKeyboard(getContext());
            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LauncherFacade.PHOTOPICKER.launchPhotoPickerForResult(context, "pick_topic_cover", 1, null, Config.CODE_REQUEST_ADD_MORE_PHOTO);
                }
            }, 20);
        } else if (id == R.id.btn_live_prepare_start) {// 开始直播
            // Checks run in order: cover, then title, then network. Each failure shows a tip
            // dialog and leaves the button clickable.
            boolean hasCover = !TextUtils.isEmpty(cover);
            if (!hasCover) {
                SimpleTipDialog simpleTipDialog = new SimpleTipDialog(context);
                simpleTipDialog.setTipTitle("直播前要先设置封面哟");
                simpleTipDialog.show();
            } else {
                boolean hasTitle = titleEdit.length() != 0;
                if (!hasTitle) {
                    SimpleTipDialog tipDialog = new SimpleTipDialog(context);
                    tipDialog.setTipTitle("直播标题还没有加上哦");
                    tipDialog.show();
                } else if(!"WIFI".equals(HttpUtils.getCurrentNetType(context))){
                    final SimpleTipDialog wifiDialog = new SimpleTipDialog(context);
                    wifiDialog.setTipTitle("现在是非WIFI条件，会耗费流量");
                    wifiDialog.show();
                    wifiDialog.setBtnClick(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (prepareListener != null) {
                                // Disables the start button before uploading so repeated taps
                                // cannot launch a second upload.
                                v.setClickable(false);
                                wifiDialog.dismiss();
                                getQiNiuUrl(cover);
                            } else {
                                v.setClickable(true);
                            }
                        }
                    });
                } else {
                    if (prepareListener != null) {
                        v.setClickable(false);
                        getQiNiuUrl(cover);
                    } else {
                        v.setClickable(true);
                    }
                }
            }
        } else if (id == R.id.iv_live_prepare_wechat) {// 微信
            // Flags 1, 2, 4 and 8 each select one share target; setShareFlag keeps at most one
            // selected.
            setShareFlag((byte) 1);
        } else if (id == R.id.iv_live_prepare_wechat_moments) {// 朋友圈
            setShareFlag((byte) 2);
        } else if (id == R.id.iv_live_prepare_qq) {// QQ
            setShareFlag((byte) 4);
        } else if (id == R.id.iv_live_prepare_sina) {// 新浪
            setShareFlag((byte) 8);
        } else if (id == R.id.iv_live_prepare_container) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Lets the host make start tappable again, for example after it finishes handling
     * onClickStart.
     */
    public void setStartButtonClickAble(boolean clickable){
        if(startButton!=null){
            startButton.setClickable(clickable);
        }
    }

    private void clearShareSelection() {
        qqButton.setSelected(false);
        sinaButton.setSelected(false);
        wechatButton.setSelected(false);
        wechatMomentsButton.setSelected(false);
    }

    /**
     * Radio-like toggle: picking an unselected target clears all four, then selects it; picking
     * the selected one clears everything, so getChannel returns an empty string. Other flag values
     * do nothing.
     */
    private void setShareFlag(byte type) {
        switch (type) {
            case 1://微信
                if (!wechatButton.isSelected()) {
                    clearShareSelection();
                    wechatButton.setSelected(true);
                } else
                    clearShareSelection();
                break;
            case 2://朋友圈
                if (!wechatMomentsButton.isSelected()) {
                    clearShareSelection();
                    wechatMomentsButton.setSelected(true);
                } else
                    clearShareSelection();
                break;
            case 4://QQ
                if (!qqButton.isSelected()) {
                    clearShareSelection();
                    qqButton.setSelected(true);
                } else
                    clearShareSelection();
                break;
            case 8://新浪微博
                if (!sinaButton.isSelected()) {
                    clearShareSelection();
                    sinaButton.setSelected(true);
                } else
                    clearShareSelection();
                break;
            default:
                break;
        }
    }

    public void goToCrop(String data) {
        Uri uri = Uri.parse("file://"+data);
        String filePath = InFolder.FOLDER_IN_CACHE + "/" + ".IN_Crop_" + System.currentTimeMillis() + ".png";

        LauncherFacade.Crop.CropConfig config = new LauncherFacade.Crop.CropConfig(uri, filePath, 2, 1024);
        LauncherFacade.Crop.launchCrop(context,config, Config.CODE_REQUEST_START_CROP);
    }


    /**
     * Stores the value as given, so an empty value makes start show the cover tip again; only a
     * non-empty value is loaded into the preview, center-cropped, and an empty one leaves the old
     * image shown.
     */
    public void setCover(String cover) {
        this.cover = cover;
        if (!TextUtils.isEmpty(cover)) {
            Glide.with(context).load(cover)
                    .centerCrop().
                    into(addCoverButton);
        }
    }

    public String getCover() {
        return cover;
    }

    /**
     * A non-empty cover is applied and the cover area stops opening the picker; an empty one only
     * unlocks the area and keeps the stored cover.
     */
    public void setCoverEnable(String cover) {
        if (!TextUtils.isEmpty(cover)) {
            setCover(cover);
            coverLayout.setClickable(false);
        } else {
            coverLayout.setClickable(true);
        }
    }

    /**
     * A non-empty title is filled in and editing is locked; an empty one only unlocks editing and
     * keeps the current text.
     */
    public void setTitleEnable(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleEdit.setText(title);
            titleEdit.setEnabled(false);
        } else {
            titleEdit.setEnabled(true);
        }
    }

    /**
     * Reads the targets in the order qq, sina, wechat, wechat_moments and returns the first
     * selected one, or an empty string when none is selected.
     */
    private String getChannel() {
        String share = "";
        if (qqButton.isSelected()) {
            share = "qq";
        } else if (sinaButton.isSelected()) {
            share = "sina";
        } else if (wechatButton.isSelected()) {
            share = "wechat";
        } else if (wechatMomentsButton.isSelected()) {
            share = "wechat_moments";
        }

        return share;
    }


    private TextWatcher titleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires on each change that leaves the title at the 15-character cap set by the length
            // filter.
            if (s.length() >= 15) {
                ToastUtil.showTextLong(context, "标题最多15个字哦");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Uploads the cover file through DefaultEntrance. On success it reads the filter, location,
     * share and title at completion time, not at tap time, and passes them to onClickStart.
     */
    public void getQiNiuUrl(String photourl) {
        BeanPhoto bean = new BeanPhoto();
        bean.filePath = photourl;
        bean.setOnTaskCompleteListener(new BeanTask.OnTaskCompleteListener() {
            @Override
            public boolean isCanceled() {
                // Makes start tappable again whenever the task queries this, and never reports the
                // task as cancelled.
                if (startButton != null) {
                    startButton.setClickable(true);
                }
                return false;
            }

            @Override
            public void onTaskComplete(BeanFeedback feedback) {
                // On success the feedback key becomes the cover URL; on failure a network toast is
                // shown and start is made tappable again.
                if (feedback.isOK) {
                    String key = feedback.key;
                    uploadChannel = feedback.channel;
                    uploadKey = key;
                    BeanStartLive startLive = new BeanStartLive();
                    startLive.isFilter = filterButton.isSelected();
                    startLive.coverUrl = uploadKey;
                    startLive.location = locationText.getText().toString();
                    startLive.share = getChannel();
                    startLive.Title = titleEdit.getText().toString();
                    prepareListener.onClickStart(startLive);
                } else {
                    ToastUtil.showTextLong(context, "网络环境有问题");
                    if (startButton != null) {
                        startButton.setClickable(true);
                    }
                }
            }
        });
        new DefaultEntrance(ContextProvider.get(), 3).launch(bean);
    }
}
