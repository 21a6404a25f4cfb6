/*
 * Runs the art-text editing panel: it takes the element to edit from a
 * RequestArtTextEditInfoEvent, fills the editor, and asks the server for recommended words. A
 * plain element gets a free-text box with a character limit and clickable suggestions. An element
 * whose eleType is "2" gets month and day wheels, which write "month\nday" into the same box.
 * Pressing the use button hides the panel and posts an ArtTextEditApplyEvent only when the text
 * changed. Every show or hide of the panel also tells the bottom view whether to show, through
 * ShowBottomViewEvent.
 */
package com.bellaza.infashion.publish.component.arttext.input;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.module.paster.custom.utils.WordartTextLimitHelper;
import com.bellaza.infashion.lib.component.comment.CommentUtil;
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
import com.bellaza.infashion.publish.component.arttext.event.ShowBottomViewEvent;
import com.bellaza.infashion.publish2.component.function.ViewComponent;
import com.bellaza.infashion.publish2.event.ComponentEvent;
import com.bellaza.infashion.publish2.event.dataevent.RequestArtTextEditInfoEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Most methods here, and most of the anonymous listener methods, start with a PatchProxy.isSupport
 * check using their own numeric id and argument types. When it returns true, the call goes to
 * accessDispatch and the rest of the body is skipped, so that guard has to stay first in each body
 * and keep its id and types.
 */
public class WordartInputView extends ViewComponent implements View.OnTouchListener {
    /**
     * Static redirect read by every PatchProxy check in this class and its anonymous listeners; it
     * stays null unless assigned from outside.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private WordartTextLimitHelper mLimitHelper;
    private EditText mEtContent;
    private TextView mTvLimit;
    private View mVUse; // 使用
    private String mTextLimit = "";//当前的限定的字符串
    private TextInfo mTextInfo; // 当前艺术字信息
    private TextInfo.ElementInfo mElementInfo; // 当前选中的艺术字信息
    private Context mContext;
    private View mVWordart;
    private MultipleTextViewGroup mTextGroup;
    private View mVChange;
    /**
     * Starts empty and is replaced wholesale by each successful recommendation response;
     * gotoChange, gotoSelect and setDataToView read it.
     */
    private List<String> mDataList = new ArrayList();

    private View mLlEditParent;
    private View mVCalendar;
    private WheelView mWvMonth;
    private WheelView mWvDay;
    /**
     * Once a wheel listener has run, these are 1-based (wheel index + 1), and setNewCalendar
     * subtracts one to index mDay and mMonth.
     */
    private int mCurDay = 1;
    private int mCurMonth = 1;
    /**
     * Labels loaded in setWheelViewAdapter; the same arrays back the wheel adapters, so a wheel
     * index is also an index into these arrays.
     */
    private String[] mMonth;
    private String[] mDay;

    /**
     * Values for setType: TYPE_TEXT shows the edit box with recommendations, TYPE_CALENDAR shows
     * the month and day wheels.
     */
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_CALENDAR = 2;
    /**
     * Last value passed to setType; it is stored even when it matches neither constant, and then
     * no view changes.
     */
    private int mCurType;
    /**
     * A new Handler is created each time the panel goes GONE, and its pending callbacks are
     * removed when the panel becomes VISIBLE again.
     */
    private Handler mBottomHandler; // 延迟显示底部视图

    public WordartInputView(Context context) {
        super(context);
        initMembers(context);
    }

