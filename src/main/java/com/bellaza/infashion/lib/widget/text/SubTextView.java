/*
 * Shows a list of sub-comments in a TextView, either as a one-line summary or as one clickable
 * line per comment. bindData picks the form: lists of three or more start as a summary on a gray
 * background that expands when the view is tapped, and shorter lists are expanded at once.
 * expandItem marks the list expanded and calls buildSpannableString. That method joins each
 * comment, with its mentioned users, into spans that report the comment's index to the
 * OnItemClickListener.
 */
package com.bellaza.infashion.lib.widget.text;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment.BeanFriendSubComment;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

@SuppressWarnings("deprecation")
public class SubTextView extends TextView {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final int COLOR_NAME = Color.parseColor("#FE6048");
    private static final int COLOR_GRAY = Color.parseColor("#888888");
    private static final int COLOR_BG = Color.parseColor("#EEEEEE");
    /**
     * Lists with at least this many comments start as the summary line. Shorter lists are expanded
     * straight away.
     */
    private static final int COLLAPSE = 3;
    /**
     * Set once the full list has been built. bindData clears it when a different list is bound,
     * so a rebind of the same list keeps showing the full list.
     */
    private boolean collapse;
    /**
     * The last bound list. bindData compares it by reference, not equals, to tell a new list from
     * a rebind of the same one.
     */
    private List<BeanFriendSubComment> mInfo;
    /**
     * Read when a span is tapped, not when spans are built, so a listener set after bindData still
     * gets callbacks. While it is null, taps do nothing.
     */
    private OnItemClickListener mListener;

    public SubTextView(Context context) {
        super(context);
    }

