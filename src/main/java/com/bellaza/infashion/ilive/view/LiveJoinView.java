/*
 * Shows one joined user's name at a time for three seconds, with a single slot for the next name.
 * A delayed handler message ends each display period. It either shows the pending name, which
 * schedules another message, or goes idle and hides the view.
 */
package com.bellaza.infashion.ilive.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bellaza.app.ilive.R;

/**
 * 新用户加入提示，<br>
 * 用户进入时调用 join()
 */

public class LiveJoinView extends AppCompatTextView {
    private static final int MSG_WHAT_NEXT = 11;

    private static final int STATE_IDLE = 0; // 空闲

    /**
     * How long each name stays on screen, in milliseconds.
     */
    private static final int INTERNAL_TIME = 3 * 1000;

    private static final int STATE_SHOW = 1; // 显示中

    private Handler mHandler;

    /**
     * Holds only one name. A second join during a display replaces a pending name that has not
     * been shown yet.
     */
    private CharSequence mNextName; // 下个人名字

    private int state = STATE_IDLE;

    public LiveJoinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public LiveJoinView(Context context) {
        this(context, null);
    }

    public LiveJoinView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * 加入用户
     */
    public void join(CharSequence name) {
        // When idle the name shows at once. Otherwise it waits in mNextName until the current
        // three seconds end.
        if (state == STATE_IDLE) {
            setVisibility(VISIBLE);
            setName(name);
        } else {
            mNextName = name;
        }
    }

    private void init(Context context) {
        setShadowLayer(1, 0, 1, getResources().getColor(R.color.rcolor_000000_30));

        // Handler built without a Looper, so it uses the Looper of the thread that creates the
        // view.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_WHAT_NEXT) {
                    // A pending name is shown and the slot is emptied. setName queues the next
                    // message, so the chain continues until no name is waiting. Then the view goes
                    // idle and hidden.
                    if (!TextUtils.isEmpty(mNextName)) {
                        setName(mNextName);
                        mNextName = "";
                    } else {
                        state = STATE_IDLE;
                        setVisibility(GONE);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void setName(CharSequence name) {
        state = STATE_SHOW;
        // The name is formatted into the ilive_join string, then the three-second timer is
        // started.
        setText(getContext().getResources().getString(R.string.ilive_join, name));
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_NEXT, INTERNAL_TIME);
    }
}
