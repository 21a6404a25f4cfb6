/*
 * A setup panel shown before a live broadcast starts. It inflates its own layout into itself and
 * sends every tap through the single onClick method, which matches the tapped view's id. From
 * there it forwards back, filter toggle, camera flip and start actions to an optional
 * OnPrepareViewEventListener. The filter's on/off state lives only in the filter icon's selected
 * flag, which starts as on. Start is forwarded only when the title is non-empty and the current
 * network type reads "WIFI". The title is capped at 15 characters, and a toast tells the user when
 * that cap is reached.
 */
package com.bellaza.infashion.ilive.view;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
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

import com.bellaza.app.ilive.R;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpUtils;
import com.bellaza.infashion.lib.util.ToastUtil;

import java.util.List;

public class LivePrepareLayout extends RelativeLayout implements View.OnClickListener {
    private Context mContxet;
    private ImageView mIvBack;
    private ImageView mIvFilter;
    private ImageView mIvCamera;
    private EditText mEtTitle;
    private Button mBtnStart;
    private LinearLayout mLlCover;
    /**
     * May be null; every callback in onClick is guarded, so taps do nothing until
     * setOnPrepareViewEvent is called.
     */
    private OnPrepareViewEventListener mListener;
    /**
     * Background view; tapping it hides the soft keyboard.
     */
    private View mRlContainer;

    /**
     * Replaces any earlier listener; passing null silences all callbacks again.
     */
    public void setOnPrepareViewEvent(OnPrepareViewEventListener listener) {
        mListener = listener;
    }

    public LivePrepareLayout(Context context) {
        this(context, null);
    }

    public LivePrepareLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so the layout is inflated exactly once whether the view
     * is built in code or from XML.
     */
    public LivePrepareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        mContxet = context;
        // Inflating with this as root attaches the children to this layout, so the following
        // lookups search this view's own children.
        View view = LayoutInflater.from(mContxet).inflate(R.layout.ilive_layout_view_prepare, this);
        mIvBack = (ImageView) view.findViewById(R.id.iv_live_prepare_back);
        mIvFilter = (ImageView) view.findViewById(R.id.iv_live_prepare_filter);
        mIvCamera = (ImageView) view.findViewById(R.id.iv_live_prepare_camera);
        mLlCover = (LinearLayout) view.findViewById(R.id.ll_live_prepare_play_container);
        mEtTitle = (EditText) view.findViewById(R.id.et_live_prepare_title);
        mBtnStart = (Button) view.findViewById(R.id.btn_live_prepare_start);

        // The hard 15-character cap comes from this filter; the watcher only shows a toast once
        // the text length reaches 15.
        mEtTitle.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
        mEtTitle.addTextChangedListener(textWatcher);
        mRlContainer = view.findViewById(R.id.iv_live_prepare_container);
        initListeners();
        // The filter starts selected, which onClick reads as "on", so the first tap turns the
        // filter off.
        initSelected();

    }

    /**
     * 设置数据
     * 
     * @param header
     */
    public void setPlayInfo(List<String> header) {
    }

    private void initListeners() {
        mIvBack.setOnClickListener(this);
        mIvFilter.setOnClickListener(this);
        mIvCamera.setOnClickListener(this);
        mLlCover.setOnClickListener(this);
        mBtnStart.setOnClickListener(this);

        mRlContainer.setOnClickListener(this);
    }

    private void initSelected() {
        mIvFilter.setSelected(true);
    }

    /**
     * 监听点击事件
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_live_prepare_back) {
            if (mListener != null) {
                mListener.onFinish();
            }
        } else if (id == R.id.iv_live_prepare_filter) {
            // Without a listener the icon's selected state is not toggled, so icon and listener
            // cannot get out of step.
            if (null != mListener) {
                // The listener receives the new state: a selected icon becomes unselected and
                // reports false.
                if (mIvFilter.isSelected()) {
                    mIvFilter.setSelected(false);
                    mListener.onClickFilter(false);
                } else {
                    mIvFilter.setSelected(true);
                    mListener.onClickFilter(true);
                }
            }
        } else if (id == R.id.iv_live_prepare_camera) {
            if (mListener != null) {
                mListener.onFlipCam();
            }
        } else if (id == R.id.btn_live_prepare_start) {// 需要检测当前网络是否是wifi
            // Both checks must pass; otherwise the tap is ignored with no feedback. The network
            // check is an exact match on the string "WIFI".
            if (isTitleAdd() && "WIFI".equals(HttpUtils.getCurrentNetType(mContxet))) {
                if (null != mListener) {
                    // Disables the start button before calling back, so repeated taps cannot call
                    // onClickStart twice. This class never sets it clickable again on this path.
                    view.setClickable(false);
                    mListener.onClickStart(mEtTitle.getText().toString());
                } else {
                    view.setClickable(true);
                }
            }
        } else if (id == R.id.iv_live_prepare_container) {
            // Uses the tapped container's window token to close the keyboard that the title field
            // may have opened.
            InputMethodManager imm = (InputMethodManager) mContxet.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private boolean isTitleAdd() {
        // Checks only the raw length, so a title of spaces counts as filled.
        if (mEtTitle.length() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Opens the photo picker with request code 1011; the result goes back to the hosting context,
     * not to this view.
     */
    private void selectCover() {
        // 去选择图片
        LauncherFacade.PHOTOPICKER.launchPhotoPickerForResult(mContxet, "pick_topic_cover",
                1, null, 1011);
    }

    /**
     * 跳转到裁剪
     */
    public void goToCrop(String path) {
        Uri sourceUri = Uri.parse("file://" + path);
        // The current time in milliseconds makes each crop output name distinct inside the cache
        // folder.
        final String outPath = InFolder.FOLDER_IN_CACHE + "/.IN_Crop_" + System.currentTimeMillis() + ".png";
        LauncherFacade.Crop.CropConfig cropConfig = new LauncherFacade.Crop.CropConfig(sourceUri, outPath, 2, 1024);
        // Request code 1015 marks the crop result for whichever context receives it.
        LauncherFacade.Crop.launchCrop(mContxet, cropConfig, 1015);
    }

    public interface OnPrepareViewEventListener {
        void onClickFilter(boolean isOn);

        void onFinish();

        void onFlipCam();

        /**
         * Receives the title text as a String, even though the parameter is typed Object.
         */
        void onClickStart(Object object);
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires on every change while the length is 15 or more, so the toast appears once the
            // 15th character is typed.
            if (s.length() >= 15) {
                ToastUtil.showTextLong(mContxet, "标题最多15个字哦");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

}
