/*
 * Screen for setting, changing or removing the question-and-answer lock on a diary. The caller's
 * intent extras pre-fill both fields, and a non-empty question switches the layout into its
 * change/unlock mode. Save validates the two fields and posts them to the setquestion endpoint; on
 * success it returns result code 1025 with the new values. Unlock posts to delquestion and returns
 * 1026. Each button and the title bar's back action also logs a statistics event tagged with mCv,
 * which records whether a lock already existed. Touching outside the focused text field hides the
 * soft keyboard.
 */
package com.bellaza.infashion.diary.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.view.ClearEditText;
import com.bellaza.lib.in.delegate.view.InButton;
import com.bellaza.lib.in.delegate.view.InTitleBar;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Route path that the app's router uses to open this screen.
 */
@RouterPath(path = "diary/lock")
public class DiaryLockActivity extends BaseActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    private InButton mIbSave;
    private InButton mIbUnlock;
    private ClearEditText mCetQuestion;
    private ClearEditText mCetAnswer;
    private TextView mTvLockTip;

    private String mQuestion;
    private String mAnswer;
    /**
     * Statistics payload built in initView and attached to every event this screen logs; its
     * "type" is "2" when a lock already existed, otherwise "1".
     */
    private ContentValues mCv;

    private ImageView mIvLockImg;
    private TextView mTvLockTip2;
    private TextView mTvLockTip3;

    /**
     * True when the caller passed a non-empty question, meaning a lock is already set.
     */
    private boolean mHaveLocked;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7529, new Class[]{Bundle.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7529, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            // Order matters: views must be found before listeners and text are set, and initData
            // must fill mQuestion and mAnswer before initView reads them.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_diary_lock);
            findViewById();
            initData();
            initListener();
            initView();
        }
    }

    private void findViewById() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7530, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7530, new Class[0], Void.TYPE);
        } else {
            mIbSave = (InButton) findViewById(R.id.diary_save);
            mIbUnlock = (InButton) findViewById(R.id.diary_unlock);
            mCetQuestion = (ClearEditText) findViewById(R.id.diary_question);
            mCetAnswer = (ClearEditText) findViewById(R.id.diary_answer);
            mTvLockTip = (TextView) findViewById(R.id.lock_tip);
            mIvLockImg = (ImageView) findViewById(R.id.lock_img);
            mTvLockTip2 = (TextView) findViewById(R.id.lock_tip2);
            mTvLockTip3 = (TextView) findViewById(R.id.lock_tip3);
        }
    }

    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7531, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7531, new Class[0], Void.TYPE);
        } else {
            // Either extra may be absent and then stays null; initView treats a null question the
            // same as an empty one.
            mQuestion = getIntent().getStringExtra("diary_question");
            mAnswer = getIntent().getStringExtra("diary_answer");
        }
    }

    private void initListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7532, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7532, new Class[0], Void.TYPE);
        } else {
            ((InTitleBar) findViewById(R.id.title_bar)).setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7538, new Class[]{View.class}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7538, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // The close event is logged after finish(), using the mCv that initView
                        // built during onCreate.
                        finish();
                        StatisticsUtil.ALL.onEvent(R.string.um_client_lockpage_close_btn, mCv);
                    }
                }
            });

            mCetQuestion.setOnClearIconClickListener(new ClearEditText.OnClearIconClickListener() {
                @Override
                public void onClear() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7539, new Class[0], Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7539, new Class[0], Void.TYPE);
                    } else {
                        // Clearing through the field's clear icon empties only that field.
                        mCetQuestion.setText("");
                    }
                }
            });

            mCetAnswer.setOnClearIconClickListener(new ClearEditText.OnClearIconClickListener() {
                @Override
                public void onClear() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7540, new Class[0], Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7540, new Class[0], Void.TYPE);
                    } else {
                        mCetAnswer.setText("");
                    }
                }
            });

            mIbSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7541, new Class[]{View.class}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7541, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // The save event is logged as soon as lock() returns, whether the fields
                        // were valid and whether or not the request later succeeds.
                        lock();
                        StatisticsUtil.ALL.onEvent(R.string.um_client_lockpage_save_btn, mCv);
                    }
                }
            });

            mIbUnlock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7542, new Class[]{View.class}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7542, new Class[]{View.class}, Void.TYPE);
                    } else {
                        unlock();
                        // As with save, the unlock event is logged before the server has answered.
                        StatisticsUtil.ALL.onEvent(R.string.um_client_lockpage_unlock_btn, mCv);
                    }
                }
            });
        }
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7533, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7533, new Class[0], Void.TYPE);
        } else {
            // TextUtils.isEmpty treats null and "" alike, so a missing extra means "not locked".
            mHaveLocked = !TextUtils.isEmpty(mQuestion);

            // The watchers are attached before setText, so the pre-filled values pass through the
            // same length limit of 28 as typed input.
            mCetQuestion.addTextChangedListener(new EditTextUtil.StringLimitTextWatcher(mCetQuestion, 28, "超出14字限制，请精简"));
            mCetAnswer.addTextChangedListener(new EditTextUtil.StringLimitTextWatcher(mCetAnswer, 28, "超出14字限制，请精简"));

            // If an extra is absent, setText(null) leaves the field empty.
            mCetQuestion.setText(mQuestion);
            mCetAnswer.setText(mAnswer);

            // Change/unlock mode: hides the lock image and the first tip, shows the second tip,
            // pushes the save button down 94dp and reveals the unlock button. When no lock exists,
            // the layout's defaults are kept.
            if (mHaveLocked) {
                mTvLockTip.setText("更改密码/解锁");
                mIvLockImg.setVisibility(View.GONE);
                mTvLockTip2.setVisibility(View.GONE);
                mTvLockTip3.setVisibility(View.VISIBLE);

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mIbSave.getLayoutParams();
                lp.topMargin = DisplayUtil.dip2px(this, 94);
                mIbSave.setLayoutParams(lp);

                mIbUnlock.setVisibility(View.VISIBLE);
            }

            // mCv is created only here, after the listeners are installed; those listeners read it
            // only on a click, by which time onCreate has finished.
            mCv = new ContentValues();
            mCv.put("type", mHaveLocked ? "2" : "1");

            StatisticsUtil.ALL.onEvent(R.string.um_client_lockpage_enter, mCv);
        }
    }

    private void lock() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7534, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7534, new Class[0], Void.TYPE);
        } else {
            final String question = mCetQuestion.getText().toString();
            final String answer = mCetAnswer.getText().toString();
            // trim() rejects a field that contains only whitespace, but the untrimmed text is the
            // value that gets sent. The question is checked first, so only one toast is shown.
            if (question == null || question.trim().isEmpty()) {
                toastShort("问题不能为空");
            } else if (answer == null || answer.trim().isEmpty()) {
                toastShort("答案不能为空");
            } else {
                // The values are captured in final locals so the callback returns exactly what was
                // sent, even if the fields are edited while the request is running.
                HttpLauncher launcher = new HttpLauncher(this, 1, Constants.Link.HOST, "client/timeline/setquestion");
                launcher.putParam("question", question, false);
                launcher.putParam("answer", answer, false);
                launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                    @Override
                    public void doSuccess(Object data) {
                        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 7543, new Class[]{Object.class}, Void.TYPE)){
                            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 7543, new Class[]{Object.class}, Void.TYPE);
                        } else {
                            // A reply that arrives but reports failure shows the server's message
                            // and keeps the screen open for another try; network errors are
                            // handled in doFailure below.
                            BaseBean baseBean = (BaseBean) data;
                            if (baseBean.succ) {
                                Intent intent = new Intent();
                                intent.putExtra("question", question);
                                intent.putExtra("answer", answer);
                                // Result 1025 carries the saved question and answer under the keys
                                // "question" and "answer", which differ from the "diary_…" keys
                                // read in initData.
                                setResult(1025, intent);
                                finish();
                            } else {
                                toastShort(baseBean.msg);
                            }
                        }
                    }

                    @Override
                    public void doFailure(int errId, String errStr) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(errId), errStr}, this, changeQuickRedirect, false, 7544, new Class[]{Integer.TYPE, String.class}, Void.TYPE)){
                            PatchProxy.accessDispatch(new Object[]{new Integer(errId), errStr}, this, changeQuickRedirect, false, 7544, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                        } else {
                            toastShort("网络异常");
                        }
                    }
                });
                launcher.excute(BaseBean.class);
            }
        }
    }

    private void unlock() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7535, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7535, new Class[0], Void.TYPE);
        } else {
            // Sends no parameters and returns result code 1026 with no data on success.
            HttpLauncher launcher = new HttpLauncher(this, 1, Constants.Link.HOST, "client/timeline/delquestion");
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object data) {
                    if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 7545, new Class[]{Object.class}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 7545, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        BaseBean baseBean = (BaseBean) data;
                        if (baseBean.succ) {
                            toastShort("解锁成功");
                            setResult(1026);
                            finish();
                        } else {
                            toastShort(baseBean.msg);
                        }
                    }
                }

                @Override
                public void doFailure(int errId, String errStr) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(errId), errStr}, this, changeQuickRedirect, false, 7546, new Class[]{Integer.TYPE, String.class}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{new Integer(errId), errStr}, this, changeQuickRedirect, false, 7546, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        toastShort("网络异常");
                    }
                }
            });
            launcher.excute(BaseBean.class);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 7536, new Class[]{MotionEvent.class}, Boolean.TYPE)){
            return (Boolean)PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 7536, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else {
            // Checked only on ACTION_DOWN, so each tap hides the keyboard at most once and moves
            // within the same gesture do not.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (isShouldHideKeyboard(v, event)) {
                    EditTextUtil.hideSoftInput(this);
                }
            }
            // The event is always passed on, so hiding the keyboard never consumes the touch.
            return super.dispatchTouchEvent(event);
        }
    }

    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 7537, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)){
            return (Boolean)PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 7537, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        } else {
            // Returns true only when the focused view is an EditText and the touch falls outside
            // its bounds; with no focus, or focus on another kind of view, the keyboard is left
            // alone.
            if (v != null && (v instanceof EditText)) {
                int[] leftTop = {0, 0};
                v.getLocationInWindow(leftTop);
                int left = leftTop[0];
                int top = leftTop[1];
                int bottom = top + v.getHeight();
                int right = left + v.getWidth();
                // Uses strict bounds, so a touch exactly on an edge counts as outside. For a field
                // with left 40 and width 200, the right edge is 240, so x = 250 hides the keyboard
                // and x = 100 keeps it open if y is also inside.
                return !(event.getX() > left && event.getX() < right
                        && event.getY() > top && event.getY() < bottom);
            }
            return false;
        }
    }

}