    public WordartInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMembers(context);
    }

    @Override
    public void handlerEvent(ComponentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 17126, new Class[]{ComponentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 17126, new Class[]{ComponentEvent.class}, Void.TYPE);
            return;
        }
        // The element must be set before requestRecommentData, because getDataList reads
        // mElementInfo for its request parameters; setElementInfo also resets the editor and
        // wheels before the panel is opened through mCenter.
        if (event instanceof RequestArtTextEditInfoEvent) {
            setElementInfo(((RequestArtTextEditInfoEvent) event).element);
            setTextInfo(((RequestArtTextEditInfoEvent) event).info);
            requestRecommentData();
            mCenter.open(this);
        }
    }

    @Override
    public void unregister() {
    }

    public void setTextLimit(String limit) {
        mTextLimit = limit;
    }

    public void setType(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 17127, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 17127, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        mCurType = type;
        // Text mode hides the wheels and enables and focuses the editor so the user can type.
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

    @Override
    public void onOpened(BeanPublishPhoto benPhoto) {

    }

    @Override
    public void onClosed(boolean need2AddToStack) {

    }


    private void initMembers(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 17128, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 17128, new Class[]{Context.class}, Void.TYPE);

            return;
        }
        // The helper is created before inflating because initView, which needs the inflated
        // children, hands the edit text and counter view to it.
        mLimitHelper = new WordartTextLimitHelper(context);
        LayoutInflater.from(context).inflate(R.layout.publish_art_text_inputview, this);
        mContext = context;
    }


    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17129, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17129, new Class[0], Void.TYPE);
            return;
        }

        super.onFinishInflate();
        initView();
    }


    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17130, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17130, new Class[0], Void.TYPE);
            return;
        }

        super.onDetachedFromWindow();

    }


    /**
     * Looks up children in the layout inflated by initMembers, so it must run after that inflate.
     * It then configures the wheels and installs every listener.
     */
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17131, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17131, new Class[0], Void.TYPE);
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
        // The helper gets the editor and the counter label here; setElementInfo later sets its
        // limits and attaches or detaches its text watcher.
        mLimitHelper.setEtContent(mEtContent);
        mLimitHelper.setTvLimit(mTvLimit);

        // Wheel display values are set before the adapters and scroll listeners are installed.
        mWvMonth.TEXT_SIZE = 50;
        mWvMonth.DEF_VISIBLE_ITEMS = 7;
        mWvMonth.ADDITIONAL_ITEMS_SPACE = 10;

        mWvDay.TEXT_SIZE = 50;
        mWvDay.DEF_VISIBLE_ITEMS = 7;
        mWvDay.ADDITIONAL_ITEMS_SPACE = 10;

        mWvMonth.setLabel("月");
        mWvDay.setLabel("日");
        // Adapters are set before setListeners, because the wheel scroll listeners it adds read
        // mMonth and mDay, which are filled here.
        setWheelViewAdapter();
        setListeners();
    }

    private void setWheelViewAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17132, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17132, new Class[0], Void.TYPE);
            return;
        }

        // Both arrays come from resources; setNewCalendar indexes them with month - 1 and day - 1.
        String[] month = getResources().getStringArray(R.array.calendar_month);
        String[] day = getResources().getStringArray(R.array.calendar_day);
        mMonth = month;
        mDay = day;
        mWvMonth.setAdapter(new ArrayWheelAdapter<String>(month));
        mWvDay.setAdapter(new ArrayWheelAdapter<String>(day));
    }

    private void setWheelViewListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17133, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17133, new Class[0], Void.TYPE);
            return;
        }

        // Day numbers used as month lengths; MAX_29 is what February is clamped to.
        final int MAX_31 = 31;
        final int MAX_30 = 30;
        final int MAX_29 = 29;
        //月设置监听
        mWvMonth.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                if (PatchProxy.isSupport(new Object[]{wheel}, this, changeQuickRedirect, false, 17148, new Class[]{WheelView.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{wheel}, this, changeQuickRedirect, false, 17148, new Class[]{WheelView.class}, Void.TYPE);
                } else {
                    // When the month wheel stops, both values are read from the wheels as index +
                    // 1. A day that does not exist in the new month is then pulled back and the
                    // wheel is moved to match.
                    mCurMonth = wheel.getCurrentItem() + 1;
                    mCurDay = mWvDay.getCurrentItem() + 1;
                    // Example: the day wheel sits on index 30 (day 31) and the month wheel stops
                    // on index 3 (April). Case 4 moves the day wheel to index 29 and sets mCurDay
                    // to 30.
                    if (mCurDay == MAX_31) {
                        switch (mCurMonth) {
                            case 2:
                                mWvDay.setCurrentItem(28, true); // 默认选择闰年
                                mCurDay = MAX_29;
                                break;
                            case 4:
                            case 6:
                            case 9:
                            case 11:
                                mWvDay.setCurrentItem(29, true);
                                mCurDay = MAX_30;
                                break;
                        }
                    } else if (mCurDay == MAX_30) {
                        switch (mCurMonth) {
                            case 2:
                                mWvDay.setCurrentItem(28);
                                mCurDay = MAX_29;
                                break;
                        }
                    }

                    // Runs after any clamping, so the editor always gets the corrected month and
                    // day.
                    setNewCalendar();
                }

            }
        });

        mWvDay.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                if (PatchProxy.isSupport(new Object[]{wheel}, this, changeQuickRedirect, false, 17152, new Class[]{WheelView.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{wheel}, this, changeQuickRedirect, false, 17152, new Class[]{WheelView.class}, Void.TYPE);
                } else {
                    // When the day wheel stops, the selected day is checked against the current
                    // month and clamped the same way as in the month listener.
                    mCurMonth = mWvMonth.getCurrentItem() + 1;
                    mCurDay = wheel.getCurrentItem() + 1;
                    switch (mCurMonth) {
                        case 2:
                            // Example: month index 1 (February) and day index 29 (day 30) move the
                            // day wheel to index 28, leaving mCurDay at 29.
                            if ((mCurDay == 31) || (mCurDay == 30)) {
                                mWvDay.setCurrentItem(28, true);
                                mCurDay = MAX_29;
                            }
                            break;
                        case 4:
                        case 6:
                        case 9:
                        case 11:
                            if (mCurDay == MAX_31) {
                                mWvDay.setCurrentItem(29, true);
                                mCurDay = MAX_30;
                            }
                            break;
                    }
                    setNewCalendar();
                }

            }
        });
    }

    private void setNewCalendar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17134, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17134, new Class[0], Void.TYPE);
        } else {
            StringBuilder sb = new StringBuilder();
            // Example: mCurMonth 3 and mCurDay 15 give mMonth[2] + "\n" + mDay[14]. setElementInfo
            // splits stored text on the same "\n".
            sb.append(mMonth[mCurMonth - 1]).append("\n").append(mDay[mCurDay - 1]);
            String temp = sb.toString();
            mEtContent.setText(temp);
            // Moves the cursor to the end of the new text.
            mEtContent.setSelection(temp.length());
        }
    }

    public void requestRecommentData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17135, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17135, new Class[0], Void.TYPE);
            return;
        }
        getDataList();
    }

    public TextInfo getTextInfo() {
        return mTextInfo;
    }

    public void setTextInfo(TextInfo info) {
        mTextInfo = info;
    }

    public TextInfo.ElementInfo getElementInfo() {
        return mElementInfo;
    }

    public void setElementInfo(TextInfo.ElementInfo elementInfo) {
        if (PatchProxy.isSupport(new Object[]{elementInfo}, this, changeQuickRedirect, false, 17136, new Class[]{TextInfo.ElementInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{elementInfo}, this, changeQuickRedirect, false, 17136, new Class[]{TextInfo.ElementInfo.class}, Void.TYPE);
            return;
        }
        // 先删除再加, 否则会出现重复监听的情况
        mElementInfo = elementInfo;

        mLimitHelper.removeTextChangedListener();
        // Clearing the suggestion group first means a null element, or an element whose request
        // fails, shows no words left from the previous element.
        mTextGroup.setTextViews(null);
        if (mElementInfo == null) {
            // With no element, the editor is emptied and the counter reads "0/0", which is the
            // state hide() leaves behind.
            mEtContent.setText("");
            mTvLimit.setText("0/0");
        } else {
            if (mEtContent != null) {
                // The helper's watcher was removed above, so replacing the text here does not go
                // through it; text mode calls updateLimit after adding it back.
                if (!TextUtils.isEmpty(mElementInfo.text)) {
                    mEtContent.setText(mElementInfo.text);
                } else {
                    mEtContent.setText("");
                }
            }
            if (mElementInfo != null) {
                String textLimit = mElementInfo.textLimit;
                String type = mElementInfo.textType;
                // Limits come from the element's textLimit, textType and wrapLine; the helper
                // applies them to the editor and counter it was given in initView.
                mLimitHelper.setLimit(textLimit, type, mElementInfo.wrapLine);
            }

            if (mElementInfo != null) {
                // eleType "2" selects the calendar mode; any other value, including null, falls to
                // text mode.
                if ("2".equals(mElementInfo.eleType)) {
                    setType(TYPE_CALENDAR);
                    if (!TextUtils.isEmpty(mElementInfo.text)) {
                        // Example: text "3\n15" splits into "3" and "15", which moves the month
                        // wheel to index 2 and the day wheel to index 14. Both parts must be
                        // non-empty, or the wheels stay where they were.
                        String[] result = mElementInfo.text.split("\n");

                        if ((result != null) && (result.length > 1)
                                && !TextUtils.isEmpty(result[0]) && !TextUtils.isEmpty(result[1])) {
                            mCurMonth = Integer.valueOf(result[0]) - 1;
                            mWvMonth.setCurrentItem(mCurMonth);
                            mCurDay = Integer.valueOf(result[1]) - 1;
                            mWvDay.setCurrentItem(mCurDay);
                        }
                    }
                    // Calendar mode hides the counter and does not add the helper's watcher back.
                    mTvLimit.setVisibility(View.GONE);

                } else {
                    setType(TYPE_TEXT);
                    mTvLimit.setVisibility(View.VISIBLE);
                    // The watcher is added back only in text mode, then updateLimit refreshes the
                    // counter for the text set above.
                    mLimitHelper.addTextChangedListener();
                    mLimitHelper.updateLimit();
                }

            }
        }
    }

    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17137, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17137, new Class[0], Void.TYPE);
            return;
        }

        // Only the visibility changes here; the element and text stay as they were. A real change
        // runs onVisibilityChanged, which posts ShowBottomViewEvent(false).
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17138, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17138, new Class[0], Void.TYPE);
            return;
        }

        // Clears both infos, which empties the editor and suggestions through setElementInfo,
        // before going GONE.
        setTextInfo(null);
        setElementInfo(null);
        if (getVisibility() != View.GONE) setVisibility(View.GONE);
    }

    private void getDataList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17139, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17139, new Class[0], Void.TYPE);
            return;
        }

        // Recommendation request built from the current element, so mElementInfo must already be
        // set when this runs.
        HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, Constant.Link.HOST, "client/wordart/recword");
        TextInfo.ElementInfo elementInfo = mElementInfo;
        httpLauncher.putParam("recTextLimit", elementInfo.recTextLimit);
        httpLauncher.putParam("textType", elementInfo.textType);
        httpLauncher.putParam("id", elementInfo.id);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 17153, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 17153, new Class[]{Object.class}, Void.TYPE);
                    return;
                }

                // A response replaces mDataList and redraws the suggestions only when succ is true
                // and data is present; any other response leaves the old list in place.
                if (result != null) {
                    BeanBaseWordartRecword beanRecword = (BeanBaseWordartRecword) result;
                    if (beanRecword.succ && beanRecword.data != null) {
                        mDataList = beanRecword.data.word;
                        setDataToView();
                    }
                }
            }

            // Failures are ignored, so the suggestion group stays as cleared by setElementInfo.
            @Override
            public void doFailure(int errorType, String errMessage) {

            }
        });

        httpLauncher.excute(BeanBaseWordartRecword.class);
    }

    private void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17140, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17140, new Class[0], Void.TYPE);
            return;
        }

        // Each successful response gives the group the new list and installs the click listener
        // again.
        mTextGroup.setTextViews(mDataList);
        mTextGroup.setOnMultipleTVItemClickListener(new MultipleTextViewGroup.OnMultipleTVItemClickListener() {
            @Override
            public void onMultipleTVItemClick(View view, int position) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 17154, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 17154, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                StatisticsUtil.Umeng.onEvent(getContext(), R.string.um_paizhao_edit_arttext_editarttext_rec_20);
                // The clicked position is offset by mTextGroup.getCurStart() before it is used as
                // an index into mDataList.
                gotoSelect(mTextGroup.getCurStart() + position);
            }

        });

    }


    private void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17141, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17141, new Class[0], Void.TYPE);
            return;
        }

        // Touches on this view's own area go to onTouch, which closes the panel when the touch
        // lands above the editor.
        setOnTouchListener(this);
        mVUse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17155, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17155, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                gotoUse();
            }
        });
        mVChange.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17156, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17156, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                gotoChange();
            }
        });
        mEtContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17157, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17157, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Clicking the editor hides the recommendation panel through switchBox.
                switchBox();
            }
        });
        //避免点击穿透
        mLlEditParent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //避免点击穿透
        mVWordart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        setWheelViewListeners();
    }

    private void switchBox() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17142, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17142, new Class[0], Void.TYPE);
            return;
        }

        // The panel is hidden 50 ms later through this view's message queue, not during the click
        // itself.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17149, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17149, new Class[0], Void.TYPE);
                } else {
                    mVWordart.setVisibility(GONE);
                }
            }
        }, 50);
    }

    private void gotoUse() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17143, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17143, new Class[0], Void.TYPE);
            return;
        }

        // The text is read and compared against the element's text; going GONE triggers the
        // keyboard hiding and delayed bottom-view event in onVisibilityChanged.
        Editable editable = mEtContent.getText();
        CommentUtil.hideKeyboard(mContext);
        setVisibility(View.GONE);
        if (mElementInfo != null) {
            String content = editable.toString();
            // Example: if the element text is "Hi" and the editor still holds "Hi", no event is
            // posted; editing it to "Hello" posts one with editContent "Hello".
            if (!content.equals(mElementInfo.text)) {
                ArtTextEditApplyEvent event = new ArtTextEditApplyEvent();
                event.textInfo = mTextInfo;
                event.elementInfo = mElementInfo;
                event.editContent = content;
                EventBus.getDefault().post(event);
            }
        }
    }

    private void gotoChange() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17144, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17144, new Class[0], Void.TYPE);
            return;
        }

        StatisticsUtil.Umeng.onEvent(getContext(), R.string.um_paizhao_edit_arttext_editarttext_rec_change_20);
        // No new request is made; the group gets the same mDataList again.
        mTextGroup.setTextViews(mDataList);
    }


    private void gotoSelect(int pos) {
        if (PatchProxy.isSupport(new Object[]{pos}, this, changeQuickRedirect, false, 17145, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pos}, this, changeQuickRedirect, false, 17145, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The index must be inside the list. Example: with 5 words, pos 5 fails the size check and
        // returns.
        if (mDataList == null || mDataList.size() == 0 || mDataList.size() < pos + 1) {
            return;
        }
        // Any exception from reading the list or setting the text is printed and swallowed,
        // leaving the editor unchanged; empty words are skipped.
        try {
            String content = mDataList.get(pos);
            if (!TextUtils.isEmpty(content))
                mEtContent.setText(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 17146, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 17146, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        } else {
            boolean consumed = false;
            // Only ACTION_DOWN on this view itself is handled; every other touch returns false and
            // passes on.
            if (v == this) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    float Y = event.getRawY();
                    int loc[] = new int[2];
                    mEtContent.getLocationOnScreen(loc);
                    // Compares screen coordinates. Example: if the editor's top is at y=800, a
                    // touch at raw y=300 closes the panel, while a touch at y=900 does not.
                    if (Y < loc[1]) {
                        // Hiding the keyboard and the panel runs in a posted Runnable, after the
                        // current touch dispatch returns.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17150, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17150, new Class[0], Void.TYPE);
                                } else {
                                    CommentUtil.hideKeyboard(mContext); // 隐藏键盘
                                    setVisibility(View.GONE);
                                }
                            }
                        });
                        // Returning true consumes the down event, so the rest of that gesture is
                        // not passed on.
                        consumed = true;
                    }
                }
            }
            return consumed;
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        if (PatchProxy.isSupport(new Object[]{changedView, new Integer(visibility)}, this, changeQuickRedirect, false, 17147, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{changedView, new Integer(visibility)}, this, changeQuickRedirect, false, 17147, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
        } else {
            super.onVisibilityChanged(changedView, visibility);
            if (changedView == this) {
                // Going GONE clears focus, hides the keyboard and schedules
                // ShowBottomViewEvent(true) 200 ms later.
                if (visibility == View.GONE) {
                    mEtContent.clearFocus();
                    CommentUtil.hideKeyboard(mContext);
                    mBottomHandler = new Handler();
                    Handler handler = mBottomHandler;
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17151, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17151, new Class[0], Void.TYPE);
                            } else {
                                EventBus.getDefault().post(new ShowBottomViewEvent(true));
                            }
                        }
                    }, 200);
                } else if (visibility == View.VISIBLE) {
                    // Becoming VISIBLE removes any pending show-bottom callback on the current
                    // handler before posting ShowBottomViewEvent(false). Without this, a hide
                    // followed by a show within 200 ms would show the bottom view again.
                    if (mBottomHandler != null) {
                        mBottomHandler.removeCallbacksAndMessages(null);
                    }
                    EventBus.getDefault().post(new ShowBottomViewEvent(false));
                }
            }
        }
    }
}
