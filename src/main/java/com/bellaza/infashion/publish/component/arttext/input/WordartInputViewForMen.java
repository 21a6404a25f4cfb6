/*
 * Provides an editing panel for the text of one art-text element, switching between a free-text
 * mode with a character counter and a calendar mode where two wheels write "month newline day"
 * into the edit box. setElementInfo loads the element and picks the mode. requestRecommentData
 * fetches suggested phrases, splits them into pages of four and fills four slots; the change
 * button cycles pages and tapping a slot copies its text into the box. The use button closes the
 * panel and posts an ArtTextEditApplyEvent on the EventBus when the text differs from the
 * element's stored text. requestRecommentData reads fields of mElementInfo, so a non-null element
 * must be set first.
 */
package com.bellaza.infashion.publish.component.arttext.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.widget.paster.TextInfo;
import com.bellaza.infashion.lib.widget.wheelview.ArrayWheelAdapter;
import com.bellaza.infashion.lib.widget.wheelview.OnWheelScrollListener;
import com.bellaza.infashion.lib.widget.wheelview.WheelView;
import com.bellaza.infashion.module.paster.custom.utils.WordartTextLimitHelper;
import com.bellaza.infashion.publish.R;
import com.bellaza.infashion.publish.component.arttext.event.ArtTextEditApplyEvent;
import com.bellaza.infashion.publish.component.wordartformen.bean.BeanBaseWordArtForMenRec;
import com.bellaza.infashion.publish.component.wordartformen.util.WordArtForMenConstants;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as its own touch listener so that a touch on the panel background above the
 * edit box can dismiss it.
 */
public class WordartInputViewForMen extends RelativeLayout implements View.OnTouchListener {


    /**
     * 艺术字类型：文本类型
     */
    public static final int TYPE_TEXT = 1;
    /**
     * 艺术字类型：日期类型
     */
    public static final int TYPE_CALENDAR = 2;
    /**
     * 获取的月份数据
     */
    private String[] mMonth;
    /**
     * 获取的日期数据
     */
    private String[] mDay;
    /**
     * 艺术字推荐中单页显示的数量
     */
    private static final int COUNT_EACH_PAGE = 4;
    /**
     * 艺术字的限制
     */
    private String mTextLimit = "";
    /**
     * 当前据选择日期的天
     */
    private int mCurDay = 1;
    /**
     * 当前据选择日期的月
     */
    private int mCurMonth = 1;
    /**
     * Day caps used to clamp the day wheel: 29 for month 2, and 30 for months 4, 6, 9 and 11.
     * Wheel items are zero-based, so day d sits at item d - 1.
     */
    private static final int MAX_29 = 29;
    private static final int MAX_30 = 30;
    private static final int MAX_31 = 31;

    /**
     * 艺术字推荐列表当前的真实类型：是艺术字还是日历
     */
    private int mCurType;
    /**
     * Calendar panel shown in TYPE_CALENDAR mode. Item i on the month or day wheel stands for
     * month or day i + 1, labelled from mMonth or mDay.
     */
    private View mVCalendar;
    private WheelView mWvMonth;
    private WheelView mWvDay;

    /**
     * 艺术字推荐面板
     */
    private View mVWordart;
    /**
     * 当前页面的输入框控件
     */
    private EditText mEtContent;
    /**
     * 字数限制显示控件
     */
    private TextView mTvLimit;
    /**
     * 艺术字助手
     */
    private WordartTextLimitHelper mLimitHelper;
    /**
     * 推荐控件1
     */
    private View mVRec1;
    /**
     * Slots 2 to 4 mirror slot 1: each container holds a name and a description TextView that
     * setRecArtText fills from one item of the current page.
     */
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
    /**
     * 换一批的点击指示控件
     */
    private View mVChange;
    /**
     * 输入框容器
     */
    private View mLlEditParent;
    /**
     * 使用按钮
     */
    private View mVUse;
    /**
     * 上下文环境
     */
    private Context mContext;
    /**
     * 获取到的推荐数据列表
     */
    private List<BeanBaseWordArtForMenRec.BeanDataWordArtForMenRec> mTempDataList = new ArrayList<>();
    /**
     * 当前显示的艺术字的页数
     */
    private int mCurPage = 0;
    /**
     * 当前上下文中的艺术字信息
     */
    private TextInfo mTextInfo;
    /**
     * Element being edited. Its text, limits, type and id drive setElementInfo, the recommendation
     * request and the change check in gotoUse.
     */
    private TextInfo.ElementInfo mElementInfo;

