/*
 * Edits the text of one art-text element, either as free text or as a month/day pick on two
 * wheels, and returns the result through events. handlerEvent stores the element and its text
 * info, opens the component through mCenter, and then does one of two things: for common text it
 * focuses the field and shows the keyboard, otherwise it fetches recommended words over HTTP into
 * mDataList, which MultipleTextViewGroup displays. While the component is open, a KeyboardHelper
 * lifts the edit row by the keyboard height, and onClosed undoes this. Confirming posts an
 * ArtTextEditApplyEvent on the EventBus when the text changed, then posts OpenArtTextEvent and
 * closes. A tap above the field does the same without applying.
 */
package com.bellaza.infashion.publish2.component.function.arttext;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.KeyboardHelper;
import com.bellaza.infashion.lib.widget.paster.TextInfo;
import com.bellaza.infashion.lib.widget.wheelview.ArrayWheelAdapter;
import com.bellaza.infashion.lib.widget.wheelview.OnWheelScrollListener;
import com.bellaza.infashion.lib.widget.wheelview.WheelView;
import com.bellaza.infashion.publish.component.arttext.Constant;
import com.bellaza.infashion.module.paster.custom.beans.BeanBaseWordartRecword;
import com.bellaza.infashion.publish.component.arttext.event.ArtTextEditApplyEvent;
import com.bellaza.infashion.publish.component.arttext.input.MultipleTextViewGroup;
import com.bellaza.infashion.module.paster.custom.utils.WordartTextLimitHelper;
import com.bellaza.infashion.publish2.component.function.ViewComponent;
import com.bellaza.infashion.publish2.event.ComponentEvent;
import com.bellaza.infashion.publish2.event.dataevent.OpenArtTextEvent;
import com.bellaza.infashion.publish2.event.dataevent.RequestArtTextEditInfoEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 艺术字输入框
 */
public class WordartInputComponent extends ViewComponent implements View.OnTouchListener {

    /**
     * Robust patch hook; when PatchProxy.isSupport reports a patch for a method's numeric id, the
     * guarded method forwards to accessDispatch and returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Values for setType and mCurType; setElementInfo picks TYPE_CALENDAR when the element's
     * eleType is "2" and TYPE_TEXT otherwise.
     */
    public static final int TYPE_TEXT = 1;//输入文字
    public static final int TYPE_CALENDAR = 2;//选择日历
    private Context mContext;
    private View mVUse;
    private View mVWordart;
    private MultipleTextViewGroup mTextGroup;
    private View mVChange;
    private EditText mEtContent;
    /**
     * Bound to mEtContent and mTvLimit in initView; setElementInfo reconfigures it for each
     * element and reattaches its text watcher only in text mode.
     */
    private WordartTextLimitHelper mLimitHelper;
    /**
     * Non-null only between onOpened and onClosed, while the keyboard listener is attached to the
     * activity.
     */
    private KeyboardHelper mHelper;
    private View mLlEditParent;
    private String mTextLimit = "";
    private TextInfo mTextInfo;
    /**
     * Holds the last value passed to setType; it stays 0 until setElementInfo or an outside caller
     * sets a mode.
     */
    private int mCurType;//输入方式
    private View mVCalendar;
    private WheelView mWvMonth;
    private WheelView mWvDay;
    /**
     * Label arrays loaded from resources; setNewCalendar indexes them with mCurMonth - 1 and
     * mCurDay - 1.
     */
    private String[] mMonth;
    private String[] mDay;
    private TextView mTvLimit;
    /**
     * Recommended words from the last successful request; the server's word list is assigned
     * as-is, so this may become null, which gotoSelect checks for.
     */
    private List<String> mDataList = new ArrayList<>();
    private TextInfo.ElementInfo mElementInfo;
    /**
     * Month lengths used to clamp the day wheel; the matching wheel index is always the day count
     * minus one, e.g. day 30 is index 29.
     */
    private static final int MAX_29 = 29;
    private static final int MAX_30 = 30;
    private static final int MAX_31 = 31;
    /**
     * 1-based month and day last chosen on the wheels, e.g. month wheel index 0 gives mCurMonth 1.
     */
    private int mCurDay = 1;
    private int mCurMonth = 1;

