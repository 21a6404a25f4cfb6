/*
 * Shows a paged list of "zan" notices loaded from client/notice/list, with a delete action on each
 * row, a clear-all menu and an optional banner that links to notice settings. initView builds the
 * image configs, the adapter and one reusable list launcher, then loads page 1, wires the title
 * button and refresh listener, and requests the banner text. mListComment is the state shared by
 * the network callbacks, MyAdapter and the clear action, and each change to it is followed by a
 * notifyDataSetChanged call. mPage follows the refresh gestures and is rolled back when a later
 * page fails. A SetLikeNoticeEvent posted on the main thread shows or hides the banner.
 */
package com.bellaza.infashion.usercenter.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.component.menu.InMenuOptimized;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.HttpUtil;
import com.bellaza.infashion.lib.utils.TextColorUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.usercenter.activity.MyMessageActivity;
import com.bellaza.infashion.usercenter.activity.setting.UserCenterSetNoticeActivity;
import com.bellaza.infashion.usercenter.base.UserCenterBaseFragment;
import com.bellaza.infashion.usercenter.bean.BeanBaseReopenNoticeGuide;
import com.bellaza.infashion.usercenter.bean.BeanDataMessage;
import com.bellaza.infashion.usercenter.bean.BeanInfoMessage;
import com.bellaza.infashion.usercenter.dialog.InformationDialog;
import com.bellaza.infashion.usercenter.event.SetLikeNoticeEvent;
import com.bellaza.infashion.usercenter.util.InMenuAdapterMessage;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AgreeMeFragment extends UserCenterBaseFragment {
    /**
     * Passed to each PatchProxy.isSupport check in this class. When a check returns true, the
     * method returns what PatchProxy.accessDispatch gives and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Found in initView. getData and setListener read these views, so both run only after the
     * findViewById calls there.
     */
    ListView mLv_commend;
    SwipeRefreshLayoutIn mSrl_commend;
    /**
     * Backing list for MyAdapter, which reads it directly by position. A first page replaces it,
     * later pages are appended, a successful delete removes one item and a successful clear
     * empties it.
     */
    ArrayList<BeanDataMessage> mListComment = new ArrayList<BeanDataMessage>();

    MyAdapter mAdapter;
    /**
     * One launcher is reused for every list page. Each getData call overwrites its page and type
     * params and its listener before executing.
     */
    private HttpLauncher mHttpCore;
    /**
     * 1-based page counter. A load-more increments it before the request is sent, and a failure
     * steps it back down, e.g. 3 goes back to 2 so the next load-more asks for page 3 again.
     */
    int mPage = 1;
    /**
     * Both configs are built once in initConfig and shared by every row the adapter binds.
     */
    private CommonImageLoaderConfig configAvatar;
	private CommonImageLoaderConfig configPhoto;

    //消息，开启推送引导
    private View mVGuide;
    private TextView mTvGuideContent;

    @Override
    public View inflateFragment(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 22118, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 22118, new Class[]{ViewGroup.class}, View.class);
        }
        View view = null;
        view = LayoutInflater.from(getActivity()).inflate(R.layout.usercenter_fragment_commend, container, false);
        return view;
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22119, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22119, new Class[0], Void.TYPE);
            return;
        }
        initConfig();
        ((TextView) this.findViewById(R.id.login_tv_title)).setText(R.string.usercenter_message_agreeme);
        ((TextView) this.findViewById(R.id.login_tv_title_left)).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22128, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22128, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The cast requires the host to be MyMessageActivity. A null type pops this
                // fragment off the back stack, and any other value closes the whole activity.
                if (((MyMessageActivity) getActivity()).type == null) {
                    getFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }
            }
        });

        mSrl_commend = (SwipeRefreshLayoutIn) findViewById(R.id.usercenter_srl_commend);
        mLv_commend = (ListView) findViewById(R.id.usercenter_lv_commend);

        mAdapter = new MyAdapter();
        mLv_commend.setAdapter(mAdapter);

        // The list goes to UserCenterConstants.Link.HOST, while getGuideContent uses
        // Constants.Link.HOST.
        mHttpCore = new HttpLauncher(this.getActivity(), 0, UserCenterConstants.Link.HOST, "client/notice/list");
        mVGuide = findViewById(R.id.ll_reopen_notice_guide);
        mTvGuideContent = (TextView) findViewById(R.id.tv_uc_reopen_notice_guide_content);
        // Requests page 1 before setListener attaches the refresh listener. The first response
        // still updates the list, because the completion listener is set inside getData itself.
        getData(mPage);
        setListener();
        getGuideContent();
    }

    /**
     * The default and failed images are the same drawable, so a missing or broken URL looks the
     * same as one still loading. Sizes are given in dp and converted to pixels for the current
     * screen: a 40dp circle for avatars and a 48dp square for content photos.
     */
    public void initConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22120, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22120, new Class[0], Void.TYPE);
            return;
        }
        Drawable defaultDrawable = ContextCompat.getDrawable(getContext(), R.drawable.bussiness_default_avatar);
        configAvatar = CommonImageLoaderConfig.newInstance().asCircle().defaultImage(defaultDrawable).failedImage(defaultDrawable);
        int imageSize = DisplayUtil.dip2px(getContext(), 40.0F);
        configAvatar.expectWidthAndHeight(imageSize, imageSize);
        Drawable placeholderDrawable = ContextCompat.getDrawable(getContext(), R.drawable.rcolor_default_photo_placeholder);
        configPhoto = CommonImageLoaderConfig.newInstance().defaultImage(placeholderDrawable).failedImage(placeholderDrawable);
        int contentSize = DisplayUtil.dip2px(getContext(), 48.0F);
		configPhoto.expectWidthAndHeight(contentSize, contentSize);
    }

    /**
     * Uses its own launcher, separate from the list launcher, with type "zan". doFailure is empty,
     * so on failure the banner keeps whatever state it already had.
     */
    private void getGuideContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22121, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22121, new Class[0], Void.TYPE);
            return;
        }
        HttpLauncher httpLauncher = new HttpLauncher(getActivity(), 0, Constants.Link.HOST, "client/notice/remind");
        httpLauncher.putParam("type", "zan");
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object bean) {
                if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 22129, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 22129, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // A null bean or a response without succ and data is ignored. The cast relies on
                // excute having been given BeanBaseReopenNoticeGuide.class.
                if (bean != null) {
                    BeanBaseReopenNoticeGuide resultBean = (BeanBaseReopenNoticeGuide) bean;
                    if (resultBean.succ && resultBean.data != null) {
                        setGuideView(resultBean.data);
                    }
                }
            }

            @Override
            public void doFailure(int status, String message) {

            }
        });
        httpLauncher.excute(BeanBaseReopenNoticeGuide.class);
    }

    /**
     * 设置引导 view
     */
    private void setGuideView(final BeanBaseReopenNoticeGuide.BeanDataReopenNoticeGuide data) {
        // Empty or null content leaves the banner as it is. Otherwise it records an analytics
        // event, fills in the text, shows the banner and makes a tap open
        // UserCenterSetNoticeActivity.
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 22122, new Class[]{BeanBaseReopenNoticeGuide.BeanDataReopenNoticeGuide.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 22122, new Class[]{BeanBaseReopenNoticeGuide.BeanDataReopenNoticeGuide.class}, Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(data.content)) {
            //umeng
            StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_center_message_newspushGuide20);
            mTvGuideContent.setText(data.content);
            mVGuide.setVisibility(View.VISIBLE);
            mVGuide.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22130, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22130, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    //umeng
                    StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_center_message_newspushGuide_click20);
                    Intent intent = new Intent(getActivity(), UserCenterSetNoticeActivity.class);
                    InLauncher.startActivity(getActivity(), intent);
                }
            });
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22123, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22123, new Class[0], Void.TYPE);
            return;
        }
        // Rebinds the visible rows from mListComment each time the fragment resumes, so rows match
        // whatever the list holds now.
        super.onResume();
        try {
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22124, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22124, new Class[0], Void.TYPE);
            return;
        }
        // Only the list launcher's callback is dropped here. The guide, delete and clear requests
        // each build their own launcher, and this code leaves their listeners in place.
        if (mHttpCore != null) {
            mHttpCore.setOnCompleteListener(null);
        }
        super.onDetach();
    }

    /**
     * Row views are cached in the row's tag, so a recycled row reuses them without looking them up
     * again.
     */
    private class Holder {
        public TextView mTvName;
        public TextView mTvTime;
        public CommonAsyncImageView mCirHead, mIvPic;
        public TextView mTvPostContent;
        public TextView mTvFrom;
        public TextView mTvHadZan;
        public TextView mTvRewardGold;
    }

    /**
     * Row count is the size of mListComment. The item and id getters return fixed values, so
     * nothing else in this class uses them.
     */
    public class MyAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22138, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22138, new Class[0], Integer.TYPE)).intValue();
            }
            return mListComment.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 22139, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 22139, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            Holder holder = new Holder();

            final BeanDataMessage beanDataMessage = mListComment.get(position);

            if (convertView == null) {
                // Inflated without a parent, and the new Holder is stored as the tag that the else
                // branch reads back on reuse.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.usercenter_listview_child_agreeme, null);

                holder = new Holder();
                holder.mTvName = (TextView) convertView.findViewById(R.id.usercenter_tv_name);
                holder.mTvTime = (TextView) convertView.findViewById(R.id.usercenter_tv_time);
                holder.mCirHead = (CommonAsyncImageView) convertView.findViewById(R.id.usercenter_iv_head);//头像
                holder.mIvPic = (CommonAsyncImageView) convertView.findViewById(R.id.usercenter_iv_child_pic);//子图
                holder.mTvFrom = (TextView) convertView.findViewById(R.id.usercenter_tv_from);
                holder.mTvHadZan = (TextView) convertView.findViewById(R.id.usercenter_tv_had_comment);
                holder.mTvRewardGold = (TextView) convertView.findViewById(R.id.usercenter_tv_reward_gold);
                holder.mTvPostContent = (TextView) convertView.findViewById(R.id.post_content);
                convertView.setTag(holder);

            } else {
                holder = (Holder) convertView.getTag();
            }
            //设置是否已读
            convertView.setBackgroundColor("no".equals(beanDataMessage.is_read) ? Color.parseColor("#e8e8e8") : Color.parseColor("#ffffff"));

            // A long press asks for confirmation and then deletes only this notice. Returning true
            // consumes the press, so the row's click listener does not also fire.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onLongClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22140, new Class[]{View.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22140, new Class[]{View.class}, Boolean.TYPE)).booleanValue();
                    }
                    final InformationDialog dia = new InformationDialog(getActivity());
                    dia.setInformation(getActivity().getString(R.string.usercenter_message_delete_this_message));
                    dia.show();
                    dia.setRightClick(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22141, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22141, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            dia.dismiss();
                            // Each delete uses a fresh launcher with the notice id and type "zan",
                            // so several deletes in a row do not share params.
                            HttpLauncher httpCore = new HttpLauncher(getActivity(), 0, UserCenterConstants.Link.HOST, "client/notice/del");
                            httpCore.putParam("id", beanDataMessage.id);
                            httpCore.putParam("type", "zan");
                            httpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void doSuccess(Object bean) {
                                    if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 22142, new Class[]{Object.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 22142, new Class[]{Object.class}, Void.TYPE);
                                        return;
                                    }
                                    if (getActivity() != null) {
                                        BaseBean b = (BaseBean) bean;
                                        ToastUtil.showTextLong(getActivity(), b.msg + "");
                                        // On success, the notice this view was bound with is
                                        // removed from the list, and the server message is shown whether
                                        // or not it succeeded. b.msg + "" turns a null message
                                        // into the text "null" rather than throwing.
                                        if (b.succ) {
                                            mListComment.remove(beanDataMessage);
                                            notifyDataSetChanged();
                                        }
                                    }
                                }

                                @Override
                                public void doFailure(int status, String message) {
                                    if (PatchProxy.isSupport(new Object[]{new Integer(status), message}, this, changeQuickRedirect, false, 22143, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{new Integer(status), message}, this, changeQuickRedirect, false, 22143, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                                        return;
                                    }
                                    if (getActivity() != null) {
                                        // The numeric status is appended straight after the
                                        // failure text, e.g. status 500 shows that string followed
                                        // by "500".
                                        ToastUtil.showTextLong(getActivity(), getString(R.string.usercenter_network_failure) + status);
                                    }
                                }
                            });
                            httpCore.excute(BaseBean.class);
                        }
                    });

                    return true;
                }
            });
            // The avatar prefers avatar_large and falls back to avatar. When both are null, no
            // image load is made for this row.
            if (beanDataMessage.action_user_info != null) {
                String headUrl = beanDataMessage.action_user_info.avatar_large;
                if (headUrl == null) {
                    headUrl = beanDataMessage.action_user_info.avatar;
                }
                if (headUrl != null) {
                    ImageLoaderHelper.loadImage(holder.mCirHead, headUrl, configAvatar);
                }
                if (beanDataMessage.action_user_info.name != null){
                    // The displayed name comes from AliasUtil using both the user id and the name.
                    // requestLayout and invalidate make the view re-measure for the new text.
                    holder.mTvName.setText(AliasUtil.getAliasName(beanDataMessage.action_user_info.id,beanDataMessage.action_user_info.name));
                    holder.mTvName.requestLayout();
                    holder.mTvName.invalidate();
                    holder.mCirHead.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22144, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22144, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            // The id is read when the avatar is tapped. A null id shows the
                            // unable-to-click toast instead of opening the diary.
                            String userId = beanDataMessage.action_user_info.id;
                            if (userId == null) {
                                toastLong(getString(R.string.usercenter_message_unable_click));
                            } else {
                                LauncherFacade.DIARY.launchDiary(getActivitySafely(), userId);
                            }
                        }
                    });

                } else {
                    holder.mTvName.setText("");
                    holder.mCirHead.setOnClickListener(null);
                }

            }
            // Both content views start hidden. Only the photo_info branch below turns one of them
            // on.
            holder.mTvPostContent.setVisibility(View.GONE);
            holder.mIvPic.setVisibility(View.GONE);
			if (beanDataMessage.photo_info != null) {
				// Prefers url and falls back to url_small. Any non-null URL, even an empty one,
				// shows the picture and starts a load.
				String contentPicUrl = beanDataMessage.photo_info.url;
				if (contentPicUrl == null) {
					contentPicUrl = beanDataMessage.photo_info.url_small;
				}
				if (contentPicUrl != null) {
					holder.mTvPostContent.setVisibility(View.GONE);
            		holder.mIvPic.setVisibility(View.VISIBLE);
					ImageLoaderHelper.loadImage(holder.mIvPic, contentPicUrl, configPhoto);
				}
				//无图文字日记，显示文字
				if ("2".equals(beanDataMessage.photo_info.photo_type) && TextUtils.isEmpty(contentPicUrl)) {
					// This case covers photo_type "2" with no usable URL. For example, url ""
					// passes the non-null check above and shows the picture, then this branch
					// swaps in the desc text and hides the picture again.
					holder.mTvPostContent.setVisibility(View.VISIBLE);
					holder.mIvPic.setVisibility(View.GONE);
					holder.mTvPostContent.setText(beanDataMessage.photo_info.desc);
				}
			}
			//文案
			if (TextUtils.isEmpty(beanDataMessage.tips)) {
				// Empty or null tips hide the reward line, so a recycled row does not keep the
				// previous item's text.
				holder.mTvRewardGold.setVisibility(View.GONE);
			} else {
				holder.mTvRewardGold.setText(beanDataMessage.tips);
				holder.mTvRewardGold.setVisibility(View.VISIBLE);
			}
            if (beanDataMessage.format_time != null) {
                // A null time clears the field rather than leaving the text from the last item
                // bound to this row.
                holder.mTvTime.setText(beanDataMessage.format_time);
            } else {
                holder.mTvTime.setText("");
            }
            // The from line shows only for from_info type "tag" or "sky". Any other type, or no
            // from_info, leaves it hidden.
            holder.mTvFrom.setVisibility(View.GONE);
            holder.mTvHadZan.setText(R.string.usercenter_message_have_agreeeme);
            if (beanDataMessage.from_info != null) {
                if ("tag".equals(beanDataMessage.from_info.type)) {
                    String start = getString(R.string.usercenter_message_comefrom);
                    // The text is the come-from string, a space and the tag name.
                    // changePartTextColor gets the name as the part to recolor within that full
                    // text.
                    String target = start + " " + beanDataMessage.from_info.tag_name;
                    TextColorUtil.changePartTextColor(holder.mTvFrom, beanDataMessage.from_info.tag_name, target, Color.parseColor("#cc566b96"));
                    holder.mTvFrom.setVisibility(View.VISIBLE);
                    holder.mTvFrom.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22145, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22145, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            // Opens the tag route, passing from_info.tag_id as "tag_id".
                            Router.buildParams().withString("tag_id",beanDataMessage.from_info.tag_id).toActivity(v.getContext(),"tag/detial");
                        }
                    });
                } else if ("sky".equals(beanDataMessage.from_info.type)) {
                    String start = getString(R.string.usercenter_message_comefrom);
                    String target = start + " " + beanDataMessage.from_info.from_name;
                    TextColorUtil.changePartTextColor(holder.mTvFrom, beanDataMessage.from_info.from_name, target, Color.parseColor("#ff4545"));
                    holder.mTvFrom.setVisibility(View.VISIBLE);
                    holder.mTvFrom.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22146, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22146, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            // A tap with an empty or null href does nothing.
                            if (!TextUtils.isEmpty(beanDataMessage.from_info.href)) {
                                H5AnalyzeUtils.gotoPage(mActivity, beanDataMessage.from_info.href, "");
                            }
                        }
                    });
                }

            }
            //item--点击事件
            convertView.setOnClickListener(null);
			// The row click depends on type: "zan" opens photo detail, and the two story types
			// open the notice page or story detail. For other types that have photo_info, only the
			// picture gets a click.
			if ("zan".equals(beanDataMessage.type)) {
				convertView.setOnClickListener(new View.OnClickListener() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void onClick(View view) {
						if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 22147, new Class[]{View.class}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 22147, new Class[]{View.class}, Void.TYPE);
							return;
						}
						LauncherFacade.PHOTO.launchPhotoDetail(view.getContext(), beanDataMessage.photo_info.owner_id, beanDataMessage.photo_info.id);
		
					}
				});
			} else if ("zan_story".equals(beanDataMessage.type) || "zan_story_group".equals(beanDataMessage.type)) {
				// Story notices replace the default had-zan text with the story hint.
				holder.mTvHadZan.setText(R.string.story_zan_hint);
				convertView.setOnClickListener(new View.OnClickListener() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void onClick(View view) {
						if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 22148, new Class[]{View.class}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 22148, new Class[]{View.class}, Void.TYPE);
							return;
						}
						// A notice href takes priority. Without one, story detail opens, and
						// cardId is param_id only for "zan_story_group"; for "zan_story" it stays
						// "".
						if (null != beanDataMessage.notice_info && null != beanDataMessage.notice_info.href) {
							H5AnalyzeUtils.gotoPage(getActivity(), beanDataMessage.notice_info.href, "");
						} else {
							String cardId = "";
							if ("zan_story_group".equals(beanDataMessage.type)) {
								cardId = beanDataMessage.param_id;
							}
							LauncherFacade.DIARY.launchStoryDetail(getActivity(), beanDataMessage.user_id, beanDataMessage.photo_info.id, "", cardId);
						}
					}
				});
			} else if (!"zan_story2222".equals(beanDataMessage.type) && null != beanDataMessage.photo_info) {
				// This listener is on the picture, not the row, and opens photo_info.href.
				holder.mIvPic.setOnClickListener(new View.OnClickListener() {
					public static ChangeQuickRedirect changeQuickRedirect;

					public void onClick(View view) {
						if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 22149, new Class[]{View.class}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 22149, new Class[]{View.class}, Void.TYPE);
							return;
						}
						H5AnalyzeUtils.gotoPage(getActivity(), beanDataMessage.photo_info.href, "");
					}
				});
			}
            // This runs last, so notice_info overrides both the had-zan text and any row click set
            // above. For example, a "zan" row with notice_info opens notice_info.href rather than
            // photo detail.
            if (beanDataMessage.notice_info != null) {
                holder.mTvHadZan.setText(beanDataMessage.notice_info.content);
                convertView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22150, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22150, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        H5AnalyzeUtils.gotoPage(getActivity(), beanDataMessage.notice_info.href, "");
                    }
                });
            }
            return convertView;
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Left empty. Listeners are attached by the private setListener, which initView calls after
     * the first getData.
     */
    @Override
    public void setListeners() {

    }

    @Override
    public void initMembers() {

    }

    @Override
    public void setDataToView() {

    }

    /**
     * Shows the clear button in the title bar and attaches the refresh listener. The clear menu
     * opens only when the list has at least one item and the first item's id is non-null;
     * otherwise a tap does nothing.
     */
    private void setListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22125, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22125, new Class[0], Void.TYPE);
            return;
        }
        ((TextView) findViewById(R.id.login_tv_title_right)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.login_tv_title_right)).setText(getString(R.string.usercenter_message_clear));
        ((TextView) findViewById(R.id.login_tv_title_right)).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22131, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22131, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (mListComment.size() > 0 && mListComment.get(0).id != null) {
                    // The menu adapter gets two actions: the clear request first, then an empty
                    // action.
                    ArrayList<Runnable> list = new ArrayList<Runnable>();
                    list.add(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22132, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22132, new Class[0], Void.TYPE);
                                return;
                            }
                            HttpLauncher httpCore = new HttpLauncher(getActivity(), 0, UserCenterConstants.Link.HOST, "client/notice/clear");
                            // The id is read from the first item when the action runs, not when
                            // the menu opened. The request sends that id with type "zan".
                            httpCore.putParam("id", mListComment.get(0).id);
                            httpCore.putParam("type", "zan");
                            httpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void doSuccess(Object bean) {
                                    if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 22133, new Class[]{Object.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 22133, new Class[]{Object.class}, Void.TYPE);
                                        return;
                                    }
                                    if (getActivity() != null) {
                                        BaseBean b = (BaseBean) bean;
                                        ToastUtil.showTextLong(getActivity(), b.msg + "");
                                        if (b.succ) {
                                            // On success the local list is emptied without a
                                            // reload, and the server message is toasted either
                                            // way.
                                            mListComment.clear();
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }

                                @Override
                                public void doFailure(int status, String message) {
                                    if (PatchProxy.isSupport(new Object[]{new Integer(status), message}, this, changeQuickRedirect, false, 22134, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{new Integer(status), message}, this, changeQuickRedirect, false, 22134, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                                        return;
                                    }
                                    if (getActivity() != null) {
                                        ToastUtil.showTextLong(getActivity(), getString(R.string.usercenter_network_failure) + status);
                                    }
                                }
                            });
                            httpCore.excute(BaseBean.class);
                        }
                    });
                    list.add(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {

                        }
                    });
                    // The adapter already registered under this key is reused if there is one,
                    // otherwise a new one is made. It gets the new actions, is registered again
                    // and shown.
                    InMenuAdapterMessage adapterMessage = (InMenuAdapterMessage) InMenuOptimized.getInstance().getAdapter(20);
                    if (adapterMessage == null) {
                        adapterMessage = new InMenuAdapterMessage(getActivity());
                    }
                    adapterMessage.setParams("zan", list);
                    InMenuOptimized.getInstance().addAdapter(20, adapterMessage);
                    InMenuOptimized.getInstance().showMenu(20);
                }
            }
        });
        mSrl_commend.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh(int type) {
                if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 22135, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 22135, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // type 1: pull down to reload from the first page
                if (type == 1) {
                    // A reload from page 1 goes through the same success path, which replaces the
                    // list instead of appending to it.
                    mPage = 1;
                    getData(mPage);
                } else {
                    // Any type other than 1 asks for the next page, e.g. mPage 2 becomes 3 before
                    // getData runs.
                    mPage++;
                    getData(mPage);

                }
            }
        });
    }


    private void getData(int page) {
        if (PatchProxy.isSupport(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 22126, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 22126, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Turned off while the request runs. It is turned back on only after a page with at least
        // one item, or after a failure, so a successful empty page leaves it off.
        mSrl_commend.setRefreshingDownAble(false);
        // The page number is sent as a string, and these params replace those from the previous
        // call on the shared launcher.
        mHttpCore.putParam("page", "" + page);
        mHttpCore.putParam("type", "zan");
        mHttpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object bean) {
                if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 22136, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 22136, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // Ignored once the view or activity is gone. mPage is read here, when the response
                // arrives, rather than the page argument.
                if (mSrl_commend != null && getActivity() != null) {
                    BeanInfoMessage info = (BeanInfoMessage) bean;
                    if (info != null) {
                        if (info.succ) {
                            // A successful first page empties the list even when it is empty; a
                            // failed first page keeps the rows already shown.
                            if (mPage == 1) {
                                mListComment.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                            if (info.data != null && info.data.size() > 0) {
                                // A first-page result replaces the list, while later pages are
                                // appended.
                                if (mPage == 1) {
                                    mListComment.clear();
                                }
                                mListComment.addAll(info.data);
                                mAdapter.notifyDataSetChanged();
                                mSrl_commend.setRefreshingDownAble(true);
                            }
                        }
                    }
                    ((MyMessageActivity) getActivity()).hideLoadingPage();
                    // Both refresh indicators stop after any success response, whether or not it
                    // carried data.
                    mSrl_commend.setRefreshingUp(false);
                    mSrl_commend.setRefreshingDown(false);
                }
            }

            @Override
            public void doFailure(int status, String message) {
                if (PatchProxy.isSupport(new Object[]{new Integer(status), message}, this, changeQuickRedirect, false, 22137, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(status), message}, this, changeQuickRedirect, false, 22137, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                if (getActivity() != null) {
                    // Only a later page is rolled back. A failed first page keeps mPage at 1 and
                    // leaves the rows already shown.
                    if (mPage != 1) {
                        mPage--;
                    }
                    // Error display is handed to HttpUtil. The loading page and refresh indicators
                    // are then cleared just as on success, and load-more is turned back on.
                    HttpUtil.handleHttpFalure(getActivity(), status, message);
                    ((MyMessageActivity) getActivity()).hideLoadingPage();
                    mSrl_commend.setRefreshingUp(false);
                    mSrl_commend.setRefreshingDown(false);
                    mSrl_commend.setRefreshingDownAble(true);
                }
            }
        });

        mHttpCore.excute(BeanInfoMessage.class);
    }


    /**
     * Delivered on the main thread by EventBus. The show flag sets the banner visible or gone, and
     * a null event or a banner not yet found in initView is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SetLikeNoticeEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 22127, new Class[]{SetLikeNoticeEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 22127, new Class[]{SetLikeNoticeEvent.class}, Void.TYPE);
            return;
        }
        if (event != null && mVGuide != null) {
            if (event.show) {
                mVGuide.setVisibility(View.VISIBLE);
            } else {
                mVGuide.setVisibility(View.GONE);
            }
        }
    }
}
