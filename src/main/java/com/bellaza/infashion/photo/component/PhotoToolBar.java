/*
 * Binds one photo's detail bean to a toolbar that shows the comment count, a row of liker avatars
 * and the like count, and handles liking or unliking the photo. initView must run first so the
 * view fields are found under mVParent. Then setDataToView stores the bean and draws it through
 * setPhotoData and setLikeList. likeAction flips the bean's is_zan flag, edits its count and liker
 * list in place, redraws through setLikeList, notifies InfoSyncManager and the optional
 * PhotoCellAction, and sends "client/photo/zan". Each setLikeList run posts a DetailBoolZanEvent,
 * and taps on the like row open the like list through Router.
 */
package com.bellaza.infashion.photo.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.photo.R;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.function.InfoSyncManager;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.ResourceUtil;
import com.bellaza.infashion.lib.utils.CountUtil;
import com.bellaza.infashion.lib.view.CircleImageView;
import com.bellaza.infashion.photo.component.base.BaseComponent;
import com.bellaza.infashion.photo.component.interfaces.PhotoCellAction;
import com.bellaza.infashion.photo.component.interfaces.PhotoToolBarAction;
import com.bellaza.infashion.photo.event.DetailBoolZanEvent;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PhotoToolBar extends BaseComponent<BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail> implements PhotoToolBarAction{

    /**
     * Static field read by every PatchProxy guard below. When PatchProxy.isSupport reports a
     * replacement for a method, the call is sent through accessDispatch and the method's own body
     * is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by every method and null until setDataToView runs. likeAction changes this object in
     * place, so the caller's reference sees the new flag, count and liker list too.
     */
    private BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail mBeanDataFriendPhotoDetail;

    private ViewGroup mVLikeListAvatar;
    private TextView mTvLikeNum;
    private View mVLikeList;
    private TextView mTvCommentNum;
    private PhotoCellAction mPhotoCellAction;
    /**
     * User and photo ids default to empty, and likeAction does no count, list or request work
     * while either is empty. The tag id is optional and is only sent as "tgid" when it is
     * non-empty.
     */
    private String mCurUserId="";
    private String mCurPhotoId="";
    private String mTagId = "";

    private Context mContext;

    public PhotoToolBar(Context context, View view, String mCurUserId, String mCurPhotoId,String tagId){
        super(context,view);
        // ResourceUtil is set up here because setPhotoData later reads its format string through
        // ResourceUtil.getString.
        ResourceUtil.init(context);

        this.mCurUserId = mCurUserId;
        this.mCurPhotoId = mCurPhotoId;
        this.mTagId = tagId;
        mContext = context;
    }

    public void setPhotoCellAction(PhotoCellAction action){
        mPhotoCellAction = action;
    }

    @Override
    public void setDataToView(BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail bean) {
        if(PatchProxy.isSupport(new Object[]{bean},this,changeQuickRedirect,false,16680,new Class[]{BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{bean},this,changeQuickRedirect,false,16680,new Class[]{BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail.class}, Void.TYPE);
            return;
        }
        // The bean is stored before both helpers run because they read it from the field, not from
        // a parameter.
        mBeanDataFriendPhotoDetail = bean;
        setPhotoData();
        setLikeList();
    }

    @Override
    public void initView() {
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,16681,new Class[]{}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,16681,new Class[]{}, Void.TYPE);
            return;
        }
        // All four views are looked up under mVParent. setDataToView needs these fields to be set,
        // so this must run before it.
        mVLikeListAvatar=(ViewGroup)mVParent.findViewById(R.id.layout_user_avatars);
        mTvLikeNum=(TextView)mVParent.findViewById(R.id.civ_photo_detail_like_num);
        mVLikeList=mVParent.findViewById(R.id.ll_photo_detail_like_list);
        mTvCommentNum=(TextView)mVParent.findViewById(R.id.tv_photo_detail_comment_num);
    }

    public void setPhotoData() {
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,16682,new Class[]{}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,16682,new Class[]{}, Void.TYPE);
            return;
        }
        // Example: comment_count of null, "" or "0" hides the label, while "12" is formatted into
        // photo_detail_comment_num and shown. The test is a string compare, so a value such as
        // "00" is still shown.
        if(mBeanDataFriendPhotoDetail!=null){
            String commentNum=mBeanDataFriendPhotoDetail.photo_info.comment_count;
            if(TextUtils.isEmpty(commentNum)){
                mTvCommentNum.setVisibility(View.GONE);
            }else{
                if(commentNum.equals("0")){
                    mTvCommentNum.setVisibility(View.GONE);
                }else{
                    String text=String.format(ResourceUtil.getString(R.string.photo_detail_comment_num),commentNum);
                    mTvCommentNum.setText(text);
                    mTvCommentNum.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public boolean isZan(){
        // Reads the flag directly, so after likeAction toggles it this returns the new state.
        return mBeanDataFriendPhotoDetail.is_zan;
    }

    @Override
    public void likeAction() {
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,16683,new Class[]{}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,16683,new Class[]{}, Void.TYPE);
            return;
        }
        if(mBeanDataFriendPhotoDetail!=null){
            // The flag flips before the checks below. If an id or zan_count is missing, the flag
            // still changes, but the count, list, redraw and request are all skipped.
            mBeanDataFriendPhotoDetail.is_zan = !mBeanDataFriendPhotoDetail.is_zan;
            if(!TextUtils.isEmpty(mCurPhotoId)&&!TextUtils.isEmpty(mCurUserId)&&mBeanDataFriendPhotoDetail.zan_info!=null&&!TextUtils.isEmpty(mBeanDataFriendPhotoDetail.zan_info.zan_count)){
                String action = "";
                if(isZan()){
                    try{
                        action = "zan";
                        // action is already "zan" when this runs. If this call or a later line
                        // throws, the rest of the block is skipped (no liker item, no sync, no
                        // callback), yet setLikeList and the request still run with action "zan".
                        mBeanDataFriendPhotoDetail.zan_info.zan_count= CountUtil.addOne(mBeanDataFriendPhotoDetail.zan_info.zan_count);
                        // The liker item is built from the logged-in user's id and avatar and
                        // inserted at index 0. setLikeList then draws it in the last avatar slot.
                        BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailLikeItem item = new BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailLikeItem();
                        item.user_id= LoginPrefs.getInstance(mContext).getLoginData().id;
                        item.user_avatar=LoginPrefs.getInstance(mContext).getLoginData().avatar;

                        if(mBeanDataFriendPhotoDetail.zan_info==null||mBeanDataFriendPhotoDetail.zan_info.zan_items==null){
                            mBeanDataFriendPhotoDetail.zan_info.zan_items = new ArrayList<>();
                        }
                        mBeanDataFriendPhotoDetail.zan_info.zan_items.add(0,item);
                        InfoSyncManager.getInstance().syncLike(mCurPhotoId, true);
                        if(mPhotoCellAction!=null){
                            mPhotoCellAction.likeAction();
                        }
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }else{
                    try {
                        action = "cancel";
                        // The count becomes whatever CountUtil.subtractOne returns, and a thrown
                        // exception leaves the count and liker list as they were while the request
                        // below still sends "cancel".
                        mBeanDataFriendPhotoDetail.zan_info.zan_count=CountUtil.subtractOne(mBeanDataFriendPhotoDetail.zan_info.zan_count,"0");
                        if(mBeanDataFriendPhotoDetail.zan_info.zan_items!=null&&mBeanDataFriendPhotoDetail.zan_info.zan_items.size()>0){
                            // i is declared outside the loop so the index kept at break can be
                            // used for removal. Only the first item whose user_id matches the
                            // logged-in id is removed, and none match when that id is empty.
                            int i=0;
                            boolean isMyId=false;
                            for(i=0;i<mBeanDataFriendPhotoDetail.zan_info.zan_items.size();i++){
                                if(!TextUtils.isEmpty(LoginPrefs.getInstance(mContext).getLoginData().id)&&mBeanDataFriendPhotoDetail.zan_info.zan_items.get(i).user_id.equals(LoginPrefs.getInstance(mContext).getLoginData().id)){
                                    isMyId=true;
                                    break;
                                }
                            }
                            if(isMyId){
                                mBeanDataFriendPhotoDetail.zan_info.zan_items.remove(i);
                            }
                        }
                        InfoSyncManager.getInstance().syncLike(mCurPhotoId, false);
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }
                // The list is redrawn from the edited bean before the request is built, so the
                // screen changes without waiting for a server reply.
                setLikeList();
                // Sends uid and pid, an optional tgid and action "zan" or "cancel", chosen by the
                // flag after it was toggled.
                HttpLauncher httpLauncher=new HttpLauncher(mContext,0, Constants.Link.HOST,"client/photo/zan");
                httpLauncher.putParam("uid",mCurUserId);
                httpLauncher.putParam("pid",mCurPhotoId);
                if (mTagId!=null&& !TextUtils.isEmpty(mTagId)){
                    httpLauncher.putParam("tgid",mTagId);
                }
                httpLauncher.putParam("action",action);
                httpLauncher.excute();
            }

        }
    }


    private void setLikeList(){
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,16684,new Class[]{}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,16684,new Class[]{}, Void.TYPE);
            return;
        }
        // A new listener replaces the old one on each call, so repeated redraws leave only one
        // handler.
        mVLikeList.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,16686,new Class[]{View.class}, Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,16686,new Class[]{View.class}, Void.TYPE);
                    return;
                }
                goToZanList();
            }
        });
        // All avatar slots are hidden first, so slots used by an earlier, longer list don't stay
        // visible.
        for(int i=0;i<mVLikeListAvatar.getChildCount();i++){
            mVLikeListAvatar.getChildAt(i).setVisibility(View.GONE);
        }
        if(mBeanDataFriendPhotoDetail.zan_info!=null&&mBeanDataFriendPhotoDetail.zan_info.zan_items!=null&&mBeanDataFriendPhotoDetail.zan_info.zan_items.size()>0){
            // The loop stops at the shorter of the liker list and the slot count. Example with 5
            // slots and 2 likers: item 0 goes to child 4, item 1 goes to child 3, and children 0
            // to 2 stay hidden.
            for(int i=0;i<mBeanDataFriendPhotoDetail.zan_info.zan_items.size()&&i<mVLikeListAvatar.getChildCount();i++){
                BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailLikeItem item=mBeanDataFriendPhotoDetail.zan_info.zan_items.get(i);
                // avatar slots are filled from the last child backwards
                CircleImageView avatarItem = (CircleImageView) mVLikeListAvatar.getChildAt(mVLikeListAvatar.getChildCount()-1-i);
                GlideApp.with(mContext).load(item.user_avatar).centerCrop().into(avatarItem);
                avatarItem.setVisibility(View.VISIBLE);
            }
            // The event and the count text need a non-empty zan_count. Otherwise the avatars are
            // shown but the count label and its click listener are left as they were.
            if(!TextUtils.isEmpty(mBeanDataFriendPhotoDetail.zan_info.zan_count)){
                EventBus.getDefault().post(new DetailBoolZanEvent(isZan(),mBeanDataFriendPhotoDetail.zan_info.zan_count,mCurPhotoId));
                // The label shows the raw count string followed by a fixed suffix.
                mTvLikeNum.setText(mBeanDataFriendPhotoDetail.zan_info.zan_count+" 人点赞");
                mTvLikeNum.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,16687,new Class[]{View.class}, Void.TYPE)){
                            PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,16687,new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        goToZanList();
                    }
                });
            }
            mVLikeList.setVisibility(View.VISIBLE);
        }else{
            // With no likers the event carries "0" whatever zan_count holds, and the whole like
            // row is hidden.
            EventBus.getDefault().post(new DetailBoolZanEvent(isZan(),"0",mCurPhotoId));
            mVLikeList.setVisibility(View.GONE);
        }
    }

    private void goToZanList() {
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,16685,new Class[]{}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,16685,new Class[]{}, Void.TYPE);
            return;
        }
        // The like list opens with the id and owner user_id taken from the bean's photo_info, not
        // with the ids passed to the constructor.
        Router.buildParams()
                .withString("photo_id",mBeanDataFriendPhotoDetail.photo_info.id)
                .withString("user_id",mBeanDataFriendPhotoDetail.photo_info.user_id)
                .toActivity(mContext,"friend/likelist");
    }
}
