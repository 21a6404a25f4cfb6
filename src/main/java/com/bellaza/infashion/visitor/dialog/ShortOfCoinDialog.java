/*
 * Builds a non-cancelable notice dialog for lack of coins, with up to two text lines and one
 * confirm button. The constructor inflates the layout, looks up the views, wires the button to
 * dismiss, fills or hides each line and picks male or female styling from GenderUtil. The setters
 * return the dialog for chaining and can change the lines, the button action or the styling after
 * construction.
 */
package com.bellaza.infashion.visitor.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.infashion.diary.R;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.widget.dialog.InBaseDialog;

public class ShortOfCoinDialog extends InBaseDialog {
    private Context mContext;
    private ViewGroup mContentView;
    private TextView mTvContent1;
    private TextView mTvContent2;
    private TextView mTvKnow;
    private View view;


    public ShortOfCoinDialog(Context context) {
        this(context, null, null);
    }

    /**
     * 弹窗提示金币不足
     * @param context .
     * @param content1 第一行内容，为空时隐藏
     * @param content2 第二行内容，为空时隐藏
     */
    public ShortOfCoinDialog(Context context, SpannableStringBuilder content1,SpannableStringBuilder content2) {
        super(context);
        mContext = context;
        mContentView = (ViewGroup) LayoutInflater.from(mContext).inflate(
                R.layout.visitor_dialog_short_coin, null);
        // The content view must be set before initView, since the findViewById lookups there
        // search this content.
        setContentView(mContentView);
        // With both flags false neither the back key nor an outside touch closes the dialog, so
        // the button listener is the only way out that this class sets up.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        initView();
        initListener();

        // A null line is hidden rather than left empty; the one-argument constructor passes null
        // for both, so both lines stay hidden until setContent1 or setContent2 gives them text.
        if (content1 != null) {
            mTvContent1.setText("");
            mTvContent1.append(content1);
        } else {
            mTvContent1.setVisibility(View.GONE);
        }
        if (content2 != null) {
            mTvContent2.setText("");
            mTvContent2.append(content2);
        } else {
            mTvContent2.setVisibility(View.GONE);
        }
        setSex(GenderUtil.isMale(getContext()));
    }

    private void initListener() {
        mTvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Replaces the dismiss listener set in initListener, so a tap leaves the dialog open unless
     * the given listener dismisses it.
     */
    public ShortOfCoinDialog setOnKonwListener(View.OnClickListener onClickListener) {
        if (mTvKnow != null) {
            mTvKnow.setOnClickListener(onClickListener);
        }
        return this;
    }

    public ShortOfCoinDialog setContent1(String content1) {
        if (content1 != null) {
            mTvContent1.setText(content1);
            mTvContent1.setVisibility(View.VISIBLE);
        } else {
            mTvContent1.setVisibility(View.GONE);
        }
        return this;
    }

    public ShortOfCoinDialog setContent2(String content2) {
        if (content2 != null) {
            mTvContent2.setText(content2);
            mTvContent2.setVisibility(View.VISIBLE);
        } else {
            mTvContent2.setVisibility(View.GONE);
        }
        return this;
    }

    private void initView() {
        mTvContent1 = (TextView) findViewById(R.id.tv_visitor_dialog_short_coin_content1);
        mTvContent2 = (TextView) findViewById(R.id.tv_visitor_dialog_short_coin_content2);
        mTvKnow = (TextView) findViewById(R.id.tv_visitor_dialog_short_coin_know);
        mTvKnow.setText("确定");

    }

    /**
     * Male uses the male background and a 2a2a2a round button; false uses the female background
     * and an ec584d button.
     */
    public ShortOfCoinDialog setSex(boolean isMale) {
        if (isMale) {
            mContentView.setBackgroundResource(R.drawable.in_dialog_bg_white_male);
        } else {
            mContentView.setBackgroundResource(R.drawable.in_dialog_bg_white_female);
        }

        if (isMale) {
            InViewUtil.setRoundBtnBg(getContext(), mTvKnow, R.color.rcolor_2a2a2a_100);
        } else {
            InViewUtil.setRoundBtnBg(getContext(), mTvKnow, R.color.rcolor_ec584d_100);
        }
        return this;
    }
}
