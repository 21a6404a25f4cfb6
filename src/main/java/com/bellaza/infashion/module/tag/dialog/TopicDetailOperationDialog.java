/*
 * Bottom-anchored action sheet built on a wrapped Dialog, with up to six text options and a cancel
 * row, reporting results through OnResultListener. The constructor inflates the layout and hides
 * every option and separator. setOperationList then reveals options in order, and show() and
 * dismiss() pass through to the inner dialog. Tapping an option sends its displayed text to
 * onChoose and the cancel row calls onCancel, but neither closes the dialog, so the listener must
 * call dismiss(). Any dismissal, including a touch outside, calls onDismiss.
 */
package com.bellaza.infashion.module.tag.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailOperationDialog {
    /**
     * Robust hot-fix slot read by every method's PatchProxy guard; null unless a patch sets it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private Dialog dialogOperation;
    private OnResultListener mOnResultListener;
    /**
     * Collects the strings passed to setOperationList; entry i is shown on option i+1.
     */
    private List<String> mListOpString = new ArrayList<>();
    /**
     * Option rows in display order; separator mVLineN is revealed together with option N+1.
     */
    private TextView mTv1,mTv2,mTv3,mTv4,mTv5,mTv6;
    private View mVLine1,mVLine2,mVLine3,mVLine4,mVLine5;
    /**点击"取消"或某个操作项的监听器*/
    private View.OnClickListener moreClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // When a Robust patch is installed for this method, isSupport returns true and
            // accessDispatch runs the patched body instead, so the code below is skipped; the same
            // guard opens every method here.
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16186, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16186, new Class[]{View.class}, void.class);
                return;
            }
            // Options are told apart by view id, and the value reported is the option's current
            // text, so the listener cannot tell two identical strings apart.
            int clickId = v.getId(); 
            if(clickId == R.id.tv_cancel) {
                // Each branch checks for a listener, so clicks made before setOnResultListener are
                // ignored.
                if(mOnResultListener != null) {
                    mOnResultListener.onCancel();
                }
            }else if(clickId == R.id.tv1) {
                if(mOnResultListener != null) {
                    mOnResultListener.onChoose(mTv1.getText().toString());
                }
            }else if(clickId == R.id.tv2) {
                if(mOnResultListener != null) {
                    mOnResultListener.onChoose(mTv2.getText().toString());
                }
            }else if(clickId == R.id.tv3) {
                if(mOnResultListener != null) {
                    mOnResultListener.onChoose(mTv3.getText().toString());
                }
            }else if(clickId == R.id.tv4) {
                if(mOnResultListener != null) {
                    mOnResultListener.onChoose(mTv4.getText().toString());
                }
            }else if(clickId == R.id.tv5) {
                if(mOnResultListener != null) {
                    mOnResultListener.onChoose(mTv5.getText().toString());
                }
            }else if(clickId == R.id.tv6) {
                if(mOnResultListener != null) {
                    mOnResultListener.onChoose(mTv6.getText().toString());
                }
            }
        }
    };

    /**
     * Can be set at any time, because the click and dismiss handlers read the field only when an
     * event fires.
     */
    public void setOnResultListener(OnResultListener onResultListener) {
        this.mOnResultListener = onResultListener;
    }

    /**
     * initView runs here, so every view field is ready before any other method is called.
     */
    public TopicDetailOperationDialog(Context context) {
        this.mContext = context;
        initView();
    }
    /**
     * 设置操作项，按顺序显示到对应的条目上（最多6项）
     */
    public void setOperationList(List<String> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 16181, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 16181, new Class[]{List.class}, void.class);
            return;
        }
        // Strings are appended, not swapped in, and the loop applies the whole list again; indexes
        // from 6 up reach the default branch and stay hidden.
        mListOpString.addAll(list);
        // Example: a list of three strings shows tv1 to tv3 with line1 and line2, and the rest
        // stay hidden.
        for(int idxTv = 0; idxTv < mListOpString.size(); idxTv++) {
            switch (idxTv){
                case 0:
                    mTv1.setVisibility(View.VISIBLE);
                    mTv1.setText(mListOpString.get(idxTv));
                    break;
                // From the second option on, the matching separator appears with its option, so n
                // options show n-1 lines.
                case 1:
                    mTv2.setVisibility(View.VISIBLE);
                    mVLine1.setVisibility(View.VISIBLE);
                    mTv2.setText(mListOpString.get(idxTv));
                    break;
                case 2:
                    mTv3.setVisibility(View.VISIBLE);
                    mVLine2.setVisibility(View.VISIBLE);
                    mTv3.setText(mListOpString.get(idxTv));
                    break;
                case 3:
                    mTv4.setVisibility(View.VISIBLE);
                    mVLine3.setVisibility(View.VISIBLE);
                    mTv4.setText(mListOpString.get(idxTv));
                    break;
                case 4:
                    mTv5.setVisibility(View.VISIBLE);
                    mVLine4.setVisibility(View.VISIBLE);
                    mTv5.setText(mListOpString.get(idxTv));
                    break;
                case 5:
                    mTv6.setVisibility(View.VISIBLE);
                    mVLine5.setVisibility(View.VISIBLE);
                    mTv6.setText(mListOpString.get(idxTv));
                    break;
                default:
                    break;
            };
        }
    }
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16182, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16182, new Class[0], void.class);
            return;
        }
        dialogOperation.show();
    }
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16183, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16183, new Class[0], void.class);
            return;
        }
        dialogOperation.dismiss();
    }
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16184, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16184, new Class[0], void.class);
            return;
        }
        // The wrapper owns this Dialog, and show() and dismiss() forward to it.
        dialogOperation = new Dialog(mContext, R.style.tag_my_dialog);
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.tag_dialog_topic_operation, null);
        FontUtil.apply(view);
        dialogOperation.setContentView(view);
        dialogOperation.setCanceledOnTouchOutside(true);

        Window window = dialogOperation.getWindow();
        android.view.ViewGroup.LayoutParams viewGroupParam = dialogOperation.findViewById(R.id.ll_dialog_topic_admin).getLayoutParams();
        viewGroupParam.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        // 5*4 gives 20, so the container is the screen width from DisplayUtil less 20 pixels, and
        // its height wraps the content.
        viewGroupParam.width = DisplayUtil.getScreenWidth(mContext) - 5*4;

        // Setting the changed params back is what makes the view take the new size.
        dialogOperation.findViewById(R.id.ll_dialog_topic_admin).setLayoutParams(viewGroupParam);

        window.setGravity(Gravity.BOTTOM);

        mTv1 = (TextView) dialogOperation.findViewById(R.id.tv1);
        mTv2 = (TextView) dialogOperation.findViewById(R.id.tv2);
        mTv3 = (TextView) dialogOperation.findViewById(R.id.tv3);
        mTv4 = (TextView) dialogOperation.findViewById(R.id.tv4);
        mTv5 = (TextView) dialogOperation.findViewById(R.id.tv5);
        mTv6 = (TextView) dialogOperation.findViewById(R.id.tv6);

        mVLine1 = dialogOperation.findViewById(R.id.line1);
        mVLine2 = dialogOperation.findViewById(R.id.line2);
        mVLine3 = dialogOperation.findViewById(R.id.line3);
        mVLine4 = dialogOperation.findViewById(R.id.line4);
        mVLine5 = dialogOperation.findViewById(R.id.line5);

        // All options and separators start hidden, so only the rows that setOperationList reveals
        // appear.
        mTv1.setVisibility(View.GONE);
        mTv2.setVisibility(View.GONE);
        mTv3.setVisibility(View.GONE);
        mTv4.setVisibility(View.GONE);
        mTv5.setVisibility(View.GONE);
        mTv6.setVisibility(View.GONE);

        mVLine1.setVisibility(View.GONE);
        mVLine2.setVisibility(View.GONE);
        mVLine3.setVisibility(View.GONE);
        mVLine4.setVisibility(View.GONE);
        mVLine5.setVisibility(View.GONE);

        // One shared listener serves all six options and the cancel row, choosing the branch by
        // view id.
        mTv1.setOnClickListener(moreClickListener);
        mTv2.setOnClickListener(moreClickListener);
        mTv3.setOnClickListener(moreClickListener);
        mTv4.setOnClickListener(moreClickListener);
        mTv5.setOnClickListener(moreClickListener);
        mTv6.setOnClickListener(moreClickListener);

        dialogOperation.findViewById(R.id.tv_cancel).setOnClickListener(
                moreClickListener);

        dialogOperation
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 16185, new Class[]{DialogInterface.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 16185, new Class[]{DialogInterface.class}, void.class);
                            return;
                        }
                        if (mOnResultListener != null) {
                            mOnResultListener.onDismiss();
                        }
                    }
                });
    }

    /**
     * onChoose receives the chosen option's displayed text, not its index.
     */
    public interface OnResultListener {
        void onChoose(String tag);

        void onCancel();

        void onDismiss();
    }
}
