/*
 * Shows one barrage item, an avatar beside a comment, inflated from a layout into this
 * FrameLayout. Each constructor runs init, which inflates the layout and caches the avatar,
 * comment and container views. Callers then set the avatar URL and the comment, and can read the
 * comment text back. Comments that come with an at-user list are rendered through PostUtils, and
 * plain ones are set directly. Each method first asks PatchProxy whether a replacement is
 * installed and, if so, delegates to it and returns.
 */
package com.bellaza.infashion.lib.widget.barrage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.drawable.CapsuleRoundShapeDrawable;
import com.bellaza.infashion.lib.util.in.PostUtils;
import com.bellaza.infashion.lib.utils.CompatUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class EntityView extends FrameLayout {
	public static ChangeQuickRedirect changeQuickRedirect;
	private HeadView mAvatar;
	private TextView mComment;
	private View mView;
	private Context mContext;
	private View mLayout;

	public EntityView(Context context) {
		super(context);
		init(context);
	}

	public EntityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public EntityView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		if (PatchProxy.isSupport(new Object[] { context }, this, changeQuickRedirect, false, 13056, new Class[] { Context.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { context }, this, changeQuickRedirect, false, 13056, new Class[] { Context.class }, Void.TYPE);
			return;
		}
		this.mContext = context;
		LayoutInflater inflater = LayoutInflater.from(this.mContext);
		// Inflating with this view as root attaches the layout's children to it and returns this
		// view itself, so the lookups below search the inflated children.
		this.mView = inflater.inflate(R.layout.view_entity_item_in_barrage2, this);

		this.mAvatar = (HeadView) this.mView.findViewById(R.id.iv_entity_avatar);
		this.mComment = (TextView) this.mView.findViewById(R.id.tv_entity_comment);
		// findViewById returns null when the layout has no view with this id, which is why
		// setBackground checks mLayout before use.
		this.mLayout = mView.findViewById(R.id.layout);
	}

	private void handleAtUsersTextView(TextView pObj, String pText,
									   List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser> pAtUsers) {
		if (PatchProxy.isSupport(new Object[] { pObj, pText, pAtUsers }, this, changeQuickRedirect, false, 13057, new Class[] { TextView.class, String.class, List.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { pObj, pText, pAtUsers }, this, changeQuickRedirect, false, 13057, new Class[] { TextView.class, String.class, List.class }, Void.TYPE);
			return;
		}
		PostUtils.handleContentWithAtFriends(mContext, pObj, pText, pAtUsers);
	}

	public void setCommentInfo(String comment, List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser> pAtUsers) {
		if (PatchProxy.isSupport(new Object[] { comment, pAtUsers }, this, changeQuickRedirect, false, 13058, new Class[] { String.class, List.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { comment, pAtUsers }, this, changeQuickRedirect, false, 13058, new Class[] { String.class, List.class }, Void.TYPE);
			return;
		}
		// A null list means plain text. Any non-null list, even an empty one, takes the PostUtils
		// path, with mComment as the view to fill.
		if (pAtUsers == null) {
			this.mComment.setText(comment);
		} else {
			handleAtUsersTextView(mComment, comment, pAtUsers);
		}
	}
	
	private void setBackground() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13059, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13059, new Class[0], Void.TYPE);
			return;
		}
		// Skipped when init found no container view.
		if (mLayout != null) {
			CapsuleRoundShapeDrawable cDrawable = new CapsuleRoundShapeDrawable();
			// ARGB colour with alpha 0x99, about 60 percent opaque, over a dark grey.
			cDrawable.setColor(0x9926252C);
			CompatUtil.setViewBackgroundDrawable(mLayout, cDrawable);
		}
		
	}


	public void setImageUrl(String url) {
		if (PatchProxy.isSupport(new Object[] { url }, this, changeQuickRedirect, false, 13060, new Class[] { String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { url }, this, changeQuickRedirect, false, 13060, new Class[] { String.class }, Void.TYPE);
			return;
		}
		// Requires init to have found iv_entity_avatar; the URL is passed to HeadView unchanged.
		this.mAvatar.setHeadIcon(url);
	}

	public String getCommentInfo() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13061, new Class[0], String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13061, new Class[0], String.class);
		}
		// Returns the text currently displayed, so after the at-user path it is whatever PostUtils
		// put into the view rather than the raw comment argument.
		return this.mComment.getText().toString();
	}
}
