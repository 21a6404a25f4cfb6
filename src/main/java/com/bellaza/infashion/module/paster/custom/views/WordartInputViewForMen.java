/*
 * Provides an editing panel for one text element of a paster, in one of two modes: free text with
 * a live character counter, or a month and day picked from two wheels and written into the
 * EditText as "month\nday". setElementInfo picks the mode from the element's eleType and sets up
 * the limit helper; requestRecommentData fetches recommended words over HTTP, groups them into
 * pages of four and shows one page at a time, with a change button that cycles pages. Tapping a
 * recommendation copies its text into the EditText. The send button posts an ArtTextEditApplyEvent
 * on EventBus only when the edited text differs from the element's current text. Child views are
 * bound in onFinishInflate, so every method that touches them must run after that callback.
 */
package com.bellaza.infashion.module.paster.custom.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.app.custompaster.R;
import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.widget.paster.TextInfo;
import com.bellaza.infashion.lib.widget.wheelview.ArrayWheelAdapter;
import com.bellaza.infashion.lib.widget.wheelview.OnWheelScrollListener;
import com.bellaza.infashion.lib.widget.wheelview.WheelView;
import com.bellaza.infashion.module.paster.custom.beans.BeanBaseWordArtForMenRec;
import com.bellaza.infashion.module.paster.custom.constants.CPasterConstants;
import com.bellaza.infashion.module.paster.custom.events.ArtTextEditApplyEvent;
import com.bellaza.infashion.module.paster.custom.utils.WordartTextLimitHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 男性编辑文字（带推荐词）
 */
public class WordartInputViewForMen extends RelativeLayout implements View.OnTouchListener {
    /**
     * Mode values stored in mCurType by setType; text mode shows the recommendation panel and
     * keeps the EditText editable.
     */
    public static final int TYPE_TEXT = 1;
    /**
     * Calendar mode shows the month and day wheels and disables the EditText, so its content comes
     * only from the wheels.
     */
    public static final int TYPE_CALENDAR = 2;
    /**
     * Day caps used by the wheel listeners to clamp the day when it exceeds the chosen month's
     * length; February is always capped at 29.
     */
    private static final int MAX_29 = 29;
    private static final int MAX_30 = 30;
    private static final int MAX_31 = 31;
    private static final int COUNT_EACH_PAGE = 4;// 每组显示4条推荐词

    private Context mContext;
    private String mTextLimit = "";
    private TextInfo mTextInfo;
    private TextInfo.ElementInfo mElementInfo;
    private WordartTextLimitHelper mLimitHelper;
    /**
     * The wheel listeners keep these 1-based, and setNewCalendar subtracts 1 to index mMonth and
     * mDay.
     */
    private int mCurDay = 1;
    private int mCurMonth = 1;
    private String[] mMonth;
    private String[] mDay;
    private int mCurType;
    /**
     * Pages of recommended words with at most COUNT_EACH_PAGE items each, built by setPage and
     * read by setRecArtText at index mCurPage.
     */
    private List<BeanBaseWordArtForMenRec.BeanDataWordArtForMenRec> mTempDataList = new ArrayList<BeanBaseWordArtForMenRec.BeanDataWordArtForMenRec>();
    private int mCurPage = 0;

    private EditText mEtContent;
    private View mVUse;
    private View mVWordart;
    private View mVCalendar;
    private WheelView mWvMonth;
    private WheelView mWvDay;
    private TextView mTvLimit;
    private View mVRec1;
    private View mVRec2;
    private View mVRec3;
    private View mVRec4;
    private TextView mTvName1;
    private TextView mTvName2;
    private TextView mTvName3;
    private TextView mTvName4;
    private TextView mTvDesc1;
    private TextView mTvDesc2;
    private TextView mTvDesc3;
    private TextView mTvDesc4;
    private View mVChange;
    private View mLlEditParent;

    public WordartInputViewForMen(Context context) {
        super(context);
        // Child view fields stay null until onFinishInflate has run initView; only the layout is
        // inflated here.
        initMembers(context);
    }

    public WordartInputViewForMen(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMembers(context);
    }

