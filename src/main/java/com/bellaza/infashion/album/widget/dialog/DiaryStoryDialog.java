/*
 * A dialog with a confirm control and a cancel control, shown from a fixed layout and themed with
 * dialog_style, built through the nested Builder. The Builder stores an optional positive and an
 * optional negative DialogInterface listener. create() inflates the layout, attaches it to a new
 * dialog and links each stored listener to its button, passing the dialog and BUTTON_POSITIVE or
 * BUTTON_NEGATIVE. The setters return the builder for chaining and must come before create(),
 * which is the only place the listeners are read.
 */
package com.bellaza.infashion.album.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.diary.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Description：日记底部推出的选择框的dialog
 *
 */
public class DiaryStoryDialog extends Dialog {
	/**
	 * create() uses this constructor to apply the dialog theme.
	 */
	public DiaryStoryDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	public DiaryStoryDialog(Context context) {
		super(context);
	}

	public static class Builder {
		public static ChangeQuickRedirect changeQuickRedirect;

		private Context context;
		private DialogInterface.OnClickListener positiveButtonClickListener;

		private DialogInterface.OnClickListener negativeButtonClickListener;

		/**
		 * The context is used in create() both to get the layout inflater and as the dialog's
		 * context.
		 */
		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the negative button listener
		 */
		public Builder setNegativeButton(
				DialogInterface.OnClickListener listener) {
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the positive button listener
		 */

		public Builder setPositiveButton(
				DialogInterface.OnClickListener listener) {
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Each call builds a new dialog and a new view tree; listeners set after this call do not
		 * affect the dialog it returns.
		 */
		public DiaryStoryDialog create() {
			if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6893, new Class[0], DiaryStoryDialog.class)){
                return (DiaryStoryDialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6893, new Class[0], DiaryStoryDialog.class);
            }
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// instantiate the dialog with the custom Theme
			final DiaryStoryDialog dialog = new DiaryStoryDialog(context, R.style.dialog_style);
			// With a null parent, the root's XML layout params are not applied, so the view is
			// added below with explicit MATCH_PARENT params.
			View layout = inflater.inflate(R.layout.diary_story_gallery_dialog, null);

			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// set the confirm button
			if (positiveButtonClickListener != null) {
				layout.findViewById(R.id.friend_dialog_report_ok).setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6894, new Class[]{View.class}, Void.TYPE)){
		                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6894, new Class[]{View.class}, Void.TYPE);
		                    return;
		                }
						// dialog is declared final so these anonymous handlers can capture it.
						positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				});
			}
			// set the cancel button
			if (negativeButtonClickListener != null) {
				layout.findViewById(R.id.friend_dialog_report_cancel).setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6895, new Class[]{View.class}, Void.TYPE)){
		                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6895, new Class[]{View.class}, Void.TYPE);
		                    return;
		                }
						negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				});
			}
			dialog.setContentView(layout);
			// The dialog is returned without being shown; the caller must call show().
			return dialog;
		}
	}
}
