/*
 * Turns a list of BeanNotice records into rows of a notification list and wires each row's taps to
 * other screens. getView reuses rows through a ViewHolder kept as the view tag, resets every child
 * view to a default state, then branches on content_type, then type, then system_info.type to
 * decide what is shown and what a tap does. Taps go through gotoBrowser, gotoTagDetail or
 * InLauncher with an Intent. The Activity is held only through a WeakReference and read again at
 * each use. The photo size is fixed once in the constructor, and destoryAdapter empties the list
 * the caller passed in.
 */
package com.bellaza.infashion.usercenter.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.infashion.lib.base.adapter.BaseFontAdapter;
import com.bellaza.infashion.lib.config.ImageLoaderConfig;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.listeners.AnimateFirstDisplayListener;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.view.CircleImageView;
import com.bellaza.infashion.lib.webview.BrowserForNativeAvtivity;
import com.bellaza.infashion.usercenter.R;
import com.bellaza.infashion.usercenter.bean.BeanNotice;
import com.bellaza.infashion.usercenter.bean.BeanPhotoInfo;
import com.bellaza.infashion.usercenter.bean.BeanSystemInfo;
import com.bellaza.infashion.usercenter.widget.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Row views come from one layout, item_notification; each notice kind differs only in which
 * children are visible, their text and their click listeners.
 */
public class NotificationAdapter extends BaseFontAdapter {

    /**
     * One listener instance is passed to every displayImage call in getView, for avatars and
     * photos alike.
     */
    public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * ImageLoader.getInstance() returns the library's process-wide singleton, so the load and
     * cancel calls here go through the same loader used elsewhere in the app.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();

    private LayoutInflater inflater;
    /**
     * This is the caller's list object itself, not a copy. getCount and getView read it live, and
     * destoryAdapter clears it in place, so the caller sees it emptied too.
     */
    private List<BeanNotice> datas = null;
    private Resources resources;
    /**
     * Holds two pixel values chosen by initPhotoSize. In getView, index 0 is written to the
     * photo's height and index 1 to its width.
     */
    private int[] photoSize;

    /**
     * Held weakly so the adapter does not keep the Activity reachable. Each use calls get() again
     * at that moment; only the inflater and resources are taken from it once, in the constructor.
     */
    protected WeakReference<Activity> mReference;

    /**
     * The inflater and resources are resolved here, while the Activity was just passed in.
     * initPhotoSize must run here because getView reads photoSize whenever it inflates a new row.
     */
    public NotificationAdapter(Activity mActivity, List<BeanNotice> _datas) {
        mReference = new WeakReference<Activity>(mActivity);
        this.datas = _datas;
        inflater = LayoutInflater.from(mReference.get());
        resources = mReference.get().getResources();
        initPhotoSize();
    }

    /**
     * Picks photoSize from DisplayUtil.getScreenDensity, which is read again in each test.
     * Example: a density of 480 takes the first branch and gives 360 and 270. Exactly 320 gives
     * 264 and 200, and 240 gives 172 and 130.
     */
    private void initPhotoSize() {
        photoSize = new int[2];
        if (DisplayUtil.getScreenDensity(mReference.get()) > 320) {
            photoSize[0] = 360;
            photoSize[1] = 270;
        } else if (DisplayUtil.getScreenDensity(mReference.get()) == 320) {
            photoSize[0] = 264;
            photoSize[1] = 200;
        } else if (DisplayUtil.getScreenDensity(mReference.get()) < 320) {
            photoSize[0] = 172;
            photoSize[1] = 130;
        }
    }

    /**
     * Returns the live list the adapter renders, not a copy.
     */
    public List<BeanNotice> getList() {
        return datas;
    }

    /**
     * The row count is the list size, so datas must be non-null whenever the list asks for it.
     */
    public int getCount() {
        return datas.size();
    }

    /**
     * Always returns null. Code that needs the notice at a position must read it through getList()
     * instead.
     */
    public Object getItem(int position) {
        return null;
    }

    /**
     * Every row reports id 0, so item ids do not tell rows apart.
     */
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Fills one row in three phases: inflate or reuse, reset, then apply the notice. The branch
     * order matters. content_type is tested first, so a notice whose content_type is link_text or
     * plain never reaches the type checks, even when its type is sys_msg. The comment text and the
     * photo are applied after all branches, for every notice.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final BeanNotice data = datas.get(position);
        final ViewHolder holder;
        // A null convertView means there is no recycled row. Only in that case are children looked
        // up and sized, and the holder is stored as the tag so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means layout_* attributes on the XML root are not
            // resolved against the list.
            convertView = inflater.inflate(R.layout.item_notification, null);
            // applyFont comes from BaseFontAdapter and runs once per inflated row, before the
            // holder captures the children.
            applyFont(convertView);

