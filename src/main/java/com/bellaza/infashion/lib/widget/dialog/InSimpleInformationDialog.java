/*
 * A non-cancelable information dialog with an optional title, a message, two buttons and a close
 * icon; every control dismisses it until callers swap in their own listeners. The constructor
 * inflates the layout, finds the views in initView, attaches the default listeners in
 * initListener, fills or hides the title and message, and finally styles the dialog through
 * setSex. The public setters each return the dialog so calls can be chained, and they change the
 * same view fields after construction. Every method first asks PatchProxy whether a replacement is
 * registered on changeQuickRedirect, and if so runs that instead of its own body.
 */
package com.bellaza.infashion.lib.widget.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Because the setters return this, a caller can build the dialog in one chain, for example new
 * InSimpleInformationDialog(ctx, "Title", "Text").setRightText("Go").setScroll().
 */
public class InSimpleInformationDialog extends InBaseDialog {

	/**
	 * Every PatchProxy.isSupport check in this class reads this shared static, and each anonymous
	 * listener declares its own field of the same name.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private TextView mTvCancel;
	private TextView mTvOk;
	private TextView mTvInfomation;
	/**
	 * The inflated root view; setSex swaps its background drawable, so it must stay assigned for
	 * the dialog's lifetime.
	 */
	private ViewGroup mContentView;
	private TextView mTvTitle;
	private ImageView mIvClose;

	public InSimpleInformationDialog(Context context) {
		this(context, null, null);
	}

	public InSimpleInformationDialog(Context context, String title, String information) {
		super(context);
		// No parent is passed, so the root is not attached here; setContentView on the next line
		// installs it.
		mContentView = (ViewGroup) getLayoutInflater().inflate(R.layout.in_base_dialog_show_infomation, null);
		setContentView(mContentView);
		// With both flags false, neither the back key nor a touch outside closes the dialog; only
		// the buttons, the close icon or an explicit dismiss do.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		// initView must run first, because initListener dereferences the view fields it assigns.
		initView();
		initListener();

		// A null message hides its TextView entirely instead of showing an empty line; the title
		// below follows the same rule.
		if (information != null) {
			mTvInfomation.setText(information);
		} else {
			mTvInfomation.setVisibility(View.GONE);
		}
		if (title != null) {
			mTvTitle.setText(title);
		} else {
			mTvTitle.setVisibility(View.GONE);
		}
        // setSex runs last, so its close-button visibility overrides any layout default, and a
        // later setCloseButtonVisiable call overrides it in turn.
        setSex(GenderUtil.isMale(getContext()));
    }