    /**
     * initMembers must run before initView, because it inflates the layout that initView's
     * findViewById lookups depend on.
     */
    public WordartInputComponent(Context context) {
        super(context);
        initMembers(context);
        initView();
    }

    public WordartInputComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMembers(context);
        initView();
    }

    /**
     * Nothing is released here; the keyboard helper is detached in onClosed instead.
     */
    @Override
    public void unregister() {

    }

    /**
     * Makes the view visible and attaches a keyboard listener; the cast requires the component to
     * be built with a BaseActivity context.
     */
    @Override
    public void onOpened(BeanPublishPhoto photo) {
        if (PatchProxy.isSupport(new Object[]{photo}, this, changeQuickRedirect, false, 18607, new Class[]{BeanPublishPhoto.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{photo}, this, changeQuickRedirect, false, 18607, new Class[]{BeanPublishPhoto.class}, void.class);
            return;
        }
        show();
        mHelper = KeyboardHelper.assistActivity((BaseActivity) mContext, new KeyboardHelper.OnKeyboardChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onKeyboardShow(int height) {
                if(PatchProxy.isSupport(new Object[]{height},this, changeQuickRedirect,false,18628,new Class[]{int.class},void.class)){
                    PatchProxy.accessDispatch(new Object[]{height},this, changeQuickRedirect,false,18628,new Class[]{int.class},void.class);
                    return;
                }
                // Sets the bottom margin to the keyboard height so the input row sits above the
                // keyboard, e.g. a 700px keyboard gives a 700px margin.
                MarginLayoutParams layoutParams = (MarginLayoutParams) mLlEditParent.getLayoutParams();
                layoutParams.bottomMargin = height;
                mLlEditParent.setLayoutParams(layoutParams);
            }

            @Override
            public void onKeyboardHide() {
                if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false,18629,new Class[0],void.class)){
                    PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect,false,18629,new Class[0],void.class);
                    return;
                }
                MarginLayoutParams layoutParams = (MarginLayoutParams) mLlEditParent.getLayoutParams();
                layoutParams.bottomMargin = 0;
                mLlEditParent.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public void onClosed(boolean fastMode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(fastMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18608, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(fastMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18608, new Class[]{boolean.class}, void.class);
            return;
        }
        // The margin is reset here as well as in onKeyboardHide, so the next open does not start
        // with the row still lifted.
        MarginLayoutParams layoutParams = (MarginLayoutParams) mLlEditParent.getLayoutParams();
        layoutParams.bottomMargin = 0;
        mLlEditParent.setLayoutParams(layoutParams);
        mEtContent.clearFocus();
        close(true);
        // The helper is nulled after detaching, so a second onClosed skips the unAssistActivity
        // call.
        if (mHelper != null) {
            KeyboardHelper.unAssistActivity(mHelper);
            mHelper = null;
        }
    }

    @Override
    public void handlerEvent(ComponentEvent componentEvent) {
        if (PatchProxy.isSupport(new Object[]{componentEvent}, this, changeQuickRedirect, false, 18609, new Class[]{ComponentEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{componentEvent}, this, changeQuickRedirect, false, 18609, new Class[]{ComponentEvent.class}, void.class);
            return;
        }
        // Only RequestArtTextEditInfoEvent is handled; other events are ignored. The element is
        // set before the text info, and both are set before open(this).
        if (componentEvent instanceof RequestArtTextEditInfoEvent) {
            setElementInfo(((RequestArtTextEditInfoEvent) componentEvent).element);
            setTextInfo(((RequestArtTextEditInfoEvent) componentEvent).info);
            mCenter.open(this);
            if (((RequestArtTextEditInfoEvent) componentEvent).info.is_common) {
                // Deferred with post so that the click and the keyboard request run on a later
                // pass of the main looper, after open(this) has returned.
                post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false,18632,new Class[0],void.class)){
                            PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect,false,18632,new Class[0],void.class);
                            return;
                        }
                        mEtContent.performClick();
                        CommentUtil.showKeyboard(mContext);
                    }
                });
            } else {
                // Non-common elements do not auto-show the keyboard; they load recommended words
                // instead.
                requestRecommentData();
            }
        }
    }

    public void setTextLimit(String textLimit) {
        mTextLimit = textLimit;
    }

    /**
     * In calendar mode the EditText is disabled and unfocused, so it only shows text written by
     * the wheels. A value other than the two constants updates mCurType but leaves every view as
     * it was.
     */
    public void setType(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 18610, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 18610, new Class[]{int.class}, void.class);
            return;
        }
        mCurType = type;
        if (mCurType == TYPE_TEXT) {
            mVCalendar.setVisibility(View.GONE);
            mVWordart.setVisibility(View.VISIBLE);
            mEtContent.setEnabled(true);
            mEtContent.setClickable(true);
            mEtContent.requestFocus();
        } else if (mCurType == TYPE_CALENDAR) {
            mVWordart.setVisibility(View.GONE);
            mVCalendar.setVisibility(View.VISIBLE);
            mEtContent.clearFocus();
            mEtContent.setEnabled(false);
            mEtContent.setClickable(false);
        }
    }

    /**
     * Inflates the layout into this view itself, so initView can find the children; mContext is
     * kept for the keyboard helpers and the HTTP launcher.
     */
    private void initMembers(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 18611, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 18611, new Class[]{Context.class}, void.class);
            return;
        }
        mLimitHelper = new WordartTextLimitHelper(context);
        LayoutInflater.from(context).inflate(R.layout.publish_art_text_inputview, this);
        mContext = context;
    }

    /**
     * Caches the child views and binds the limit helper to the field and counter before any
     * element is set.
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18612, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18612, new Class[0], void.class);
            return;
        }
        mEtContent = (EditText) findViewById(R.id.et_content);
        mVUse = findViewById(R.id.tv_send);
        mVWordart = findViewById(R.id.ll_business_wordart);
        mTextGroup = (MultipleTextViewGroup) findViewById(R.id.v_business_word_art_group);
        mVChange = findViewById(R.id.tv_business_change_wordart);
        mLlEditParent = findViewById(R.id.ll_et_parent);
        mVCalendar = findViewById(R.id.ll_calendar);
        mWvMonth = (WheelView) findViewById(R.id.wv_month);
        mWvDay = (WheelView) findViewById(R.id.wv_day);
        mTvLimit = (TextView) findViewById(R.id.tv_text_limit);
        mLimitHelper.setEtContent(mEtContent);
        mLimitHelper.setTvLimit(mTvLimit);
        //设置wheelview
        mWvMonth.TEXT_SIZE = 50;
        mWvMonth.DEF_VISIBLE_ITEMS = 7;
        mWvMonth.ADDITIONAL_ITEMS_SPACE = 10;
        mWvDay.TEXT_SIZE = 50;
        mWvDay.DEF_VISIBLE_ITEMS = 7;
        mWvDay.ADDITIONAL_ITEMS_SPACE = 10;
        mWvMonth.setLabel("月");
        mWvDay.setLabel("日");
        setWheelViewAdapter();
        setListeners();
    }

    /**
     * The label arrays are cached for setNewCalendar, whose indexing relies on the month array
     * covering 12 entries and the day array 31.
     */
    private void setWheelViewAdapter() {
        if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false,18613,new Class[0],void.class)){
            PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect,false,18613,new Class[0],void.class);
            return;
        }
        String[] month = getResources().getStringArray(R.array.calendar_month);
        String[] day = getResources().getStringArray(R.array.calendar_day);
        mMonth = month;
        mDay = day;
        mWvMonth.setAdapter(new ArrayWheelAdapter<>(month));
        mWvDay.setAdapter(new ArrayWheelAdapter<>(day));
    }

    /**
     * Both listeners act only when scrolling finishes; each re-reads both wheels, clamps the day
     * to the month's length, and rewrites the field text.
     */
    private void setWheelViewListeners() {
        if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false,18614,new Class[0],void.class)){
            PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect,false,18614,new Class[0],void.class);
            return;
        }
        mWvMonth.addScrollingListener(new OnWheelScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                if(PatchProxy.isSupport(new Object[]{wheel},this, changeQuickRedirect,false,18633,new Class[]{WheelView.class},void.class)){
                    PatchProxy.accessDispatch(new Object[]{wheel},this, changeQuickRedirect,false,18633,new Class[]{WheelView.class},void.class);
                    return;
                }

                // The wheel index is 0-based, so index 3 is month 4.
                mCurMonth = wheel.getCurrentItem() + 1;
                mCurDay = mWvDay.getCurrentItem() + 1;
                // Only days 31 and 30 can overflow. February is always clamped to 29, because no
                // year is chosen. Example: the month wheel stops on index 3 (April) while the day
                // shows 31, so the day wheel is animated to index 29 and mCurDay becomes 30.
                if (mCurDay == MAX_31) {
                    switch (mCurMonth) {
                        case 4:
                        case 6:
                        case 9:
                        case 11:
                            mWvDay.setCurrentItem(MAX_30 - 1, true);
                            mCurDay = MAX_30;
                            break;
                        case 2:
                            mWvDay.setCurrentItem(MAX_29 - 1, true);
                            mCurDay = MAX_29;
                            break;
                    }
                } else if (mCurDay == MAX_30) {
                    switch (mCurMonth) {
                        case 2:
                            mWvDay.setCurrentItem(MAX_29 - 1);
                            mCurDay = MAX_29;
                            break;
                    }
                }
                setNewCalendar();
            }
        });
        mWvDay.addScrollingListener(new OnWheelScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                if(PatchProxy.isSupport(new Object[]{wheel},this, changeQuickRedirect,false,18634,new Class[]{WheelView.class},void.class)){
                    PatchProxy.accessDispatch(new Object[]{wheel},this, changeQuickRedirect,false,18634,new Class[]{WheelView.class},void.class);
                    return;
                }

                // Example: month 2 with day 31 or 30 moves the day wheel to index 28 and sets
                // mCurDay to 29; month 11 with day 31 moves it to index 29 and sets mCurDay to 30;
                // month 3 leaves the day unchanged.
                mCurMonth = mWvMonth.getCurrentItem() + 1;
                mCurDay = wheel.getCurrentItem() + 1;
                switch (mCurMonth) {
                    case 2:
                        if (mCurDay == MAX_31 || mCurDay == MAX_30) {
                            mWvDay.setCurrentItem(MAX_29 - 1, true);
                            mCurDay = MAX_29;
                        }
                        break;
                    case 4:
                    case 6:
                    case 9:
                    case 11:
                        if (mCurDay == MAX_31) {
                            mWvDay.setCurrentItem(MAX_30 - 1, true);
                            mCurDay = MAX_30;
                        }
                        break;
                }
                setNewCalendar();
            }
        });
    }

    private void setNewCalendar() {
        if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false,18615,new Class[0],void.class)){
            PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect,false,18615,new Class[0],void.class);
            return;
        }
        // Writes the month label and the day label on two lines, e.g. mCurMonth 4 and mCurDay 30
        // give mMonth[3] + "\n" + mDay[29]. The cursor is then moved to the end.
        String text = mMonth[mCurMonth - 1] + "\n" + mDay[mCurDay - 1];
        mEtContent.setText(text);
        mEtContent.setSelection(text.length());
    }

    /**
     * Public entry point for loading recommended words; it relies on mElementInfo already being
     * set.
     */
    public void requestRecommentData() {
        if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false,18616,new Class[0],void.class)){
            PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect,false,18616,new Class[0],void.class);
            return;
        }
        getDataList();
    }

    public TextInfo getTextInfo() {
        return mTextInfo;
    }

    public void setTextInfo(TextInfo textInfo) {
        mTextInfo = textInfo;
    }

    public TextInfo.ElementInfo getElementInfo() {
        return mElementInfo;
    }

    /**
     * Detaches the limit watcher first, so the setText calls below do not drive the counter, and
     * clears the recommendation views. A null element empties the field, shows "0/0", and leaves
     * the mode and wheels as they were.
     */
    public void setElementInfo(TextInfo.ElementInfo element) {
        if (PatchProxy.isSupport(new Object[]{element}, this, changeQuickRedirect, false, 18617, new Class[]{TextInfo.ElementInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{element}, this, changeQuickRedirect, false, 18617, new Class[]{TextInfo.ElementInfo.class}, void.class);
            return;
        }
        mElementInfo = element;
        mLimitHelper.removeTextChangedListener();
        mTextGroup.setTextViews(null);
        if (mElementInfo == null) {
            mEtContent.setText("");
            mTvLimit.setText("0/0");
            return;
        }
        //设置内容
        if (mEtContent != null) {
            // The placeholder text is treated like empty text, so the user starts from a blank
            // field rather than editing the placeholder.
            if (!TextUtils.isEmpty(mElementInfo.text) && !"点击修改".equals(mElementInfo.text)) {
                mEtContent.setText(mElementInfo.text);
            } else {
                mEtContent.setText("");
            }
        }
        //设置输入限制
        if (mElementInfo != null) {
            String textLimit = mElementInfo.textLimit;
            String textType = mElementInfo.textType;
            // The limit is configured for every element, including calendar ones, whose watcher is
            // never reattached.
            mLimitHelper.setLimit(textLimit, textType, mElementInfo.wrapLine);
        }
        //设置输入方式
        if (mElementInfo != null) {
            // An eleType of "2" marks a date element, whose stored text is split on the newline
            // into two integers. This block stores month - 1 in mCurMonth and uses it as the wheel
            // index, so "5\n20" selects month index 4 and day index 19. Parts that are not numeric
            // make Integer.valueOf throw NumberFormatException out of this method.
            if ("2".equals(mElementInfo.eleType)) {
                setType(TYPE_CALENDAR);
                //设置默认日历显示
                if (!TextUtils.isEmpty(mElementInfo.text)) {
                    String[] texts = mElementInfo.text.split("\n");
                    if (texts != null && texts.length > 1) {
                        if (!TextUtils.isEmpty(texts[0]) && !TextUtils.isEmpty(texts[1])) {
                            int month = Integer.valueOf(texts[0]);
                            mCurMonth = month - 1;
                            mWvMonth.setCurrentItem(mCurMonth);
                            int day = Integer.valueOf(texts[1]);
                            mCurDay = day - 1;
                            mWvDay.setCurrentItem(mCurDay);
                        }
                    }
                }
                // The counter is hidden in calendar mode, since the text comes only from the
                // wheels.
                mTvLimit.setVisibility(View.GONE);
            } else {
                // In text mode the watcher is reattached only after the text is set, and
                // updateLimit then refreshes the counter for the existing content.
                setType(TYPE_TEXT);
                mTvLimit.setVisibility(View.VISIBLE);
                mLimitHelper.addTextChangedListener();
                mLimitHelper.updateLimit();
            }
        }
    }

    public void show() {
        if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false,18618,new Class[0],void.class)){
            PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect,false,18618,new Class[0],void.class);
            return;
        }
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * setElementInfo(null) also empties the field and resets the counter before the component
     * closes.
     */
    public void hide() {
        if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false,18619,new Class[0],void.class)){
            PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect,false,18619,new Class[0],void.class);
            return;
        }
        setTextInfo(null);
        setElementInfo(null);
        close(true);
    }

    /**
     * Every request parameter comes from mElementInfo, so this must run after setElementInfo with
     * a non-null element, as handlerEvent does.
     */
    private void getDataList() {
        if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false,18620,new Class[0],void.class)){
            PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect,false,18620,new Class[0],void.class);
            return;
        }
        String host = Constant.Link.HOST;
        HttpLauncher mLauncher = new HttpLauncher(mContext, 0, host, "client/wordart/recword");
        mLauncher.putParam("recTextLimit", mElementInfo.recTextLimit);
        mLauncher.putParam("textType", mElementInfo.textType);
        mLauncher.putParam("id", mElementInfo.id);
        mLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object data) {
                if(PatchProxy.isSupport(new Object[]{data},this, changeQuickRedirect,false,18635,new Class[]{Object.class},void.class)){
                    PatchProxy.accessDispatch(new Object[]{data},this, changeQuickRedirect,false,18635,new Class[]{Object.class},void.class);
                    return;
                }

                // Only a non-null, succ response with data replaces mDataList and redraws the
                // group; failures and unsuccessful responses leave the previous list in place. The
                // group itself was already cleared by setElementInfo.
                if (data != null) {
                    BeanBaseWordartRecword wordart = (BeanBaseWordartRecword) data;
                    if (wordart.succ) {
                        if (wordart.data == null) {
                            return;
                        }
                        mDataList = wordart.data.word;
                        setDataToView();
                    }
                }
            }

            @Override
            public void doFailure(int code, String errMsg) {
            }
        });
        mLauncher.excute(BeanBaseWordartRecword.class);
    }

    /**
     * The clicked position is offset by the group's getCurStart() to give an index into mDataList.
     */
    private void setDataToView() {
        if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false,18621,new Class[0],void.class)){
            PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect,false,18621,new Class[0],void.class);
            return;
        }

        mTextGroup.setTextViews(mDataList);
        mTextGroup.setOnMultipleTVItemClickListener(new MultipleTextViewGroup.OnMultipleTVItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMultipleTVItemClick(View view, int position) {
                if(PatchProxy.isSupport(new Object[]{view,position},this, changeQuickRedirect,false,18636,new Class[]{View.class,int.class},void.class)){
                    PatchProxy.accessDispatch(new Object[]{view,position},this, changeQuickRedirect,false,18636,new Class[]{View.class,int.class},void.class);
                    return;
                }
                StatisticsUtil.Umeng.onEvent(getContext(), R.string.um_paizhao_edit_arttext_editarttext_rec_20);
                gotoSelect(mTextGroup.getCurStart() + position);
            }
        });
    }

    private void setListeners() {
        if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false,18622,new Class[0],void.class)){
            PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect,false,18622,new Class[0],void.class);
            return;
        }
        // The root's touch listener handles taps outside the panel. The empty click listeners
        // below make those containers clickable, so taps on them are consumed and do not reach
        // onTouch.
        setOnTouchListener(this);
        mVUse.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if(PatchProxy.isSupport(new Object[]{v},this, changeQuickRedirect,false,18637,new Class[]{View.class},void.class)){
                    PatchProxy.accessDispatch(new Object[]{v},this, changeQuickRedirect,false,18637,new Class[]{View.class},void.class);
                    return;
                }
                gotoUse();
            }
        });
        mVChange.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if(PatchProxy.isSupport(new Object[]{v},this, changeQuickRedirect,false,18638,new Class[]{View.class},void.class)){
                    PatchProxy.accessDispatch(new Object[]{v},this, changeQuickRedirect,false,18638,new Class[]{View.class},void.class);
                    return;
                }
                gotoChange();
            }
        });
        mEtContent.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if(PatchProxy.isSupport(new Object[]{v},this, changeQuickRedirect,false,18639,new Class[]{View.class},void.class)){
                    PatchProxy.accessDispatch(new Object[]{v},this, changeQuickRedirect,false,18639,new Class[]{View.class},void.class);
                    return;
                }
                switchBox();
            }
        });
        mLlEditParent.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
            }
        });
        mVWordart.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {

            }
        });
        setWheelViewListeners();
    }

    /**
     * Tapping the field hides the recommendation area 50ms later, leaving the field and keyboard
     * for free typing.
     */
    private void switchBox() {
        if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false,18623,new Class[0],void.class)){
            PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect,false,18623,new Class[0],void.class);
            return;
        }

        postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false,18630,new Class[0],void.class)){
                    PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect,false,18630,new Class[0],void.class);
                    return;
                }

                mVWordart.setVisibility(GONE);
            }
        }, 50L);
    }

    /**
     * Hides the keyboard, posts an apply event only when the text differs from the element's
     * current text, and then always reopens the art-text panel and closes.
     */
    private void gotoUse() {
        if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false,18624,new Class[0],void.class)){
            PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect,false,18624,new Class[0],void.class);
            return;
        }

        CharSequence text = mEtContent.getText();
        CommentUtil.hideKeyboard(mContext);
        if (mElementInfo != null) {
            String string = text.toString();
            // With common text, an empty or whitespace-only entry is sent as the placeholder. For
            // example, if the element's text is the placeholder and the user leaves the field
            // empty, "" differs from it, so an event is posted whose content is the placeholder
            // again.
            if (!string.equals(mElementInfo.text)) {
                ArtTextEditApplyEvent editApplyEvent = new ArtTextEditApplyEvent();
                editApplyEvent.textInfo = mTextInfo;
                editApplyEvent.elementInfo = mElementInfo;
                //空或空白内容改为占位文字
                if (mTextInfo != null && mTextInfo.is_common && (TextUtils.isEmpty(string) ||
                        TextUtils.isEmpty(string.trim()))) {
                    editApplyEvent.editContent = "点击修改";
                } else {
                    editApplyEvent.editContent = string;
                }
                // An extra statistics event is logged only for text info marked is_bright_word.
                if (editApplyEvent.textInfo != null && editApplyEvent.textInfo.is_bright_word) {
                    StatisticsUtil.ALL.onEvent(R.string.um_client_camera_luminousword_edit_click);
                }
                EventBus.getDefault().post(editApplyEvent);
            }
        }
        postEvent(new OpenArtTextEvent());
        close(true);
    }

    /**
     * Logs a statistics event and hands the current list back to the group; no new request is
     * made.
     */
    private void gotoChange() {
        if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false,18625,new Class[0],void.class)){
            PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect,false,18625,new Class[0],void.class);
            return;
        }

        StatisticsUtil.Umeng.onEvent(getContext(), R.string.um_paizhao_edit_arttext_editarttext_rec_change_20);

        mTextGroup.setTextViews(mDataList);
    }

    private void gotoSelect(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 18626, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 18626, new Class[]{int.class}, void.class);
            return;
        }
        // Guards against a null list, an empty list, and an out-of-range index. For example, with
        // 5 words, position 5 returns without change, while position 4 writes the last word into
        // the field. Empty words are ignored.
        if (mDataList==null||mDataList.size()==0) {
            return;
        }
        if (mDataList.size()<position+1) {
            return;
        }
        try {
            String textString = mDataList.get(position);
            if (!TextUtils.isEmpty(textString)) {
                mEtContent.setText(textString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles only ACTION_DOWN on the root view itself. The raw screen y is compared with the
     * field's top edge on screen, so a touch at y 300 with the field's top at 900 counts as a tap
     * above it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(PatchProxy.isSupport(new Object[]{v,event},this, changeQuickRedirect,false,18627,new Class[]{View.class,MotionEvent.class},Boolean.TYPE)){
            return (boolean)PatchProxy.accessDispatch(new Object[]{v,event},this,
                    changeQuickRedirect,false,18627,new Class[]{View.class,MotionEvent.class},Boolean.TYPE);
        }

        if (v == this && event.getAction() == MotionEvent.ACTION_DOWN) {
            int[] loc = new int[2];
            float y = event.getRawY();
            mEtContent.getLocationOnScreen(loc);
            if (y < loc[1]) {
                // The keyboard hide, panel reopen and close are deferred with post, and returning
                // true consumes the down event. Touches at or below the field's top return false.
                post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false,18631,new Class[0],void.class)){
                            PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect,false,18631,new Class[0],void.class);
                            return;
                        }
                        CommentUtil.hideKeyboard(mContext);
                        postEvent(new OpenArtTextEvent());
                        close(true);
                    }
                });
                return true;
            }
        }
        return false;
    }
}