    /**
     * Each constructor ends in initMembers. Children are looked up only by initView, which runs
     * from onFinishInflate; the framework calls that when this view itself is inflated from XML.
     */
    public WordartInputViewForMen(Context context) {
        super(context);
        initMembers(context);
    }

    public WordartInputViewForMen(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMembers(context);
    }

    public WordartInputViewForMen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMembers(context);
    }

    public void setTextLimit(String text_limit) {
        mTextLimit = text_limit;
    }

    /**
     * 设置当前艺术字推荐的类型
     * @Ps:文本/日历
     */
    protected void setType(int type) {
        // In text mode the box is enabled and focused for typing. In calendar mode it is disabled
        // and unfocused, because only setNewCalendar writes its content from the wheels. Any other
        // type value changes neither panel.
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

    private void initMembers(Context context) {
        // The helper is created before any child view exists; it receives the edit box and counter
        // later, in initView.
        mLimitHelper = new WordartTextLimitHelper(context);
        // Inflates with this view as the parent, so the layout's children become children of this
        // RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.publish_art_text_inputview_for_men, this);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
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
        // Every slot reuses the same child ids, so the name and description are searched inside
        // each slot container; a search from this view would find only the first slot's views.
        mTvName1 = (TextView) mVRec1.findViewById(R.id.tv_art_text_rec_name);
        mTvDesc1 = (TextView) mVRec1.findViewById(R.id.tv_art_text_rec_sub_name);

        mVRec2 = findViewById(R.id.ll_art_text_rec_2);
        mTvName2 = (TextView) mVRec2.findViewById(R.id.tv_art_text_rec_name);
        mTvDesc2 = (TextView) mVRec2.findViewById(R.id.tv_art_text_rec_sub_name);

        mVRec3= findViewById(R.id.ll_art_text_rec_3);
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

        // The helper needs both views before setElementInfo calls setLimit and
        // addTextChangedListener on it.
        mLimitHelper.setEtContent(mEtContent);
        mLimitHelper.setTvLimit(mTvLimit);

        // Writes the wheels' public sizing fields (text size, seven visible rows, extra item
        // spacing) before any adapter is attached.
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
     * 为中间的月份和日期填充上数据
     */
    private void setWheelViewAdapter() {
        String[] month = getResources().getStringArray(R.array.calendar_month);
        String[] day = getResources().getStringArray(R.array.calendar_day);
        // The arrays are kept so that setNewCalendar can map a one-based month or day back to its
        // label.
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
                // getCurrentItem is zero-based, so item 0 becomes month 1. After a month change, a
                // day past that month's end is pulled back. For example, day 31 with month 4 moves
                // the day wheel to item 29 (day 30), and day 30 or 31 with month 2 moves it to day
                // 29. The 30-to-29 move is made without the animated flag. Other months keep the
                // day.
                mCurMonth = wheel.getCurrentItem() + 1;
                mCurDay = mWvDay.getCurrentItem() + 1;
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
                // Rewrites the edit box after every stop, so the text matches the clamped wheel
                // values.
                setNewCalendar();
            }
        });
        mWvDay.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Applies the same clamping when the day wheel stops. For month 2, days 30 and 31
                // snap to 29; for months 4, 6, 9 and 11, day 31 snaps to 30. For example, month 6
                // day 31 becomes item 29, day 30.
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

    /**
     * 选择完日期设置到文本框中
     */
    private void setNewCalendar() {
        // Builds two lines from the one-based values: month 3 day 7 gives mMonth[2], a newline,
        // then mDay[6]. The cursor then moves to the end. setElementInfo splits calendar text on
        // this same newline.
        String content = mMonth[mCurMonth - 1] + "\n" + mDay[mCurDay - 1];
        mEtContent.setText(content);
        mEtContent.setSelection(content.length());
    }

    public void requestRecommentData() {
        // Resets paging and clears all four slots and their click handlers, so suggestions from an
        // earlier element cannot be tapped while the new request runs.
        if(mTempDataList != null) {
            mTempDataList.clear();
        } else {
            mTempDataList = new ArrayList<>();
        }
        mCurPage = 0;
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
        // getDataList dereferences mElementInfo, so this needs a non-null element set through
        // setElementInfo.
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

    public void setElementInfo(TextInfo.ElementInfo elementInfo) {

        mElementInfo = elementInfo;
        // 移除文本框绑定的文本输入监听器
        mLimitHelper.removeTextChangedListener();
        // A null element empties the box and shows a 0/0 counter; hide relies on this path.
        if (mElementInfo == null) {
            mEtContent.setText("");
            mTvLimit.setText("0/0");
        } else {
            // Empty stored text leaves whatever the box already holds, rather than clearing it.
            if (!TextUtils.isEmpty(mElementInfo.text) && mEtContent != null) {
                mEtContent.setText(mElementInfo.text);
            }
            if (mElementInfo != null) {
                String limit = mElementInfo.textLimit;
                String type = mElementInfo.textType;
                mLimitHelper.setLimit(limit, type, mElementInfo.wrapLine);
            }

            if (mElementInfo != null) {
                // eleType "2" selects calendar mode; any other value, including null, selects text
                // mode.
                if ("2".equals(mElementInfo.eleType)) {
                    setType(TYPE_CALENDAR);
                    if(!TextUtils.isEmpty(mElementInfo.text)) {
                        // Splits the stored text on the newline, parses each part as an integer
                        // and sets each wheel to that number minus one. For example, "3" and "15"
                        // move the month wheel to item 2 and the day wheel to item 14. A
                        // non-numeric part makes Integer.valueOf throw NumberFormatException.
                        String[] s = mElementInfo.text.split("\n");
                        if(s != null && s.length > 1 && !TextUtils.isEmpty(s[0]) && !TextUtils.isEmpty(s[1])) {
                            mCurMonth = Integer.valueOf(s[0]) - 1;
                            mWvMonth.setCurrentItem(mCurMonth);
                            mCurDay = Integer.valueOf(s[1]) - 1;
                            mWvDay.setCurrentItem(mCurDay);
                        }
                    }
                    // The counter is hidden in calendar mode, where no limit watcher is attached.
                    mTvLimit.setVisibility(GONE);
                } else {
                    setType(TYPE_TEXT);
                    mTvLimit.setVisibility(VISIBLE);
                    // Reattaches the watcher and refreshes the counter at once, so it reflects the
                    // just-loaded text.
                    mLimitHelper.addTextChangedListener();
                    mLimitHelper.updateLimit();
                }
            }

        }

    }

    /**
     * 显示整个控件
     */
    public void show() {
        // Only toggles visibility; the element data must be supplied separately through
        // setTextInfo and setElementInfo.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
    }

    /**
     * 隐藏整个控件
     */
    public void hide() {
        // Clearing the element resets the box and counter through the null path of setElementInfo.
        // Once the view becomes GONE, onVisibilityChanged drops focus and the keyboard.
        setTextInfo(null);
        setElementInfo(null);
        if (getVisibility() != GONE) {
            setVisibility(GONE);
        }
    }


    /**
     * 获取推荐服务器数据
     */
    private void getDataList() {
        String HOST = WordArtForMenConstants.HOST_LOCAL_TEST_SANSAN;
        // Requests path client/wordart/manrecword on the host constant, sending the element's
        // recommendation limit, text type and id. The response is parsed into
        // BeanBaseWordArtForMenRec.
        HttpLauncher task = new HttpLauncher(mContext, 0, HOST, "client/wordart/manrecword");
        task.putParam("recTextLimit", mElementInfo.recTextLimit);
        task.putParam("textType", mElementInfo.textType);
        task.putParam("id", mElementInfo.id);
        task.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                if (object != null) {
                    BeanBaseWordArtForMenRec base = (BeanBaseWordArtForMenRec) object;
                    // Only a successful response with a non-empty word list fills pages. The
                    // change button gets its click listener only here, so it does nothing until
                    // data has arrived.
                    if (base.succ && base.data != null) {
                        //根据服务器数据设置到Page中去
                        if (base.data.word != null && base.data.word.size() > 0) {
                            //并设置到视图上面去
                            setPage(base.data.word);
                            setRecArtText();
                            mVChange.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    gotoChange();
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void doFailure(int statusCode, String reponse) {

            }
        });
        task.excute(BeanBaseWordArtForMenRec.class);
    }


    /**
     * 将单次返回艺术字按照页来分割
     *
     * @param list 单次返回的艺术字列表
     */
    private void setPage(List<BeanBaseWordArtForMenRec.BeanDataWordArtForMenRecItem> list) {
        // An empty or null list adds no pages and records no statistics event.
        if (list == null || list.size() == 0) {
            return;
        } else {
            StatisticsUtil.Umeng.onEvent(R.string.um_artword_wordrec);
            // Appends pages rather than replacing them, relying on requestRecommentData to clear
            // the list. A new page starts at each index that is a multiple of COUNT_EACH_PAGE, so
            // ten items give pages of 4, 4 and 2. Any exception is caught and logged, keeping the
            // pages built so far.
            BeanBaseWordArtForMenRec.BeanDataWordArtForMenRec custom = null;
            try {
                for (int i = 0; i < list.size(); i++) {
                    if (i % COUNT_EACH_PAGE == 0) {
                        custom = new BeanBaseWordArtForMenRec.BeanDataWordArtForMenRec();
                        mTempDataList.add(custom);
                    }
                    custom.word.add(list.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将服务器获取的艺术字设置到视图上
     */
    private void setRecArtText() {
        // An empty list or an out-of-range mCurPage leaves the slots as they are.
        if (mTempDataList == null || mTempDataList.size() == 0 || mCurPage >= mTempDataList.size()) {//如果数据为空，则不显示艺术字选择列表
            return;
        } else {
            // Slots are cleared first, so a short page does not show items left over from the
            // previous page.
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
            // Fills slot 1, then each later slot only if the page has that many items, returning
            // at the first missing one. For example, a page of 2 fills slots 1 and 2 and leaves 3
            // and 4 empty and unclickable. A null item shows empty text and gets no click handler.
            if (data != null && data.word != null && data.word.size() > 0) {
                final BeanBaseWordArtForMenRec.BeanDataWordArtForMenRecItem item1 = data.word.get(0);
                String item1Name = "";
                String item1Desc = "";
                if (item1 != null) {
                    if (!TextUtils.isEmpty(item1.text)) {
                        item1Name = item1.text;
                    }
                    if (!TextUtils.isEmpty(item1.desc)) {
                        item1Desc = item1.desc;
                    }
                    mVRec1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the raw item text; gotoSelect ignores it when empty.
                            gotoSelect(item1.text);
                        }
                    });
                }
                mTvName1.setText(item1Name);
                mTvDesc1.setText(item1Desc);

                if (data.word.size() > 1) {
                    final BeanBaseWordArtForMenRec.BeanDataWordArtForMenRecItem item2 = data.word.get(1);
                    String item2Name = "";
                    String item2Desc = "";
                    if (item2 != null) {
                        if (!TextUtils.isEmpty(item2.text)) {
                            item2Name = item2.text;
                        }
                        if (!TextUtils.isEmpty(item2.desc)) {
                            item2Desc = item2.desc;
                        }
                        mVRec2.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gotoSelect(item2.text);
                            }
                        });
                    }
                    mTvName2.setText(item2Name);
                    mTvDesc2.setText(item2Desc);
                } else {
                    return;
                }
                if (data.word.size() > 2) {
                    final BeanBaseWordArtForMenRec.BeanDataWordArtForMenRecItem item3 = data.word.get(2);
                    String item3Name = "";
                    String item3Desc = "";
                    if (item3 != null) {
                        if (!TextUtils.isEmpty(item3.text)) {
                            item3Name = item3.text;
                        }
                        if (!TextUtils.isEmpty(item3.desc)) {
                            item3Desc = item3.desc;
                        }
                        mVRec3.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gotoSelect(item3.text);
                            }
                        });
                    }
                    mTvName3.setText(item3Name);
                    mTvDesc3.setText(item3Desc);
                } else {
                    return;
                }
                if (data.word.size() > 3) {
                    final BeanBaseWordArtForMenRec.BeanDataWordArtForMenRecItem item4 = data.word.get(3);
                    String item4Name = "";
                    String item4Desc = "";
                    if (item4 != null) {
                        if (!TextUtils.isEmpty(item4.text)) {
                            item4Name = item4.text;
                        }
                        if (!TextUtils.isEmpty(item4.desc)) {
                            item4Desc = item4.desc;
                        }
                        mVRec4.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gotoSelect(item4.text);
                            }
                        });
                    }
                    mTvName4.setText(item4Name);
                    mTvDesc4.setText(item4Desc);
                } else {
                    return;
                }
            }
        }
    }

    private void setListeners() {
        setOnTouchListener(this);
        mVUse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoUse();
            }
        });

        // Tapping the edit box hides the suggestion panel through switchBox.
        mEtContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchBox();
            }
        });

        // Setting click listeners makes these views clickable, so they consume taps on their own
        // area instead of passing them down to this view's onTouch.
        mLlEditParent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mVWordart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        /***********日历*************/
        setWheelViewListeners();
    }


    private void switchBox() {
        // Hides the suggestion panel 50 ms later on the UI thread. It stays hidden until
        // setType(TYPE_TEXT) shows it again.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mVWordart.setVisibility(GONE);
            }
        }, 50);
    }


    private void gotoUse() {
        // Empty text shows a toast and keeps the panel open. Otherwise the keyboard is hidden and
        // the panel closes. The event is posted only when an element is set and the text differs
        // from its stored text, so an unchanged tap closes silently. Subscribers receive the
        // TextInfo, the element and the new content.
        Editable data = mEtContent.getText();

        // 确定文本框内容有效
        if (!TextUtils.isEmpty(data)) {
            CommentUtil.hideKeyboard(mContext);
            setVisibility(GONE);
            if (mElementInfo != null) {
                String content = data.toString();
                if (!content.equals(mElementInfo.text)) {  // 文本没改变，不会发送事件让EventBus去处理
                    ArtTextEditApplyEvent event = new ArtTextEditApplyEvent();
                    event.textInfo = mTextInfo;
                    event.elementInfo = mElementInfo;
                    event.editContent = content;
                    EventBus.getDefault().post(event);
                }
            }
        } else {
            Toast.makeText(getContext(), "您未输入任何文字", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 换一批按钮的点击功能
     */
    private void gotoChange() {
        if (mTempDataList != null) {
            // Advances cyclically: with 3 pages it goes 0, 1, 2, 0. On an empty list size - 1 is
            // -1, so mCurPage increments and setRecArtText returns early on the out-of-range page.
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
     * 点选艺术字时填充输入框
     */
    private void gotoSelect(String text) {
        try {
            // Empty suggestions are ignored, so the statistics event counts only real selections.
            // The setText call replaces the whole box content.
            if (!TextUtils.isEmpty(text)) {
                StatisticsUtil.Umeng.onEvent(R.string.um_artword_wordrec_click);
                mEtContent.setText(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes only a down event on this view itself at a raw screen y above the edit box's
        // top. For example, with the box top at 800 a touch at 500 closes the panel. Hiding is
        // posted, so it runs after the current touch dispatch. Touches at or below the box top
        // return false.
        boolean result = false;
        if (v == this) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                float y = event.getRawY();
                int[] position = new int[2];
                mEtContent.getLocationOnScreen(position);
                // 点击输入框上方区域时收起键盘并隐藏控件
                if (y < position[1]) {
                    result = true;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            CommentUtil.hideKeyboard(mContext);
                            setVisibility(GONE);
                        }
                    });
                }
            }
        }
        return result;
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        //当输入框隐藏的时候，清除文本输入视图的焦点，同时关闭键盘
        if (changedView == this && visibility == GONE) { // 隐藏键盘
            mEtContent.clearFocus();
            CommentUtil.hideKeyboard(mContext);
        }
    }
}
