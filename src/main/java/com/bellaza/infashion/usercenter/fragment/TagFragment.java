/*
 * Shows a paged list of topic notices fetched from "client/notice/list" with type "topic" inside a
 * swipe-refresh list. One HttpLauncher built in initHttp serves every page. getData sets the page
 * and type and executes it. The shared listener then either replaces (page 1) or extends
 * mListComment, which MyAdapter renders. Pull-down resets mPage to 1 and pull-up increments it;
 * unsuccessful loads roll the counter back. A title-bar action clears notices via
 * "client/notice/clear" after a menu confirmation, and a long press deletes one row via
 * "client/notice/del". The host activity is cast to MyMessageActivity, so any other host makes
 * those casts throw.
 */
package com.bellaza.infashion.usercenter.fragment;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.component.menu.InMenuOptimized;
import com.bellaza.infashion.lib.config.ImageLoaderCommonConfig;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.HttpUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.usercenter.activity.MyMessageActivity;
import com.bellaza.infashion.usercenter.base.UserCenterBaseFragment;
import com.bellaza.infashion.usercenter.bean.BeanDataMessage;
import com.bellaza.infashion.usercenter.bean.BeanInfoMessage;
import com.bellaza.infashion.usercenter.dialog.InformationDialog;
import com.bellaza.infashion.usercenter.util.InMenuAdapterMessage;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.router.Router;

import java.util.ArrayList;

public class TagFragment extends UserCenterBaseFragment {
    
    private SwipeRefreshLayoutIn mSrlCommend;
    private ListView mLvCommend;
    private MyAdapter mAdapter;
    /**
     * Backing list shared by the adapter, the page loader, the clear action and the per-row
     * delete; each change to it is followed by a notifyDataSetChanged call.
     */
    private ArrayList<BeanDataMessage> mListComment = new ArrayList<BeanDataMessage>();
    /**
     * Reused for every page request; its listener is cleared in onDetach so late responses no
     * longer call back into this fragment.
     */
    private HttpLauncher mHttpCore;
    /**
     * One-based page of the most recent request; stepped back after an unsuccessful load so the
     * next pull asks for the same page again.
     */
    private int mPage=1;

