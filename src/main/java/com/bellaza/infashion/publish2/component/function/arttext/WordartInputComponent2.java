/*
 * Edits the text pieces of an art-text sticker. A RequestArtTextEditInfoEvent fills up to five
 * display slots, merging text elements that share a group name, and selects the slot that holds
 * the requested element. Selecting a slot saves the edit box into the old slot before loading the
 * new one. Text elements are typed directly, with recommended words that can be fetched over HTTP;
 * calendar elements (eleType "2") are set with month and day wheels that clamp the day to the
 * month's length. The send button splits each changed slot's text back across its elements and
 * posts one ArtTextEditApplyEvent per element on EventBus, then closes.
 */
package com.bellaza.infashion.publish2.component.function.arttext;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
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
import com.bellaza.infashion.publish2.event.dataevent.RequestArtTextEditInfoEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 艺术字 输入
 */

public class WordartInputComponent2 extends ViewComponent implements View.OnTouchListener {

    /**
     * Day numbers used as caps. A day wheel resting on 31 or 30 is moved back to the last day of a
     * shorter month, and the wheel index is always the day minus one.
     */
    private static final int MAX_29 = 29;
    private static final int MAX_30 = 30;
    private static final int MAX_31 = 31;

    /**
     * Input modes for setType. TYPE_TEXT shows the word-art box and enables the edit box;
     * TYPE_CALENDAR shows the month and day wheels and disables it.
     */
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_CALENDAR = 2;

    /**
     * Robust hot-fix hook. When PatchProxy reports a patch for a method, the guard at the top of
     * that method dispatches to the patch and returns, skipping the body below it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    private EditText mEtContent;
    private View mVUse;
    private View mVChange;
    private View mVWordart;
    private MultipleTextViewGroup mTextGroup;
    private TextView mTvLimit;

    /**
     * Keeps the character count in mTvLimit for mEtContent. Its text watcher is detached whenever
     * a new element is loaded and is attached again only for text-type elements.
     */
    private WordartTextLimitHelper mLimitHelper;
    private String mTextLimit = "";
    /**
     * Last mode passed to setType. A value other than TYPE_TEXT or TYPE_CALENDAR is stored but
     * changes no views.
     */
    private int mCurType;

    private View mVCalendar;
    private View mLlEditParent;
    private WheelView mWvMonth;
    private WheelView mWvDay;

    private LinearLayout mLLDisplay;

    /**
     * Month and day labels loaded from resources. setNewCalendar indexes them with the 1-based
     * mCurMonth and mCurDay minus one.
     */
    private String[] mMonth;
    private String[] mDay;

    /**
     * The sticker being edited and its requested element. Both come from
     * RequestArtTextEditInfoEvent and are cleared in onClosed, and every posted apply event
     * carries mTextInfo.
     */
    private TextInfo mTextInfo;
    private TextInfo.ElementInfo mElementInfo;

    /**
     * Recommended words from the last successful recword request. A success replaces the whole
     * list and a failure leaves it as it is; gotoChange and gotoSelect both read it.
     */
    private List<String> mDataList = new ArrayList<>();

    /**
     * Number of display slots. initView requires at least this many WordDisplayItemView children
     * in the display layout.
     */
    private static final int ITEM_NUM = 5;

    /**
     * Parallel arrays holding slot i's view and slot i's data. Only the first mDisplayItemSize
     * data entries are filled, and mCurrentSelect is the selected slot or -1 when none is
     * selected.
     */
    private WordDisplayItemView[] mDisplayItemViews = new WordDisplayItemView[ITEM_NUM];
    private DisplayItem[] mDisplayItems = new DisplayItem[ITEM_NUM];
    private int mDisplayItemSize;
    private int mCurrentSelect = -1;
    /**
     * Current calendar choice as 1-based numbers, taken from each wheel's 0-based current item
     * plus one.
     */
    private int mCurDay = 1;
    private int mCurMonth = 1;


    /**
     * Both constructors inflate the layout before initView, because initView looks up every child
     * view by id in that inflated tree.
     */
    public WordartInputComponent2(Context context) {
        super(context);
        initMembers(context);
        initView();
    }