	private void initListener() {
		// When PatchProxy reports a registered patch, the patch runs and none of the default
		// listeners below are attached.
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 13219, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 13219, new Class[]{}, Void.TYPE);
		} else {
			// Each default listener only dismisses the dialog; setRightClick and setLiftClick
			// replace the first two, so they no longer dismiss unless the new listener does.
			mTvOk.setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View view) {
					if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 13231, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 13231, new Class[]{View.class}, Void.TYPE);
					} else {
						dismiss();
					}
				}
			});

			mTvCancel.setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View view) {
					if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 13232, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 13232, new Class[]{View.class}, Void.TYPE);
					} else {
						dismiss();
					}
				}
			});

			// The close icon keeps its dismiss listener permanently, since no setter replaces it.
			mIvClose.setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View view) {
					if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 13233, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 13233, new Class[]{View.class}, Void.TYPE);
					} else {
						dismiss();
					}
				}
			});
		}
	}

	private void initView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13220, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13220, new Class[0], Void.TYPE);
		} else {
			// These ids must exist in the inflated layout; the casts assume TextViews for the
			// buttons, title and message, and an ImageView for the close icon.
			mTvCancel = (TextView) findViewById(R.id.in_base_dialog_cancel);
			mTvOk = (TextView) findViewById(R.id.in_base_dialog_ok);
			mTvInfomation = (TextView) findViewById(R.id.in_base_dialog_content);
			mTvTitle = (TextView) findViewById(R.id.in_base_dialog_title);
			mIvClose = (ImageView) findViewById(R.id.in_base_dialog_close);
			// Default button labels come from string resources; setLeftText and setRightText can
			// overwrite them later.
			mTvCancel.setText(R.string.in_dialog_cancle);
			mTvOk.setText(R.string.in_dialog_confirm);
		}
	}

	/**
	 * This replaces the confirm button's default dismiss listener rather than adding to it.
	 */
	public InSimpleInformationDialog setRightClick(View.OnClickListener listener) {
		if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 13221, new Class[]{View.OnClickListener.class}, InSimpleInformationDialog.class)) {
			return (InSimpleInformationDialog) PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 13221, new Class[]{View.OnClickListener.class}, InSimpleInformationDialog.class);
		} else {
			if (mTvOk != null)
				mTvOk.setOnClickListener(listener);
			return this;
		}
	}

	public InSimpleInformationDialog setRightText(String str) {
		if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 13222, new Class[]{String.class}, InSimpleInformationDialog.class)) {
			return (InSimpleInformationDialog) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 13222, new Class[]{String.class}, InSimpleInformationDialog.class);
		} else {
			// A null string is ignored, so the current label stays, whereas setTitle and
			// setInformation hide their views on null.
			if (mTvOk != null) {
				if (str != null)
					mTvOk.setText(str);
			}
			return this;
		}
	}

	/**
	 * Same as setRightClick, but for the cancel button on the left.
	 */
	public InSimpleInformationDialog setLiftClick(View.OnClickListener listener) {
		if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 13223, new Class[]{View.OnClickListener.class}, InSimpleInformationDialog.class)) {
			return (InSimpleInformationDialog) PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 13223, new Class[]{View.OnClickListener.class}, InSimpleInformationDialog.class);
		} else {
			if (mTvCancel != null)
				mTvCancel.setOnClickListener(listener);
			return this;
		}
	}

	public InSimpleInformationDialog setLeftText(String str) {
		if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 13224, new Class[]{String.class}, InSimpleInformationDialog.class)) {
			return (InSimpleInformationDialog) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 13224, new Class[]{String.class}, InSimpleInformationDialog.class);
		} else {
			if (mTvCancel != null) {
				if (str != null)
					mTvCancel.setText(str);
			}
			return this;
		}
	}

	/**
	 * A non-null string also makes the view visible again, which undoes the hiding done by a null
	 * message in the constructor.
	 */
	public InSimpleInformationDialog setInformation(String str) {
		if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 13225, new Class[]{String.class}, InSimpleInformationDialog.class)) {
			return (InSimpleInformationDialog) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 13225, new Class[]{String.class}, InSimpleInformationDialog.class);
		} else {
			if (str != null) {
				mTvInfomation.setText(str);
				mTvInfomation.setVisibility(View.VISIBLE);
			} else {
				mTvInfomation.setVisibility(View.GONE);
			}
			return this;
		}
	}

	/**
	 * ScrollingMovementMethod lets the message TextView scroll its own text when that text is
	 * taller than the view.
	 */
	public InSimpleInformationDialog setScroll() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13226, new Class[0], InSimpleInformationDialog.class)) {
			return (InSimpleInformationDialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13226, new Class[0], InSimpleInformationDialog.class);
		} else {
			mTvInfomation.setMovementMethod(new ScrollingMovementMethod());
			return this;
		}
	}

	/**
	 * Mirrors setInformation: null hides the title, and any other value shows it.
	 */
	public InSimpleInformationDialog setTitle(String str) {
		if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 13227, new Class[]{String.class}, InSimpleInformationDialog.class)) {
			return (InSimpleInformationDialog) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 13227, new Class[]{String.class}, InSimpleInformationDialog.class);
		} else {
			if (str != null) {
				mTvTitle.setText(str);
				mTvTitle.setVisibility(View.VISIBLE);
			} else {
				mTvTitle.setVisibility(View.GONE);
			}
			return this;
		}
	}

	/**
	 * Converts the flag to VISIBLE or GONE; setSex calls this too, so the last of the two calls
	 * decides.
	 */
	public InSimpleInformationDialog setCloseButtonVisiable(boolean visiable) {
		if (PatchProxy.isSupport(new Object[]{new Byte(visiable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13228, new Class[]{boolean.class}, InSimpleInformationDialog.class)) {
			return (InSimpleInformationDialog) PatchProxy.accessDispatch(new Object[]{new Byte(visiable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13228, new Class[]{boolean.class}, InSimpleInformationDialog.class);
		} else {
			if (visiable) {
				mIvClose.setVisibility(View.VISIBLE);
			} else {
				mIvClose.setVisibility(View.GONE);
			}
			return this;
		}
	}

	/**
	 * The value goes to setVisibility unchanged, so it must be one of View.VISIBLE, View.INVISIBLE
	 * or View.GONE.
	 */
	public InSimpleInformationDialog setCloseButtonVisiable(int visiable) {
		if (PatchProxy.isSupport(new Object[]{new Integer(visiable)}, this, changeQuickRedirect, false, 13229, new Class[]{int.class}, InSimpleInformationDialog.class)) {
			return (InSimpleInformationDialog) PatchProxy.accessDispatch(new Object[]{new Integer(visiable)}, this, changeQuickRedirect, false, 13229, new Class[]{int.class}, InSimpleInformationDialog.class);
		} else {
			mIvClose.setVisibility(visiable);
			return this;
		}
	}
    /**
     * diff true selects the male styling: the close icon shows, the male background is used, and
     * the confirm button gets a dark round background; false hides the close icon and uses the
     * female background and color.
     */
    public InSimpleInformationDialog setSex(boolean diff){
        // There is no else here; the early return covers the patched case, and the original body
        // follows.
        if(PatchProxy.isSupport(new Object[]{new Byte(diff ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 13230, new Class[]{boolean.class}, InSimpleInformationDialog.class)){
            return (InSimpleInformationDialog)PatchProxy.accessDispatch(new Object[]{new Byte(diff ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 13230, new Class[]{boolean.class}, InSimpleInformationDialog.class);
        }
        setCloseButtonVisiable(diff);
        if(diff){
            mContentView.setBackgroundResource(R.drawable.in_dialog_bg_white_male);
        }else{
            mContentView.setBackgroundResource(R.drawable.in_dialog_bg_white_female);
        }
        // The cancel button gets the same round background in both cases; only the confirm
        // button's color depends on diff.
        InViewUtil.setRoundBtnBg(getContext(), mTvCancel, R.color.dcolor_b2b2b2_100);
        if(diff){
            InViewUtil.setRoundBtnBg(getContext(), mTvOk, R.color.dcolor_2a2a2a_100);
        }else{
            InViewUtil.setRoundBtnBg(getContext(), mTvOk, R.color.dcolor_ec584d_100);
        }
        return this;
    }
}
