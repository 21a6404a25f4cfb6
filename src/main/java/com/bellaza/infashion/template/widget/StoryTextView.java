/*
 * Renders and edits one text slot of a story template, set up from a BeanTextExt whose BeanText
 * supplies gravity, spacing, color, font, style and a type string mapped to a numeric kind.
 * updateTextBean copies that setup onto fields and the view. onSizeChanged derives the largest
 * text size from the parent's width and marks the view dirty. onDraw then fits the text once per
 * dirty cycle: it shrinks and ellipsizes locations, times and authors, shrinks titles, and grows
 * or shrinks content step by step. mRealText keeps the full text and mDirty gates refitting; size
 * changes, updateText and the text watcher set it.
 */
package com.bellaza.infashion.template.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.template.StoryTempManager;
import com.bellaza.infashion.template.bean.BeanText;
import com.bellaza.infashion.template.bean.BeanTextExt;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StoryTextView extends AppCompatEditText implements IStoryText {
	/**
	 * Used by every PatchProxy check below: when PatchProxy.isSupport reports support for a
	 * method, accessDispatch handles the call and the local body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Built from the bean's gravity tokens in updateTextBean; it stays NO_GRAVITY until a
	 * non-empty gravity string is parsed.
	 */
	private int mGravity = Gravity.NO_GRAVITY;
	private boolean mEnableEdit;
	private BeanText mBeanText;
	private int mDefaultColor;
	/**
	 * Alignment given to each StaticLayout used for measuring; it stays null when the bean has no
	 * gravity string.
	 */
	private Layout.Alignment mAlignment;
	/**
	 * View text-alignment constant paired with mAlignment and applied through
	 * setTextAlignmentCompat.
	 */
	private int mTextAlignment;
	private boolean mSingleLine;
	/**
	 * Numeric kind from getTypeByTextBean: 0 title, 1 location, 2 time, 3 content, 4 author;
	 * onDraw and filterText branch on it.
	 */
	private int mType = 0;
	private Typeface mTypeface;
	private int mTypefaceType;
	/**
	 * Pixels of right padding kept for the cursor; onSizeChanged subtracts the same amount from
	 * the width used for measuring.
	 */
	private static final int DEFAULT_RIGHT_PADDING_FOR_CURSOR = 4;

	/**
	 * Line-spacing multiplier applied to the view when multi-line and to every StaticLayout
	 * measurement, so measured and drawn heights agree.
	 */
	private float mSpaceMut = 1.1f;

	// 行间距
	private float mSpaceAdd = 0;

	// 放大最大倍数
	private float mMaxScale = 1;

	// 文字当前的大小
	private int mCurrentSizePx = 100;

	/**
	 * Largest pixel size, set in onSizeChanged as the parent's width times the bean's size
	 * fraction, e.g. 1080 px times 0.05 gives 54 px; it is also the starting size and the ceiling
	 * for content growth.
	 */
	private int mMaxSize;
	/**
	 * Size content may shrink toward: 2sp converted to pixels.
	 */
	private int mMinSize;

	/**
	 * Width available to text, the view width minus the cursor padding; it is the StaticLayout
	 * width and the truncation limit.
	 */
	private int textWidth;

	private int textHeight;

	/**
	 * Pixels per 1sp, the step genMultiLinePaint uses when growing or shrinking content text.
	 */
	private int ONE_SP_PX;

	/**
	 * Paint used only for measuring; its size follows mCurrentSizePx, and genTextPaint copies it
	 * when a smaller size is needed.
	 */
	private final TextPaint mCalcPaint;

	// 根据内容和 rect, 修正过尺寸的文字
	private String mDrawText;

	// 原始文字
	private String mRealText;

	/**
	 * True when the next onDraw must refit; each fitting branch clears it, and it starts true so
	 * the first draw fits.
	 */
	private boolean mDirty = true;

	private OnTextChangeListener mOnTextChangeListener;

	/**
	 * Added once per view; updateTextBean checks for null so repeated calls don't stack watchers.
	 */
	private LocalTextWatcher mTextWatcher;

	/**
	 * Kept for causeByUser, which needs an Activity to find the focused view.
	 */
	private Context mContext;

	/**
	 * Focus in touch mode starts off and is switched off again whenever focus is lost, so a touch
	 * alone does not focus the field until focusable-in-touch-mode is turned on again.
	 */
	public StoryTextView(Context context, BeanTextExt textExt) {
		super(context);
		mContext = context;
		mCalcPaint = new TextPaint();
		setPadding(0, 0, DEFAULT_RIGHT_PADDING_FOR_CURSOR, 0);
		setBackground(null);
		setGravity(Gravity.CENTER);

		setFocusableInTouchMode(false);

		this.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (PatchProxy.isSupport(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20950, new Class[]{View.class, boolean.class}, void.class)) {
					PatchProxy.accessDispatch(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20950, new Class[]{View.class, boolean.class}, void.class);
					return;
				}

				if (!hasFocus) {
					setFocusableInTouchMode(false);
				}
			}
		});

		// Runs before the line-spacing call because it sets mSingleLine and mSpaceAdd from the
		// bean.
		updateTextBean(textExt);

		if (!mSingleLine) {
			setLineSpacing(mSpaceAdd, mSpaceMut);
		}

		ONE_SP_PX = sp2px(context, 1);
	}

	public void setOnTextChangeListener(OnTextChangeListener listener) {
		mOnTextChangeListener = listener;
	}

	/**
	 * Copies the bean's settings into fields and onto the view, then sets the text with the cursor
	 * at the end when editable or at 0 otherwise. If beanText is null, only the single-line and
	 * focus handling run. On repeat calls the editor listener is set again but the watcher is
	 * added once.
	 */
	@Override
	public void updateTextBean(BeanTextExt textExt) {
		if (PatchProxy.isSupport(new Object[]{textExt}, this, changeQuickRedirect, false, 20935, new Class[]{BeanTextExt.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{textExt}, this, changeQuickRedirect, false, 20935, new Class[]{BeanTextExt.class}, void.class);
			return;
		}

		mBeanText = textExt.beanText;
		if (mBeanText != null) {
			mSpaceAdd = mBeanText.spacing;

			// A lone horizontal or vertical token is paired with centering on the other axis, so
			// "left" becomes "left|center_vertical"; "center" and combined strings pass through
			// unchanged.
			if (!TextUtils.isEmpty(mBeanText.gravity)) {
				StringBuilder sb = new StringBuilder();

				String delimeter = "|";
				if ("right".equals(mBeanText.gravity) || "left".equals(mBeanText.gravity)) {
					sb.append(mBeanText.gravity + delimeter + "center_vertical");
				} else if ("top".equals(mBeanText.gravity) || "bottom".equals(mBeanText.gravity)) {
					sb.append(mBeanText.gravity + delimeter + "center_horizontal");
				} else {
					sb.append(mBeanText.gravity);
				}

				// Gravity bits are OR-ed into mGravity, which starts empty. The last recognised token
				// decides mAlignment and mTextAlignment. For example, "left|center_vertical"
				// yields LEFT|CENTER_VERTICAL with ALIGN_NORMAL and TEXT_ALIGNMENT_GRAVITY.
				mGravity = Gravity.NO_GRAVITY;
				for (String gravityName : sb.toString().split("\\|")) {
					if ("right".equals(gravityName)) {
						mAlignment = Layout.Alignment.ALIGN_OPPOSITE;
						mTextAlignment = TEXT_ALIGNMENT_TEXT_END;
						mGravity |= Gravity.RIGHT;
					} else if ("center".equals(gravityName)) {
						mAlignment = Layout.Alignment.ALIGN_CENTER;
						mTextAlignment = TEXT_ALIGNMENT_CENTER;
						mGravity |= Gravity.CENTER;
					} else if ("left".equals(gravityName)) {
						mAlignment = Layout.Alignment.ALIGN_NORMAL;
						mTextAlignment = TEXT_ALIGNMENT_TEXT_START;
						mGravity |= Gravity.LEFT;
					} else if ("top".equals(gravityName)) {
						mAlignment = Layout.Alignment.ALIGN_NORMAL;
						mTextAlignment = TEXT_ALIGNMENT_GRAVITY;
						mGravity |= Gravity.TOP;
					} else if ("bottom".equals(gravityName)) {
						mAlignment = Layout.Alignment.ALIGN_NORMAL;
						mTextAlignment = TEXT_ALIGNMENT_GRAVITY;
						mGravity |= Gravity.BOTTOM;
					} else if ("center_vertical".equals(gravityName)) {
						mAlignment = Layout.Alignment.ALIGN_NORMAL;
						mTextAlignment = TEXT_ALIGNMENT_GRAVITY;
						mGravity |= Gravity.CENTER_VERTICAL;
					} else if ("center_horizontal".equals(gravityName)) {
						mAlignment = Layout.Alignment.ALIGN_NORMAL;
						mTextAlignment = TEXT_ALIGNMENT_GRAVITY;
						mGravity |= Gravity.CENTER_HORIZONTAL;
					}
				}
			}

			mSingleLine = mBeanText.singleLine;
			mType = getTypeByTextBean(mBeanText);
			mEnableEdit = textExt.editable;
			// Color.parseColor throws IllegalArgumentException for a string it can't parse; the
			// color goes to both the measuring paint and the view.
			mDefaultColor = Color.parseColor(mBeanText.color);

			// Location and time keep mMaxScale at 1, so genTextPaint never shrinks them and
			// overflow is handled only by the ellipsis; the other kinds may shrink without limit.
			if (mType == 2 || mType == 1) {
				mMaxScale = 1.f;
			} else {
				mMaxScale = Integer.MAX_VALUE;
			}

			// 设置提前准备好字体, 避免重复创建
			if ("bold".equals(mBeanText.type)) {
				mTypefaceType = Typeface.BOLD;
			} else if ("italic".equals(mBeanText.type)) {
				mTypefaceType = Typeface.ITALIC;
			} else if ("bold_italic".equals(mBeanText.type)) {
				mTypefaceType = Typeface.BOLD_ITALIC;
			} else {
				mTypefaceType = Typeface.NORMAL;
			}

			// The bean's font id becomes a path through StoryTempManager and a typeface through
			// TypefaceUtil; a non-normal style derives a styled typeface from it.
			int fontName = mBeanText.font;
			String fontPath = StoryTempManager.getInstance().getFontPath(fontName);
			mTypeface = TypefaceUtil.getTypeface(fontPath);

			if (mTypefaceType != Typeface.NORMAL) {
				mTypeface = Typeface.create(mTypeface, mTypefaceType);
			}

			mRealText = textExt.text;

			mCalcPaint.setColor(mDefaultColor);
			mCalcPaint.setTypeface(mTypeface);

			setTextColor(mDefaultColor);
			setTypeface(mTypeface);
			setTextAlignmentCompat(mTextAlignment);
			setGravity(mGravity);
			// On the first call the watcher is not yet attached; on later calls it sees this
			// setText, stores the filtered text in mRealText and marks the view dirty.
			setTextAndSelection(mRealText, mEnableEdit ? mRealText.length() : 0);
		}

		// Single-line fields get one line and report editor actions carrying an Enter key event as
		// handled.
		if (mSingleLine) {
			setLines(1);
			setOnEditorActionListener(new OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if (PatchProxy.isSupport(new Object[]{v, actionId, event}, this, changeQuickRedirect, false, 20951, new Class[]{TextView.class, int.class, KeyEvent.class}, Boolean.TYPE)) {
						return (boolean) PatchProxy.accessDispatch(new Object[]{v, actionId, event}, this, changeQuickRedirect, false, 20951, new Class[]{TextView.class, int.class, KeyEvent.class}, Boolean.TYPE);
					}

					if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						return true;
					}

					return false;
				}
			});
		}

		this.setFocusable(mEnableEdit);
		if (mTextWatcher == null) {
			mTextWatcher = new LocalTextWatcher();
			addTextChangedListener(mTextWatcher);
		}
	}

	/**
	 * Counts a change as user input only when the context is an Activity whose focused view is
	 * this one; any other context yields false, so the listener is then never notified.
	 */
	private boolean causeByUser() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20936, new Class[0], Boolean.TYPE)) {
			return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20936, new Class[0], Boolean.TYPE);
		}

		// 是系统修改还是 用户输入, 当前只能考虑Activity
		if (mContext instanceof Activity) {
			final View focusView = ((Activity) mContext).getCurrentFocus();
			return focusView == this;
		}

		return false;
	}

	/**
	 * Recomputes the measuring bounds and resets the text to the largest size before marking
	 * dirty, so the next onDraw fits starting from the top. It reads mBeanText and the parent's
	 * width, so a bean must be set and the view attached.
	 */
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (PatchProxy.isSupport(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false, 20937, new Class[]{int.class, int.class, int.class, int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false, 20937, new Class[]{int.class, int.class, int.class, int.class}, void.class);
			return;
		}

		super.onSizeChanged(w, h, oldw, oldh);

		textWidth = w - DEFAULT_RIGHT_PADDING_FOR_CURSOR;
		textHeight = h;

		// size 在 示例中, 都是用百分比描述的
		mMaxSize = (int) (((View) getParent()).getWidth() * mBeanText.size);
		mMinSize = sp2px(getContext(), 2);

		updateTextSize(mMaxSize);
		mDirty = true;
	}

	/**
	 * Keeps mCurrentSizePx, the measuring paint and the view's own text size in step, all in
	 * pixels.
	 */
	private void updateTextSize(int size) {
		if (PatchProxy.isSupport(new Object[]{size}, this, changeQuickRedirect, false, 20938, new Class[]{int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{size}, this, changeQuickRedirect, false, 20938, new Class[]{int.class}, void.class);
			return;
		}

		mCurrentSizePx = size;
		mCalcPaint.setTextSize(mCurrentSizePx);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, mCurrentSizePx);
	}

	/**
	 * Refits at most once per dirty cycle, before normal drawing.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 20939, new Class[]{Canvas.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 20939, new Class[]{Canvas.class}, void.class);
			return;
		}

		if ((mType == 1 || mType == 2 || mType == 4) && mDirty) {
			// //////////////////地点 时间 作者处理///////////////
			TextPaint paint = genTextPaint(calcMaxLineWidth(mRealText, mCalcPaint));
			genSingleLineDrawText(paint, "...");
			setTextSize(TypedValue.COMPLEX_UNIT_PX, paint.getTextSize());
			// setText passes through the watcher, which would overwrite mRealText with the
			// shortened text; saving and restoring it keeps the full text for later refits.
			String realText = mRealText;
			setText(mDrawText);
			mRealText = realText;

			// Cleared only after setText, because the watcher sets mDirty again during that call.
			mDirty = false;

		} else if (mType == 0 && mDirty) {
			// //////////////////标题的处理///////////////

			TextPaint paint = genTextPaint(calcMaxLineWidth(mRealText, mCalcPaint));
			setTextSize(TypedValue.COMPLEX_UNIT_PX, paint.getTextSize());

			// The selection is clamped so setSelection stays within the text being restored.
			int position = getSelectionStart();
			position = Math.min(position, mRealText.length());
			setTextAndSelection(mRealText, position);

			mDirty = false;

		} else if (mType == 3 && mDirty) {
			// //////////////////内容的处理///////////////
			genMultiLinePaint();
			setTextSize(TypedValue.COMPLEX_UNIT_PX, mCalcPaint.getTextSize());
			setTextAndSelection(mRealText, mEnableEdit ? mRealText.length() : 0);

			mDirty = false;
		}

		super.onDraw(canvas);
	}

	/**
	 * Starts from the full text. When a single-line field would wrap, walks back from the end of
	 * the first layout line, skipping newline characters, and keeps the longest prefix plus
	 * appendText that measures within textWidth. If none fits, the shortest prefix tried is kept.
	 * Multi-line fields keep the full text.
	 */
	private void genSingleLineDrawText(TextPaint paint, String appendText) {
		if (PatchProxy.isSupport(new Object[]{paint, appendText}, this, changeQuickRedirect, false, 20940, new Class[]{TextPaint.class, String.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{paint, appendText}, this, changeQuickRedirect, false, 20940, new Class[]{TextPaint.class, String.class}, void.class);
			return;
		}

		mDrawText = mRealText;
		StaticLayout staticLayout = new StaticLayout(mRealText, paint, textWidth, mAlignment, mSpaceMut, mSpaceAdd, false);
		if (mSingleLine && staticLayout.getLineCount() > 1) {
			int lastIndex = staticLayout.getLineEnd(0);
			for (int i = lastIndex; i > 0; i--) {
				// 由于Layout 对于 \n 的处理不当， 需要根据文字单独处理
				// 寻找最后一个非 '\n'字符,并且在尾部添加 '...'
				if (mRealText.charAt(i - 1) != '\n') {
					mDrawText = mRealText.substring(0, i) + appendText;
					if (paint.measureText(mDrawText) <= textWidth) {
						break;
					}
				}
			}
		}
	}

	// 0, 返回标题
	// 1, 地点
	// 2, 时间
	// 3, 内容
	// 4, 作者
	public int getType() {
		return this.mType;
	}

	/**
	 * Returns the full stored text, not the shortened text shown for locations, times and authors.
	 */
	public String getStoryText() {
		return mRealText;
	}

	/**
	 * Replaces only the stored text; invalidate schedules the onDraw that refits and displays it.
	 */
	public void updateText(String text) {
		if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 20941, new Class[]{String.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 20941, new Class[]{String.class}, void.class);
			return;
		}

		mRealText = text;
		mDirty = true;
		invalidate();
	}

	/**
	 * Picks the line with the most characters, not the widest measured one, and returns its width;
	 * the first such line wins ties and empty text gives 0. Example: "ab\nwxyz" measures "wxyz".
	 */
	private float calcMaxLineWidth(String text, TextPaint paint) {
		if (PatchProxy.isSupport(new Object[]{text, paint}, this, changeQuickRedirect, false, 20942, new Class[]{String.class, TextPaint.class}, float.class)) {
			return (float) PatchProxy.accessDispatch(new Object[]{text, paint}, this, changeQuickRedirect, false, 20942, new Class[]{String.class, TextPaint.class}, float.class);
		}

		if (TextUtils.isEmpty(text)) {
			return 0;
		}

		String lines[] = text.split("\n");
		int index = 0;
		int maxLen = 0;
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].length() > maxLen) {
				maxLen = lines[i].length();
				index = i;
			}
		}

		return paint.measureText(lines[index]);
	}

	/**
	 * Returns mCalcPaint itself when no shrink is needed, otherwise a copy at a smaller size, so
	 * mCalcPaint keeps the current size. Scale is the widest line's overflow ratio, raised for
	 * single-line fields to font height over view height, capped by mMaxScale and rounded up to
	 * one decimal. Example: 320 px in textWidth 300 gives 1.0667, rounded to 1.1, so 100 px
	 * becomes about 90.9 px.
	 */
	@NonNull
	private TextPaint genTextPaint(float maxLineDis) {
		if (PatchProxy.isSupport(new Object[]{maxLineDis}, this, changeQuickRedirect, false, 20943, new Class[]{float.class}, TextPaint.class)) {
			return (TextPaint) PatchProxy.accessDispatch(new Object[]{maxLineDis}, this, changeQuickRedirect, false, 20943, new Class[]{float.class}, TextPaint.class);
		}

		TextPaint paint = mCalcPaint;
		float scale = 1.f;
		if (maxLineDis > textWidth) {
			scale = maxLineDis / textWidth;
			scale = Math.min(scale, mMaxScale);
		}

		// 处理 单行 情况下, 高度限制
		if (mSingleLine) {
			float lineHeight = mCalcPaint.getFontMetrics().bottom - mCalcPaint.getFontMetrics().top;
			if (lineHeight > textHeight) {
				scale = Math.max(scale, lineHeight / textHeight);
				scale = Math.min(scale, mMaxScale);
			}
		}

		if (scale > 1) {
			// 只保留一位小数点， 向上取整, 适当缩放
			scale = (float) (Math.ceil(scale * 10) / 10);
			paint = new TextPaint(mCalcPaint);
			paint.setTypeface(mTypeface);
			paint.setTextSize(mCalcPaint.getTextSize() / scale);
		}

		return paint;
	}

	/**
	 * Lays out content at the current size. If it fits, grows by 1sp while the next size still
	 * fits and stays within mMaxSize; otherwise shrinks by 1sp until it fits or the size is no
	 * longer above mMinSize. Example with ONE_SP_PX 3, mMaxSize 60 and current 54: tries 57, then
	 * 60, stopping at the first that overflows.
	 */
	private void genMultiLinePaint() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20944, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20944, new Class[0], void.class);
			return;
		}

		StaticLayout staticLayout = new StaticLayout(mRealText, mCalcPaint, textWidth, mAlignment, mSpaceMut, mSpaceAdd, false);

		int newSize = mCurrentSizePx;
		if (staticLayout.getHeight() <= textHeight) {
			while (newSize + ONE_SP_PX <= mMaxSize) {
				mCalcPaint.setTextSize(newSize + ONE_SP_PX);
				staticLayout = new StaticLayout(mRealText, mCalcPaint, textWidth, mAlignment, mSpaceMut, mSpaceAdd, false);
				if (staticLayout.getHeight() > textHeight) {
					break;
				}
				newSize += ONE_SP_PX;
			}
		} else {
			while (staticLayout.getHeight() > textHeight && newSize > mMinSize) {
				newSize -= ONE_SP_PX;
				mCalcPaint.setTextSize(newSize);

				staticLayout = new StaticLayout(mRealText, mCalcPaint, textWidth, mAlignment, mSpaceMut, mSpaceAdd, false);
			}
		}

		// Also resets mCalcPaint, which the growth loop may have left at the size that overflowed.
		updateTextSize(newSize);
	}

	/**
	 * setSelection needs a position within the new text's length; callers pass its length, 0 or a
	 * clamped selection.
	 */
	private void setTextAndSelection(String text, int position) {
		if (PatchProxy.isSupport(new Object[]{text, position}, this, changeQuickRedirect, false, 20945, new Class[]{String.class, int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{text, position}, this, changeQuickRedirect, false, 20945, new Class[]{String.class, int.class}, void.class);
			return;
		}

		setText(text);
		setSelection(position);
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating; e.g. 2sp at scaledDensity 3
	 * gives 6 px.
	 */
	private static int sp2px(Context context, float spValue) {
		if (PatchProxy.isSupport(new Object[]{context, spValue}, null, changeQuickRedirect, true, 20946, new Class[]{Context.class, float.class}, int.class)) {
			return (int) PatchProxy.accessDispatch(new Object[]{context, spValue}, null, changeQuickRedirect, true, 20946, new Class[]{Context.class, float.class}, int.class);
		}

		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	/**
	 * Inverse of sp2px, with the same rounding.
	 */
	public static int px2sp(Context context, float pxValue) {
		if (PatchProxy.isSupport(new Object[]{context, pxValue}, null, changeQuickRedirect, true, 20947, new Class[]{Context.class, float.class}, int.class)) {
			return (int) PatchProxy.accessDispatch(new Object[]{context, pxValue}, null, changeQuickRedirect, true, 20947, new Class[]{Context.class, float.class}, int.class);
		}

		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	/**
	 * From API 17 the alignment is applied directly; older versions lack setTextAlignment, so the
	 * nearest gravity is set instead.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void setTextAlignmentCompat(int textAlignment) {
		if (PatchProxy.isSupport(new Object[]{textAlignment}, this, changeQuickRedirect, false, 20948, new Class[]{int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{textAlignment}, this, changeQuickRedirect, false, 20948, new Class[]{int.class}, void.class);
			return;
		}

		// for JELLY_BEAN_MR1 and up
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			setTextAlignment(textAlignment);
			// for JELLY_BEAN and down
		} else {
			int gravity;

			switch (textAlignment) {
				case TEXT_ALIGNMENT_GRAVITY:
					gravity = Gravity.CENTER;
					break;
				case TEXT_ALIGNMENT_TEXT_END:
					gravity = Gravity.END;
					break;
				default:
					gravity = Gravity.START;
					break;
			}

			setGravity(gravity);
		}
	}

	/**
	 * Any type string other than the four named ones, including null and style values such as
	 * "bold", maps to 3, the content kind.
	 */
	public static int getTypeByTextBean(BeanText beanText) {
		if (PatchProxy.isSupport(new Object[]{beanText}, null, changeQuickRedirect, true, 20949, new Class[]{BeanText.class}, int.class)) {
			return (int) PatchProxy.accessDispatch(new Object[]{beanText}, null, changeQuickRedirect, true, 20949, new Class[]{BeanText.class}, int.class);
		}

		if ("title".equals(beanText.type)) {
			return 0;
		} else if ("location".equals(beanText.type)) {
			return 1;
		} else if ("time".equals(beanText.type)) {
			return 2;
		} else if ("author".equals(beanText.type)) {
			return 4;
		} else {
			return 3;
		}
	}

	/**
	 * Only afterTextChanged acts; the other two callbacks are empty.
	 */
	class LocalTextWatcher implements TextWatcher {

		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int befor, int count) {
		}

		/**
		 * Notifies the listener only for edits while this view holds focus, then stores the
		 * filtered text and marks the view dirty. The trimmed text goes into mRealText, not back
		 * into the editor, so titles and content show it at the next onDraw.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 20952, new Class[]{Editable.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 20952, new Class[]{Editable.class}, void.class);
				return;
			}

			String text = filterText(s);
			if (mOnTextChangeListener != null && causeByUser()) {
				mOnTextChangeListener.onTextChange(StoryTextView.this, text, causeByUser());
			}

			mDirty = true;
			mRealText = text;
		}

		/**
		 * Titles are capped at 30 characters and content at 1700, each character counting one; at
		 * the first character past the limit a toast shows and the text is cut before it. Example:
		 * a 31-character title returns its first 30. Other kinds pass through unchanged.
		 */
		public String filterText(Editable s) {
			if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 20953, new Class[]{Editable.class}, String.class)) {
				return (String) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 20953, new Class[]{Editable.class}, String.class);
			}

			String result = s.toString();
			if (mType == 0 || mType == 3) {
				int limit = mType == 0 ? 30 : 1700;
				int strCount = 0;
				String limitHint = mType == 0 ? getContext().getString(R.string.story_edit_name_limit_hint) : getContext().getString(R.string.story_edit_item_desc_limit);
				for (int i = 0; i < s.length(); i++) {
					if (EditTextUtil.isEnglish(s.charAt(i))) {
						strCount++;
					} else {
						strCount++;
					}
					if (strCount > limit) {
						ToastUtil.showTextShort(getContext(), limitHint);
						result = s.toString().substring(0, i);
						break;
					}
				}
			}
			return result;
		}
	}

	public interface OnTextChangeListener {

		/**
		 * @param text              仅仅包含当前进行过滤的文本(如果editable为不可编辑状态，回调内容不会变化)
		 * @param changeByUserInput 通知是否仅仅由用户输入而触发
		 */
		void onTextChange(StoryTextView view, String text, boolean changeByUserInput);
	}
}
