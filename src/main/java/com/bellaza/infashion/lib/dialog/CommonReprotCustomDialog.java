/*
 * A bottom-anchored dialog where the user types a reason and confirms, and the dialog then sends
 * one report request about exactly one target. Callers create it with build, may change the
 * endpoint with configHttp (default host plus client/report), and fill the target through
 * configParam, which writes into two shared maps: mParams for single-id targets and mParamsEx for
 * targets carrying several fields. The confirm button hides the keyboard and hands the text to
 * report, which checks it, turns mParams keys into request field names through mMap, copies
 * mParamsEx entries as they are, and sends only when exactly one target was filled. Results are
 * shown as toasts, and back presses or outside touches do not close the dialog.
 */
package com.bellaza.infashion.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CommonReprotCustomDialog extends Dialog {
    /**
     * Request field names. COMMENT_ID and STORY_COMMENT_ID both hold comment_id, so a comment and
     * a story comment go out under the same id field and differ only in the type field.
     */
    private final static String COMMENT_ID = "comment_id";
    private final static String TYPE = "type";
    private final static String POID = "poid";
    private final static String PHOTO_ID = "pid";
    private final static String USER_ID = "uid";
    private final static String STORY_COMMENT_ID = "comment_id";
    private final static String STORY_ID = "sid";

    /**
     * Target kinds used as configParam keys, and each is also the value sent in the type field.
     * PARAM_REASON is not a target: report skips it when counting and sends the typed text under
     * it instead.
     */
    public static final String PARAM_SKY = "sky";
    public static final String PARAM_USER = "user";
    public static final String PARAM_PHOTO = "photo";
    public static final String PARAM_VIDEO = "video";
    public static final String PARAM_COMMENT = "comment";
    public static final String PARAM_STORY = "story";
    public static final String PARAM_REASON = "reason";
    public static final String PARAM_STORY_COMMENT = "story_comment";

    public static ChangeQuickRedirect changeQuickRedirect;

    private EditText mEtReportText;
    private TextView mTvReportCancel;
    private TextView mTvReportSure;

    private String mHost;
    private String mApi;

    /**
     * Maps a target kind to the request field that carries its id, for example user to uid, and
     * both photo and video to pid.
     */
    private final Map<String, String> mMap = new HashMap<>();
    /**
     * Single-id targets plus a reason slot, all starting as empty strings. An empty value means
     * not set, so report ignores it.
     */
    private final Map<String, String> mParams;
    /**
     * Multi-field targets keyed by kind (story, story_comment). Each inner map's entries become
     * request fields unchanged, and a non-empty inner map counts as one target.
     */
    private final Map<String, Map<String, String>> mParamsEx;

    public CommonReprotCustomDialog(Context context, int theme) {
        super(context, theme);
        // Defaults that configHttp can replace. If either ends up empty, report stops with an
        // error toast.
        mHost = Constants.Link.HOST;
        mApi = "client/report";

        mMap.put(PARAM_SKY, POID);
        mMap.put(PARAM_USER, USER_ID);
        mMap.put(PARAM_PHOTO, PHOTO_ID);
        // video has a field name here but no slot in mParams, so configParam(key, param) ignores
        // it and only configParam(Map) can fill it.
        mMap.put(PARAM_VIDEO, PHOTO_ID);
        mMap.put(PARAM_COMMENT, COMMENT_ID);
        mMap.put(PARAM_STORY, STORY_ID);
        mMap.put(PARAM_STORY_COMMENT, STORY_COMMENT_ID);

        mParams = new HashMap<>();
        mParams.put(PARAM_SKY, "");
        mParams.put(PARAM_USER, "");
        mParams.put(PARAM_PHOTO, "");
        mParams.put(PARAM_COMMENT, "");
        // 特别处理
        mParams.put(PARAM_REASON, "");

        mParamsEx = new HashMap<>();
        mParamsEx.put(PARAM_STORY, new HashMap<String, String>());
        mParamsEx.put(PARAM_STORY_COMMENT, new HashMap<String, String>());

        setContentView(R.layout.bussiness_dialog_show_report);
        // With both disabled, the dialog closes only through the cancel button, a sent report, or
        // a dismiss call from the caller.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mEtReportText = (EditText) findViewById(R.id.dialog_report_text);
        mTvReportCancel = (TextView) findViewById(R.id.dialog_report_cancel);
        mTvReportSure = (TextView) findViewById(R.id.dialog_report_ok);

        //设置EditText可以回车换行
        mEtReportText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // Without these two calls the view stays single-line and scrolls sideways. Turning off
        // horizontal scrolling makes long text wrap.
        mEtReportText.setSingleLine(false);
        mEtReportText.setHorizontallyScrolling(false);

        mTvReportCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When PatchProxy reports a redirect through changeQuickRedirect, accessDispatch
                // handles the call and the local body is skipped. Most methods below open with the
                // same guard.
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9770, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9770, new Class[]{View.class}, Void.TYPE);
                } else {
                    // The keyboard is hidden first, while the dialog window whose token
                    // hideInputMethod uses still exists.
                    hideInputMethod();
                    dismiss();
                }
            }
        });
        mTvReportSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9771, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9771, new Class[]{View.class}, Void.TYPE);
                } else {
                    hideInputMethod();
                    // A null Editable becomes an empty string, which report rejects with a toast
                    // while the dialog stays open for another try.
                    Editable text = mEtReportText.getText();
                    String report = text != null ? text.toString() : "";
                    report(report);
                }
            }
        });
    }

    /**
     * The window setup runs here, after the constructor has already set the content view, so the
     * bottom placement and full width apply to the inflated layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9757, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9757, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            initDialog();
        }
    }

    private void hideInputMethod() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9758, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9758, new Class[0], Void.TYPE);
        } else {
            if (mEtReportText != null) {
                mEtReportText.clearFocus();
            }
            // Looks the service up on the application context and identifies this dialog's window
            // by its decor view token. The flag value 0 adds no extra hide conditions.
            InputMethodManager systemService = (InputMethodManager) getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            systemService.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * 底部显示、铺满屏幕宽度
     */
    private void initDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9759, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9759, new Class[0], Void.TYPE);
        } else {
            Window window = getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.delegate_in_dialog_anim_bottom);

            // Clearing the decor view padding removes any inset from the window background, so the
            // width set below reaches both screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = getWindow().getAttributes();

            // The width is the screen width from DisplayUtil. Changes to lp take effect only once
            // they are written back with setAttributes.
            lp.width = DisplayUtil.getScreenWidth(getContext());
            getWindow().setAttributes(lp);
        }
    }

    /**
     * Uses R.style.dialog_style. The two-argument build takes the caller's theme instead.
     */
    public static CommonReprotCustomDialog build(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 9760, new Class[]{Context.class}, CommonReprotCustomDialog.class)) {
            return (CommonReprotCustomDialog) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 9760, new Class[]{Context.class}, CommonReprotCustomDialog.class);
        } else {
            return new CommonReprotCustomDialog(context, R.style.dialog_style);
        }
    }

    public static CommonReprotCustomDialog build(Context context, int theme) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(theme)}, null, changeQuickRedirect, true, 9761, new Class[]{Context.class, Integer.TYPE}, CommonReprotCustomDialog.class)) {
            return (CommonReprotCustomDialog) PatchProxy.accessDispatch(new Object[]{context, new Integer(theme)}, null, changeQuickRedirect, true, 9761, new Class[]{Context.class, Integer.TYPE}, CommonReprotCustomDialog.class);
        } else {
            return new CommonReprotCustomDialog(context, theme);
        }
    }

    /**
     * Returns this so calls can be chained. An empty host or api is caught only later, when report
     * runs.
     */
    public CommonReprotCustomDialog configHttp(String host, String api) {
        this.mHost = host;
        this.mApi = api;
        return this;
    }

    /**
     * Accepts only keys already seeded in mParams, and any other key is dropped without notice. A
     * value stored under reason is never read, because report sends the typed text.
     */
    public CommonReprotCustomDialog configParam(String key, String param) {
        if (PatchProxy.isSupport(new Object[]{key, param}, this, changeQuickRedirect, false, 9762, new Class[]{String.class, String.class}, CommonReprotCustomDialog.class)) {
            return (CommonReprotCustomDialog) PatchProxy.accessDispatch(new Object[]{key, param}, this, changeQuickRedirect, false, 9762, new Class[]{String.class, String.class}, CommonReprotCustomDialog.class);
        } else {
            if (mParams.containsKey(key)) {
                mParams.put(key, param);
            }
            return this;
        }
    }

    /**
     * Adds one field to a multi-field target. For example, (story, sid, 7) later sends type=story
     * and sid=7. Kinds other than those in mParamsEx only raise an unsupported-type toast.
     */
    public CommonReprotCustomDialog configParam(String key, String subKey, String subParam) {
        if (PatchProxy.isSupport(new Object[]{key, subKey, subParam}, this, changeQuickRedirect, false, 9763, new Class[]{String.class, String.class, String.class}, CommonReprotCustomDialog.class)) {
            return (CommonReprotCustomDialog) PatchProxy.accessDispatch(new Object[]{key, subKey, subParam}, this, changeQuickRedirect, false, 9763, new Class[]{String.class, String.class, String.class}, CommonReprotCustomDialog.class);
        } else {
            if (mParamsEx.containsKey(key)) {
                mParamsEx.get(key).put(subKey, subParam);
            } else {
                toast("不支持类型");
            }
            return this;
        }
    }

    /**
     * Copies every entry without a key check, so it can add kinds such as video. For each
     * non-empty key, report takes the request field name from mMap.
     */
    public CommonReprotCustomDialog configParam(Map param) {
        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, 9764, new Class[]{Map.class}, CommonReprotCustomDialog.class)) {
            return (CommonReprotCustomDialog) PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, 9764, new Class[]{Map.class}, CommonReprotCustomDialog.class);
        } else {
            mParams.putAll(param);
            return this;
        }
    }

    /**
     * Replaces whole inner maps for matching kinds and can add new multi-field kinds. report sends
     * each such key as the type, followed by its inner entries.
     */
    public CommonReprotCustomDialog configParam(Map params, Map paramsEx) {
        if (PatchProxy.isSupport(new Object[]{params, paramsEx}, this, changeQuickRedirect, false, 9765, new Class[]{Map.class, Map.class}, CommonReprotCustomDialog.class)) {
            return (CommonReprotCustomDialog) PatchProxy.accessDispatch(new Object[]{params, paramsEx}, this, changeQuickRedirect, false, 9765, new Class[]{Map.class, Map.class}, CommonReprotCustomDialog.class);
        } else {
            mParams.putAll(params);
            mParamsEx.putAll(paramsEx);
            return this;
        }
    }

    /**
     * Three checks run in order before sending: non-empty text, a configured endpoint, and exactly
     * one filled target. Any failed check shows a toast and leaves the dialog open.
     */
    private void report(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 9766, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 9766, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(text)) {
            toast("举报内容不能为空");
            return;
        }

        if (!checkParams()) {
            return;
        }

        HttpLauncher httpLauncher = prepareHttp();

        // 特殊处理：类型、举报条件
        int count = 0;
        // Each non-empty single-id slot adds a type field and its id field. Example: after
        // configParam(user, 42) only user is non-empty, which gives type=user, uid=42 and count 1.
        for (String key : mParams.keySet()) {
            if (PARAM_REASON.equals(key)) {
                continue;
            }
            String value = mParams.get(key);
            if (!TextUtils.isEmpty(value)) {
                String param = mMap.get(key);
                httpLauncher.putParam(TYPE, key, true);
                httpLauncher.putParam(param, value, true);
                count++;
            }
        }

        // A multi-field target counts once, however many fields it holds. An empty inner map is
        // skipped.
        for (String key : mParamsEx.keySet()) {
            Map<String, String> stringStringMap = mParamsEx.get(key);
            if (stringStringMap != null) {
                Set<String> keySet = stringStringMap.keySet();
                if (keySet.size() > 0) {
                    httpLauncher.putParam(TYPE, key, true);
                    for (String subKey : keySet) {
                        httpLauncher.putParam(subKey, stringStringMap.get(subKey), true);
                    }

                    count++;
                }
            }
        }


        // Exactly one target must be filled. With none, or with both user and photo set (count 2),
        // the launcher is built but never executed and the dialog stays open.
        if (count == 1) {
            httpLauncher.putParam(PARAM_REASON, text, false);
        } else {
            toast("参数不对");
            return;
        }

        if (httpLauncher != null) {
            httpLauncher.excute(BaseBean.class);
        }

        // Dismisses right after excute is called, without waiting for the reply. The outcome
        // reaches the user only through the listener's toasts.
        dismiss();
    }

    /**
     * Checks only that host and api are non-empty, which is all configHttp could have left wrong.
     */
    private boolean checkParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9767, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9767, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (TextUtils.isEmpty(mHost) || TextUtils.isEmpty(mApi)) {
            toast("接口错误");
            return false;
        }
        return true;
    }

    private HttpLauncher prepareHttp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9768, new Class[0], HttpLauncher.class)) {
            return (HttpLauncher) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9768, new Class[0], HttpLauncher.class);
        } else {
            // A new launcher is built for each report attempt, so fields put by an earlier
            // rejected attempt are not carried over.
            HttpLauncher httpLauncher = new HttpLauncher(getContext(), 1, mHost, mApi);
            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object obj) {
                    if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 9772, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 9772, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        // A non-null reply shows the server's msg whatever it says, and a null
                        // reply is treated as a failure.
                        BaseBean bean = (BaseBean) obj;
                        if (bean != null) {
                            toast(bean.msg);
                        } else {
                            toast("举报失败");
                        }
                    }
                }

                @Override
                public void doFailure(int errorType, String errorMsg) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(errorType), errorMsg}, this, changeQuickRedirect, false, 9773, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(errorType), errorMsg}, this, changeQuickRedirect, false, 9773, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        // errorType and errorMsg are not shown. Every failure gives the same
                        // generic toast.
                        toast("举报失败");
                    }
                }
            });
            return httpLauncher;
        }
    }

    private void toast(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 9769, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 9769, new Class[]{String.class}, Void.TYPE);
        } else {
            // Concatenating with an empty string turns a null msg into the visible text null
            // instead of passing null on.
            Toast.makeText(getContext(), "" + msg, Toast.LENGTH_SHORT).show();
        }
    }
}
