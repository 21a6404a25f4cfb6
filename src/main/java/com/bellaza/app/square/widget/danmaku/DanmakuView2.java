/*
 * Renders one danmaku bubble. The constructor inflates the layout into this FrameLayout and caches
 * its container, text and head views, and setDanmakuBean then fills those views from a BeanPlane.
 * DanmakuViewPool hands these views out and takes them back for reuse. For that reason, each
 * setDanmakuBean call must set every cached view's state from the new bean alone.
 */
package com.bellaza.app.square.widget.danmaku;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bellaza.app.square.R;
import com.bellaza.app.square.bean.BeanGetPlane;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DanmakuView2 extends FrameLayout {
	/**
	 * Robust hot-patch redirect. The PatchProxy guard at the top of each method hands the call to
	 * a loaded patch when the patch supports that method's index, and the rest of the body is then
	 * skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private RelativeLayout danmakuContainer;
	private DanmakuTextView danmakuText;
	private HeadView danmakuHead;
	public DanmakuView2(Context context) {
		this(context, null);
	}

	public DanmakuView2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DanmakuView2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// Inflating with this as root attaches the layout's children to this view, and the three
		// findViewById lookups below depend on that.
		LayoutInflater.from(context).inflate(R.layout.layout_danmaku_view, this);

		danmakuContainer = (RelativeLayout) findViewById(R.id.rl_danmaku_content);

		danmakuText = (DanmakuTextView) findViewById(R.id.tv_danmaku_content);

		danmakuHead = (HeadView) findViewById(R.id.hv_danmaku_content);
	}


	public void setDanmakuBean(BeanGetPlane.BeanPlane beanPlane) {
		if (PatchProxy.isSupport(new Object[]{beanPlane}, this, changeQuickRedirect, false, 2235, new Class[]{BeanGetPlane.BeanPlane.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{beanPlane}, this, changeQuickRedirect, false, 2235, new Class[]{BeanGetPlane.BeanPlane.class}, Void.TYPE);
			return;
		}
		StringBuilder sb = new StringBuilder();
		//名字的长度上限是14，弹幕内容长度最长是40
		int leftLenth = 40;
		// The name and the description share a budget of 40. The name is capped at 14 and uses
		// part of the budget, and the rest caps the description; with an empty name the
		// description gets all 40. If getStringLength reports 10 for the capped name, the
		// description is limited to 30. The " : " separator is not counted.
		if (!TextUtils.isEmpty(beanPlane.name)) {
			String nameLimit = EditTextUtil.StringLimit(beanPlane.name, 14);
			leftLenth = leftLenth - EditTextUtil.getStringLength(nameLimit);
			sb.append(nameLimit);
			sb.append(" : ");
		}

		if (!TextUtils.isEmpty(beanPlane.desc)) {
			sb.append(EditTextUtil.StringLimit(beanPlane.desc, leftLenth));
		}

		danmakuText.setText(sb.toString());

		// Both branches set the head's visibility, and both branches below set a background, so a
		// reused view does not keep the previous bean's avatar or red style.
		if (!TextUtils.isEmpty(beanPlane.pic)) {
			danmakuHead.setVisibility(VISIBLE);
			danmakuHead.setHeadIcon(beanPlane.pic);
		} else {
			danmakuHead.setVisibility(GONE);
		}

		if ("red".equals(beanPlane.type)) {
			danmakuContainer.setBackgroundResource(R.drawable.shape_danmaku_view_red);
		} else {
			danmakuContainer.setBackgroundResource(R.drawable.shape_danmaku_view);
		}
	}
}