            holder.llBackground = (LinearLayout) convertView.findViewById(R.id.ll_notification_item);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_notification_title);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_notification_content);
            holder.tvMessageContent = (TextView) convertView.findViewById(R.id.tv_notification_message_content);
            holder.ivType = (ImageView) convertView.findViewById(R.id.iv_notification_type);
            holder.ivAvatar = (CircleImageView) convertView.findViewById(R.id.iv_notification_avatar);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_notification_name);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_notification_date);
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_notification_type_text);
            holder.tvComment = (TextView) convertView.findViewById(R.id.tv_notification_comment);
            holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_notification_photo);
            holder.gvUserLike = (MyGridView) convertView.findViewById(R.id.gv_notification_like);
            holder.tvLikeMulti = (TextView) convertView.findViewById(R.id.tv_notification_like_multi);
            holder.ivReply = (ImageView) convertView.findViewById(R.id.iv_notification_reply);
            holder.tvPhotoText = (TextView) convertView.findViewById(R.id.tv_notification_photo_text);
            holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);

            // The sizes are set only at inflation, and recycled rows keep these params. Example at
            // density 320: height 264 and width 200 pixels.
            ViewGroup.LayoutParams params = holder.ivPhoto.getLayoutParams();
            params.height = photoSize[0];
            params.width = photoSize[1];
            holder.ivPhoto.setLayoutParams(params);

            // The text overlay gets exactly the photo's size. It is shown in place of a caption
            // when photo_type is "1".
            ViewGroup.LayoutParams lpPhotoText = holder.tvPhotoText.getLayoutParams();
            lpPhotoText.height = photoSize[0];
            lpPhotoText.width = photoSize[1];
            holder.tvPhotoText.setLayoutParams(lpPhotoText);

            // Later binds cast this tag back, so every row reaching the else branch must come from
            // this adapter.
            convertView.setTag(holder);
        } else {
            // A recycled row still carries the previous notice's listeners, texts and visibility
            // until the reset below runs.
            holder = (ViewHolder) convertView.getTag();
        }

        // set child view data
        convertView.setOnClickListener(null);
        // The resets below undo what an earlier notice set on this recycled row: click listeners,
        // texts, visibility and the type icon. Any new child state a branch sets must also be
        // reset here, or it shows up on other rows.
        holder.tvDate.setText(data.format_time);
        holder.tvContent.setText("");
        holder.tvContent.setOnClickListener(null);
        holder.tvMessageContent.setText("");
        holder.tvMessageContent.setOnClickListener(null);
        holder.tvMessageContent.setVisibility(View.GONE);
        holder.gvUserLike.setVisibility(View.GONE);
        holder.tvLikeMulti.setVisibility(View.GONE);
        holder.tvTitle.setVisibility(View.INVISIBLE);
        holder.tvContent.setVisibility(View.GONE);
        holder.ivPhoto.setVisibility(View.VISIBLE);
        holder.tvName.setVisibility(View.VISIBLE);
        holder.ivAvatar.setVisibility(View.VISIBLE);
        holder.tvComment.setVisibility(View.VISIBLE);
        holder.tvComment.setText("");
        holder.ivType.setBackgroundDrawable(null);
        holder.tvType.setVisibility(View.GONE);
        holder.ivReply.setVisibility(View.GONE);
        holder.tvPhotoText.setVisibility(View.GONE);
        holder.tvCount.setVisibility(View.GONE);

        // 已读未读 设置背景
        if ("yes".equals(data.is_read)) {
            // The read flag must be exactly the string "yes". Any other value, null included, gets
            // the unread background colour.
            holder.llBackground.setBackgroundColor(mReference.get().getResources().getColor(android.R.color.transparent));
        } else {
            holder.llBackground.setBackgroundColor(mReference.get().getResources().getColor(R.color.rcolor_f7f7f7_100));
        }

        // set data
        if (data.action_user_info != null) {
            // The avatar tag gets the acting user's id, and displayImage loads avatar_large with
            // the avatar display options.
            holder.tvName.setText(data.action_user_info.name);
            holder.ivAvatar.setTag(data.action_user_info.id);
            imageLoader.displayImage(data.action_user_info.avatar_large, holder.ivAvatar, ImageLoaderConfig.optionsAvatar, animateFirstListener);
        }
        // This listener is set for every row, whatever its type. It opens the profile screen with
        // param_id as uid, not the action user id stored in the tag.
        holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mReference.get(), InConfig.InActivity.DIARY_OTHER_IN.getActivityClass());
                intent.putExtra("uid", data.param_id);
                InLauncher.startActivity(mReference.get(), intent);
            }
        });

        // 有文字的消息 类型
        if ("link_text".equals(data.content_type)) {
            // link_text rows hide the avatar, photo and comment, and show the title with the
            // message text.
            holder.tvMessageContent.setVisibility(View.VISIBLE);
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.ivAvatar.setVisibility(View.GONE);
            holder.ivPhoto.setVisibility(View.GONE);
            holder.tvComment.setVisibility(View.GONE);

            holder.ivType.setBackgroundResource(R.drawable.icon_notification_tongzhi);
            holder.tvTitle.setText(resources.getString(R.string.text_notification_type_message));

            // If system_info is missing, tvMessageContent stays visible but empty with no click
            // listener, and the name stays visible.
            if (data != null && data.system_info != null) {
                final BeanSystemInfo systemInfo = data.system_info;
                holder.tvName.setVisibility(View.GONE);
                // url and title are copied into finals so the click listener keeps the values from
                // this bind.
                final String url = systemInfo.param;
                final String title = systemInfo.title;
                // Html.fromHtml renders systemInfo.content as HTML, then appends the click hint
                // wrapped in a fixed font colour tag.
                holder.tvMessageContent.setText(Html.fromHtml(systemInfo.content + " <font color=\"#595959\">" + resources.getString(R.string.text_notification_click_hint) + "</font>"));
                holder.tvMessageContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoBrowser(url, title);
                    }
                });
            }
        } else if ("plain".equals(data.content_type)) {
            // 文字消息
            holder.tvMessageContent.setVisibility(View.VISIBLE);
            // plain rows use the same layout as link_text, but the content is set as plain text
            // with no hint and no click listener.
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.ivAvatar.setVisibility(View.GONE);
            holder.ivPhoto.setVisibility(View.GONE);
            holder.tvComment.setVisibility(View.GONE);

            holder.ivType.setBackgroundResource(R.drawable.icon_notification_tongzhi);
            holder.tvTitle.setText(resources.getString(R.string.text_notification_type_message));
            if (data != null && data.system_info != null) {
                final BeanSystemInfo systemInfo = data.system_info;
                holder.tvName.setVisibility(View.GONE);
                holder.tvMessageContent.setText(systemInfo.content);
            }
        } else if ("comment".equals(data.type)) {
            // comment and zan rows get no changes beyond the defaults. A short toast appears each
            // time such a row is bound, so scrolling can show it again and again.
            ToastUtil.showTextShort(mReference.get(), "NOTIFICATION_TYPE_COMMENT：类型不支持");
        } else if ("zan".equals(data.type)) {
            // 照片 点赞
            ToastUtil.showTextShort(mReference.get(), "NOTIFICATION_TYPE_LIKE：类型不支持");
        } else if ("topic".equals(data.type)) {
            // 话题
            holder.tvComment.setVisibility(View.GONE);
            // topic rows only hide the comment and photo and swap the icon. The title stays
            // invisible from the reset.
            holder.ivPhoto.setVisibility(View.GONE);
            holder.ivType.setBackgroundResource(R.drawable.icon_notification_topic);
        } else if ("reward".equals(data.type) || "watch".equals(data.type)
                || "reply".equals(data.type) || "poke".equals(data.type)
                || "poke_topic".equals(data.type)) {
            // 普通消息
        } else if ("sys_msg".equals(data.type)) {
            // 系统消息，内容见“system_info”
            final BeanSystemInfo systemInfo = data.system_info;
            // This branch needs system_info to be non-null, because systemInfo.content and type
            // are read below without a check. photoInfo may be null, and the listeners that use it
            // check for that.
            final BeanPhotoInfo photoInfo = data.photo_info;

            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvComment.setVisibility(View.GONE);
            holder.ivAvatar.setVisibility(View.GONE);
            holder.tvName.setVisibility(View.GONE);

            holder.ivType.setBackgroundResource(R.drawable.icon_notification_tongzhi);
            holder.tvTitle.setText(resources.getString(R.string.text_notification_type_notice_recommend));
            // Content is first set as plain text. Sub-types below may replace it with HTML or hide
            // tvContent.
            holder.tvContent.setText(systemInfo.content);
            // The sub-type chooses the tap target. An unknown sys_msg sub-type keeps the recommend
            // title and the plain content, with no click listener.
            if ("topic_to_top".equals(systemInfo.type)) {
                holder.tvContent.setText(Html.fromHtml(systemInfo.content));
                holder.tvContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String photoId = null;
                        if (photoInfo != null) {
                            photoId = photoInfo.id;
                        }
                        // The photo id is optional, and gotoTagDetail adds it to the intent only
                        // when photo_info exists.
                        gotoTagDetail("common", systemInfo.param, photoId);
                    }
                });
            } else if ("recommend".equals(systemInfo.type) || "addtotheme".equals(systemInfo.type)) {
                // 跳转到photodetail photo_info id
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // photo_info is checked at tap time, not at bind time. Without an id, the
                        // tap only shows a toast.
                        if (data.photo_info != null && data.photo_info.id != null) {
                            Intent intent = new Intent(mReference.get(), InConfig.InActivity.PHOTO_DETAIL.getActivityClass());
                            intent.putExtra("photo_id", data.photo_info.id);
                            InLauncher.startActivity(mReference.get(), intent);
                        } else {
                            ToastUtil.showTextLong(mReference.get(), mReference.get().getString(R.string.usercenter_message_unable_click));
                        }
                    }
                });

                holder.tvType.setVisibility(View.GONE);
            } else if ("friend".equals(systemInfo.type)) {
                // friend rows bring back the avatar and name that this branch hid above. The
                // avatar is loaded from system_info rather than action_user_info.
                holder.tvContent.setVisibility(View.GONE);
                holder.ivPhoto.setVisibility(View.GONE);
                holder.ivAvatar.setVisibility(View.VISIBLE);
                holder.tvName.setVisibility(View.VISIBLE);
                imageLoader.displayImage(systemInfo.avatar_large, holder.ivAvatar, ImageLoaderConfig.optionsAvatar, animateFirstListener);
                // The tag is overwritten with param_id, replacing the action user id set earlier
                // in this bind.
                holder.ivAvatar.setTag(data.param_id);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mReference.get(), InConfig.InActivity.DIARY_OTHER_IN.getActivityClass());
                        intent.putExtra("uid", data.param_id);
                        InLauncher.startActivity(mReference.get(), intent);
                    }
                });

                holder.ivType.setBackgroundResource(R.drawable.icon_notification_friend);
                holder.tvTitle.setText(resources.getString(R.string.text_notification_type_notice_friend));
                // AliasUtil.getAliasName receives param_id and content. Its result goes in one
                // font colour tag, followed by the joined text in another.
                holder.tvName.setText(Html.fromHtml("<font color=\"#ef5e4b\">" + AliasUtil.getAliasName(data.param_id, systemInfo.content)
                        + "</font> <font color=\"#000000\">" + resources.getString(R.string.text_notification_add_into_in) + "</font>"));
                // The phone-contacts label and param are joined directly, with no separator
                // between them.
                holder.tvType.setText(resources.getString(R.string.text_notification_phone_contacts) + systemInfo.param);
                holder.tvType.setVisibility(View.VISIBLE);
            } else if ("addtogroup".equals(systemInfo.type)) {
                holder.ivPhoto.setVisibility(View.GONE);
                holder.ivAvatar.setVisibility(View.GONE);
                holder.tvContent.setVisibility(View.GONE);
                // The message text and the whole row both open the same fixed page, so a tap
                // anywhere on the row works.
                holder.tvMessageContent.setVisibility(View.VISIBLE);
                holder.tvMessageContent.setText(systemInfo.content);
                holder.tvMessageContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoBrowser("http://www.app.example/faq/talentprivilege", mReference.get().getString(R.string.usercenter_notification_ealentprivilege));
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoBrowser("http://www.app.example/faq/talentprivilege", mReference.get().getString(R.string.usercenter_notification_ealentprivilege));
                    }
                });
            } else if ("user_upgrade_notice".equals(systemInfo.type)) {
                holder.ivPhoto.setVisibility(View.GONE);
                holder.ivAvatar.setVisibility(View.GONE);
                holder.tvContent.setVisibility(View.GONE);
                holder.tvMessageContent.setVisibility(View.VISIBLE);
                // Only the message text is clickable here. It opens a fixed level page titled from
                // a string resource.
                holder.tvMessageContent.setText(Html.fromHtml(systemInfo.content + " <font color=\"#595959\">" + resources.getString(R.string.text_notification_click_hint) + "</font>"));
                holder.tvMessageContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoBrowser("http://www.app.example/webview/user/mylevel", mReference.get().getString(R.string.uc_goto_level));
                    }
                });
            } else if ("auth".equals(systemInfo.type)) {
                holder.ivPhoto.setVisibility(View.GONE);
                holder.ivAvatar.setVisibility(View.GONE);
                holder.tvContent.setVisibility(View.GONE);
                holder.tvMessageContent.setVisibility(View.VISIBLE);
                // auth taps open param in the browser under the notice's title, the same way as
                // link_text.
                final String url = systemInfo.param;
                final String title = systemInfo.title;
                holder.tvMessageContent.setText(Html.fromHtml(systemInfo.content + " <font color=\"#595959\">" + resources.getString(R.string.text_notification_click_hint) + "</font>"));
                holder.tvMessageContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoBrowser(url, title);
                    }
                });
            } else if ("iner_rename_fail".equals(systemInfo.type)) {
                holder.ivPhoto.setVisibility(View.GONE);
                holder.ivAvatar.setVisibility(View.GONE);
                holder.tvContent.setVisibility(View.GONE);
                holder.tvMessageContent.setVisibility(View.VISIBLE);
                final String url = systemInfo.param;
                final String title = systemInfo.title;
                // Unlike auth, the content is set as plain text without the click hint.
                holder.tvMessageContent.setText(systemInfo.content);
                holder.tvMessageContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoBrowser(url, title);
                    }
                });
            } else if ("topic_apply_succ".equals(systemInfo.type) || "topic_apply_fail".equals(systemInfo.type) || "topic_cancel_manage".equals(systemInfo.type)) {
                holder.ivPhoto.setVisibility(View.GONE);
                holder.ivAvatar.setVisibility(View.GONE);
                holder.tvContent.setVisibility(View.GONE);
                holder.tvMessageContent.setVisibility(View.VISIBLE);
                // Empty or null content leaves the message text empty from the reset instead of
                // passing it to Html.fromHtml.
                if (!TextUtils.isEmpty(systemInfo.content)) {
                    holder.tvMessageContent.setText(Html.fromHtml(systemInfo.content));
                }
                holder.tvMessageContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String photoId = null;
                        if (photoInfo != null) {
                            photoId = photoInfo.id;
                        }
                        // This opens the same tag detail screen as topic_to_top, with param as the
                        // tag id.
                        gotoTagDetail("common", systemInfo.param, photoId);
                    }
                });
            }

        } else if ("sys_notice".equals(data.type)) {
            // 系统通知类型
            holder.tvMessageContent.setVisibility(View.VISIBLE);
            // sys_notice uses the same layout as link_text. The inner type decides the text and
            // the tap action, and any other inner type leaves the text empty.
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.ivAvatar.setVisibility(View.GONE);
            holder.ivPhoto.setVisibility(View.GONE);
            holder.tvComment.setVisibility(View.GONE);

            holder.ivType.setBackgroundResource(R.drawable.icon_notification_tongzhi);
            holder.tvTitle.setText(resources.getString(R.string.text_notification_type_message));
            if (data != null && data.system_info != null) {
                final BeanSystemInfo systemInfo = data.system_info;
                holder.tvName.setVisibility(View.GONE);
                // For url, param is the address opened in the browser and title is its heading.
                if ("url".equals(systemInfo.type)) {
                    final String url = systemInfo.param;
                    final String title = systemInfo.title;

                    holder.tvMessageContent.setText(Html.fromHtml(systemInfo.content + " <font color=\"#595959\">" + resources.getString(R.string.text_notification_click_hint) + "</font>"));
                    holder.tvMessageContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoBrowser(url, title);
                        }
                    });
                } else if ("activity".equals(systemInfo.type)) {
                    // 活动类
                    final String id = systemInfo.param;
                    // For activity, the hint is appended the same way, and a tap passes param to
                    // gotoActivityPage as the id.
                    holder.tvMessageContent.setText(Html.fromHtml(systemInfo.content + " <font color=\"#595959\">" + resources.getString(R.string.text_notification_click_hint) + "</font>"));
                    holder.tvMessageContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoActivityPage(id);
                        }
                    });
                } else if ("plain".equals(systemInfo.type)) {
                    // 文字消息
                    holder.tvMessageContent.setText(systemInfo.content);
                }

            }

        }

        // set commment text
        if (data.comment_info != null && !TextUtils.isEmpty(data.comment_info.content)) {
            // This runs for every row. The comment is set only when non-empty; otherwise the empty
            // string from the reset stays.
            holder.tvComment.setText(data.comment_info.content);
        }

        // set photo image
        if (data.photo_info != null) {
            // The image loads only when url_small is non-empty. The desc overlay shows only when
            // photo_type is exactly "1".
            final BeanPhotoInfo photoInfo = data.photo_info;
            if (!TextUtils.isEmpty(photoInfo.url_small)) {
                imageLoader.displayImage(photoInfo.url_small, holder.ivPhoto, ImageLoaderConfig.optionsPhoto, animateFirstListener);
                if (!(TextUtils.isEmpty(photoInfo.photo_type)) && photoInfo.photo_type.equals("1")) {
                    holder.tvPhotoText.setText(photoInfo.desc);
                    holder.tvPhotoText.setVisibility(View.VISIBLE);
                }
            } else {
                // The background drawable and the image are both cleared here.
                holder.ivPhoto.setBackgroundDrawable(null);
                // Cancelling the pending load matters on recycled rows. Otherwise a load started
                // for an earlier notice could finish later and put its image in this row.
                imageLoader.cancelDisplayTask(holder.ivPhoto);
                holder.ivPhoto.setImageDrawable(null);
            }
        } else {
            // With no photo_info, the photo is cleared the same way as when url_small is empty.
            holder.ivPhoto.setBackgroundDrawable(null);
            imageLoader.cancelDisplayTask(holder.ivPhoto);
            holder.ivPhoto.setImageDrawable(null);
        }
        return convertView;
    }

    /**
     * Caches the child views found once at inflation and stored as the row's tag. Its fields are
     * filled only in getView.
     */
    class ViewHolder {
        LinearLayout llBackground;
        TextView tvTitle; // 标题
        TextView tvContent; // 系统消息内容
        TextView tvMessageContent; // 文字消息
        ImageView ivType; // 类型
        CircleImageView ivAvatar; // 用户头像
        TextView tvName; // 用户名称
        TextView tvDate; // 时间
        TextView tvType; // 信息类型 暂时只用来展示电话本
        TextView tvComment; // 内容
        ImageView ivPhoto; // 照片

        MyGridView gvUserLike; // 用户点赞
        TextView tvLikeMulti;
        ImageView ivReply; // 回复

        TextView tvPhotoText; // 画中画用于展示文字
        TextView tvCount; // 多次行为
    }

    private void gotoActivityPage(String id) {
    }

    /**
     * Opens the in-app browser with url and title as extras and sharing turned off. It calls
     * startActivity on the Activity directly rather than going through InLauncher.
     */
    private void gotoBrowser(String url, String title) {
        Intent intent = new Intent(mReference.get(), BrowserForNativeAvtivity.class);
        intent.putExtra("webview_url", url);
        intent.putExtra("webview_title", title);
        intent.putExtra("ifshowshare", false);
        mReference.get().startActivity(intent);
    }

    private void setReplyBtn(ViewHolder holder, BeanNotice data) {
    }

    /**
     * Launches the tag detail screen through InLauncher with tag_id. photo_id is added only when
     * non-null, so otherwise the extra is absent rather than null.
     */
    private void gotoTagDetail(String tagType, String tagId, String photoId) {
        Intent intent = new Intent(mReference.get(), InConfig.InActivity.TAG_DETAIL.getActivityClass());
        intent.putExtra("tag_id", tagId);
        if (photoId != null) {
            intent.putExtra("photo_id", photoId);
        }
        InLauncher.startActivity(mReference.get(), intent);
    }

    /**
     * Empties the list in place, so the caller's list is cleared too and getCount returns 0. It
     * also drops the inflater that getView uses to create new rows.
     */
    public void destoryAdapter() {
        inflater = null;
        datas.clear();
    }
}
