/*
 * Lays out a list of strings as single-line tag views with random backgrounds, in at most three
 * wrapped rows, and pages through longer lists on repeated calls. The constructor reads styling
 * attributes and works out the usable row width. setTextViews then builds and measures each
 * TextView, places it by left and top margins, can stretch each row to fill that width, and adds
 * the views. mCurStart carries the page position from one call to the next. mCurStartForClick,
 * read through getCurStart, tells where the visible page begins, so click indices (which count
 * from that page) can be mapped back to the full list.
 */
package com.bellaza.infashion.publish.component.arttext.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.module.paster.custom.utils.RandomUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MultipleTextViewGroup extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int textPaddingTop;
    private int textPaddingRight;
    /**
     * The key passed to the listener is the item's index within the page on screen, not within the
     * full list.
     */
    public static interface OnMultipleTVItemClickListener {
        void onMultipleTVItemClick(View v, int key);
    }
    private OnMultipleTVItemClickListener listener;
    private Context context;
    private int textColor;
    private float textSize;
    private int wordMargin;
    private int lineMargin;
    private Random mRandom;
    private int textPaddingLeft;
    private int textPaddingBottom;
    private boolean overspread;
    /**
     * Usable row width in pixels: the declared layout_width minus the left and right layout
     * margins.
     */
    private int layout_width;
    private int textBackground;
    /**
     * Index in the full list where the next setTextViews call starts its page.
     */
    private int mCurStart;
    /**
     * Start index of the page now on screen; it is copied before mCurStart is advanced.
     */
    private int mCurStartForClick;

    /**
     * Maximum items per row; the default of 1000 leaves width as the only practical limit.
     */
    private int columnNum;

    public MultipleTextViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mRandom = new Random();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MultipleTextViewGroup);
        textColor = typedArray.getColor(R.styleable.MultipleTextViewGroup_mtvtextColor, 0xff00ff00);
        textSize = typedArray.getDimension(R.styleable.MultipleTextViewGroup_mtvtextSize, 24);
        // setTextSize(float) expects sp, so the pixel dimension is converted, e.g. 48px at
        // scaledDensity 2 gives 24.
        textSize = px2sp(context, textSize);
        wordMargin = typedArray.getDimensionPixelSize(R.styleable.MultipleTextViewGroup_mtvtextWordMargin, 0);
        lineMargin = typedArray.getDimensionPixelSize(R.styleable.MultipleTextViewGroup_mtvtextLineMargin, 0);
        textPaddingLeft = typedArray.getDimensionPixelSize(R.styleable.MultipleTextViewGroup_mtvtextPaddingLeft, 0);
        textPaddingRight = typedArray.getDimensionPixelSize(R.styleable.MultipleTextViewGroup_mtvtextPaddingRight, 0);
        textPaddingTop = typedArray.getDimensionPixelSize(R.styleable.MultipleTextViewGroup_mtvtextPaddingTop, 0);
        textPaddingBottom = typedArray.getDimensionPixelSize(R.styleable.MultipleTextViewGroup_mtvtextPaddingBottom, 0);
        overspread = typedArray.getBoolean(R.styleable.MultipleTextViewGroup_mtvoverspread, false);
        columnNum = typedArray.getInteger(R.styleable.MultipleTextViewGroup_mtvcolumnNum, 1000);
        typedArray.recycle();
        TypedArray typedArrayLayout = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.id, android.R.attr.background, android.R.attr.layout_width, android.R.attr.layout_height, android.R.attr.layout_marginLeft, android.R.attr.layout_marginRight});
        try {
            // Index 2 is layout_width in the array above. A non-dimension value such as
            // match_parent makes this call throw, so the screen width is used instead.
            layout_width = typedArrayLayout.getDimensionPixelSize(2, ViewGroup.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
            layout_width = getResources().getDisplayMetrics().widthPixels;
        }
        int margin_left = typedArrayLayout.getDimensionPixelSize(4, 0);
        int margin_right = typedArrayLayout.getDimensionPixelSize(5, 0);
        // Rows later wrap against this width, so the margins are taken off here once.
        layout_width = layout_width - margin_left - margin_right;
        typedArrayLayout.recycle();
    }

    public OnMultipleTVItemClickListener getOnMultipleTVItemClickListener() {
        return listener;
    }

    public void setOnMultipleTVItemClickListener(OnMultipleTVItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Add this to a click key to get the index in the full list.
     */
    public int getCurStart() {
        return mCurStartForClick;
    }

    public void setTextViews(List<String> texts) {
        if (PatchProxy.isSupport(new Object[]{texts}, this, changeQuickRedirect, false, 17121, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{texts}, this, changeQuickRedirect, false, 17121, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A null or empty list only clears the views; mCurStart keeps its value.
        if (texts == null || texts.size() == 0) {
            this.removeAllViews();
            return;
        }
        this.removeAllViews();
        // This resets when the list shrank to or below the saved start, so the sublist is never
        // empty.
        if (mCurStart >= texts.size()) {
            mCurStart = 0;
        }
        List<String> textList = texts.subList(mCurStart, texts.size());
        // This is recorded before the loop moves mCurStart to the next page.
        mCurStartForClick = mCurStart;
        int c = 0;
        int startInView = 0;
        int marginTop = 0;
        // Maps a row index to the views placed in that row; only rows 0 to 2 receive views.
        Map<Integer, List<TextView>> viewsList = new HashMap<Integer, List<TextView>>();
        List<TextView> lines = new ArrayList<TextView>();
        viewsList.put(0, lines);
        for (int i = 0; i < textList.size(); i++) {
            String text = textList.get(i);
            TextView textView = new TextView(context);
            textView.setText(text);
            textView.setTextSize(textSize);
            textBackground=RandomUtils.getRandomBackground(mRandom);
            textView.setBackgroundResource(textBackground);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();
            textView.setTextColor(textColor);
            textView.setPadding(textPaddingLeft, textPaddingTop, textPaddingRight, textPaddingBottom);
            //将position存储在tag
            textView.setTag(i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17125, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17125, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    if (listener != null) {
                        listener.onMultipleTVItemClick(v, (Integer) v.getTag());
                    }
                }
            });
            // Measuring unspecified gives the view's natural size, which the wrap test below needs
            // before the view is attached.
            textView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = textView.getMeasuredHeight();
            int width = getMeasuredWidth(textView);
            // 生成子View的layoutParams对象
            android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // For example, with layout_width 300, wordMargin 10 and widths of 120, items sit at 0
            // and 130. The third would end at 380, so it starts a new row at left 0, one height
            // plus lineMargin lower.
            if ((startInView + width) > layout_width || viewsList.get(c).size() >= columnNum) { // 这里layout_width是child里面横坐标最大的值
                startInView = 0;
                marginTop = marginTop + height + lineMargin;
                c++;
                viewsList.put(c, new ArrayList<TextView>());
            }
            params.leftMargin = startInView;
            params.topMargin = marginTop;
            startInView = startInView + width + wordMargin;
            textView.setLayoutParams(params);
            if (c < 3) {
                viewsList.get(c).add(textView);
            }
            // The item that opens a fourth row is not shown; its absolute index becomes the start
            // of the next page. With mCurStart 0 and seven items fitting three rows, i is 7 here,
            // so the next page starts at 7.
            if (c == 3) {
                mCurStart = mCurStart + i;
                break;
            } else if (c == 2 && i == (textList.size() - 1)) {
                mCurStart = mCurStart + i + 1;
            }
        }
        //c是最后一行的索引
        if (c == 2) {
            if (mCurStart >= texts.size()) {
                mCurStart = 0;
            }
        } else if (c == 0) {
            mCurStart = 0;
        } else if (c == 1) {
            mCurStart = 0;
        }
        // When c is 3, row 3 holds no views, so this pass adds nothing for it.
        for (int m = 0; m <= c; m++) {
            //m是第m行
            int overspreadMargin = 0;
            if (overspread && viewsList.get(m).size() > 0) {
                int viewsCount = viewsList.get(m).size();
                TextView lastTV = viewsList.get(m).get(viewsCount - 1);
                int startTV = ((android.widget.RelativeLayout.LayoutParams) lastTV.getLayoutParams()).leftMargin;
                int allTV = startTV + getMeasuredWidth(lastTV);
                int overspreadM = layout_width - allTV;
                // The free space at the row's right end is shared out in halves per item. With a
                // width of 300 and items of 100 at 0 and 110, 90 remains and each half is 22: item
                // 0 grows to 144, and item 1 moves to 154, grows to 144 and ends at 298.
                overspreadMargin = overspreadM / (viewsCount * 2);
            }
            int wordsZong = 0;
            for (int w = 0; w < viewsList.get(m).size(); w++) {
                TextView tv = viewsList.get(m).get(w);
                tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                wordsZong = wordsZong + tv.getMeasuredWidth();
            }
            int marginL = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - wordsZong - (viewsList.get(m).size() - 1) * wordMargin) / 2 / (viewsList.get(m).size() + 1);//parent每行左右空余的地方
            int total_ss = 0;
            for (int n = 0; n < viewsList.get(m).size(); n++) {
                TextView tv = viewsList.get(m).get(n);
                //改变padding或长度或横坐标
                if (overspread) {
                    android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) tv.getLayoutParams();
                    layoutParams.leftMargin = total_ss + layoutParams.leftMargin;//改变字体的横坐标
                    // Each item is shifted right by the total widening of the items before it, 2 ×
                    // overspreadMargin for each one.
                    total_ss = (n + 1) * 2 * overspreadMargin;
                }
                ((android.widget.RelativeLayout.LayoutParams) tv.getLayoutParams()).leftMargin = ((android.widget.RelativeLayout.LayoutParams) tv.getLayoutParams()).leftMargin + 0;
                // Padding grows on both sides by the share, keeping the text centred; without
                // overspread the share is 0.
                tv.setPadding(tv.getPaddingLeft() + overspreadMargin, tv.getPaddingTop(), tv.getPaddingRight() + overspreadMargin, tv.getPaddingBottom());
                // Views are attached only here, so a view made for an overflowing fourth-row item
                // is dropped.
                this.addView(tv);
            }
        }
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 17122, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 17122, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.dispatchDraw(canvas);
    }

    /**
     * 获取系统对view的真实宽度
     */

    public int getMeasuredWidth(View child) {
        if (PatchProxy.isSupport(new Object[]{child}, this, changeQuickRedirect, false, 17123, new Class[]{View.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{child}, this, changeQuickRedirect, false, 17123, new Class[]{View.class}, Integer.TYPE);
        }
        // The value is only meaningful after the child has been measured, as setTextViews does
        // before each call.
        int width = child.getMeasuredWidth();
        return width;
    }
    public static int px2sp(Context context, float pxValue) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(pxValue)}, null, changeQuickRedirect, true, 17124, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context, new Float(pxValue)}, null, changeQuickRedirect, true, 17124, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        }
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // The 0.5 rounds to the nearest whole sp, e.g. 45px at scaledDensity 2 gives 22.5 plus
        // 0.5, which becomes 23.
        return (int) (pxValue / scale + 0.5f);
    }
}
