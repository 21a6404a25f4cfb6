/*
 * Shows a log screen whose title depends on the int stored under KEY_SHOW_LOG_TYPE in the fragment
 * arguments. showSpecifyLevelLog runs logcat on a background thread filtered to the given level
 * and appends each output line to one StringBuilder. After every line it posts the whole text to
 * the given TextView on the main thread. When logcat ends or fails it is started again, and both
 * loops stop once getActivity() returns null. The title's left view leaves the screen.
 */
package com.bellaza.infashion.testpage.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.usercenter.base.UserCenterBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ShowLogFragment extends UserCenterBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mTextViewShowLog;

    /**
     * The two argument values that initView recognises; any other value leaves the title
     * unchanged.
     */
    public static final int TYPE_SOCKET_LOG = 1;
    public static final int TYPE_RUNNING_LOG = 2;

    public static final String KEY_SHOW_LOG_TYPE = "show_log_type";

    /**
     * Bundle.getInt returns 0 when the key is absent, and 0 matches neither type.
     */
    private int mType;

    @Override
    public View inflateFragment(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 21116, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 21116, new Class[]{ViewGroup.class}, View.class);
        } else {
            return mInflater.inflate(R.layout.fragment_show_log, container,false);
        }
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21117, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21117, new Class[0], void.class);
        } else {
            super.initView();
            // Without arguments the title stays as laid out, but mTextViewShowLog is still bound
            // below.
            Bundle bundle = getArguments();
            if (bundle != null) {
                mType = bundle.getInt(KEY_SHOW_LOG_TYPE);
                if (mType == TYPE_SOCKET_LOG) {
                    TextView tvTitle = (TextView) findViewById(R.id.login_tv_title);
                    tvTitle.setText(R.string.test_page_show_socket_log_title);
                } else if (mType == TYPE_RUNNING_LOG) {
                    TextView tvTitle = (TextView) findViewById(R.id.login_tv_title);
                    tvTitle.setText(R.string.test_page_show_running_log_title);
                }
            }
            mTextViewShowLog = (TextView) findViewById(R.id.tv_show_log);
        }
    }

    @Override
    public void initMembers() {

    }

    @Override
    public void setDataToView() {

    }

    /**
     * logLevel follows "*:" as a logcat filterspec for every tag. Example: "E" gives "logcat -v
     * time *:E", which prints error and higher priorities with timestamps.
     */
    private void showSpecifyLevelLog(final String logLevel, final TextView tvShowLog) {

        if (PatchProxy.isSupport(new Object[]{logLevel, tvShowLog}, this, changeQuickRedirect, false, 21118, new Class[]{String.class, TextView.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{logLevel, tvShowLog}, this, changeQuickRedirect, false, 21118, new Class[]{String.class, TextView.class}, void.class);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21120, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21120, new Class[0], void.class);
                    } else {
                        // Declared outside the restart loop, so text from every logcat run piles
                        // up in one builder. It is final so the posted Runnable can read it.
                        final StringBuilder log = new StringBuilder();
                        // Restarts logcat whenever its output ends or fails, while the fragment is attached
                        while (getActivity() != null) {
                            Process process = null;
                            BufferedReader reader = null;
                            try {
                                String cmd = "logcat -v time *:" + logLevel;
                                process = Runtime.getRuntime().exec(cmd);
                                // Reads the process's standard output line by line through a
                                // 4096-character buffer.
                                reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 4096);
                                String lineSeparator = System.getProperty("line.separator");
                                String line = null;
                                while ((line = reader.readLine()) != null) {
                                    log.append(line);
                                    log.append(lineSeparator);
                                    // Leaves the read loop once the fragment is detached; the
                                    // outer while then fails its check too, so the thread ends.
                                    if (getActivity() == null) {
                                        break;
                                    }
                                    // The TextView may only be touched on the main thread, so each
                                    // line posts a Runnable that sets the full accumulated text,
                                    // not just the new line.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21121, new Class[0], void.class)) {
                                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21121, new Class[0], void.class);
                                            } else {
                                                tvShowLog.setText(log.toString());
                                            }

                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Closing the reader and destroying the process on every pass
                                // keeps a restart from leaving the previous logcat process
                                // running.
                                if (reader != null) {
                                    try {
                                        reader.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (process != null) {
                                    process.destroy();
                                }
                            }
                        }
                    }

                }
            }).start();
        }

    }

    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21119, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21119, new Class[0], void.class);
        } else {
            TextView tvLeft = (TextView) findViewById(R.id.login_tv_title_left);
            tvLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 21122, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 21122, new Class[]{View.class}, void.class);
                    } else {
                        getFragmentManager().popBackStack();
                    }
                }
            });
        }

    }
}
