/*
 * Shows the security question passed in the launching Intent as read-only text and sends the typed
 * answer to the server to verify it for the given user id. onCreate finds the views, reads the
 * Intent extras, wires the listeners and then fills the views, in that order, because the
 * listeners and initView use the views and initView also uses the extras. questionVertify posts
 * the answer; a positive reply sets RESULT_OK and closes the screen, and any other outcome leaves
 * it open with a toast. Each method first lets PatchProxy dispatch to a replacement registered on
 * changeQuickRedirect and runs its own body only when none is supported.
 */
package com.bellaza.infashion.diary.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.view.ClearEditText;
import com.bellaza.lib.in.delegate.view.InTitleBar;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @desc 密保问题验证
 */
@RouterPath(path = "diary/question")
public class DiaryQuestionVerifyActivity extends BaseActivity {
    /**
     * Shared by every method and callback here; the PatchProxy check in each compares against it
     * before the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private InTitleBar mInTitleBar;
    private ClearEditText mCetQuestion;
    private ClearEditText mCetAnswer;
    /**
     * Read from the "uid" extra and sent as "user_id"; null when the extra is absent.
     */
    private String mUid;
    private String mQuestion;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports a replacement, only that runs and none of the setup below
        // happens.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7547, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7547, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_diary_question);
            // The order matters: the listeners and initView dereference the views found here, and
            // initView shows mQuestion, which initData sets.
            findViewById();
            initData();
            initListener();
            initView();
            StatisticsUtil.ALL.onEvent(R.string.um_client_certification_page_enter);
        }
    }

    private void findViewById() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7548, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7548, new Class[0], Void.TYPE);
        } else {
            mInTitleBar = (InTitleBar) findViewById(R.id.intitlebar);
            mCetQuestion = (ClearEditText) findViewById(R.id.diary_question);
            mCetAnswer = (ClearEditText) findViewById(R.id.diary_answer);
        }
    }

    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7549, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7549, new Class[0], Void.TYPE);
        } else {
            // getStringExtra returns null for a missing key, so both fields can be null from here
            // on.
            mUid = getIntent().getStringExtra("uid");
            mQuestion = getIntent().getStringExtra("diary_question");
        }
    }

    private void initListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7550, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7550, new Class[0], Void.TYPE);
        } else {
            mInTitleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7555, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7555, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Closes without calling setResult, so the caller gets RESULT_CANCELED and
                        // only then the cancel event is logged.
                        DiaryQuestionVerifyActivity.this.finish();
                        StatisticsUtil.ALL.onEvent(R.string.um_client_certification_page_cancel);
                    }
                }
            });

            // The right title-bar button is the only trigger for verification.
            mInTitleBar.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7556, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7556, new Class[]{View.class}, Void.TYPE);
                    } else {
                        DiaryQuestionVerifyActivity.this.questionVertify();
                    }
                }
            });

            //问题编辑框清空
            mCetQuestion.setOnClearIconClickListener(new ClearEditText.OnClearIconClickListener() {
                @Override
                public void onClear() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7557, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7557, new Class[0], Void.TYPE);
                    } else {
                        mCetQuestion.setText("");
                    }
                }
            });
            //答案编辑框清空
            mCetAnswer.setOnClearIconClickListener(new ClearEditText.OnClearIconClickListener() {
                @Override
                public void onClear() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7558, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7558, new Class[0], Void.TYPE);
                    } else {
                        mCetAnswer.setText("");
                    }
                }
            });
        }
    }

    /**
     * Both fields get a StringLimitTextWatcher with limit 28 and the shown over-limit hint; the
     * watchers are added before setText so the question text also passes through them.
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7551, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7551, new Class[0], Void.TYPE);
        } else {
            //编辑问题
            mCetQuestion.addTextChangedListener(new EditTextUtil.StringLimitTextWatcher(mCetQuestion, 28, "超出14字限制，请精简"));
            //答案
            mCetAnswer.addTextChangedListener(new EditTextUtil.StringLimitTextWatcher(mCetAnswer, 28, "超出14字限制，请精简"));

            // The question is display-only: it is disabled and its clear icon is hidden, so only
            // the answer can be edited.
            mCetQuestion.setText(mQuestion);
            mCetQuestion.setEnabled(false);
            mCetQuestion.hideClearIcon();

            //弹出键盘
            mCetAnswer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7559, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7559, new Class[0], Void.TYPE);
                    } else {
                        // Runs 200 ms later through the answer view's message queue instead of
                        // inside onCreate, then focuses the answer and opens the soft keyboard for
                        // it.
                        mCetAnswer.requestFocus();
                        EditTextUtil.showSoftInput(DiaryQuestionVerifyActivity.this, mCetAnswer);
                    }
                }
            }, 200);
        }
    }

    private void questionVertify() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7552, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7552, new Class[0], Void.TYPE);
        } else {
            // The untrimmed text is what gets sent; trimming is only used for the empty check
            // below.
            final String answer = mCetAnswer.getText().toString();

            // An answer of only spaces, for example "   ", trims to empty and is rejected locally
            // with a toast, with no request.
            if (answer.trim().isEmpty()) {
                toastShort("答案不能为空");
            } else {
                // Sends "answer" and "user_id" to the verify endpoint on the shared host; the
                // reply is parsed as BaseBean through excute below.
                HttpLauncher httpLauncher = new HttpLauncher(this, 1, Constants.Link.HOST, "client/user/verifyquestion");
                httpLauncher.putParam("answer", answer, false);
                httpLauncher.putParam("user_id", mUid, false);
                httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                    @Override
                    public void doSuccess(Object resultObj) {
                        if (PatchProxy.isSupport(new Object[]{resultObj}, this, changeQuickRedirect, false, 7560, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{resultObj}, this, changeQuickRedirect, false, 7560, new Class[]{Object.class}, Void.TYPE);
                        } else {
                            BaseBean baseBean = (BaseBean) resultObj;
                            String status;
                            // On a positive reply the caller gets RESULT_OK before finish; on a
                            // negative one the server's msg is shown and the screen stays open for
                            // another try.
                            if (baseBean.succ) {
                                toastShort("验证成功");
                                status = "succ";
                                setResult(Activity.RESULT_OK);
                                DiaryQuestionVerifyActivity.this.finish();
                            } else {
                                status = "failure";
                                toastShort(baseBean.msg);
                            }

                            // Logged for both positive and negative replies, with status "succ" or
                            // "failure"; a transport failure in doFailure logs nothing.
                            ContentValues values = new ContentValues();
                            values.put("status", status);
                            StatisticsUtil.ALL.onEvent(R.string.um_client_certification_page_confirm, values);
                        }
                    }

                    @Override
                    public void doFailure(int status, String error) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(status), error}, this, changeQuickRedirect, false, 7561, new Class[]{int.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(status), error}, this, changeQuickRedirect, false, 7561, new Class[]{int.class, String.class}, Void.TYPE);
                        } else {
                            // Only a generic network toast; the answer stays in the field, so
                            // pressing the right button again resends it.
                            toastShort("网络异常");
                        }
                    }
                });
                httpLauncher.excute(BaseBean.class);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 7553, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 7553, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        } else {
            // Only the start of a gesture is checked, so moves and lifts never hide the keyboard.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (isShouldHideKeyboard(v, ev)) {
                    EditTextUtil.hideSoftInput(this);
                }
            }
            // The event is always passed on, so hiding the keyboard never swallows the touch.
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * 判断是否需要隐藏
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 7554, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 7554, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
        } else {
            // Only a focused EditText can ask for hiding; no focus or another view type gives
            // false.
            if (v != null && (v instanceof EditText)) {
                int[] l = {0, 0};
                v.getLocationInWindow(l);
                // Bounds come from the view's window position plus its size; for a field at (40,
                // 300) sized 600x100, right is 640 and bottom is 400.
                int left = l[0],
                        top = l[1],
                        bottom = top + v.getHeight(),
                        right = left + v.getWidth();
                // Comparisons are strict, so a touch at (100, 450) is outside (450 is not below
                // 400) and returns true, and a touch exactly on an edge also counts as outside.
                return !(event.getX() > left && event.getX() < right
                        && event.getY() > top && event.getY() < bottom);
            }
            return false;
        }
    }
}
