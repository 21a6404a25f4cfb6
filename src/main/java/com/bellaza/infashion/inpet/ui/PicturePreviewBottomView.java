/*
 * A bottom action bar for the picture preview: it inflates its own layout of next, close and save
 * controls and turns each tap into a call on one registered callback. Taps map next to
 * onBottomNext, close to onBottomBackClick and save to onBottomDownloadClick. Each listener reads
 * the callback field at tap time, so a callback set or replaced after construction takes effect at
 * once. Taps made while no callback is set do nothing.
 */
package com.bellaza.infashion.inpet.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellaza.app.inpet.R;

public class PicturePreviewBottomView extends LinearLayout implements View.OnClickListener {

    private ARBottomActionCallback mBottomActionCallback;
    private View mNextClick;
    private View mClose;
    private ImageView mIvSave;
    private Context mContext;

    public PicturePreviewBottomView(Context context) {
        this(context, null);
    }

    public PicturePreviewBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicturePreviewBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // init must run before initClick, because initClick sets listeners on the views that init
        // looks up; with the order swapped those fields would still be null.
        init();
        initClick();
    }

    public interface ARBottomActionCallback {

        void onBottomBackClick();

        void onBottomShareClick();

        void onBottomDownloadClick();

        void onBottomNext();
    }

    private void init() {
        inflate(mContext, R.layout.inpet_preview_pic, this);
        mNextClick = this.findViewById(R.id.video_preview_next);
        mClose = this.findViewById(R.id.pic_preview_close);
        mIvSave = (ImageView) this.findViewById(R.id.pic_preview_save);
    }

    public void initClick() {
        mNextClick.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBottomActionCallback != null) {
                    mBottomActionCallback.onBottomNext();
                }
            }
        });

        mClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBottomActionCallback != null) {
                    mBottomActionCallback.onBottomBackClick();
                }
            }
        });


        mIvSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBottomActionCallback != null) {
                    mBottomActionCallback.onBottomDownloadClick();
                }
            }
        });
    }

    /**
     * Passing null detaches the handler, and later taps are then ignored rather than failing.
     */
    public void setBottomActionCallback(ARBottomActionCallback callback) {
        mBottomActionCallback = callback;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