    public SubTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bindData(final List<BeanFriendSubComment> info) {
        // When PatchProxy.isSupport returns true, the call goes to accessDispatch and the body
        // below is skipped. Every method and callback below follows the same pattern.
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 14124, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 14124, new Class[]{List.class}, void.class);
        } else {
            // Only a different list resets the expanded state. Passing the same instance again
            // goes straight to the full list.
            if (info != mInfo) {
                collapse = false;
            }
            this.mInfo = info;

            // Null or empty hides the view, but mInfo is still updated, so a later bind of a
            // non-empty list counts as a new list.
            if (info == null || info.size() == 0) {
                setVisibility(View.GONE);
                return;
            }
            setVisibility(View.VISIBLE);

            // Example: the first bind of a 5-item list shows the summary, and a tap expands it. A
            // later bindData with that same list skips the summary because collapse is now true.
            if (info.size() >= COLLAPSE && !collapse) {
                collapse = false;

                // These paddings stay after expansion, because expandItem only clears the
                // background.
                setPadding(dp2px(8), dp2px(6), dp2px(8), dp2px(5));
                setBackgroundColor(COLOR_BG);

                // For 5 comments this shows the first commenter's name in COLOR_NAME, then four
                // non-breaking spaces and the gray count text. The name is HTML-escaped so markup
                // characters in it show literally.
                setText((Spanned) TextUtils.concat(Html.fromHtml("<font color=" + COLOR_NAME + ">" + TextUtils.htmlEncode(String.valueOf(getNickName(info))) + "</font>"),
                  Html.fromHtml("<font color=" + COLOR_GRAY + ">&nbsp;&nbsp;&nbsp;&nbsp;等" + info.size() + "条评论</font>")));
                setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14129, new Class[]{View.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14129, new Class[]{View.class}, void.class);
                        } else {
                            // Expands the list captured at bind time, not whatever mInfo holds
                            // when the tap happens.
                            expandItem(info);
                        }
                    }
                });
            } else {
                // Removes a tap listener left over from an earlier summary bind, so a tap outside
                // the spans no longer rebuilds the text.
                setOnClickListener(null);
                expandItem(info);
            }
            // 必须添加
            setMovementMethod(LongClickLinkMovementMethod.getInstance());
        }
    }

    /**
     * Sets collapse so that a rebind with the same list skips the summary. It also drops the
     * summary's gray background and rebuilds the text as full lines.
     */
    private void expandItem(List<BeanFriendSubComment> info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 14125, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 14125, new Class[]{List.class}, void.class);
        } else {
            collapse = true;
            setBackgroundColor(0); // transparent
            // Keeps a tapped span from being tinted with the default highlight color.
            setHighlightColor(getResources().getColor(android.R.color.transparent));
            buildSpannableString(info);
        }
    }

    private void buildSpannableString(List<BeanFriendSubComment> info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 14126, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 14126, new Class[]{List.class}, void.class);
        } else {
            setText("");

            SpannableStringBuilder builder = new SpannableStringBuilder();

            for (int i = 0; i < info.size(); i++) {
                final int position = i;
                final BeanFriendSubComment item = info.get(i);

                // The displayed name comes from AliasUtil given the id and the raw name, then goes
                // through EditTextUtil.StringLimit with 14. An empty result falls back to the
                // placeholder text in the concat below.
                String nameRaw = AliasUtil.getAliasName(item.user_id, item.user_name);
                nameRaw = EditTextUtil.StringLimit(nameRaw, 14);
                SpannableString nameStr = new SpannableString(nameRaw);
                nameStr.setSpan(new ForegroundColorSpan(COLOR_NAME), 0, nameRaw.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                // The replied-to user is handled the same way as the commenter.
                String tagNameRaw = AliasUtil.getAliasName(item.re_user_id, item.re_user_name);
                tagNameRaw = EditTextUtil.StringLimit(tagNameRaw, 14);
                SpannableString tagName = new SpannableString(tagNameRaw);
                tagName.setSpan(new ForegroundColorSpan(COLOR_NAME), 0, tagNameRaw.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                //拼接评论文字  张三 回复 王五：(此处是一段评论文字)
                Spanned span = (Spanned) TextUtils.concat(
                        TextUtils.isEmpty(nameStr) ? new SpannableString("未知用户") : nameStr,
                        new SpannableString(" 回复 "),
                        TextUtils.isEmpty(tagName) ? new SpannableString("未知用户") : tagName,
                        new SpannableString(" : "),
                        TextUtils.isEmpty(item.content) ? new SpannableString("该评论未知") : new SpannableString(item.content)
                );

                //将评论文字转换为可点击的样式
                SpannableString nameSp = new SpannableString(span);
                // A single span covers the whole concatenated line, so a tap anywhere on the names
                // or the content reports this comment. The ForegroundColorSpans on the names
                // survive inside it.
                nameSp.setSpan(new LongClickableSpan() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View widget) {
                        if (PatchProxy.isSupport(new Object[]{widget}, this, changeQuickRedirect, false, 14130, new Class[]{View.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{widget}, this, changeQuickRedirect, false, 14130, new Class[]{View.class}, void.class);
                        } else {
                            // 点击回调
                            if (mListener != null) {
                                // Reports the raw user_name from the item, not the alias shown in
                                // the text.
                                mListener.onItemClick(position, item.user_name, item);
                            }
                        }
                    }

                    @Override
                    public void onLongClick(View widget) {
                        if (PatchProxy.isSupport(new Object[]{widget}, this, changeQuickRedirect, false, 14131, new Class[]{View.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{widget}, this, changeQuickRedirect, false, 14131, new Class[]{View.class}, void.class);
                        } else {
                            // 长点击回调
                            if (mListener != null) {
                                mListener.onItemLongClick(position, item.user_name, item);
                            }
                        }
                    }

                    // Left empty so the paint keeps its current color and no underline. The
                    // default ClickableSpan drawing would apply the link color and an underline to
                    // the whole line.
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // 去除显示下划线
                    }
                }, 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Appended before the @mentions, so the line span covers only the comment text.
                builder.append(nameSp);

                // @功能
                if (null != item.at_users && item.at_users.size() > 0) {
                    // Mentions follow the content with no separator. For content "nice" with users
                    // a and b, the line ends in "nice@a@b", and each mention is its own clickable
                    // span carrying the parent comment's index.
                    for (final BeanFriendPhotoDetailAtUser user : item.at_users) {
                        SpannableString atUser = new SpannableString("@" + user.name);
                        atUser.setSpan(new ClickableSpan() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View widget) {
                                if (PatchProxy.isSupport(new Object[]{widget}, this, changeQuickRedirect, false, 14132, new Class[]{View.class}, void.class)) {
                                    PatchProxy.accessDispatch(new Object[]{widget}, this, changeQuickRedirect, false, 14132, new Class[]{View.class}, void.class);
                                } else {
                                    if (mListener != null) {
                                        mListener.onAtUserClick(position, user.id, user.name);
                                    }
                                }
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                if (PatchProxy.isSupport(new Object[]{ds}, this, changeQuickRedirect, false, 14133, new Class[]{TextPaint.class}, void.class)) {
                                    PatchProxy.accessDispatch(new Object[]{ds}, this, changeQuickRedirect, false, 14133, new Class[]{TextPaint.class}, void.class);
                                } else {
                                    // Sets only the color and skips super, so the mention draws in
                                    // COLOR_NAME without an underline.
                                    ds.setColor(COLOR_NAME);
                                }
                            }
                        }, 0, atUser.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.append(atUser);
                    }
                }
                // Puts a newline between comments but none after the last one, so no empty line
                // trails the text.
                if (i != info.size() - 1) {
                    builder.append("\n");
                }
            }
            // 设置内容
            setText(builder);
        }
    }

    /**
     * Returns the raw user_name of the first comment, with no alias. Callers must pass a non-empty
     * list, which bindData ensures before the summary branch.
     */
    private String getNickName(List<BeanFriendSubComment> info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 14127, new Class[]{List.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 14127, new Class[]{List.class}, String.class);
        } else {
            String user_name = info.get(0).user_name;
            return user_name;
        }
    }

    /**
     * Rounds to the nearest pixel. At density 2.75, 8dp gives 8 × 2.75 + 0.5 = 22.5, which
     * truncates to 22.
     */
    private int dp2px(int dp) {
        if (PatchProxy.isSupport(new Object[]{dp}, this, changeQuickRedirect, false, 14128, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{dp}, this, changeQuickRedirect, false, 14128, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        } else {
            float density = getResources().getDisplayMetrics().density;
            return (int) (dp * density + 0.5);
        }
    }

    /**
     * Position is the comment's index in the bound list. For onAtUserClick it is the index of the
     * comment that contains the mention.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, String userName, BeanFriendSubComment comment);

        void onItemLongClick(int position, String userName, BeanFriendSubComment comment);

        void onAtUserClick(int position, String userId, String userName);
    }

    /**
     * Can be called before or after bindData, because the spans read mListener only when tapped.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
