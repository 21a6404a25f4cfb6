/*
 * Shows an input panel for editing one text element of a TextInfo, in either free-text mode
 * (EditText plus recommended words) or calendar mode (month and day wheels). setElementInfo loads
 * the element into the EditText, configures the WordartTextLimitHelper and picks the mode from the
 * element's eleType. requestRecommentData fetches recommended words over HTTP, and tapping one
 * replaces the EditText content. The wheel scroll listeners clamp the day to the month's length
 * and write "month\nday" into the EditText. The send view hides the panel and posts an
 * ArtTextEditApplyEvent on EventBus only when the text differs from the element's text;
 * setElementInfo needs the views that onFinishInflate looks up.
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

import com.bellaza.app.custompaster.R;
import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.widget.paster.TextInfo;
import com.bellaza.infashion.lib.widget.wheelview.ArrayWheelAdapter;
import com.bellaza.infashion.lib.widget.wheelview.OnWheelScrollListener;
import com.bellaza.infashion.lib.widget.wheelview.WheelView;
import com.bellaza.infashion.module.paster.custom.beans.BeanBaseWordartRecword;
import com.bellaza.infashion.module.paster.custom.constants.CPasterConstants;
import com.bellaza.infashion.module.paster.custom.events.ArtTextEditApplyEvent;
import com.bellaza.infashion.module.paster.custom.utils.WordartTextLimitHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import com.bellaza.infashion.publish.component.arttext.input.MultipleTextViewGroup;

public class WordartInputView extends RelativeLayout implements
		View.OnTouchListener {

	/**
	 * Day counts used to clamp the day wheel; wheel items are zero-based, so day N is item N - 1.
	 */
	private static final int MAX_31 = 31;
	private static final int MAX_30 = 30;
	private static final int MAX_29 = 29;

	private Context mContext;

	private EditText mEtContent;
	private View mVUse;
	private View mVWordart;
	private MultipleTextViewGroup mTextGroup;
	private View mVChange;
	private View mLlEditParent;
	private TextInfo mTextInfo;
	private TextInfo.ElementInfo mElementInfo;
	private View mVCalendar;
	private WheelView mWvMonth;
	private WheelView mWvDay;
	private TextView mTvLimit;
    private WordartTextLimitHelper mLimitHelper;
    private String mTextLimit = "";
    private String[] mMonth;
    private String[] mDay;
    /**
     * Recommended words from the last successful request; it starts empty, so gotoSelect and
     * gotoChange have a list to work with before any response arrives.
     */
    private List<String> mDataList = new ArrayList<String>();
    /**
     * One-based in the scroll listeners; setNewCalendar subtracts one to index mMonth and mDay.
     */
    private int mCurDay = 1;
    private int mCurMonth = 1;

	// 文字／日历 模式切换
	public static final int TYPE_TEXT = 1;
	public static final int TYPE_CALENDAR = 2;
	/**
	 * Holds TYPE_TEXT or TYPE_CALENDAR once setType runs; before that it is 0, and
	 * setIsShowRecContent(true) then shows the wordart panel and hides the calendar.
	 */
	private int mCurType;

	public WordartInputView(Context context) {
		super(context);

		initMembers(context);
	}

	public WordartInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMembers(context);
	}

	public WordartInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initMembers(context);
	}
	
	public void setTextLimit(String textLimit){
		mTextLimit = textLimit;
	}

	/**
	 * Text mode shows the recommendations and enables editing; calendar mode hides them and
	 * disables the EditText, so its content comes only from the wheels. Any other value is stored
	 * but changes no view.
	 */
	protected void setType(int type) {
		mCurType = type;
		if (mCurType == TYPE_TEXT) {
			mVCalendar.setVisibility(GONE);
			mVWordart.setVisibility(View.VISIBLE);
			mEtContent.setEnabled(true);
			mEtContent.setClickable(true);
			mEtContent.requestFocus();
		} else if (mCurType == TYPE_CALENDAR) {
			mVWordart.setVisibility(GONE);
			mVCalendar.setVisibility(View.VISIBLE);
			mEtContent.clearFocus();
			mEtContent.setEnabled(false);
			mEtContent.setClickable(false);
		}
	}

	/**
	 * Inflating into this view adds the layout as its children; the children are looked up later
	 * by initView from onFinishInflate, not here.
	 */
	private void initMembers(Context context) {
	    mLimitHelper = new WordartTextLimitHelper(context);
		LayoutInflater.from(context).inflate(R.layout.cpaster_art_text_inputview, this);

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
		mTextGroup = (MultipleTextViewGroup) findViewById(R.id.v_business_word_art_group);
		mVChange = findViewById(R.id.tv_business_change_wordart);
		mLlEditParent = findViewById(R.id.ll_et_parent);
		mVCalendar = findViewById(R.id.ll_calendar);
        mWvMonth = (WheelView) findViewById(R.id.wv_month);
        mWvDay = (WheelView) findViewById(R.id.wv_day);
        mTvLimit = (TextView) findViewById(R.id.tv_text_limit);
        
        // The helper gets both views here, before setElementInfo calls setLimit and updateLimit on
        // it.
        mLimitHelper.setEtContent(mEtContent);
        mLimitHelper.setTvLimit(mTvLimit);

        // Public WheelView fields, set before the adapters are attached below.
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
	 * Both arrays are also kept in fields, so setNewCalendar can turn the selected month and day
	 * back into the same labels the wheels show.
	 */
	private void setWheelViewAdapter() {
	    String[] month = getResources().getStringArray(R.array.cpaster_calendar_month);
	    String[] day = getResources().getStringArray(R.array.cpaster_calendar_day);
	    
	    mMonth = month;
	    mDay = day;

        ArrayWheelAdapter<String> monthAdapter = new ArrayWheelAdapter<String>(month);
        ArrayWheelAdapter<String> dayAdapter = new ArrayWheelAdapter<String>(day);
        mWvMonth.setAdapter(monthAdapter);
        mWvDay.setAdapter(dayAdapter);
	}
	
	private void setWheelViewListeners() {
        mWvMonth.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Example: March with day 31 selected, the month wheel is scrolled to April (item
                // 3, so mCurMonth 4); day is 31, so the day wheel animates to item 29 and mCurDay
                // becomes 30. February with day 31 or 30 drops to 29; February is never limited to
                // 28.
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
                        // This call omits the animation flag that the other clamps pass.
                        mWvDay.setCurrentItem(MAX_29 - 1);
                        mCurDay = MAX_29;
                        break;
                    }
                }

                setNewCalendar();
            }
        });
        mWvDay.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // The same clamp seen from the day wheel: picking 31 in April, June, September or
                // November snaps back to 30, and picking 30 or 31 in February snaps back to 29.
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
	    StringBuilder sb = new StringBuilder();
	    // Example: mCurMonth 4 and mCurDay 30 give mMonth[3] + "\n" + mDay[29]; the cursor is then
	    // moved to the end of that text.
	    String text = sb.append(mMonth[mCurMonth - 1]).append("\n").append(mDay[mCurDay - 1]).toString();
	    mEtContent.setText(text);
	    mEtContent.setSelection(text.length());
	}

	// 第一次选定的数据
	public void requestRecommentData() {
		// getDataList reads mElementInfo's fields, so setElementInfo must have been given a
		// non-null element before this is called.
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

		// The text-change listener is detached while the text is replaced and re-attached only in
		// text mode below.
		mLimitHelper.removeTextChangedListener();
		// Clears the previous element's recommendations; new ones appear only after
		// requestRecommentData succeeds.
		mTextGroup.setTextViews(null);
		if (mElementInfo == null) {
			mEtContent.setText("");
			// A null element resets the panel to empty text with a "0/0" counter.
			mTvLimit.setText("0/0");
        } else {
        	if (mEtContent != null) {
        		if (!TextUtils.isEmpty(mElementInfo.text)) {
            		mEtContent.setText(mElementInfo.text);
        		} else {
        			mEtContent.setText("");
        		}
        	}
        	if (mElementInfo != null) {
        	    String textLimit = mElementInfo.textLimit;
        	    String textType = mElementInfo.textType;
        	    mLimitHelper.setLimit(textLimit, textType, mElementInfo.wrapLine);
            }
			if (mElementInfo != null) {
				// Calendar elements keep their text as two lines, month then day.
				if ("2".equals(mElementInfo.eleType)) { // 月\n日
					setType(TYPE_CALENDAR);
					
					if (!TextUtils.isEmpty(mElementInfo.text)) {
					    String[] datas = mElementInfo.text.split("\n");
					    if (datas != null && datas.length > 1) {
					        if (!TextUtils.isEmpty(datas[0]) && !TextUtils.isEmpty(datas[1])) {
    					        // Example: "12\n25" selects month item 11 and day item 24. A
    					        // non-numeric part makes Integer.valueOf throw
    					        // NumberFormatException, which is not caught here.
    					        mCurMonth = Integer.valueOf(datas[0]) - 1;
    					        mWvMonth.setCurrentItem(mCurMonth);
    					        mCurDay = Integer.valueOf(datas[1]) - 1;
    					        mWvDay.setCurrentItem(mCurDay);
					        }
					    }
					}
					// The length counter is hidden in calendar mode.
					mTvLimit.setVisibility(GONE);
				} else {
					setType(TYPE_TEXT);
					mTvLimit.setVisibility(VISIBLE);
					// Re-attaching and then calling updateLimit lets the counter reflect the
					// loaded text right away, not only after the next edit.
					mLimitHelper.addTextChangedListener();
	                mLimitHelper.updateLimit();
				}
			}
        }
	}

	public void show() {
		if (getVisibility() != VISIBLE) {
			setVisibility(View.VISIBLE);
		}
	}

	public void hide() {
		// Clearing the element also empties the EditText and sets the counter to "0/0" before the
		// panel is hidden.
		setTextInfo(null);
		setElementInfo(null);
		if (getVisibility() != GONE) {
			setVisibility(View.GONE);
		}
	}

	// 穿梭首字的接口
	private void getDataList() {
	    // The request sends the current element's recTextLimit, textType and id; doSuccess casts
	    // the result to BeanBaseWordartRecword, and a failure is ignored, so the previous word
	    // list stays.
	    String host = CPasterConstants.HOST;
		HttpLauncher httpLauncher = new HttpLauncher(mContext,
				0, host,
				"client/wordart/recword");
		httpLauncher.putParam("recTextLimit", mElementInfo.recTextLimit);
		httpLauncher.putParam("textType", mElementInfo.textType);
		httpLauncher.putParam("id", mElementInfo.id);
		httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

			@Override
			public void doSuccess(Object obj) {
				if (obj != null) {
					BeanBaseWordartRecword entity = (BeanBaseWordartRecword) obj;
					if (entity.succ) {
						if (entity.data != null) {
						    // The list is replaced by the response's word list, which may be null;
						    // gotoSelect treats a null list as empty.
						    mDataList = entity.data.word;
						    setDataToView();
						}
					}
				}
			}

			@Override
			public void doFailure(int failCode, String errorMessage) {
			}
		});
		httpLauncher.excute(BeanBaseWordartRecword.class);
	}

	private void setDataToView() {
		mTextGroup.setTextViews(mDataList);
        mTextGroup
                .setOnMultipleTVItemClickListener(new MultipleTextViewGroup.OnMultipleTVItemClickListener() {
                    @Override
                    public void onMultipleTVItemClick(View view, int position) {
                        StatisticsUtil.Umeng
                                .onEvent(
                                        getContext(),
                                        R.string.um_paizhao_edit_arttext_editarttext_rec_20);
                        // position is relative to the words the group currently shows; adding
                        // getCurStart gives the index in mDataList, e.g. start 6 and a tap on the
                        // third word (position 2) selects word 8.
                        gotoSelect( mTextGroup.getCurStart()+position);
                    }
                });
	}

	private void setListeners() {
		// Touches on the panel itself go to onTouch, which closes the panel on taps above the
		// EditText.
		setOnTouchListener(this);
		mVUse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoUse();
            }
        });
		mVChange.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoChange();
            }
        });
		mEtContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchBox();
            }
        });
		// Empty listeners make these views clickable, so taps on them are consumed there instead
		// of reaching this view's onTouch.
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
		setWheelViewListeners();
	}

	private void switchBox() {
		// Tapping the EditText hides the recommendation panel after a 50 ms delay.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				mVWordart.setVisibility(View.GONE);
			}
		}, 50);
	}

	private void gotoUse() {
	    // The text is read before the panel is hidden; an event is posted only when an element is
	    // set and the content differs from its text, so unchanged text posts nothing, while a null
	    // element text always counts as changed.
	    CharSequence text = mEtContent.getText();
		CommentUtil.hideKeyboard(mContext);
		setVisibility(GONE);
		if (mElementInfo != null) {
			String editContent = text.toString();
			if (!editContent.equals(mElementInfo.text)) {
				ArtTextEditApplyEvent event = new ArtTextEditApplyEvent();
				event.textInfo = mTextInfo;
				event.elementInfo = mElementInfo;
				event.editContent = editContent;
				EventBus.getDefault().post(event);
			}
		}
	}

	private void gotoChange() {
		StatisticsUtil.Umeng.onEvent(getContext(),
				R.string.um_paizhao_edit_arttext_editarttext_rec_change_20);

		// Lays out the same list again without a new request.
		mTextGroup.setTextViews(mDataList);
	}

	// 首先需要根据向服务器获取的数据来显示
	private void gotoSelect(int position) {
		// Returns without changes for a null or empty list or when position is past the last
		// index, e.g. position 5 with 5 words.
		if (mDataList == null || mDataList.size() == 0 || mDataList.size() < position + 1) {
			return;
		}

		try {
			String content = mDataList.get(position) ;
			if (TextUtils.isEmpty(content)) {
				return;
			}

			mEtContent.setText(content);
		} catch (Exception e) {
            e.printStackTrace();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN on this view is handled: rawY and getLocationOnScreen are both screen
		// coordinates, so a press above the top edge of the EditText closes the panel and is
		// consumed; every other touch returns false.
		if (v == this) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				float y = event.getRawY();
				int[] location = new int[2];
				mEtContent.getLocationOnScreen(location);
				if (y < location[1]) {
					// Posted, so the hide runs after the current touch dispatch finishes.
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

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Visibility changes of ancestors are ignored; when this view itself becomes GONE (send,
		// hide or a tap above the EditText), focus is cleared and the keyboard hidden.
		if (changedView == this) {
			if (visibility == View.GONE) {
				mEtContent.clearFocus();

				CommentUtil.hideKeyboard(mContext);
			}
		}
	}

	/**
	 * 控制推荐首字和换一换的显示
	 */
	public void setIsShowRecContent(boolean isShow) {
		if (isShow) {
			mVWordart.setVisibility(mCurType == TYPE_CALENDAR ? View.GONE : View.VISIBLE);
			// Only the panel of the current type is shown; hiding hides both.
			mVCalendar.setVisibility(mCurType == TYPE_CALENDAR ? View.VISIBLE : View.GONE);
		} else {
			mVWordart.setVisibility(View.GONE);
			mVCalendar.setVisibility(View.GONE);
		}
	}

	public void showSoftKeyboard() {
		// Focus is requested first so the soft keyboard opens for the EditText.
		mEtContent.requestFocus();
		CommentUtil.showSoftInput(mContext, mEtContent);
	}
}