    public WordartInputComponent2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMembers(context);
        initView();
    }

    /**
     * Opening only makes the component visible; the content itself arrives through handlerEvent.
     */
    @Override
    public void onOpened(BeanPublishPhoto photo) {
        if (PatchProxy.isSupport(new Object[]{photo}, this, changeQuickRedirect, false, 19829, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photo}, this, changeQuickRedirect, false, 19829, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
            return;
        }
        show();
    }

    @Override
    public void onClosed(boolean isFromUser) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19830, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isFromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19830, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        setTextInfo(null);
        setElementInfo(null);
        mDisplayItemSize = 0;
        mCurrentSelect = -1;

        mEtContent.clearFocus();
        hide();
    }

    @Override
    public void handlerEvent(ComponentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 19831, new Class[]{ComponentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 19831, new Class[]{ComponentEvent.class}, Void.TYPE);
            return;
        }

        // Builds the slots from the sticker's text elements in order, skipping elements whose
        // isText is false. An element with a non-empty group joins the slot of the same group and
        // appends its text; an element without a group always gets its own slot. Example: A (group
        // g), B (no group) and C (group g) give two slots, A+C and B. Counting continues from
        // mDisplayItemSize, which onClosed resets to zero. mTextInfo.elements is read directly, so
        // the event must carry a non-null info.
        if (event instanceof RequestArtTextEditInfoEvent) {
            mTextInfo = ((RequestArtTextEditInfoEvent) event).info;
            mElementInfo = ((RequestArtTextEditInfoEvent) event).element;
            for (TextInfo.ElementInfo item : mTextInfo.elements) {
                if (!item.isText) {
                    continue;
                }

                if (!TextUtils.isEmpty(item.group)) {
                    boolean find = false;
                    for (int j = 0; j < mDisplayItemSize; j++) {
                        if (item.group.equals(mDisplayItems[j].group)) {
                            mDisplayItems[j].addElementInfo(item);
                            find = true;
                            break;
                        }
                    }

                    if (!find) {
                        mDisplayItems[mDisplayItemSize] = new DisplayItem(item);
                        mDisplayItemSize++;
                    }
                } else {
                    mDisplayItems[mDisplayItemSize] = new DisplayItem(item);
                    mDisplayItemSize++;
                }

                // The loop stops as soon as the fifth slot is filled, so any later text elements
                // get no slot. Debug builds throw here instead of logging.
                if (mDisplayItemSize >= ITEM_NUM) {
                    if (Constants.DEBUG) {
                        throw new RuntimeException("item num limited");
                    } else {
                        Log.w(WordartInputComponent2.class.getSimpleName(), "item num limited");
                    }
                    break;
                }
            }

            // Finds the slot that contains the requested element by id. If several slots match,
            // the last one wins; if none matches, select stays -1.
            int select = -1;
            for (int i = 0; i < ITEM_NUM; i++) {
                if (i < mDisplayItemSize) {
                    for (TextInfo.ElementInfo item : mDisplayItems[i].infos) {
                        select = item.id.equals(mElementInfo.id) ? i : select;
                    }

                    // Filled slots show their merged text and start unselected; the remaining slot
                    // views are hidden.
                    mDisplayItemViews[i].setText(mDisplayItems[i].text);
                    mDisplayItemViews[i].setVisibility(VISIBLE);
                    mDisplayItemViews[i].setSelected(false);
                } else {
                    mDisplayItemViews[i].setVisibility(GONE);
                }
            }

            // Loads the chosen slot's text into the edit box and marks that slot's view as
            // selected.
            selectDisplayItem(select);

            // Passes this component to mCenter's open once the slots are ready.
            mCenter.open(this);
        }
    }

    public void setTextLimit(String limit) {
        mTextLimit = limit;
    }

    /**
     * Switches between free text and calendar input. In calendar mode the edit box loses focus and
     * is disabled, so its text changes only through setNewCalendar, driven by the wheels.
     */
    public void setType(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 19832, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 19832, new Class[]{int.class}, Void.TYPE);
            return;
        }
        mCurType = type;

        if (mCurType == TYPE_TEXT) {
            mVCalendar.setVisibility(GONE);
            mVWordart.setVisibility(VISIBLE);
            mEtContent.setEnabled(true);
            mEtContent.setClickable(true);
            mEtContent.requestFocus();
        } else if (mCurType == TYPE_CALENDAR) {
            mVWordart.setVisibility(GONE);
            mVCalendar.setVisibility(VISIBLE);
            mEtContent.clearFocus();
            mEtContent.setEnabled(false);
            mEtContent.setClickable(false);
        }
    }

    /**
     * Creates the limit helper and inflates the input layout into this view. It runs before
     * initView, which depends on both.
     */
    private void initMembers(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 19833, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 19833, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        mLimitHelper = new WordartTextLimitHelper(context);

        LayoutInflater.from(context).inflate(R.layout.publish_art_text_inputview, this);

        mContext = context;
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19834, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19834, new Class[0], Void.TYPE);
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
        // The helper counts characters in mEtContent and writes the result into mTvLimit.
        mLimitHelper.setEtContent(mEtContent);
        mLimitHelper.setTvLimit(mTvLimit);

        // Both wheels get the same text size, seven visible rows and the same extra item spacing.
        mWvMonth.TEXT_SIZE = 50;
        mWvMonth.DEF_VISIBLE_ITEMS = 7;
        mWvMonth.ADDITIONAL_ITEMS_SPACE = 10;

        mWvDay.TEXT_SIZE = 50;
        mWvDay.DEF_VISIBLE_ITEMS = 7;
        mWvDay.ADDITIONAL_ITEMS_SPACE = 10;

        // Unit labels shown beside the month wheel and the day wheel.
        mWvMonth.setLabel("月");
        mWvDay.setLabel("日");

        // Binds the first five children of the display layout as slot views, each hidden until
        // handlerEvent fills it. Each click listener keeps its own slot index. Any other child
        // type throws at once.
        mLLDisplay = (LinearLayout) findViewById(R.id.ll_publish_word_display);
        for (int i = 0; i < ITEM_NUM; i++) {
            if (!(mLLDisplay.getChildAt(i) instanceof WordDisplayItemView)) {
                throw new RuntimeException("child of display must be WordDisplayItemView");
            }

            mDisplayItemViews[i] = (WordDisplayItemView) mLLDisplay.getChildAt(i);
            mDisplayItemViews[i].setVisibility(GONE);
            mDisplayItemViews[i].setOnClickListener(new DisplayItemClickListener(i));
        }

        // Fills the wheels first, then wires every click, touch and scroll listener.
        setWheelViewAdapter();
        setListeners();
    }

    /**
     * Loads the month and day label arrays and sets them as the wheels' items, so wheel index i
     * shows label i. The arrays are also kept for setNewCalendar.
     */
    private void setWheelViewAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19835, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19835, new Class[0], Void.TYPE);
            return;
        }
        String[] month = getResources().getStringArray(R.array.calendar_month);
        String[] day = getResources().getStringArray(R.array.calendar_day);

        mMonth = month;
        mDay = day;

        ArrayWheelAdapter<String> monthAdapter = new ArrayWheelAdapter<>(month);
        ArrayWheelAdapter<String> dayAdapter = new ArrayWheelAdapter<>(day);

        mWvMonth.setAdapter(monthAdapter);
        mWvDay.setAdapter(dayAdapter);
    }

    /**
     * Both listeners act only when a wheel stops scrolling. Each reads both wheels, clamps the day
     * to the month's length, then writes the date into the edit box through setNewCalendar.
     */
    private void setWheelViewListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19836, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19836, new Class[0], Void.TYPE);
            return;
        }
        mWvMonth.addScrollingListener(new OnWheelScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                if (PatchProxy.isSupport(new Object[]{wheel}, this, changeQuickRedirect, false, 19854, new Class[]{WheelView.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{wheel}, this, changeQuickRedirect, false, 19854, new Class[]{WheelView.class}, Void.TYPE);
                    return;
                }
                // Example: the month wheel stops on month 4 (index 3) while the day shows 31
                // (index 30). The day wheel animates to index 29 and mCurDay becomes 30. February
                // caps at 29 in every year, and months 1, 3, 5, 7, 8, 10 and 12 keep any day.
                mCurMonth = wheel.getCurrentItem() + 1;
                mCurDay = mWvDay.getCurrentItem() + 1;

                if (mCurDay == MAX_31) {
                    switch (mCurMonth) {
                        case 2:
                            mWvDay.setCurrentItem(MAX_29 - 1, true);
                            mCurDay = MAX_29;
                            break;
                        case 4:
                            mWvDay.setCurrentItem(MAX_30 - 1, true);
                            mCurDay = MAX_30;
                            break;
                        case 6:
                            mWvDay.setCurrentItem(MAX_30 - 1, true);
                            mCurDay = MAX_30;
                            break;
                        case 9:
                            mWvDay.setCurrentItem(MAX_30 - 1, true);
                            mCurDay = MAX_30;
                            break;
                        case 11:
                            mWvDay.setCurrentItem(MAX_30 - 1, true);
                            mCurDay = MAX_30;
                            break;
                        default:
                            break;
                    }
                } else if (mCurDay == MAX_30) {
                    switch (mCurMonth) {
                        case 2:
                            mWvDay.setCurrentItem(MAX_29 - 1);
                            mCurDay = MAX_29;
                            break;

                        default:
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
                if (PatchProxy.isSupport(new Object[]{wheel}, this, changeQuickRedirect, false, 19858, new Class[]{WheelView.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{wheel}, this, changeQuickRedirect, false, 19858, new Class[]{WheelView.class}, Void.TYPE);
                    return;
                }
                // The same clamping runs when the day wheel stops. February maps both 30 and 31 to
                // 29, and months 4, 6, 9 and 11 map 31 to 30.
                mCurMonth = mWvMonth.getCurrentItem() + 1;
                mCurDay = wheel.getCurrentItem() + 1;

                switch (mCurMonth) {
                    case 2:
                        if (mCurDay == MAX_31) {
                            mWvDay.setCurrentItem(MAX_29 - 1, true);
                            mCurDay = MAX_29;
                        } else if (mCurDay == MAX_30) {
                            mWvDay.setCurrentItem(MAX_29 - 1, true);
                            mCurDay = MAX_29;
                        }
                        break;
                    case 4:
                        if (mCurDay == MAX_31) {
                            mWvDay.setCurrentItem(MAX_30 - 1, true);
                            mCurDay = MAX_30;
                        }
                        break;
                    case 6:
                        if (mCurDay == MAX_31) {
                            mWvDay.setCurrentItem(MAX_30 - 1, true);
                            mCurDay = MAX_30;
                        }
                        break;
                    case 9:
                        if (mCurDay == MAX_31) {
                            mWvDay.setCurrentItem(MAX_30 - 1, true);
                            mCurDay = MAX_30;
                        }
                        break;
                    case 11:
                        if (mCurDay == MAX_31) {
                            mWvDay.setCurrentItem(MAX_30 - 1, true);
                            mCurDay = MAX_30;
                        }
                        break;
                    default:
                        break;
                }
                setNewCalendar();
            }
        });
    }

    /**
     * Writes the month label, a newline and the day label into the edit box, then puts the cursor
     * at the end. Example: mCurMonth 4 and mCurDay 30 use mMonth[3] and mDay[29]. Both values must
     * stay between 1 and their array's length.
     */
    private void setNewCalendar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19837, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19837, new Class[0], Void.TYPE);
            return;
        }
        String content = mMonth[mCurMonth - 1] + "\n" + mDay[mCurDay - 1];

        mEtContent.setText(content);
        mEtContent.setSelection(content.length());
    }

    /**
     * getDataList reads fields of mElementInfo, so this must be called after an element has been
     * set.
     */
    public void requestRecommentData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19838, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19838, new Class[0], Void.TYPE);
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
     * Makes info the current element and fetches its recommended words straight away.
     */
    private void selectElementInfo(TextInfo.ElementInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 19839, new Class[]{TextInfo.ElementInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 19839, new Class[]{TextInfo.ElementInfo.class}, Void.TYPE);
            return;
        }
        setElementInfo(info);
        requestRecommentData();
    }

    /**
     * Loads an element into the editor. The limit watcher is removed and the recommended words are
     * cleared first, so nothing from the previous element carries over. A null element leaves an
     * empty edit box and 0/0.
     */
    public void setElementInfo(TextInfo.ElementInfo elementInfo) {
        if (PatchProxy.isSupport(new Object[]{elementInfo}, this, changeQuickRedirect, false, 19840, new Class[]{TextInfo.ElementInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{elementInfo}, this, changeQuickRedirect, false, 19840, new Class[]{TextInfo.ElementInfo.class}, Void.TYPE);
            return;
        }
        mElementInfo = elementInfo;

        mLimitHelper.removeTextChangedListener();

        mTextGroup.setTextViews(null);
        if (mElementInfo == null) {
            mEtContent.setText("");
            mTvLimit.setText("0/0");
        } else {
            // A null or empty element text empties the box rather than keeping the previous
            // element's text.
            if (mEtContent != null) {
                if (!TextUtils.isEmpty(mElementInfo.text)) {
                    mEtContent.setText(mElementInfo.text);
                } else {
                    mEtContent.setText("");
                }
            }

            if (mElementInfo != null) {
                String max = mElementInfo.textLimit;
                String type = mElementInfo.textType;
                // Limit, text type and wrapLine go to the helper for every non-null element,
                // calendar elements included.
                mLimitHelper.setLimit(max, type, mElementInfo.wrapLine);
            }
            if (mElementInfo != null) {
                // eleType "2" selects calendar mode. The stored text is read as two lines, each
                // parsed as a number to position a wheel, and the count label is hidden.
                if ("2".equals(mElementInfo.eleType)) {
                    setType(TYPE_CALENDAR);
                    if (!TextUtils.isEmpty(mElementInfo.text)) {
                        String[] times = mElementInfo.text.split("\n");
                        if (times != null && times.length > 1) {
                            if (!TextUtils.isEmpty(times[0]) && !TextUtils.isEmpty(times[1])) {
                                mCurMonth = Integer.valueOf(times[0]) - 1;
                                mWvMonth.setCurrentItem(mCurMonth);
                                mCurDay = Integer.valueOf(times[1]) - 1;
                                mWvDay.setCurrentItem(mCurDay);
                            }
                        }
                    }
                    mTvLimit.setVisibility(GONE);
                } else {
                    // Any other eleType is free text. The count label is shown, and the watcher is
                    // attached again before updateLimit refreshes the count for the text just set.
                    setType(TYPE_TEXT);

                    mTvLimit.setVisibility(VISIBLE);
                    mLimitHelper.addTextChangedListener();
                    mLimitHelper.updateLimit();
                }
            }
        }
    }

    /**
     * Changes visibility only when the component is not already visible.
     */
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19841, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19841, new Class[0], Void.TYPE);
            return;
        }
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
    }

    /**
     * Hiding goes through close(true), the same call the send button and outside taps make.
     */
    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19842, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19842, new Class[0], Void.TYPE);
            return;
        }
        close(true);
    }

    private void getDataList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19843, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19843, new Class[0], Void.TYPE);
            return;
        }
        // Requests recommended words from client/wordart/recword on Constant.Link.HOST. It sends
        // the element's recTextLimit, textType and id and parses the response as
        // BeanBaseWordartRecword.
        String host = Constant.Link.HOST;
        String link = "client/wordart/recword";
        HttpLauncher launcher = new HttpLauncher(mContext, 0, host, link);
        launcher.putParam("recTextLimit", mElementInfo.recTextLimit);
        launcher.putParam("textType", mElementInfo.textType);
        launcher.putParam("id", mElementInfo.id);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object obj) {
                if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 19859, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 19859, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // Only a non-null response with succ set and non-null data replaces mDataList and
                // redraws the word group. doFailure does nothing, so the old list stays.
                if (null != obj) {
                    BeanBaseWordartRecword bean = (BeanBaseWordartRecword) obj;
                    if (bean.succ && bean.data != null) {
                        mDataList = bean.data.word;
                        setDataToView();
                    }
                }
            }

            @Override
            public void doFailure(int error, String msg) {

            }
        });
        launcher.excute(BeanBaseWordartRecword.class);
    }

    private void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19844, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19844, new Class[0], Void.TYPE);
            return;
        }

        // Shows mDataList in the word group. On a click it adds getCurStart() to the clicked
        // position to get the index in mDataList, logs a statistics event and puts that word in
        // the edit box.
        mTextGroup.setTextViews(mDataList);
        mTextGroup.setOnMultipleTVItemClickListener(new MultipleTextViewGroup.OnMultipleTVItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMultipleTVItemClick(View view, int position) {
                if (PatchProxy.isSupport(new Object[]{view, position}, this, changeQuickRedirect, false, 19860, new Class[]{View.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, position}, this, changeQuickRedirect, false, 19860, new Class[]{View.class, int.class}, Void.TYPE);
                    return;
                }
                StatisticsUtil.Umeng.onEvent(getContext(), R.string.um_paizhao_edit_arttext_editarttext_rec_20);
                gotoSelect(mTextGroup.getCurStart() + position);
            }
        });
    }

    private void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19845, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19845, new Class[0], Void.TYPE);
            return;
        }
        // The component's own touch listener handles taps above the edit area. The send button
        // goes to gotoUse2, the change button to gotoChange, and a tap in the edit box hides the
        // word-art box.
        setOnTouchListener(this);
        mVUse.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @Instrumented
            public void onClick(View v) {
                // VdsAgent.onClick receives each click before the handler body runs.
                VdsAgent.onClick(this, v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 19861, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 19861, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                gotoUse2();
            }
        });
        mVChange.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 19862, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 19862, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                gotoChange();
            }
        });
        mEtContent.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 19863, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 19863, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                hideBox();
            }
        });
        // These two listeners only pass the click to VdsAgent. Registering them makes the views
        // clickable, so taps on them are consumed there and never reach this component's onTouch.
        mLlEditParent.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });
        mVWordart.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });

        setWheelViewListeners();
    }

    private void showBox() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19846, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19846, new Class[0], Void.TYPE);
            return;
        }
        // Posting with zero delay applies the visibility change on a later pass of the main
        // message queue rather than inside the current call.
        postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19855, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19855, new Class[0], Void.TYPE);
                    return;
                }
                mVWordart.setVisibility(VISIBLE);
            }
        }, 0);
    }

    private void hideBox() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19847, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19847, new Class[0], Void.TYPE);
            return;
        }
        // The same deferred change as showBox, but hiding the word-art box; it runs when the edit
        // box is clicked.
        postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19856, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19856, new Class[0], Void.TYPE);
                    return;
                }
                mVWordart.setVisibility(GONE);
            }
        }, 0);
    }

    /**
     * Applies only the current element. It posts one ArtTextEditApplyEvent when the edited text
     * differs from the element's stored text, then hides the keyboard and closes.
     */
    private void gotoUse() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19848, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19848, new Class[0], Void.TYPE);
            return;
        }
        Editable editable = mEtContent.getText();

        CommentUtil.hideKeyboard(mContext);

        if (mElementInfo != null) {
            String comment = editable.toString();
            if (!comment.equals(mElementInfo.text)) {
                ArtTextEditApplyEvent event = new ArtTextEditApplyEvent();
                event.textInfo = mTextInfo;
                event.elementInfo = mElementInfo;
                event.editContent = comment;
                EventBus.getDefault().post(event);
            }
        }

        close(true);
    }

    private void gotoUse2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19849, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19849, new Class[0], Void.TYPE);
            return;
        }
        // The keyboard is hidden before any events are posted and before closing.
        CommentUtil.hideKeyboard(mContext);

        // Saves the edit box into the selected slot first, because slot text is otherwise saved
        // only when switching slots. Slots whose text still equals their merged original post
        // nothing.
        if (mCurrentSelect != -1) {
            mDisplayItems[mCurrentSelect].setText(mEtContent.getText().toString());
        }

        for (int i = 0; i < mDisplayItemSize; i++) {
            if (!mDisplayItems[i].isTextChanged()) {
                continue;
            }

            // Split the merged group text back into each element by its text limit
            int begin = 0;
            int end = 0;
            // Each element takes the next textLimit characters, and an element with no limit takes
            // the rest. Example: limits 4 and 3 on ABCDEFGH give ABCD and EFG, and H goes to no
            // element; on AB they give AB and an empty string. Every element of a changed slot
            // gets an event, even one with empty text.
            for (int j = 0; j < mDisplayItems[i].infos.size(); j++) {
                TextInfo.ElementInfo info = mDisplayItems[i].infos.get(j);
                if (!TextUtils.isEmpty(info.textLimit)) {
                    end = Math.min(begin + Integer.valueOf(info.textLimit), mDisplayItems[i].text.length());
                } else {
                    end = mDisplayItems[i].text.length();
                }

                String text = "";
                // The range check turns an exhausted or empty range into an empty string instead
                // of calling substring.
                if (begin < mDisplayItems[i].text.length() && end <= mDisplayItems[i].text.length() && end > begin) {
                    text = mDisplayItems[i].text.substring(begin, end);
                }

                ArtTextEditApplyEvent event = new ArtTextEditApplyEvent();
                event.textInfo = mTextInfo;
                event.elementInfo = info;
                event.editContent = text;
                EventBus.getDefault().post(event);

                // The next element starts where this one ended.
                begin = end;
            }
        }

        close(true);
    }

    private void gotoChange() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19850, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19850, new Class[0], Void.TYPE);
            return;
        }
        // Logs a statistics event and sets the word group again with the current list.
        StatisticsUtil.Umeng.onEvent(getContext(), R.string.um_paizhao_edit_arttext_editarttext_rec_change_20);
        mTextGroup.setTextViews(mDataList);
    }

    private void gotoSelect(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 19851, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 19851, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // Ignores a null or empty list and any index past the end. An empty word also leaves the
        // edit box unchanged.
        if (mDataList == null || mDataList.size() == 0 || mDataList.size() < index + 1) {
            return;
        }

        try {
            String string = mDataList.get(index);
            if (!TextUtils.isEmpty(string)) {
                mEtContent.setText(string);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 19852, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 19852, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        }
        boolean result = false;
        // A press on this component above the top edge of the edit box, by raw screen Y, hides the
        // keyboard and closes the editor on a later queue pass. Returning true consumes that
        // press; presses on or below the edit box, and all other actions, return false.
        if (v == this && event.getAction() == MotionEvent.ACTION_DOWN) {
            float y = event.getRawY();

            int[] loc = new int[2];
            mEtContent.getLocationOnScreen(loc);
            if (y < loc[1]) {
                post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19857, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19857, new Class[0], Void.TYPE);
                            return;
                        }
                        CommentUtil.hideKeyboard(mContext);

                        close(true);
                    }
                });

                result = true;
            }
        }
        return result;
    }

    @Override
    public void unregister() {
    }

    private void selectDisplayItem(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 19853, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 19853, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // Selecting the slot that is already selected does nothing, so its unsaved text is not
        // reloaded.
        if (mCurrentSelect == index) {
            return;
        }

        CommentUtil.hideKeyboard(mContext);

        showBox();

        // The edit box text is saved into the old slot and refreshed on its view before the new
        // slot's text loads, so edits survive switching slots.
        if (mCurrentSelect != -1) {
            mDisplayItems[mCurrentSelect].setText(mEtContent.getText().toString());
            mDisplayItemViews[mCurrentSelect].setSelected(false);
            mDisplayItemViews[mCurrentSelect].setText(mDisplayItems[mCurrentSelect].text);
        }

        mEtContent.setText(mDisplayItems[index].text);
        mDisplayItemViews[index].setText(mDisplayItems[index].text);
        mDisplayItemViews[index].setSelected(true);

        mCurrentSelect = index;
    }

    /**
     * One slot: the elements of one group, or a single element, kept in order. text holds the
     * merged and possibly edited text, and oldText holds the merged original.
     */
    private static class DisplayItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        String group;
        String oldText;
        String text;
        List<TextInfo.ElementInfo> infos;

        public DisplayItem(TextInfo.ElementInfo info) {
            group = info.group;
            text = info.text;
            oldText = info.text;
            infos = new ArrayList<>();
            infos.add(info);
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        /**
         * A slot counts as changed only when oldText is non-null and differs from text. A null
         * oldText always reports unchanged, even if text has been set.
         */
        public boolean isTextChanged() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19864, new Class[0], Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19864, new Class[0], Boolean.TYPE);
            }
            if (oldText == null && text == null) {
                return false;
            }

            if (oldText == null) {
                return false;
            } else if (!oldText.equals(text)) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Appends a grouped element's text to both text and oldText, so both remain the
         * concatenation in element order. An element with null text adds no text but still joins
         * infos.
         */
        public void addElementInfo(TextInfo.ElementInfo info) {
            if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 19865, new Class[]{TextInfo.ElementInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 19865, new Class[]{TextInfo.ElementInfo.class}, Void.TYPE);
                return;
            }
            if (info.text != null) {
                text = text == null ? info.text : text + info.text;
                oldText = oldText == null ? info.text : oldText + info.text;
            }
            infos.add(info);
        }
    }

    /**
     * Click handler bound to one slot view; its index is fixed when initView creates it.
     */
    private class DisplayItemClickListener implements OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private final int index;

        public DisplayItemClickListener(int index) {
            this.index = index;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 19866, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 19866, new Class[]{View.class}, Void.TYPE);
                return;
            }
            selectDisplayItem(index);
        }
    }
}