    public WordartInputViewForMen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initMembers(context);
    }

    public void setTextLimit(String textLimit) {
        mTextLimit = textLimit;
    }

    /**
     * Switches which panel is visible and whether the EditText accepts input; values other than
     * the two TYPE constants change only mCurType.
     */
    protected void setType(int type) {
        mCurType = type;
        if (mCurType == TYPE_TEXT) {// 文字
            mVCalendar.setVisibility(View.GONE);
            mVWordart.setVisibility(View.VISIBLE);
            mEtContent.setEnabled(true);
            mEtContent.setClickable(true);
            mEtContent.requestFocus();
        } else if (mCurType == TYPE_CALENDAR) {// 日历
            mVWordart.setVisibility(View.GONE);
            mVCalendar.setVisibility(View.VISIBLE);
            mEtContent.clearFocus();
            mEtContent.setEnabled(false);
            mEtContent.setClickable(false);
        }
    }

    private void initMembers(Context context) {
        // The helper is created before inflation, but its EditText and counter are attached later
        // in initView.
        mLimitHelper = new WordartTextLimitHelper(context);
        LayoutInflater.from(context).inflate(R.layout.cpaster_art_text_inputview_for_men, this);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Binding views here makes the setters below depend on inflation having finished.
        initView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void initView() {
        mEtContent = (EditText) findViewById(R.id.et_content);
        mVUse = findViewById(R.id.tv_send);
        mVWordart = findViewById(R.id.ll_business_wordart);
        mVRec1 = findViewById(R.id.ll_art_text_rec_1);
        // Lookups are scoped to each recommendation block because all four blocks reuse the same
        // child ids for name and sub-name.
        mTvName1 = (TextView) mVRec1.findViewById(R.id.tv_art_text_rec_name);
        mTvDesc1 = (TextView) mVRec1.findViewById(R.id.tv_art_text_rec_sub_name);
        mVRec2 = findViewById(R.id.ll_art_text_rec_2);
        mTvName2 = (TextView) mVRec2.findViewById(R.id.tv_art_text_rec_name);
        mTvDesc2 = (TextView) mVRec2.findViewById(R.id.tv_art_text_rec_sub_name);
        mVRec3 = findViewById(R.id.ll_art_text_rec_3);
        mTvName3 = (TextView) mVRec3.findViewById(R.id.tv_art_text_rec_name);
        mTvDesc3 = (TextView) mVRec3.findViewById(R.id.tv_art_text_rec_sub_name);
        mVRec4 = findViewById(R.id.ll_art_text_rec_4);
        mTvName4 = (TextView) mVRec4.findViewById(R.id.tv_art_text_rec_name);
        mTvDesc4 = (TextView) mVRec4.findViewById(R.id.tv_art_text_rec_sub_name);
        mVChange = findViewById(R.id.tv_business_change_wordart);
        mLlEditParent = findViewById(R.id.ll_et_parent);
        mVCalendar = findViewById(R.id.ll_calendar);
        mWvMonth = (WheelView) findViewById(R.id.wv_month);
        mWvDay = (WheelView) findViewById(R.id.wv_day);
        mTvLimit = (TextView) findViewById(R.id.tv_text_limit);

        // The helper needs both views before setLimit, addTextChangedListener or updateLimit are
        // called from setElementInfo.
        mLimitHelper.setEtContent(mEtContent);
        mLimitHelper.setTvLimit(mTvLimit);

        mWvMonth.TEXT_SIZE = 50;
        mWvMonth.DEF_VISIBLE_ITEMS = 7;
        mWvMonth.ADDITIONAL_ITEMS_SPACE = 10; // 间距
        mWvDay.TEXT_SIZE = 50;
        mWvDay.DEF_VISIBLE_ITEMS = 7;
        mWvDay.ADDITIONAL_ITEMS_SPACE = 10; // 间距

        mWvMonth.setLabel("月");
        mWvDay.setLabel("日");

        setWheelViewAdapter();// 设置适配器
        setListeners();

    }

    /**
     * The arrays are kept so setNewCalendar can turn a wheel position into its label; wheel item i
     * shows array entry i.
     */
    private void setWheelViewAdapter() {
        String[] month = getResources().getStringArray(R.array.cpaster_calendar_month);
        String[] day = getResources().getStringArray(R.array.cpaster_calendar_day);
        mMonth = month;
        mDay = day;
        mWvMonth.setAdapter(new ArrayWheelAdapter<String>(month));
        mWvDay.setAdapter(new ArrayWheelAdapter<String>(day));
    }

    private void setWheelViewListeners() {
        mWvMonth.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

                // Wheel positions are 0-based, so adding 1 gives the month and day numbers
                // compared against the caps.
                mCurMonth = wheel.getCurrentItem() + 1;
                mCurDay = mWvDay.getCurrentItem() + 1;

                // Example: the day wheel rests on 31 and the month becomes 4, so the day wheel
                // animates to index 29 and mCurDay becomes 30; month 2 instead moves it to 29.
                if (mCurDay == MAX_31) {
                    switch (mCurMonth) {
                        case 2:
                            mWvDay.setCurrentItem(MAX_29 - 1, true);
                            mCurDay = MAX_29;
                            break;
                        case 4:
                        case 6:
                        case 9:
                        case 11:
                            mWvDay.setCurrentItem(MAX_30 - 1, true);
                            mCurDay = MAX_30;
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
                // The EditText is rewritten after every month scroll, even when no clamping
                // happened.
                setNewCalendar();
            }
        });
        mWvDay.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                mCurMonth = mWvMonth.getCurrentItem() + 1;
                mCurDay = wheel.getCurrentItem() + 1;

                // Example: month 2 with the day scrolled to 30 or 31 snaps back to 29; months 4,
                // 6, 9 and 11 snap 31 back to 30.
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

    /**
     * Writes the month label and day label separated by a newline, the same format setElementInfo
     * splits on, and puts the cursor at the end.
     */
    private void setNewCalendar() {
        String name = mMonth[mCurMonth - 1] + "\n" + mDay[mCurDay - 1];
        mEtContent.setText(name);
        mEtContent.setSelection(name.length());
    }

    /**
     * Resets the pages and blanks all four slots before fetching, so stale words can't be clicked
     * while the request is in flight; mElementInfo must be non-null because getDataList reads its
     * fields.
     */
    public void requestRecommentData() {
        if (mTempDataList != null) {
            mTempDataList.clear();
        } else {
            mTempDataList = new ArrayList<BeanBaseWordArtForMenRec.BeanDataWordArtForMenRec>();
        }
        // Each new request starts again from the first page.
        mCurPage = 0;
        // 清空界面信息
        mVRec1.setOnClickListener(null);
        mVRec2.setOnClickListener(null);
        mVRec3.setOnClickListener(null);
        mVRec4.setOnClickListener(null);
        mTvName1.setText("");
        mTvName2.setText("");
        mTvName3.setText("");
        mTvName4.setText("");
        mTvDesc1.setText("");
        mTvDesc2.setText("");
        mTvDesc3.setText("");
        mTvDesc4.setText("");
        getDataList();
    }

    public TextInfo getTextInfo() {
        return mTextInfo;
    }

    /**
     * 设置ＴextInfo， 可以为null
     *
     * @param textInfo
     */
    public void setTextInfo(TextInfo textInfo) {
        mTextInfo = textInfo;
    }

    public TextInfo.ElementInfo getElementInfo() {
        return mElementInfo;
    }

    /**
     * 设置ElementInfo，可以为null
     *
     * @param elementInfo
     */
    public void setElementInfo(TextInfo.ElementInfo elementInfo) {
        // Removes the limit listener first so the programmatic setText below does not count as
        // user typing; it is added back only in text mode.
        mElementInfo = elementInfo;

        mLimitHelper.removeTextChangedListener();

        // For a non-null element with empty text the EditText keeps whatever it held before.
        if (mElementInfo != null && !TextUtils.isEmpty(mElementInfo.text) && mEtContent != null) {
            mEtContent.setText(mElementInfo.text);
        }

        if (mElementInfo == null) {
            // A null element resets the content and shows an empty counter; hide relies on this to
            // clear the panel.
            mEtContent.setText("");
            mTvLimit.setText("0/0");
        } else {
            if (mElementInfo != null) {
                // The element's textLimit is passed as the line count and its textType as the
                // character maximum, together with its wrapLine setting.
                String lines = mElementInfo.textLimit;
                String maxchars = mElementInfo.textType;
                mLimitHelper.setLimit(lines, maxchars, mElementInfo.wrapLine);
            }

            if (mElementInfo != null) {
                // An eleType of "2" selects the calendar; any other value, including null, selects
                // text mode.
                if ("2".equals(mElementInfo.eleType)) {// 日历
                    setType(TYPE_CALENDAR);
                    if (!TextUtils.isEmpty(mElementInfo.text)) {
                        // Expects the stored text as "month\nday"; both parts go through
                        // Integer.valueOf, which throws NumberFormatException for non-numeric
                        // parts and is not caught here.
                        String[] dates = mElementInfo.text.split("\n");
                        if (dates != null && dates.length > 1 && !TextUtils.isEmpty(dates[0]) && !TextUtils.isEmpty(dates[1])) {
                            // Example: "3\n15" moves the month wheel to index 2 and the day wheel
                            // to index 14, and those indexes are what end up in mCurMonth and
                            // mCurDay.
                            mCurMonth = Integer.valueOf(dates[0]) - 1;
                            mWvMonth.setCurrentItem(mCurMonth);

                            mCurDay = Integer.valueOf(dates[1]) - 1;
                            mWvDay.setCurrentItem(mCurDay);
                        }
                    }
                    // The character counter has no meaning for a picked date, so it is hidden.
                    mTvLimit.setVisibility(View.GONE);
                } else {
                    setType(TYPE_TEXT);
                    mTvLimit.setVisibility(View.VISIBLE);
                    // Re-attaching before updateLimit lets the counter reflect the text just set
                    // and follow later typing.
                    mLimitHelper.addTextChangedListener();
                    mLimitHelper.updateLimit();
                }
            }
        }
    }

    public void show() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
    }

    /**
     * Clearing both infos first resets the text and counter; going GONE then triggers
     * onVisibilityChanged, which hides the keyboard.
     */
    public void hide() {
        setTextInfo(null);
        setElementInfo(null);

        if (getVisibility() != GONE) {
            setVisibility(GONE);
        }
    }

    private void getDataList() {
        // The recommendation request sends the element's recTextLimit, textType and id.
        HttpLauncher launcher = new HttpLauncher(mContext, 0, CPasterConstants.HOST, "client/wordart/manrecword");
        launcher.putParam("recTextLimit", mElementInfo.recTextLimit);
        launcher.putParam("textType", mElementInfo.textType);
        launcher.putParam("id", mElementInfo.id);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object obj) {
                if (obj != null) {
                    // The cast relies on the result type passed to excute below being
                    // BeanBaseWordArtForMenRec.
                    BeanBaseWordArtForMenRec data = (BeanBaseWordArtForMenRec) obj;
                    // Only a successful response with a non-empty word list fills the slots and
                    // arms the change button; otherwise the slots stay blank as
                    // requestRecommentData left them.
                    if (data.succ && data.data != null && data.data.word != null && data.data.word.size() > 0) {
                        setPage(data.data.word);
                        setRecArtText();
                        mVChange.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gotoChange();
                            }
                        });
                    }
                }
            }

            @Override
            public void doFailure(int statusCode, String msg) {
            }
        });
        launcher.excute(BeanBaseWordArtForMenRec.class);
    }

    /**
     * Splits the flat list into pages of COUNT_EACH_PAGE; for example 10 items give pages of 4, 4
     * and 2. Pages are appended, so earlier pages must already be cleared, which
     * requestRecommentData does.
     */
    private void setPage(List<BeanBaseWordArtForMenRec.BeanDataWordArtForMenRecItem> list) {
        if (list != null && list.size() != 0) {
            StatisticsUtil.Umeng.onEvent(R.string.um_artword_wordrec);
            BeanBaseWordArtForMenRec.BeanDataWordArtForMenRec tempRec = null;
            try {
                for (int i = 0; i < list.size(); i++) {
                    // Indexes 0, 4, 8 and so on start a new page, and later items go into it.
                    if (i % COUNT_EACH_PAGE == 0) {
                        tempRec = new BeanBaseWordArtForMenRec.BeanDataWordArtForMenRec();
                        mTempDataList.add(tempRec);
                    }
                    tempRec.word.add(list.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Blanks all four slots, then fills as many as the current page has items; a null item leaves
     * its slot empty with no click listener.
     */
    private void setRecArtText() {// 设置推荐词
        // The index check means an out-of-range mCurPage leaves the slots untouched.
        if (mTempDataList != null && mTempDataList.size() != 0 && mCurPage < mTempDataList.size()) {
            mVRec1.setOnClickListener(null);
            mVRec2.setOnClickListener(null);
            mVRec3.setOnClickListener(null);
            mVRec4.setOnClickListener(null);
            mTvName1.setText("");
            mTvName2.setText("");
            mTvName3.setText("");
            mTvName4.setText("");
            mTvDesc1.setText("");
            mTvDesc2.setText("");
            mTvDesc3.setText("");
            mTvDesc4.setText("");
            BeanBaseWordArtForMenRec.BeanDataWordArtForMenRec data = mTempDataList.get(mCurPage);
            if (data != null && data.word != null && data.word.size() > 0) {
                final BeanBaseWordArtForMenRec.BeanDataWordArtForMenRecItem item1 = data.word.get(0);
                String text1 = "";
                String desc1 = "";
                if (item1 != null) {
                    if (!TextUtils.isEmpty(item1.text)) {
                        text1 = item1.text;
                    }
                    if (!TextUtils.isEmpty(item1.desc)) {
                        desc1 = item1.desc;
                    }
                    mVRec1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The raw item text is passed on; gotoSelect ignores it when it is
                            // empty.
                            gotoSelect(item1.text);
                        }
                    });
                }
                mTvName1.setText(text1);
                mTvDesc1.setText(desc1);

                if (data.word.size() > 1) {
                    final BeanBaseWordArtForMenRec.BeanDataWordArtForMenRecItem item2 = data.word.get(1);
                    String text2 = "";
                    String desc2 = "";
                    if (item2 != null) {
                        if (!TextUtils.isEmpty(item2.text)) {
                            text2 = item2.text;
                        }
                        if (!TextUtils.isEmpty(item2.desc)) {
                            desc2 = item2.desc;
                        }
                        mVRec2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gotoSelect(item2.text);
                            }
                        });
                    }
                    mTvName2.setText(text2);
                    mTvDesc2.setText(desc2);

                    if (data.word.size() > 2) {
                        final BeanBaseWordArtForMenRec.BeanDataWordArtForMenRecItem item3 = data.word.get(2);
                        String text3 = "";
                        String desc3 = "";
                        if (item3 != null) {
                            if (!TextUtils.isEmpty(item3.text)) {
                                text3 = item3.text;
                            }
                            if (!TextUtils.isEmpty(item3.desc)) {
                                desc3 = item3.desc;
                            }
                            mVRec3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    gotoSelect(item3.text);
                                }
                            });
                        }
                        mTvName3.setText(text3);
                        mTvDesc3.setText(desc3);
                        if (data.word.size() > 3) {
                            final BeanBaseWordArtForMenRec.BeanDataWordArtForMenRecItem item4 = data.word.get(3);
                            String text4 = "";
                            String desc4 = "";
                            if (item4 != null) {
                                if (!TextUtils.isEmpty(item4.text)) {
                                    text4 = item4.text;
                                }
                                if (!TextUtils.isEmpty(item4.desc)) {
                                    desc4 = item4.desc;
                                }
                                mVRec4.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        gotoSelect(item4.text);
                                    }
                                });
                            }
                            mTvName4.setText(text4);
                            mTvDesc4.setText(desc4);
                        }
                    }
                }
            }
        }
    }

    private void setListeners() {
        // Touches that no child consumes reach onTouch, which dismisses the panel when they land
        // above the EditText.
        setOnTouchListener(this);
        mVUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoUse();
            }
        });
        // Tapping the EditText hides the recommendation panel through switchBox.
        mEtContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchBox();
            }
        });

        // Empty listeners make these containers clickable, so touches inside them are consumed
        // there and never reach this view's onTouch.
        mLlEditParent.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // do nothing
            }
        });
        mVWordart.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // do nothing

            }
        });

        setWheelViewListeners();
    }

    /**
     * The hide is posted with a 50 ms delay on this view rather than done inside the click
     * handler.
     */
    private void switchBox() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mVWordart.setVisibility(View.GONE);

            }
        }, 50);
    }

    /**
     * Empty text only shows a toast and keeps the panel open. Otherwise the panel is hidden with
     * setVisibility rather than hide, so mTextInfo and mElementInfo stay set, and the event is
     * posted only when an element is set and the text differs from its stored text.
     */
    private void gotoUse() {
        CharSequence text = mEtContent.getText();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(getContext(), "您未输入任何文字", Toast.LENGTH_SHORT).show();
        } else {
            CommentUtil.hideKeyboard(mContext);
            setVisibility(View.GONE);
            if (mElementInfo != null) {
                String content = text.toString();
                if (!content.equals(mElementInfo.text)) {
                    ArtTextEditApplyEvent event = new ArtTextEditApplyEvent();
                    event.textInfo = mTextInfo;
                    event.elementInfo = mElementInfo;
                    event.editContent = content;
                    EventBus.getDefault().post(event);
                }
            }
        }
    }

    /**
     * Cycles pages with wrap-around; with three pages mCurPage goes 0, 1, 2, 0. The change button
     * is only armed after a non-empty response, so the list then has at least one page.
     */
    private void gotoChange() {
        if (mTempDataList != null) {
            if (mCurPage == mTempDataList.size() - 1) {
                mCurPage = 0;
            } else {
                mCurPage++;
            }
            StatisticsUtil.Umeng.onEvent(R.string.um_artword_wordrec_change);
            setRecArtText();
        }
    }

    /**
     * Puts the chosen word into the EditText and records a statistics event; empty words are
     * ignored.
     */
    private void gotoSelect(String text) {
        try {
            if (!TextUtils.isEmpty(text)) {
                StatisticsUtil.Umeng.onEvent(R.string.um_artword_wordrec_click);
                mEtContent.setText(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A touch-down whose screen y lies above the EditText's top edge hides the keyboard and the
     * panel. The work is posted so it runs after this event, and returning true consumes it; every
     * other touch returns false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == this) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                float y = event.getRawY();
                int[] location = new int[2];
                mEtContent.getLocationOnScreen(location);
                if (y < location[1]) {
                    // 隐藏键盘，隐藏对象
                    post(new Runnable() {

                        @Override
                        public void run() {
                            CommentUtil.hideKeyboard(mContext);
                            setVisibility(GONE);

                        }
                    });

                    return true;
                }

            }
        }
        return false;
    }

    /**
     * Reacts only when this view itself becomes GONE, so every way of closing the panel drops
     * focus and hides the keyboard.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this && visibility == View.GONE) {
            mEtContent.clearFocus();
            CommentUtil.hideKeyboard(mContext);
        }
    }

    /**
     * Toggles both panels together without checking mCurType, so a later setType call is what
     * leaves only one of them visible.
     */
    public void setIsShowRecContent(boolean visibility) {
        if (visibility) {
            mVWordart.setVisibility(View.VISIBLE);
            mVCalendar.setVisibility(View.VISIBLE);
        } else {
            mVWordart.setVisibility(View.GONE);
            mVCalendar.setVisibility(View.GONE);
        }
    }

    /**
     * Focus is requested before the soft input is shown so the keyboard targets the EditText.
     */
    public void showSoftKeyboard() {
        mEtContent.requestFocus();
        CommentUtil.showSoftInput(mContext, mEtContent);
    }
}
