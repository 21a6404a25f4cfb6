/*
 * Controls a panel for painting template strokes or text over a picture. It looks up views under a
 * supplied root, fetches a template list over HTTP, and downloads and unzips missing template
 * packages. Each package's config becomes a TracePaintBean list with cached bitmaps, which is
 * handed to TracePaintView through ITraceControlAction. Callers construct it, then call initViews
 * before initListener and loadDatas, since both use the views and adapters initViews creates.
 * Three modes decide which parts of the panel show; the template list, selected index and edited
 * index are shared by adapter clicks, keyboard callbacks and download callbacks, and CallBack
 * reports finish, back presses and the end of the list request.
 */
package com.bellaza.infashion.publish2.component.holder.trace;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.base.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AnimationHelper;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.KeyboardHelper;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.publish2.adapter.PublishColorAdapter;
import com.bellaza.infashion.publish2.adapter.PublishTraceAdapter;
import com.bellaza.infashion.publish2.bean.BeanTracePasterTemplate;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.component.holder.trace.bean.TracePaintBean;
import com.bellaza.infashion.publish2.manager.TracePasterManager;
import com.bellaza.infashion.publish2.widget.KeyboardLayout;
import com.bellaza.lib.in.delegate.manager.ZipManager;
import com.bellaza.lib.in.delegate.view.StartPointSeekBar;
import com.bellaza.lib.in.widget.layout.RoundFrameLayout;
import com.bellaza.lib.in.widget.widget.Bubble;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One onClick serves every view registered in initListener, including the text preview and the
 * input container.
 */
public class TraceContainer implements View.OnClickListener {

    private static final String TAG = "TracePaint";

    /**
     * MODE_NORMAL shows the template list, bottom bar and seek bar; MODE_TEXT also shows the text
     * preview frame; MODE_INPUT hides the preview, bottom bar and seek bar and shows the input
     * container with the keyboard.
     */
    private final static int MODE_NORMAL = 0;
    private final static int MODE_TEXT = 1;
    private final static int MODE_INPUT = 2;

    /**
     * Read by PatchProxy.isSupport at the start of most methods below; when that returns true the
     * call is forwarded to PatchProxy.accessDispatch, its value is returned where the method has
     * one, and the method's own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    private View mRootView;
    private KeyboardLayout mLayout;
    private RecyclerView mRcvColors;

    private EditText mEtInput;
    private TextView mTvPreview;

    private View mRing;//进度滚动的圈

    private RecyclerView mRcvTraces;
    private StartPointSeekBar mSeekBar;
    /**
     * Set in initViews; mTraceControl points at this same view for paint settings, while undo,
     * redo, the listeners and drawTrace go through this concrete field.
     */
    private TracePaintView mTraceView;
    private ITraceControlAction mTraceControl;
    private LinearLayout mLlControl;

    private ImageView mIvTraceUndo;
    private ImageView mIvTraceRedo;
    private RoundFrameLayout mRflPreview;

    //点击气泡
    private View mClickGuide;

    private PublishTraceAdapter mTraceAdapter;
    private PublishColorAdapter mColorAdapter;

    /**
     * Index of the template last chosen; defaultLoad and item clicks set it, and onUnzipSuccess
     * applies a finished download only if this index still holds that template's id.
     */
    private int mSelectIndex;
    /**
     * Index whose attributes receive edited text and color; taken from the adapter's selection
     * when the text preview is clicked, and re-read from the adapter in the keyboard-hide handlers
     * when it is -1. It is 0 until first set.
     */
    private int mEditIndex;

    /**
     * Every use below checks it for null first, so a null callback just skips finish, guide and
     * back-press reporting.
     */
    CallBack mCallBack;

    private PhotoProcessCenter mPhotoProcessCenter;

    /**
     * Bitmaps keyed by full PNG path, so beans pointing at the same file share one bitmap; an
     * entry is reloaded when checkBitmapValid rejects it, and onDestory clears the map.
     */
    private Map<String, Bitmap> mTraceBmpCache;
    /**
     * Parsed bean lists keyed by template id; useTemplate parses only when an id has no entry or
     * an empty one, so reselecting a template reuses its beans.
     */
    private Map<String, List<TracePaintBean>> mMapTraceTemplates;

    /**
     * switchMode is its only writer; the touch listener, onUnzipSuccess and onBackPress read it to
     * decide what to do.
     */
    private int currentMode = MODE_NORMAL;

    /**
     * Null until a text template is applied; setTextAndColor skips a null text, so until then the
     * preview and input keep whatever text they had.
     */
    private String currentText;
    /**
     * Hex color string pushed to the preview, input and color list; replaced by the color
     * adapter's choice or a text template's default_color.
     */
    private String currentColorStr = "#ffffff";

    /**
     * Raw seek bar value; the mapping methods receive it plus one, so the default 50 gives a
     * picture scale of 0.604 and a text size of about 0.670.
     */
    private int currentScale = 50;

    /**
     * Filled in the same step as the adapter's data from one response, so mSelectIndex and
     * mEditIndex address the same template in both.
     */
    private List<BeanTracePasterTemplate.BeanTracePaster> mTraceTemplates;

    /**
     * Lets checkGuide show the click guide once; onDestory resets it so it can show again.
     */
    private boolean mHasShowClickGuide = false;

    //键盘高度监听
    private KeyboardHelper helper;

    /**
     * Stores references and creates the empty caches only; no view is looked up until initViews.
     */
    public TraceContainer(Context context, View root, CallBack callBack) {

        mContext = context;
        mRootView = root;
        mCallBack = callBack;

        mTraceBmpCache = new HashMap<>();
        mMapTraceTemplates = new HashMap<>();
        mTraceTemplates = new ArrayList<>();
    }

