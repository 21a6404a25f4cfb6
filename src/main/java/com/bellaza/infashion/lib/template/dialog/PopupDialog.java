/*
 * Shows a centered dialog that holds one bitmap and turns taps on it into button clicks. The
 * constructor reads the screen size and the popup's pixel size, and onCreate puts the bitmap into
 * the inflated layout. onStart then resizes the window to fit an 80% screen box. onTouchEvent and
 * isSelect reuse that resized size to map a press and its release onto button areas given in
 * percent. The listener gets the button's index only when both land on the same button.
 */
package com.bellaza.infashion.lib.template.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bellaza.infashion.lib.bean.BeanBaseGuide;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class PopupDialog extends Dialog {

    /**
     * Each overridden method first asks PatchProxy whether to route the call; when isSupport
     * returns true, accessDispatch runs instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "PopupDialog";
    private Context mContext;

    private View mView;
    private ImageView mIvBg;
    private Bitmap mIvBitmap;
    private BeanBaseGuide.BeanPopup mPopup;

    private int mViewWidth;
    private int mViewHeight;
    private int mDisplayWidth;
    private int mDisplayHeight;
    /**
     * Fraction of the screen width and of the screen height the dialog may take.
     */
    private static final float RATIO = 0.8f;    //满屏比例

    /**
     * Receives the index in mPopup.buttons of the button that was pressed and released.
     */
    public interface OnDialogButtonClickListener {
        void onButtonClick(int position);
    }

    private OnDialogButtonClickListener mListener;

    public void setOnDialogButtonClickListener(OnDialogButtonClickListener listener) {
        mListener = listener;
    }

    public PopupDialog(Context context, int theme, BeanBaseGuide.BeanPopup popup, Bitmap bitmap) {
        super(context, theme);
        mContext = context;
        mPopup = popup;
        mIvBitmap = bitmap;

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        mDisplayWidth = dm.widthPixels;
        mDisplayHeight = dm.heightPixels;
        // The popup size arrives as strings; a value that is not an integer makes parseInt throw
        // here, so the dialog is not constructed.
        mViewWidth = Integer.parseInt(mPopup.w);
        mViewHeight = Integer.parseInt(mPopup.h);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11743, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11743, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            mView = LayoutInflater.from(mContext).inflate(R.layout.popup_dialog, null);
            setContentView(mView);
            mIvBg = (ImageView) mView.findViewById(R.id.iv_delegate_popup_dialog);
            mIvBg.setImageBitmap(mIvBitmap);
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11744, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11744, new Class[0], Void.TYPE);
        } else {
            super.onStart();
            // Runs on every start, after onCreate has set the content, so the size is applied to
            // the created window.
            getLayoutParams();
        }
    }

    //设置dialog 适配屏幕宽高
    private void getLayoutParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11745, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11745, new Class[0], Void.TYPE);
        } else {
            Window window = getWindow(); // 得到对话框  
            WindowManager.LayoutParams wl = window.getAttributes();
            // All four branches end up scaling both sides by min(sx, sy), where sx and sy take
            // width and height to 80% of the screen, so the aspect ratio is kept and small images
            // are enlarged. Example: a 1080x1920 screen gives an 864x1536 box; a 600x400 popup has
            // sx 1.44 and sy 3.84, so it becomes 864x576.
            if (mViewWidth >= (mDisplayWidth * RATIO) && mViewHeight >= (mDisplayHeight * RATIO)) {
                float sx = mDisplayWidth * RATIO / mViewWidth;
                float sy = mDisplayHeight * RATIO / mViewHeight;
                if (sx <= sy) {
                    mViewWidth = (int) (mViewWidth * sx);
                    mViewHeight = (int) (mViewHeight * sx);
                } else {
                    mViewWidth = (int) (mViewWidth * sy);
                    mViewHeight = (int) (mViewHeight * sy);
                }
            } else if (mViewWidth >= (mDisplayWidth * RATIO) && mViewHeight < (mDisplayHeight * RATIO)) {
                float sx = mDisplayWidth * RATIO / mViewWidth;
                mViewWidth = (int) (mViewWidth * sx);
                mViewHeight = (int) (mViewHeight * sx);
            } else if (mViewWidth < (mDisplayWidth * RATIO) && mViewHeight >= (mDisplayHeight * RATIO)) {
                float sy = mDisplayHeight * RATIO / mViewHeight;
                mViewWidth = (int) (mViewWidth * sy);
                mViewHeight = (int) (mViewHeight * sy);
            } else if (mViewWidth < (mDisplayWidth * RATIO) && mViewHeight < (mDisplayHeight * RATIO)) {
                float sx = mDisplayWidth * RATIO / mViewWidth;
                float sy = mDisplayHeight * RATIO / mViewHeight;
                if (sx <= sy) {
                    mViewWidth = (int) (mViewWidth * sx);
                    mViewHeight = (int) (mViewHeight * sx);
                } else {
                    mViewWidth = (int) (mViewWidth * sy);
                    mViewHeight = (int) (mViewHeight * sy);
                }
            }
            // The window gets the scaled pixel size, which stays in mViewWidth and mViewHeight for
            // isSelect's percent conversion; a later onStart scales again from these values.
            wl.width = mViewWidth;
            wl.height = mViewHeight;    //不允许全屏

            // 设置显示位置  
            window.setAttributes(wl);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
    }

    private float mLastX;
    private float mLastY;
    private float mCurrentX;
    private float mCurrentY;
    /**
     * Index of the button hit by the last ACTION_DOWN, or -1; isSelect records whether that press
     * hit any button.
     */
    private int position = -1;
    private boolean isSelect;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 11746, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 11746, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;
                // Press: remember which button, if any, lies under the finger.
                Node node = isSelect(mLastX, mLastY);
                isSelect = node.isSelect;
                position = node.position;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                mCurrentX = x;
                mCurrentY = y;
                // Release: the click fires only when the press hit a button and the release hits
                // the same index; releasing elsewhere keeps the press state until the next
                // ACTION_DOWN replaces it.
                if (isSelect) {
                    Node currnode = isSelect(mCurrentX, mCurrentY);
                    if (currnode.isSelect && currnode.position == position) {
                        if (mListener != null) {
                            mListener.onButtonClick(currnode.position);
                        }
                        isSelect = false;
                        position = -1;
                    }

                }
                break;
            default:
                break;
        }
        // The event always goes on to Dialog's own handling, whether or not a click fired.
        return super.onTouchEvent(event);
    }

    // 按钮位置以百分比给出, 四周各留10的容差
    private Node isSelect(float x, float y) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 11747, new Class[]{Float.TYPE, Float.TYPE}, Node.class)) {
            return (Node) PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 11747, new Class[]{Float.TYPE, Float.TYPE}, Node.class);
        }
        // Touch pixels become percent of the scaled view, and each button's x, y, w and h strings
        // are read as percent with a 10-point margin on every side. Example: in an 864x576 view a
        // touch at (432, 288) is (50, 50); a button at x 40, y 45, w 20, h 10 accepts 30..70 by
        // 35..65, so it is hit.
        List<BeanBaseGuide.BeanButtons> buttons = mPopup.buttons;
        int position = -1;
        // With no buttons there is no hit, reported as position -1.
        if (buttons == null || buttons.size() == 0) {
            return new Node(false, position);
        }
        // Buttons are checked in list order and the first area containing the point wins, so
        // overlapping areas favor the lower index.
        for (int i = 0; i < buttons.size(); i++) {
            BeanBaseGuide.BeanButtons buttonspoi = buttons.get(i);
            try {
                float w = Float.parseFloat(buttonspoi.position.w);
                float h = Float.parseFloat(buttonspoi.position.h);
                float lx = Float.parseFloat(buttonspoi.position.x);
                float ly = Float.parseFloat(buttonspoi.position.y);
                float x1 = x * 100 / mViewWidth;
                float y1 = y * 100 / mViewHeight;
                if (x1 <= (lx + w + 10) && x1 >= (lx - 10) && y1 <= (ly + h + 10) && y1 >= (ly - 10)) {
                    return new Node(true, i);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new Node(false, position);
    }

    /**
     * Hit-test result: whether a button was hit, and its index or -1.
     */
    public static class Node {
        public boolean isSelect;
        public int position;

        public Node(boolean isSelect, int position) {
            this.isSelect = isSelect;
            this.position = position;
        }
    }
}