    @Override
    public View inflateFragment(ViewGroup container) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.usercenter_fragment_commend, container, false);
    }

    @Override
    public void initMembers() {
        
    }

    @Override
    public void initView() {
        TextView tv_title = (TextView) findViewById(R.id.login_tv_title);
        tv_title.setText(R.string.usercenter_message_tag);
        mSrlCommend = (SwipeRefreshLayoutIn) findViewById(R.id.usercenter_srl_commend);
        mLvCommend = (ListView) findViewById(R.id.usercenter_lv_commend);
        // The adapter is attached and mHttpCore is built before getData runs, because getData uses
        // both mSrlCommend and mHttpCore.
        mAdapter = new MyAdapter();
        mLvCommend.setAdapter(mAdapter);
        initHttp();
        getData(mPage);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows each time the fragment resumes; any exception here is only printed.
        try {
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setDataToView() {
        
    }
    
    @Override
    public void onDetach() {
        // Removing the listener keeps a response that arrives after detaching from touching views
        // or the activity.
        if(mHttpCore!=null){
            mHttpCore.setOnCompleteListener(null);
        }
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        
    }
    
    /**
     * The listener is shared by all pages, so it reads mPage at response time rather than the page
     * value the request was sent with.
     */
    private void initHttp() {
        mHttpCore = new HttpLauncher(getActivity(), 0, UserCenterConstants.Link.HOST, "client/notice/list");
        mHttpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            
            @Override
            public void doSuccess(Object obj) {
                // Hiding the loading page relies on the host being MyMessageActivity.
                if(getActivity()!=null){
                    ((MyMessageActivity) getActivity()).hideLoadingPage();
                }
                if(mSrlCommend==null){
                    mSrlCommend.setRefreshingUp(false);
                    mSrlCommend.setRefreshingDown(false);
                    mSrlCommend.setRefreshingDownAble(true);
                    if(mPage!=1){
                        mPage--;
                    }
                    return;
                }
                BeanInfoMessage messageInfoBean = (BeanInfoMessage) obj;
                // On success for page 1 the list is emptied first, so a pull-down replaces content
                // instead of duplicating it; with 10 items per page, page 1 leaves 10 rows and a
                // following page 2 brings the list to 20.
                if(messageInfoBean!=null&&messageInfoBean.succ){
                    if (mPage == 1) {
                        mListComment.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    // A non-empty page re-enables pull-up (getData disabled it while the request
                    // was in flight); an empty page leaves it disabled because there is nothing
                    // further to load.
                    if (messageInfoBean.data != null && messageInfoBean.data.size() > 0) {
                        mSrlCommend.setRefreshingDownAble(true);
                        mListComment.addAll(messageInfoBean.data);
                        mAdapter.notifyDataSetChanged();
                    }else{
                        mSrlCommend.setRefreshingDownAble(false);;
                    }
                }else{
                    // An unsuccessful response disables loading more and steps the page back, e.g.
                    // 3 becomes 2, so the next pull-up requests page 3 again.
                    mSrlCommend.setRefreshingDownAble(false);;
                    if(mPage!=1){
                        mPage--;
                    }
                }
                // Both refresh indicators are stopped once the response has been applied.
                mSrlCommend.setRefreshingUp(false);
                mSrlCommend.setRefreshingDown(false);
            }
            
            @Override
            public void doFailure(int code, String errorMsg) {
                // Work only happens while attached; unlike the unsuccessful-response path, pull-up
                // is re-enabled here so the user can retry the same page after the rollback.
                if(getActivity()!=null){
                    if(mPage!=1){
                        mPage--;
                    }
                    mSrlCommend.setRefreshingDownAble(true);
                    HttpUtil.handleHttpFalure(getActivity(), code, errorMsg);
                    ((MyMessageActivity) getActivity()).hideLoadingPage();
                    mSrlCommend.setRefreshingUp(false);
                    mSrlCommend.setRefreshingDown(false);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners are bound in onStart, after initView has created mSrlCommend, and are rebound
        // each time the fragment starts.
        setListener();
    }
    
    private void setListener() {
        findViewById(R.id.login_tv_title_left).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // When the activity's type is null the back button pops the fragment back stack;
                // otherwise it finishes the whole activity.
                if(((MyMessageActivity)getActivity()).type==null){
                    getFragmentManager().popBackStack();
                }else{
                    getActivity().finish();
                }
            }
        });
        findViewById(R.id.login_tv_title_right).setVisibility(View.VISIBLE);
        TextView tvClear = (TextView) findViewById(R.id.login_tv_title_right);
        tvClear.setText(getString(R.string.usercenter_message_clear));
        tvClear.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Clearing only proceeds when the list has rows and the first row has an id,
                // because that first id is the one sent with the clear request.
                if (mListComment.size() > 0) {
                    if (mListComment.get(0).id != null) {
                        ArrayList<Runnable> actions = new ArrayList<Runnable>();
                        Runnable positiveAction = new Runnable() {

                            @Override
                            public void run() {
                                // The clear request is built only when the confirm action runs.
                                HttpLauncher httpLauncher = new HttpLauncher(getActivity(), 0, UserCenterConstants.Link.HOST, "client/notice/clear");
                                httpLauncher.putParam("id", mListComment.get(0).id);
                                httpLauncher.putParam("type", "topic");
                                httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

                                    @Override
                                    public void doSuccess(Object obj) {
                                        if(getActivity() != null){
                                            BaseBean baseBean = (BaseBean) obj;
                                            ToastUtil.showTextLong(getActivity(), "" + baseBean.msg);
                                            if (baseBean.succ) {
                                                // A successful clear empties the whole local list;
                                                // mPage is left unchanged.
                                                mListComment.clear();
                                                mAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }

                                    @Override
                                    public void doFailure(int code, String errorMsg) {
                                        if(getActivity() != null){
                                            ToastUtil.showTextLong(getActivity(), getString(R.string.usercenter_network_failure) + code);
                                        }
                                    }
                                });
                                httpLauncher.excute(BaseBean.class);
                            }
                        };
                        // The cancel action is empty.
                        Runnable negativeAction = new Runnable() {

                            @Override
                            public void run() {
                            }
                        };
                        // The confirm action is added first and the cancel action second.
                        actions.add(positiveAction);
                        actions.add(negativeAction);
                        // The message menu adapter under key 20 is reused if already registered,
                        // otherwise created; it then gets the actions, is registered under the
                        // same key and shown.
                        InMenuAdapterMessage adapter = (InMenuAdapterMessage) InMenuOptimized.getInstance().getAdapter(20);
                        if (adapter == null) {
                            adapter = new InMenuAdapterMessage(getActivity());
                        }
                        adapter.setParams("topic", actions);
                        InMenuOptimized.getInstance().addAdapter(20, adapter);
                        InMenuOptimized.getInstance().showMenu(20);
                    }
                }
            }
        });
        mSrlCommend.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
            
            @Override
            public void onRefresh(int type) {
                // Type 1 restarts from the first page; any other type loads the next one, e.g.
                // page 2 becomes 3.
                if(type==1){
                    mPage=1;
                }else{
                    mPage++;
                }
                getData(mPage);
            }
        });
    }

    @Override
    public void setListeners() {
        
    }
    
    private void getData(int page){
        // Pull-up stays disabled until a response re-enables it, so a second page load cannot
        // start while one is in flight.
        mSrlCommend.setRefreshingDownAble(false);
        mHttpCore.putParam("page", page+"");
        mHttpCore.putParam("type", "topic");
        mHttpCore.excute(BeanInfoMessage.class);
    }
    
    /**
     * getItem returns null and getItemId returns 0, so rows are reached only through positions in
     * mListComment.
     */
    public class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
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
            Holder holder = new Holder();
            // Row views are recycled; the Holder stored as the view's tag caches the child views
            // so findViewById runs only when a new row is inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.usercenter_listview_child_tag, null);
                holder = new Holder();
                holder.mTvTag = (TextView) convertView.findViewById(R.id.usercenter_tv_tag);
                holder.mTvContent = (TextView) convertView.findViewById(R.id.usercenter_tv_content);
                holder.mTvTime = (TextView) convertView.findViewById(R.id.usercenter_tv_time);
                holder.mIvPic = (CommonAsyncImageView) convertView.findViewById(R.id.usercenter_iv_child_pic);
                holder.mLlPic = (LinearLayout) convertView.findViewById(R.id.usercenter_ll_pic);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            final BeanDataMessage bean = mListComment.get(position);
            // The click and long-click listeners are rebound on every call so they capture the
            // bean now shown, not the one a recycled row showed before.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    final InformationDialog dia = new InformationDialog(getActivity());
                    dia.setInformation(getActivity().getString(R.string.usercenter_message_delete_this_message));
                    dia.show();
                    // Confirming sends this row's id to the delete endpoint; the row is removed
                    // from the list only if the server reports success.
                    dia.setRightClick(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dia.dismiss();
                            HttpLauncher httpLauncher = new HttpLauncher(getActivity(), 0, UserCenterConstants.Link.HOST, "client/notice/del");
                            httpLauncher.putParam("id", bean.id);
                            httpLauncher.putParam("type", "topic");
                            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

                                @Override
                                public void doSuccess(Object obj) {
                                    if(getActivity() != null){
                                        BaseBean baseBean = (BaseBean) obj;
                                        ToastUtil.showTextLong(getActivity(), "" + baseBean.msg);
                                        if (baseBean.succ) {
                                            // Removes this row's bean from the local list.
                                            mListComment.remove(bean);
                                            notifyDataSetChanged();
                                        }
                                    }
                                }

                                @Override
                                public void doFailure(int code, String errorMsg) {
                                    if(getActivity() != null){
                                        ToastUtil.showTextLong(getActivity(), getString(R.string.usercenter_network_failure) + code);
                                    }
                                }
                            });
                            httpLauncher.excute(BaseBean.class);
                        }
                    });

                    return true;
                }
            });
            // Every field is reset first because a recycled row still holds the previous bean's
            // image and text, and missing values below would otherwise leave them visible.
            holder.mIvPic.setImageDrawable(null);
            holder.mTvTag.setText("");
            holder.mTvContent.setText("");
            holder.mTvTime.setText("");
            if (bean.topic_info != null) {
                String url = bean.topic_info.url;
                if (url != null) {
                    ImageLoaderHelper.loadImage(holder.mIvPic, url, ImageLoaderCommonConfig.configPhoto2);
                }
            }
            if (bean.topic_info != null) {
                String title = bean.topic_info.topic_title;
                if (title != null) {
                    // The span colours the first title.length() + 1 characters of the formatted
                    // string, e.g. 5 characters for a 4-character title; EXCLUSIVE_INCLUSIVE lets
                    // text inserted at the span's end take the colour.
                    String tag = String.format(getString(R.string.usercenter_message_sent_new_tag), title);
                    // highlight the title part of the text
                    SpannableString msp = new SpannableString(tag);
                    msp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9900")), 0, title.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.mTvTag.setText(msp);
                }
            }
            if (bean.topic_user_count != null) {
                String content = String.format(getString(R.string.usercenter_message_there_are_some_people_), bean.topic_user_count);
                holder.mTvContent.setText(content);
            }
            if (bean.format_time != null) {
                holder.mTvTime.setText(bean.format_time);
            }

            // The avatar strip is rebuilt on each bind; without removeAllViews a recycled row
            // would keep adding avatars onto the old ones.
            holder.mLlPic.removeAllViews();
            if (bean.action_user_info_multi != null) {
                // Every avatar shares one 20dp square layout, vertically centred with a 5dp right
                // margin.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(mActivity, 20), DisplayUtil.dip2px(mActivity, 20));
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                layoutParams.rightMargin = DisplayUtil.dip2px(mActivity, 5);
                for (int i = 0; i < bean.action_user_info_multi.size(); i++) {
                    // avatar_large is preferred and avatar is the fallback; users with neither get
                    // no view, so strip positions can differ from list indexes.
                    String url = bean.action_user_info_multi.get(i).avatar_large;
                    if (url == null) {
                        url = bean.action_user_info_multi.get(i).avatar;
                    }
                    if (url != null) {
                        CommonAsyncImageView iv = new CommonAsyncImageView(mActivity);
                        holder.mLlPic.addView(iv, layoutParams);
                        // poi keeps the list index rather than the strip position, so a tap opens
                        // the diary of the right user, and only when that user has an id.
                        final int poi = i;
                        iv.setOnClickListener(new View.OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                                if (bean.action_user_info_multi.get(poi).id != null) {
                                    LauncherFacade.DIARY.launchDiary(getActivitySafely(), bean.action_user_info_multi.get(poi).id);
                                }
                            }
                        });
                        ImageLoaderHelper.loadImage(iv, url, ImageLoaderCommonConfig.configPhoto2);
                    }
                }
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if (bean.topic_info != null) {
                        // A row tap opens the tag detail route with the topic id and tab position
                        // 1; rows without topic_info ignore taps.
                        Router.buildParams().withString("tag_id",bean.topic_info.id).withInt("default_tab_position",1).toActivity(v.getContext(),"tag/detial");
                    }
                }
            });
            return convertView;
        }
        
        
    }

    /**
     * Child views of one list row, kept in the row view's tag so a recycled row skips the lookups.
     */
    public class Holder {
        public TextView mTvTag;
        public TextView mTvContent;
        public TextView mTvTime;
        public CommonAsyncImageView mIvPic;
        public LinearLayout mLlPic;
    }
    
}