    /**
     * Must run before initListener and loadDatas, which dereference the views and adapters created
     * here.
     */
    public void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19587, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19587, new Class[0], Void.TYPE);
            return;
        }
        mLayout = (KeyboardLayout) mRootView.findViewById(R.id.trace_container);
        mEtInput = (EditText) mRootView.findViewById(R.id.et_input);
        mSeekBar = (StartPointSeekBar) mRootView.findViewById(R.id.trace_seek_bar);
        mClickGuide = mRootView.findViewById(R.id.layout_text_click_guide);
        int radius = DisplayUtil.dip2px(mContext, 4);
        int arrowWidth = DisplayUtil.dip2px(mContext, 10);
        int arrowHeight = DisplayUtil.dip2px(mContext, 4);
        // Black rounded bubble with a bottom arrow, sized from the dp values converted above, used
        // as the click guide's background.
        Bubble bubble = new Bubble(radius, 0.5f, arrowWidth, arrowHeight, Bubble.DIRECTION_BOTTOM, Color.parseColor("#000000"));
        mClickGuide.setBackground(bubble);

        mTvPreview = (TextView) mRootView.findViewById(R.id.tv_trace_text);
        // Keeps the preview on one line; long text scrolls sideways instead of wrapping.
        mTvPreview.setHorizontallyScrolling(true);
        mRflPreview = (RoundFrameLayout) mRootView.findViewById(R.id.rfl_brush_text);

        mTraceView = (TracePaintView) mRootView.findViewById(R.id.publish_trace_view);
        mTraceView.setBgColor(Color.TRANSPARENT);
        // Same object as mTraceView, seen through the control interface.
        mTraceControl = mTraceView;

        mRcvTraces = (RecyclerView) mRootView.findViewById(R.id.trace_rcv);

        // Each RecyclerView gets its own horizontal LinearLayoutManager; smoothScrollToCenter
        // casts the template list's manager back to LinearLayoutManager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRcvTraces.setLayoutManager(layoutManager);
        mTraceAdapter = new PublishTraceAdapter(mContext);
        mRcvTraces.setAdapter(mTraceAdapter);

        mRcvColors = (RecyclerView) mRootView.findViewById(R.id.rcv_colors);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRcvColors.setLayoutManager(layoutManager1);
        mColorAdapter = new PublishColorAdapter();
        mRcvColors.setAdapter(mColorAdapter);

        mRing = mRootView.findViewById(R.id.trace_ring);
        mIvTraceUndo = (ImageView) mRootView.findViewById(R.id.trace_undo);
        mIvTraceRedo = (ImageView) mRootView.findViewById(R.id.trace_redo);
        mLlControl = (LinearLayout) mRootView.findViewById(R.id.ll_trace_control);
        //设置透明度
        mIvTraceUndo.setAlpha(0.3f);
        // Undo and redo start disabled at 0.3 alpha, the same look the undo and redo listeners
        // give a false flag and onDestory restores.
        mIvTraceRedo.setAlpha(0.3f);
        mIvTraceUndo.setEnabled(false);
        mIvTraceRedo.setEnabled(false);

        //默认设置
        mTraceView.initDefaultConfig();
    }

    public void setPhotoProcessCenter(PhotoProcessCenter photoProcessCenter) {
        mPhotoProcessCenter = photoProcessCenter;
    }

    /**
     * 加载数据，显示可能的当前数据
     * @param defaultTemplateId 默认选中的ID
     */
    public void loadDatas(String defaultTemplateId) {
        if (PatchProxy.isSupport(new Object[]{defaultTemplateId}, this, changeQuickRedirect, false, 19588, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{defaultTemplateId}, this, changeQuickRedirect, false, 19588, new Class[]{String.class}, Void.TYPE);
            return;
        }
        //加载模版列表
        HttpLauncher http = new HttpLauncher(mContext, 0,
                Constants.Link.HOST, "client/paster/locustemplatelist");
        // The response is parsed into BeanTracePasterTemplate and handed to the listener set next;
        // the view sync at the end of this method does not wait for it.
        http.excute(BeanTracePasterTemplate.class);
        http.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object obj) {
                if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 19604, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 19604, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                BeanTracePasterTemplate bean = (BeanTracePasterTemplate) obj;
                // Marks each item ready (2) when its unzip folder already exists, otherwise not
                // downloaded (0); downloadTemplate later uses 1 while running and 3 on failure.
                if (bean != null && bean.succ && bean.data != null) {
                    for (BeanTracePasterTemplate.BeanTracePaster item : bean.data) {
                        if (TracePasterManager.getInstance().isFolderExists(item.media)) {
                            item.downloadType = 2;
                        } else {
                            item.downloadType = 0;
                        }
                    }
                    // The same items go into both lists so indexes line up, then defaultLoad picks
                    // and applies the initial template.
                    mTraceTemplates.addAll(bean.data);
                    mTraceAdapter.addDatas(bean.data);

                    defaultLoad(defaultTemplateId);
                }
                // Reached whether or not the response carried data, and the failure path calls it
                // too, so initGuide follows the end of the request either way.
                if (mCallBack != null) {
                    mCallBack.initGuide();
                }
            }

            @Override
            public void doFailure(int errorCode, String msg) {
                if (PatchProxy.isSupport(new Object[]{errorCode, msg}, this, changeQuickRedirect, false, 19605, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{errorCode, msg}, this, changeQuickRedirect, false, 19605, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // After a failure the lists stay empty, so applySwitchMode later returns without
                // changing the mode.
                ToastUtil.showTextShort(mContext, mContext.getResources().getString(R.string.global_no_network_text_two));
                if (mCallBack != null) {
                    mCallBack.initGuide();
                }
            }
        });

        // Applies the current text, color and scale to the preview, input, seek bar and color list
        // at once; with currentText still null only the color changes.
        setTextAndColor(mTvPreview, currentText, currentColorStr);
        setTextAndColor(mEtInput, currentText, currentColorStr);
        mSeekBar.setProgress(currentScale);
        mColorAdapter.setSelectIndex(currentColorStr);
    }

    private void defaultLoad(String defaultTemplateId) {
        if (PatchProxy.isSupport(new Object[]{defaultTemplateId}, this, changeQuickRedirect, false, 19589, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{defaultTemplateId}, this, changeQuickRedirect, false, 19589, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Falls back to the first template when no id in the list matches the requested one.
        mSelectIndex = 0;
        for (int i = 0; i < mTraceTemplates.size(); i++) {
            if (TextUtils.equals(defaultTemplateId, mTraceTemplates.get(i).id)) {
                mSelectIndex = i;
                break;
            }
        }
        // Checked after the search because an empty list leaves the index at 0, and get(0) below
        // would throw.
        if (mTraceTemplates.isEmpty()) {
            return;
        }
        BeanTracePasterTemplate.BeanTracePaster tracePaster = mTraceTemplates.get(mSelectIndex);
        // A downloaded template is selected and applied now; otherwise only the download starts,
        // and onUnzipSuccess applies it later if mSelectIndex still points at it.
        if (TracePasterManager.getInstance().isFolderExists(tracePaster.media)) {
            mTraceAdapter.setSelectIndex(mSelectIndex);
            useTemplate(tracePaster);
        } else {
            //没有下载过
            downloadTemplate(tracePaster);
        }


        // Jumps without animation; if the list has not laid out a child yet, smoothScrollToCenter
        // returns without scrolling.
        smoothScrollToCenter(mSelectIndex, false);
    }

    /**
     * 滑动到中间
     *
     * @param position
     */
    public void smoothScrollToCenter(int position, boolean isSmooth) {
        if (PatchProxy.isSupport(new Object[]{position, new Byte(isSmooth ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19590, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position, new Byte(isSmooth ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19590, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Adds one to the data index to get the layout position compared with the visible range
        // below.
        position = position + 1;
        try {
            View child = mRcvTraces.getChildAt(0);
            if (child == null) {
                return;
            }
            // The first child's measured width stands in for every item's width, including items
            // not laid out.
            int item_width = child.getMeasuredWidth();
            int recycle_width = mRcvTraces.getWidth();

            LinearLayoutManager layoutManager = (LinearLayoutManager) mRcvTraces.getLayoutManager();
            int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastItemPostion = layoutManager.findLastVisibleItemPosition();

            int childCount = mRcvTraces.getChildCount();
            int itemCount = layoutManager.getItemCount();

            int distance = 0;
            // Three cases by where the target lies against the visible range; a target at or
            // beyond itemCount, or below zero, matches none and nothing scrolls.
            if (position >= firstItemPosition && position <= lastItemPostion) {
                //显示范围内
                View itemView = mRcvTraces.getChildAt(position - firstItemPosition);
                int left = itemView.getLeft();
                int right = itemView.getRight();
                System.out.println("left: " + left + " right: " + right);
                // Example: list 1080 px, item 200 px, item left 700: the centre is 800, distance
                // 800 - 540 = 260, so the content moves 260 px left.
                distance = -(recycle_width / 2 - (left + item_width / 2));
                if (isSmooth) {
                    mRcvTraces.smoothScrollBy(distance, 0);
                } else {
                    mRcvTraces.scrollBy(distance, 0);
                }
            } else if (position > lastItemPostion && position < itemCount) {
                //显示不显示范围内的  最后1个item的left ， 右侧的item
                View itemView = mRcvTraces.getChildAt(childCount - 1);
                int left = itemView.getLeft();
                // Target right of the last visible item, centre estimated from the last child's
                // left edge. Example: last visible 5, target 7, left 900, item 200: needed 2*200 +
                // 100 = 500, distance 900 + 500 - 540 = 860.
                int neededWidth = item_width * (position - lastItemPostion) + item_width / 2;
                distance = -(recycle_width / 2 - (left + neededWidth));
                if (isSmooth) {
                    mRcvTraces.smoothScrollBy(distance, 0);
                } else {
                    mRcvTraces.scrollBy(distance, 0);
                }

            } else if (position < firstItemPosition && position >= 0) {
                //显示不显示范围内的  第一个item的right ， 左侧的item
                View itemView = mRcvTraces.getChildAt(0);
                int right = itemView.getRight();
                // Target left of the first visible item, centre estimated back from the first
                // child's right edge. Example: first visible 4, target 2, right 150, item 200:
                // needed 500, distance 150 - 500 - 540 = -890, so the content moves right.
                int neededWidth = item_width * (firstItemPosition - position) + item_width / 2;
                distance = -(recycle_width / 2 - (right - neededWidth));

                if (isSmooth) {
                    mRcvTraces.smoothScrollBy(distance, 0);
                } else {
                    mRcvTraces.scrollBy(distance, 0);
                }
            }
        } catch (Exception e) {
            // Any exception is printed and the scroll is abandoned; callers get no signal.
            e.printStackTrace();
        }
    }

    /**
     * 调整模式
     */
    public void applySwitchMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19591, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19591, new Class[0], Void.TYPE);
            return;
        }
        // Re-derives the mode from the selected template's type without reapplying the template;
        // does nothing while the list is empty or the entry is null.
        if (mTraceTemplates == null || mTraceTemplates.size() == 0) {
            return;
        }
        BeanTracePasterTemplate.BeanTracePaster template = mTraceTemplates.get(mSelectIndex);
        if (template == null) {
            return;
        }
        // Only a type of exactly "text" gives text mode; any other type, including null, gives
        // normal mode.
        if ("text".equals(template.type)) {
            switchMode(MODE_TEXT);
        } else {
            switchMode(MODE_NORMAL);
        }
    }

    /**
     * Applies a ready template to the paint view: text templates set text, color and an optional
     * font, other templates paint with parsed bitmaps. Every caller first knows the unzip folder
     * exists, since both branches read files from it.
     */
    private void useTemplate(final BeanTracePasterTemplate.BeanTracePaster item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 19592, new Class[]{BeanTracePasterTemplate.BeanTracePaster.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 19592, new Class[]{BeanTracePasterTemplate.BeanTracePaster.class}, Void.TYPE);
            return;
        }
        if ("text".equals(item.type)) {
            switchMode(MODE_TEXT);
            // Copied into currentText and currentColorStr so later text input and color clicks
            // start from the template's defaults.
            currentText = item.attributes.default_text;
            currentColorStr = item.attributes.default_color;
            setTextAndColor(mTvPreview, currentText, currentColorStr);
            setTextAndColor(mEtInput, currentText, currentColorStr);

            // The font is optional: font.ttf inside the unzip folder is applied to the preview,
            // input and paint view when present; without it the previous typeface stays.
            String tempPath = TracePasterManager.getInstance().generateUnZipPath(item.media);
            String fontPath = tempPath + File.separator + "font.ttf";
            File fontFile = new File(fontPath);
            if (fontFile.exists()) {
                Typeface face = Typeface.createFromFile(fontPath);
                mTvPreview.setTypeface(face);
                mEtInput.setTypeface(face);
                mTraceControl.setTextTypeface(face);
            }
            //恢复状态
            mTraceControl.setTraceType(ITraceControlAction.PAINT_TYPE.PICS);
            // Text templates set the PICS paint type too, along with the template id.
            mTraceControl.setTempId(item.id);
            // An empty or null default_color paints white; a non-empty one goes through
            // Color.parseColor.
            if (!TextUtils.isEmpty(item.attributes.default_color)) {
                int color = Color.parseColor(item.attributes.default_color);
                mTraceControl.setTextColor(color);
            } else {
                mTraceControl.setTextColor(Color.WHITE);
            }
            mTraceControl.setTraceText(item.attributes.default_text);
        } else {
            switchMode(MODE_NORMAL);

            // Parses only on a cache miss or an empty cached list; parseTraceJson's return value
            // is not used, because the lookup below decides.
            if (mMapTraceTemplates.get(item.id) == null || mMapTraceTemplates.get(item.id).size() == 0) {
                parseTraceJson(item);//进行解析图片
            }

            List<TracePaintBean> tracePaintBeen = mMapTraceTemplates.get(item.id);
            // Applies the beans only when parsing gave at least one entry; otherwise a toast
            // reports the parse failure and the paint view keeps its previous setup.
            if (tracePaintBeen != null && tracePaintBeen.size() > 0) {
                mTraceControl.setTraceType(ITraceControlAction.PAINT_TYPE.PICS);
                mTraceControl.setTracePics(tracePaintBeen);
                mTraceControl.setTempId(item.id);
            } else {
                ToastUtil.showTextShort(mContext, "贴纸笔刷 ： 解析模版失败");
            }

        }
        // Rebinds every cell so the selection change appears.
        mTraceAdapter.notifyDataSetChanged();
    }

    /**
     * 解析tracesticker_config.json，并缓存到mMapTraceTemplates，为mTraceView.setTracePics提供参数
     *
     * @param item
     */
    private boolean parseTraceJson(BeanTracePasterTemplate.BeanTracePaster item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 19593, new Class[]{BeanTracePasterTemplate.BeanTracePaster.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 19593, new Class[]{BeanTracePasterTemplate.BeanTracePaster.class}, Boolean.TYPE);
        }
        boolean processSuccess = true;
        long beginTime = System.currentTimeMillis();
        // The config is tracesticker_config.json inside the template's unzip folder, read as text
        // by getFromLocal; loadTraceBmp builds image paths from the same folder.
        String tempPath = TracePasterManager.getInstance().generateUnZipPath(item.media);
        String traceJsonPath = tempPath + File.separator + "tracesticker_config.json";
        String tracePicJson = TracePasterManager.getInstance().getFromLocal(traceJsonPath);

        // Returns false when the config parses to null or to no entries, or its bitmaps fail to
        // load, and nothing is cached then. Otherwise the list is cached after its bitmaps are loaded.
        List<TracePaintBean> data = JSON.parseArray(tracePicJson, TracePaintBean.class);
        if (data != null && data.size() > 0 && loadTraceBmp(tempPath, data)) {
            LogUtil.e(TAG, "parseTraceJson cost = " + (System.currentTimeMillis() - beginTime));
            mMapTraceTemplates.put(item.id, data);//缓存在map中
        } else {
            processSuccess = false;
        }
        return processSuccess;
    }

    /**
     * Fills bitmapPath and bitmap on each bean of type "image" and leaves other beans unchanged.
     * Returns false if anything throws; beans handled before the failure keep their bitmaps and
     * the cache keeps what was added.
     */
    private boolean loadTraceBmp(String templatePath, List<TracePaintBean> data) {
        if (PatchProxy.isSupport(new Object[]{templatePath, data}, this, changeQuickRedirect, false, 19594, new Class[]{String.class, List.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{templatePath, data}, this, changeQuickRedirect, false, 19594, new Class[]{String.class, List.class}, Boolean.TYPE);
        }
        boolean success = true;
        try {
            for (TracePaintBean bean : data) {
                if ("image".equals(bean.type)) {
                    // Example: folder F with resname "brush1" gives F/res/brush1.png.
                    String mBitmapPath = templatePath + File.separator + "res"
                            + File.separator + bean.resname + ".png";
                    bean.bitmapPath = mBitmapPath;
                    Bitmap temp = mTraceBmpCache.get(mBitmapPath);
                    // A missing or rejected cache entry is loaded again at full size and replaces
                    // the old entry.
                    if (!BitmapUtil.checkBitmapValid(temp)) {//判断被回收
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap bmp = BitmapUtil.loadBitmapFull(mBitmapPath, options);
                        mTraceBmpCache.put(mBitmapPath, bmp);//缓存
                        bean.bitmap = bmp;//引用回传
                    } else {
                        bean.bitmap = temp;//复用
                    }
                    // If loading produced null, this log call throws and the catch turns it into a
                    // false result.
                    LogUtil.d(TAG, "resname= " + bean.resname
                            + " ,width= " + bean.bitmap.getWidth()
                            + " , height= " + bean.bitmap.getHeight());
                }
            }
        } catch (Exception e) {
            success = false;
            LogUtil.e(TAG, "loadTraceBmp err at " + templatePath);
            e.printStackTrace();
        }
        return success;
    }

    public void initListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19595, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19595, new Class[0], Void.TYPE);
            return;
        }
        // Each of these views reports to this object's onClick.
        mTvPreview.setOnClickListener(this);
        mRootView.findViewById(R.id.trace_close).setOnClickListener(this);
        mRootView.findViewById(R.id.trace_finish).setOnClickListener(this);
        mRootView.findViewById(R.id.trace_undo).setOnClickListener(this);
        mRootView.findViewById(R.id.trace_redo).setOnClickListener(this);
        mRootView.findViewById(R.id.input_container).setOnClickListener(this);

        mColorAdapter.setOnItemClickListener(new PublishColorAdapter.OnItemClickListener() {
            @Override
            public void onClick(String color) {
                if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, false, 19609, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, false, 19609, new Class[]{String.class}, Void.TYPE);
                    return;
                }

                // The click goes to two statistics calls, the second carrying the chosen color
                // under "color".
                StatisticsUtil.Umeng.onEvent(R.string.um_client_trailpaster_color_click);
                ContentValues values = new ContentValues();
                values.put("color", color);
                StatisticsUtil.post(mContext, R.string.um_client_trailpaster_color_click, values);

                // The saved color is read back from the adapter, while the input is tinted with
                // the clicked value itself.
                currentColorStr = mColorAdapter.getCurrentColorString();
                setTextAndColor(mEtInput, null, color);
                setTextAndColor(mTvPreview, null, currentColorStr);
                try {
                    // Stores the color in the edited template's attributes so reapplying that
                    // template keeps it; a bad index or an unparseable color is swallowed and the
                    // paint color stays as it was.
                    mTraceTemplates.get(mEditIndex).attributes.default_color = currentColorStr;
                    mTraceControl.setTextColor(Color.parseColor(currentColorStr));
                } catch (Exception e) {
                }
            }
        });

        //键盘显示、隐藏监听
        mLayout.setInputView((Activity) mContext, mRootView.findViewById(R.id.input_container),
                new KeyboardLayout.OnKeyboardChangeListner() {
                    @Override
                    public void onKeyboardShow() {

                    }

                    @Override
                    public void onKeyboardHide() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19610, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19610, new Class[0], Void.TYPE);
                            return;
                        }
                        // Posted so it runs after the current message: clears focus, returns to
                        // text mode, and commits the trimmed text only when it differs from
                        // currentText. The tv_trace_text branch of onClick registers a second hide
                        // handler with the same steps.
                        mEtInput.post(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19611, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19611, new Class[0], Void.TYPE);
                                    return;
                                }
                                mEtInput.clearFocus();
                                switchMode(MODE_TEXT);
                                if (!TextUtils.equals(currentText, mEtInput.getText().toString().trim())) {
                                    currentText = mEtInput.getText().toString().trim();
                                    setTextAndColor(mTvPreview, currentText, null);
                                    // With no edit index yet the adapter's current selection is
                                    // used; if that is also -1 the new text reaches only the
                                    // preview.
                                    if (mEditIndex == -1) {
                                        mEditIndex = mTraceAdapter.getSelectIndex();
                                    }
                                    if (mEditIndex != -1) {
                                        mTraceControl.setTraceText(currentText);
                                        // Saving into default_text makes reapplying this template
                                        // restore the edited text.
                                        if (mTraceTemplates.get(mEditIndex).attributes != null) {
                                            mTraceTemplates.get(mEditIndex).attributes.default_text = currentText;
                                        }
                                    }
                                }
                            }
                        });
                    }
                });

        mTraceAdapter.setOnItemClickListener(new BaseRecyclerAdapterWithHeaderFooter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 19612, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 19612, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Acts unless the tap lands on the already selected template whose folder exists,
                // so retapping a ready selection does nothing while a selected but undownloaded
                // one starts its download.
                final BeanTracePasterTemplate.BeanTracePaster item = mTraceAdapter.getItem(position);
                if (mTraceAdapter.getSelectIndex() != position || !TracePasterManager.getInstance().isFolderExists(item.media)) {

                    StatisticsUtil.Umeng.onEvent(R.string.um_client_trailpaster_template_click);
                    ContentValues values = new ContentValues();
                    values.put("tpl_id", item.id);
                    StatisticsUtil.post(mContext, R.string.um_client_trailpaster_template_click, values);

                    // Recorded before the folder check so onUnzipSuccess can tell whether this
                    // template is still the chosen one.
                    mSelectIndex = position; //设置当前Index
                    if (TracePasterManager.getInstance().isFolderExists(item.media)) {
                        mTraceAdapter.setSelectIndex(mSelectIndex);
                        useTemplate(item);
                        // The click guide is considered only here, after a user tap on a ready
                        // template.
                        checkGuide(item);
                    } else {
                        downloadTemplate(item);
                    }
                }
            }

            @Override
            public void onHeaderViewClick() {

            }

            @Override
            public void onFooterViewClick() {

            }
        });

        mSeekBar.setOnSeekBarChangeListener(new StartPointSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onSeekBarValueChange(StartPointSeekBar startPointSeekBar, double newValue) {
                if (PatchProxy.isSupport(new Object[]{startPointSeekBar, new Double(newValue)}, this, changeQuickRedirect, false, 19613, new Class[]{StartPointSeekBar.class, Double.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{startPointSeekBar, new Double(newValue)}, this, changeQuickRedirect, false, 19613, new Class[]{StartPointSeekBar.class, Double.TYPE}, Void.TYPE);
                    return;
                }
                // Runs when the value settles: picture scale goes to slot 0 and text size to slot
                // 1, both from value + 1. Example: 50 gives 0.604 and about 0.670.
                currentScale = (int) newValue;
                LogUtil.i(TAG, "onSeekBarValueChange value = " + currentScale);
                float scale = getScalePic(currentScale + 1);
                float textSize = getTextSize(currentScale + 1);
                mTraceControl.setPaintScale(scale, 0);
                mTraceControl.setPaintScale(textSize, 1);
            }

            @Override
            public void onSeekBarValueMoving(StartPointSeekBar startPointSeekBar, double newValue) {
                if (PatchProxy.isSupport(new Object[]{startPointSeekBar, new Double(newValue)}, this, changeQuickRedirect, false, 19614, new Class[]{StartPointSeekBar.class, Double.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{startPointSeekBar, new Double(newValue)}, this, changeQuickRedirect, false, 19614, new Class[]{StartPointSeekBar.class, Double.TYPE}, Void.TYPE);
                    return;
                }
                // While dragging, only the ring preview changes, sized 100 dp times the picture
                // scale: a value of 0 gives 20 dp, 99 gives 100 dp.
                float scale = getScalePic((int) (1.0 + newValue));
                ViewGroup.LayoutParams param = mRing.getLayoutParams();
                param.width = param.height = (int) (DisplayUtil.dip2px(mContext, 100) * scale);
                mRing.setLayoutParams(param);
            }

            @Override
            public void onStartTrackingTouch(StartPointSeekBar startPointSeekBar) {
                if (PatchProxy.isSupport(new Object[]{startPointSeekBar}, this, changeQuickRedirect, false, 19615, new Class[]{StartPointSeekBar.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{startPointSeekBar}, this, changeQuickRedirect, false, 19615, new Class[]{StartPointSeekBar.class}, Void.TYPE);
                    return;
                }
                // The ring fades in when a drag starts and fades out when it stops.
                AnimationHelper.doFadeIn(mRing);
            }

            @Override
            public void onStopTrackingTouch(StartPointSeekBar startPointSeekBar) {
                if (PatchProxy.isSupport(new Object[]{startPointSeekBar}, this, changeQuickRedirect, false, 19616, new Class[]{StartPointSeekBar.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{startPointSeekBar}, this, changeQuickRedirect, false, 19616, new Class[]{StartPointSeekBar.class}, Void.TYPE);
                    return;
                }
                AnimationHelper.doFadeOut(mRing);
            }
        });

        mTraceView.setOnUnReListener(new TracePaintView.OnUndoRedoListener() {
            @Override
            public void onClickable(boolean clickable) {
                if (PatchProxy.isSupport(new Object[]{clickable ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 19617, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{clickable ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 19617, new Class[]{Boolean.TYPE}, Void.TYPE);
                    return;
                }
                // Clickability is shared by both buttons, while the enabled state and alpha are
                // set per button below.
                mIvTraceUndo.setClickable(clickable);
                mIvTraceRedo.setClickable(clickable);
            }

            @Override
            public void onUndoEnable(boolean enable) {
                if (PatchProxy.isSupport(new Object[]{enable ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 19618, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{enable ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 19618, new Class[]{Boolean.TYPE}, Void.TYPE);
                    return;
                }
                // Alpha 1 when enabled and 0.3 when not, matching the start state from initViews.
                mIvTraceUndo.setEnabled(enable);
                mIvTraceUndo.setAlpha(enable ? 1f : 0.3f);
            }

            @Override
            public void onRedoEnable(boolean enable) {
                if (PatchProxy.isSupport(new Object[]{enable ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 19619, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{enable ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 19619, new Class[]{Boolean.TYPE}, Void.TYPE);
                    return;
                }
                mIvTraceRedo.setEnabled(enable);
                mIvTraceRedo.setAlpha(enable ? 1f : 0.3f);
            }
        });

        mTraceView.setDownUpListener(new TracePaintView.OnTouchDownUpListener() {
            @Override
            public void onTouchDownUp(boolean isDownTouch) {
                if (PatchProxy.isSupport(new Object[]{isDownTouch ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 19620, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{isDownTouch ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 19620, new Class[]{Boolean.TYPE}, Void.TYPE);
                    return;
                }
                // In text mode the preview fades out while a finger is down on the paint view and
                // fades back in on release; other modes ignore these touches.
                if (currentMode == MODE_TEXT) {
                    if (isDownTouch) {
                        AnimationHelper.doFadeOut(mRflPreview);
                    } else {
                        AnimationHelper.doFadeIn(mRflPreview);
                    }
                }
            }
        });
    }

    /**
     * Raw seek value, not the mapped scale; it is also what loadDatas puts back on the seek bar.
     */
    public int getCurrentScale() {
        return currentScale;
    }

    public String getCurrentColorStr() {
        return currentColorStr;
    }

    /**
     * Clamps to 1..100 and maps linearly: 1 gives 0.2, 51 gives 0.604, and 100 gives 1.0, since 99
     * * 0.008080808 is 0.8.
     */
    private float getScalePic(int scaleIndex) {
        scaleIndex = scaleIndex > 100 ? 100 : scaleIndex;
        scaleIndex = scaleIndex < 1 ? 1 : scaleIndex;
        // 线性映射 1..100 -> 0.2..1.0
        return (scaleIndex - 1) * 0.008080808f + 0.2f;
    }

    /**
     * Same clamp: 1 gives about 0.333, 51 about 0.670, and 100 gives 1.0, since 99 * 0.006734006
     * is about 0.667.
     */
    private float getTextSize(int scaleIndex) {
        scaleIndex = scaleIndex > 100 ? 100 : scaleIndex;
        scaleIndex = scaleIndex < 1 ? 1 : scaleIndex;
        // 线性映射 1..100 -> 1/3..1.0
        return (scaleIndex - 1) * 0.006734006f + 0.33333334f;
    }

    /**
     * Shows the click guide the first time a text template is tapped, fading it in and out through
     * doFadeInAndDelayOut with 1000 as its delay argument.
     */
    private void checkGuide(BeanTracePasterTemplate.BeanTracePaster item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 19596, new Class[]{BeanTracePasterTemplate.BeanTracePaster.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 19596, new Class[]{BeanTracePasterTemplate.BeanTracePaster.class}, Void.TYPE);
            return;
        }
        if ("text".equals(item.type) && !mHasShowClickGuide) {
            //显示点击引导
            mHasShowClickGuide = true;
            AnimationHelper.doFadeInAndDelayOut(mClickGuide, 1000);
        }
    }

    /**
     * A null text or color leaves that attribute untouched. A color Color.parseColor rejects, such
     * as "#fff", becomes black; white text gets a 1 dp shadow in half-transparent black, and any
     * other color clears the shadow.
     */
    private void setTextAndColor(TextView view, String text, String color) {
        if (PatchProxy.isSupport(new Object[]{view, text, color}, this, changeQuickRedirect, false, 19597, new Class[]{TextView.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, text, color}, this, changeQuickRedirect, false, 19597, new Class[]{TextView.class, String.class, String.class}, Void.TYPE);
            return;
        }
        if (text != null) {
            view.setText(text);
        }
        if (color != null) {
            int colorInt = Color.BLACK;
            try {
                colorInt = Color.parseColor(color);
            } catch (Exception e) {//避免异常报错
            }
            view.setTextColor(colorInt);
            if (colorInt == Color.WHITE) {
                //设置阴影
                view.setShadowLayer(DisplayUtil.dip2px(mContext, 1), 0, 0, Color.parseColor("#80000000"));
            } else {
                view.setShadowLayer(0, 0, 0, 0);
            }
        }
    }

    /**
     * Sets currentMode and the visibility of the input container, preview frame, template list,
     * bottom bar and seek bar; a value outside the three modes only updates currentMode.
     */
    private void switchMode(int mode) {
        if (PatchProxy.isSupport(new Object[]{mode}, this, changeQuickRedirect, false, 19598, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mode}, this, changeQuickRedirect, false, 19598, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        currentMode = mode;
        switch (mode) {
            case MODE_NORMAL:
                mRootView.findViewById(R.id.input_container).setVisibility(View.GONE);
                mRflPreview.setVisibility(View.GONE);
                mRcvTraces.setVisibility(View.VISIBLE);
                mRootView.findViewById(R.id.layout_trace_bottom).setVisibility(View.VISIBLE);
                mRootView.findViewById(R.id.layout_trace_seer_bar).setVisibility(View.VISIBLE);
                break;
            case MODE_TEXT:
                mRootView.findViewById(R.id.input_container).setVisibility(View.GONE);
                mRflPreview.setVisibility(View.VISIBLE);
                mRcvTraces.setVisibility(View.VISIBLE);
                mRootView.findViewById(R.id.layout_trace_bottom).setVisibility(View.VISIBLE);
                mRootView.findViewById(R.id.layout_trace_seer_bar).setVisibility(View.VISIBLE);
                break;
            // Input mode leaves the template list as it was, focuses the edit field, then a posted
            // task moves the cursor to the end and opens the keyboard after the visibility changes
            // above are handled.
            case MODE_INPUT:
                mRflPreview.setVisibility(View.GONE);
                mRootView.findViewById(R.id.layout_trace_bottom).setVisibility(View.GONE);
                mRootView.findViewById(R.id.layout_trace_seer_bar).setVisibility(View.GONE);
                mRootView.findViewById(R.id.input_container).setVisibility(View.VISIBLE);
                mEtInput.requestFocus();
                mEtInput.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19621, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19621, new Class[0], Void.TYPE);
                            return;
                        }
                        mEtInput.setSelection(mEtInput.getText().length());
                        EditTextUtil.showSoftInput((Activity) mContext, mEtInput);
                    }
                });
                break;
        }
    }

    /**
     * Downloads and unzips a template package into its unzip folder, tracking progress in
     * downloadType: 1 while running, 2 after unzipping, 3 on failure.
     */
    private void downloadTemplate(final BeanTracePasterTemplate.BeanTracePaster item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 19599, new Class[]{BeanTracePasterTemplate.BeanTracePaster.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 19599, new Class[]{BeanTracePasterTemplate.BeanTracePaster.class}, Void.TYPE);
            return;
        }
        final int pos = mTraceAdapter.getDatas().indexOf(item);
        // Skips items not in the adapter, items with no media and items already downloading, so
        // repeated taps start only one download; a failed item (3) can be retried.
        if (pos < 0 || TextUtils.isEmpty(item.media) || item.downloadType == 1) {
            return;
        }
        item.downloadType = 1;
        mTraceAdapter.notifyItemChanged(item);
        String unZipPath = TracePasterManager.getInstance().generateUnZipPath(item.media);
        new ZipManager().downloadZipAndUnzip(item.id, item.media, unZipPath, true, true, new ZipManager.OnZipWithProgressListener() {
            @Override
            public void onProgress(String strUrl, float progressValue) {
                if (PatchProxy.isSupport(new Object[]{strUrl, new Float(progressValue)}, this, changeQuickRedirect, false, 19622, new Class[]{String.class, Float.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{strUrl, new Float(progressValue)}, this, changeQuickRedirect, false, 19622, new Class[]{String.class, Float.TYPE}, Void.TYPE);
                    return;
                }
                // Progress reaches only a cell currently bound at the position captured when the
                // download started; off-screen cells come back null and are skipped.
                PublishTraceAdapter.TraceVH holder = (PublishTraceAdapter.TraceVH) mRcvTraces.findViewHolderForAdapterPosition(pos);//尝试获取
                if (holder != null) {
                    holder.progress.setProgress((int) progressValue);
                }
            }

            @Override
            public void onUnzipSuccess(String strOutPath) {
                if (PatchProxy.isSupport(new Object[]{strOutPath}, this, changeQuickRedirect, false, 19623, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{strOutPath}, this, changeQuickRedirect, false, 19623, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                item.downloadType = 2;
                // In input mode nothing else happens, so the item is marked ready but neither
                // applied nor redrawn until a later tap or refresh.
                if (currentMode != MODE_INPUT) {
                    // Applies the template only if the chosen index still holds this id; if the
                    // user has moved to another template, only this cell is redrawn.
                    if (mTraceAdapter.isSelectId(mSelectIndex, item.id)) {
                        //使用模版
                        mTraceAdapter.setSelectIndex(mSelectIndex);
                        useTemplate(item);
                    } else {
                        mTraceAdapter.notifyItemChanged(item);
                    }
                }
            }

            @Override
            public void onFail(String strUrl, String errorCode) {
                if (PatchProxy.isSupport(new Object[]{strUrl, errorCode}, this, changeQuickRedirect, false, 19624, new Class[]{String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{strUrl, errorCode}, this, changeQuickRedirect, false, 19624, new Class[]{String.class, String.class}, Void.TYPE);
                    return;
                }
                // Marked failed and redrawn; since the guard above blocks only state 1, a later
                // tap starts a new download.
                item.downloadType = 3;
                mTraceAdapter.notifyItemChanged(item);
                ToastUtil.showTextShort(mContext, "下载模版失败");
            }
        });
    }

    public void onDestory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19600, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19600, new Class[0], Void.TYPE);
            return;
        }
        // Skipped when initViews never ran, since mTraceControl is set there. Clears strokes and
        // both caches and resets undo, redo and the guide flag; the template list and adapter data
        // remain.
        if (mTraceControl != null) {
            mTraceControl.clearAll();
            mTraceBmpCache.clear();
            mMapTraceTemplates.clear();
            mIvTraceUndo.setAlpha(0.3f);
            mIvTraceRedo.setAlpha(0.3f);
            mIvTraceUndo.setEnabled(false);
            mIvTraceRedo.setEnabled(false);
            mHasShowClickGuide = false;
        }
    }

    public Bitmap getTraceBitmap(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 19601, new Class[]{Bitmap.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 19601, new Class[]{Bitmap.class}, Bitmap.class);
        }
        // Returns null for a bitmap checkBitmapValid rejects; otherwise the paint view draws the
        // trace onto it.
        return !BitmapUtil.checkBitmapValid(bitmap) ? null : mTraceView.drawTrace(bitmap);
    }

    /**
     * In input mode the press is consumed by returning to text mode, without committing typed
     * text; only the keyboard-hide handlers commit. Otherwise the callback decides, and with no
     * callback the result is false.
     */
    public boolean onBackPress() {
        boolean result = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19602, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19602, new Class[0], Boolean.TYPE);
        }
        if (currentMode == MODE_INPUT) {
            //切换到文字
            switchMode(MODE_TEXT);
            result = true;
        } else {
            if (mCallBack != null) {
                result = mCallBack.onBackPress();
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 19603, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 19603, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The finish check stands apart from the else-if chain below.
        int id = v.getId();
        if (id == R.id.trace_finish) {
            if (mCallBack != null) {
                mCallBack.onTraceFinish();
            }
        }
        // Needs mContext to be a BaseActivity, since the KeyboardHelper registration below casts
        // it.
        if (id == R.id.tv_trace_text) {
            // Remembers which template the text edit belongs to before input mode opens, then
            // loads the current text and color into the input and color list.
            mEditIndex = mTraceAdapter.getSelectIndex();
            switchMode(MODE_INPUT);
            setTextAndColor(mEtInput, currentText, currentColorStr);
            mColorAdapter.setSelectIndex(currentColorStr);

            //加入监听器，监听键盘高度
            helper = KeyboardHelper.assistActivity((BaseActivity) mContext, new KeyboardHelper.OnKeyboardChangeListener() {
                // Lifts the input container above the keyboard by using the keyboard height as its
                // bottom margin; the hide callback resets the margin to 0.
                @Override
                public void onKeyboardShow(int keyboardHeight) {
                    if (PatchProxy.isSupport(new Object[]{keyboardHeight}, this, changeQuickRedirect, false, 19606, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{keyboardHeight}, this, changeQuickRedirect, false, 19606, new Class[]{Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    ViewGroup.MarginLayoutParams inputParams = (ViewGroup.MarginLayoutParams) mRootView.findViewById(R.id.input_container).getLayoutParams();
                    inputParams.bottomMargin = keyboardHeight;
                    mRootView.findViewById(R.id.input_container).setLayoutParams(inputParams);
                }

                @Override
                public void onKeyboardHide() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19607, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19607, new Class[0], Void.TYPE);
                        return;
                    }
                    ViewGroup.MarginLayoutParams inputParams = (ViewGroup.MarginLayoutParams) mRootView.findViewById(R.id.input_container).getLayoutParams();
                    inputParams.bottomMargin = 0;
                    mRootView.findViewById(R.id.input_container).setLayoutParams(inputParams);
                    // Same commit steps as the KeyboardLayout hide handler in initListener.
                    mEtInput.post(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19608, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19608, new Class[0], Void.TYPE);
                                return;
                            }
                            mEtInput.clearFocus();
                            switchMode(MODE_TEXT);
                            if (!TextUtils.equals(currentText, mEtInput.getText().toString().trim())) {
                                currentText = mEtInput.getText().toString().trim();
                                setTextAndColor(mTvPreview, currentText, null);
                                if (mEditIndex == -1) {
                                    mEditIndex = mTraceAdapter.getSelectIndex();
                                }
                                if (mEditIndex != -1) {
                                    mTraceControl.setTraceText(currentText);
                                    if (mTraceTemplates.get(mEditIndex).attributes != null) {
                                        mTraceTemplates.get(mEditIndex).attributes.default_text = currentText;
                                    }
                                }
                            }
                        }
                    });

                    // Unregisters after the first hide, so each preview click registers a fresh
                    // helper.
                    if (helper != null) {
                        KeyboardHelper.unAssistActivity(helper);
                        helper = null;
                    }
                }
            });
            StatisticsUtil.ALL.onEvent(R.string.um_client_editpage_brush_text_click);
        } else if (id == R.id.trace_close) {
            onBackPress();
        } else if (id == R.id.trace_undo) {
            mTraceView.undo();
        } else if (id == R.id.trace_redo) {
            mTraceView.redo();
        } else if (id == R.id.input_container) {
            // Hiding the keyboard here triggers the hide handlers, which commit the text and
            // return to text mode.
            EditTextUtil.hideSoftInput((Activity) mContext);
        }
    }

    /**
     * onTraceFinish follows the finish button, onBackPress decides back presses and close clicks
     * outside input mode, and initGuide follows the end of the template list request, whether it
     * succeeded or failed.
     */
    public interface CallBack {
        void onTraceFinish();

        /**
         *
         * @return true表示手动处理了回退
         */
        boolean onBackPress();

        void initGuide();
    }

}
