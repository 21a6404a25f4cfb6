/*
 * Shows a retry screen when message 115 arrives and remembers the message code in its payload.
 * Tapping the retry area hides the screen and sends that code again with null data.
 */
package com.bellaza.infashion.inpet.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.bellaza.app.inpet.R;
import com.bellaza.infashion.inpet.base.BaseViewComponent;

public class ErrorLoadingComponent extends BaseViewComponent<Object> implements View.OnClickListener {
    private FrameLayout mErrorView;
    /**
     * Holds the message code to re-send on retry, or -1 until a 115 message arrives.
     */
    private int currentMsg = -1;

    public ErrorLoadingComponent(@NonNull Context context) {
        super(context);
    }

    @Override
    public void handleData(int msg, Object data) {
        switch (msg) {
            case 115: {
                show();
                // The payload must be a non-null Integer naming the message that failed.
                currentMsg = (Integer) data;
                break;
            }
        }
    }

    @Override
    protected void initView(Context context) {
        inflate(context, R.layout.layout_pet_error_loading, this);
        mErrorView = (FrameLayout) findViewById(R.id.fl_pet_retry);
        mErrorView.setOnClickListener(this);
    }

    @Override
    protected void firstBindData(Object data) {

    }

    @Override
    protected void onOpen() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_pet_retry) {
            hide();
            // Re-sends the stored code with null data, so a retry tapped before any 115 message
            // sends -1.
            sendData(currentMsg, null);
        }
    }
}
