/*
 * A compound LinearLayout that inflates a layout holding a cached image, a text field and a
 * re-edit button. Callers set the preview bitmap, may prefill the text, and register a listener. A
 * button click passes the current text to that listener only when the text has a non-whitespace
 * character; otherwise a short toast is shown.
 */
package com.bellaza.app.square.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.util.ToastUtil;

public class EditPostView extends LinearLayout {

	private ImageView cacheImage;
	private EditText contentEdit;
	private ImageView reEditButton;

	private OnReEditClickListener listener;

	public void setOnReEditClickListener(OnReEditClickListener l) {
		this.listener = l;
	}

	public EditPostView(Context context) {
		// Both shorter constructors delegate to the three-argument one, so inflation and view
		// lookup happen in one place for every construction path.
		this(context,null);
	}

	public EditPostView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EditPostView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.layout_edit_photo_view,this);
		cacheImage = (ImageView) findViewById(R.id.iv_square_edit_photo_cache);
		contentEdit = (EditText) findViewById(R.id.et_square_edit_photo_content);
		reEditButton = (ImageView) findViewById(R.id.iv_square_edit_photo_re);
		reEditButton.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				// Passes the click to the GrowingIO SDK agent before the handler's own logic runs.
				VdsAgent.onClick(this, v);
				String text = contentEdit.getText().toString();
				// The trim check rejects input such as three spaces, which the isEmpty check alone
				// would accept.
				if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())){
					// This needs a listener registered through setOnReEditClickListener before the
					// first valid click.
					listener.onReEdit(text);
				} else {
					ToastUtil.showTextShort(getContext(), "文字不能为空");
				}
			}
		});

	}

	public void setCacheBitmap(Bitmap bitmap) {
		cacheImage.setImageBitmap(bitmap);
	}

	public void setContent(String tips) {
		// Null or empty text leaves the field unchanged; otherwise the text is set and the cursor
		// is placed after its last character.
		if (!TextUtils.isEmpty(tips)){
			contentEdit.setText(tips);
			contentEdit.setSelection(tips.length());
		}
	}

	public interface OnReEditClickListener {

		void onReEdit(String content);
	}
}
