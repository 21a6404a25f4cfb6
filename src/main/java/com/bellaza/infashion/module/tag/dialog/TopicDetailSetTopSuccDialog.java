package com.bellaza.infashion.module.tag.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.module.tag.R;

/**
 * Wraps a confirmation dialog shown after a topic is set on top and reports the user's reaction
 * through OnResultListener. show() builds a fresh Dialog on every call and then displays it. A tap
 * on the confirm image calls onOk, and any dismissal calls onCancel. The confirm handler does not
 * dismiss the dialog, so when the dialog is closed after a confirm, the listener gets onOk and
 * then onCancel.
 */
public class TopicDetailSetTopSuccDialog {
    private final String TAG = "TopicDetailSetTopSuccDialog";
    private Context mContext;
    private Dialog dialogSetTop;
    private OnResultListener mOnResultListener;

    public TopicDetailSetTopSuccDialog(Context context){
        this.mContext = context;
    }

    /**
     * The view must be built here before show(), since dialogSetTop is null until initSetTop has
     * run.
     */
    public void show() {
        initSetTop();
        dialogSetTop.show();
    }

    /**
     * The listener field is read only when an event fires, so it can be set before or after
     * show(); null disables callbacks.
     */
    public void setOnResultListener(OnResultListener l) {
        this.mOnResultListener = l;
    }

    private void initSetTop() {
        dialogSetTop = new Dialog(mContext, R.style.share_dialog_style);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.tag_dialog_topic_set_top,null);
        FontUtil.apply(contentView);
        dialogSetTop.setContentView(contentView);

        // The lookup only works after setContentView, because the button lives in the inflated
        // layout.
        ImageView confirm = (ImageView) dialogSetTop.findViewById(R.id.iv_button_confirm);
        confirm.setOnClickListener(reportClickListener);
        // Dismissal by any route, such as the back key or an outside touch, reports onCancel.
        dialogSetTop.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.d(TAG, "onDismiss");
                if (mOnResultListener != null) {
                    mOnResultListener.onCancel();
                }
            }
        });
    }

    /**
     * The check on the view id lets this shared listener ignore views other than the confirm
     * button.
     */
    private View.OnClickListener reportClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_button_confirm) {
                if (mOnResultListener != null) {
                    mOnResultListener.onOk();
                }
            }
        }
    };


    public interface OnResultListener{
        void onCancel();

        void onOk();
    }
}
