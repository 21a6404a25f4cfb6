/*
 * Gathers the app's navigation entry points as static methods, grouped by feature into nested
 * classes. Each method builds an Intent or a Router parameter chain and starts an Activity, an
 * Activity for a result, or a Service. Most destinations are "module/page" path constants that
 * Router turns into class names; the rest are a class literal or an InConfig entry. Most methods
 * first call PatchProxy.isSupport with their nested class's changeQuickRedirect field; when it
 * returns true, they return what PatchProxy.accessDispatch gives and skip their own body. Apart
 * from those redirect fields nothing is stored, so the methods can be called in any order.
 */
package com.bellaza.infashion.lib.facade;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.bellaza.infashion.lib.activity.NewUserGuideActivity;
import com.bellaza.infashion.lib.bean.BeanPhotoDetail;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.bean.friend.BeanPhotoBrowseInfo;
import com.bellaza.infashion.lib.bean.friend.BeanPhotoGalleryData;
import com.bellaza.infashion.lib.bean.tag.BeanTag;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.webview.H5IntentBuilder;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.delegate.component.filtersetting.FilterSettingActivity;
import com.bellaza.lib.in.delegate.component.location.activity.PublishLocationActivity;
import com.bellaza.lib.in.service.main.BeanRecommendPhoto;
import com.bellaza.router.ParamBuilder;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LauncherFacade {
    /**
     * Route paths use a "module/page" form that Router resolves. ACT_CHAT holds the same text that
     * launchChat passes as a literal, so editing one of them leaves the other pointing at the old
     * path.
     */
    public static final String ACT_EDIT_USER_INFO = "usercenter/edituserinfo";
    public static final String ACT_MY_MESSAGE = "usercenter/mymessage";
    public static final String ACT_CHAT = "usercenter/chat";

    /**
     * User center entry points. launchChatService reads the service account id from LoginPrefs and
     * then delegates to launchChat, so both share one Intent layout.
     */
    public static class CENTER {
        /**
         * Every guarded method in CENTER passes this field to PatchProxy.isSupport and to
         * PatchProxy.accessDispatch, and runs its own body only when isSupport returns false. Each
         * nested class below declares its own field of this kind, used the same way by that
         * class's methods.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        public static boolean launchProfile() {
            return false;
        }

        public static boolean launchMyMessage() {
            return false;
        }

        /**
         * 绑定手机号(Boy)
         *
         * @param context
         * @return
         */
        public static boolean launchBindMobileForMen(Context context) {
            // This guard shape recurs through the file. The argument array, the redirect field,
            // the integer, the parameter-type array and the return class passed to isSupport are
            // passed unchanged to accessDispatch. A change to the method's signature therefore has
            // to be copied into both calls and into the Class array.
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 9879, new Class[]{Context.class},boolean.class)){
                // accessDispatch returns Object, which is cast to boolean and unboxed here. A null
                // result throws NullPointerException and a non-Boolean result throws
                // ClassCastException at this line.
                return (boolean) PatchProxy.accessDispatch(new Object[]{context},null,changeQuickRedirect,true, 9879, new Class[]{Context.class},boolean.class);
            }else {
                Intent intent = new Intent();
                // The class name comes from Router for a literal with the same text as
                // ACT_MEM_BIND_MOBILE. ComponentName(Context, String) takes the package name from
                // context, so the target is looked up in the caller's own package.
                intent.setComponent(new ComponentName(context, Router.getActivityClassName("usercenter/menbindmobile")));
                // The page gets two fixed marker extras, bind_mobile "bind" and from_type
                // "frommen", and nothing taken from the caller.
                intent.putExtra("bind_mobile", "bind");
                intent.putExtra("from_type", "frommen");
                InLauncher.startActivity(context, intent);
                // true comes back as soon as the Intent is handed to InLauncher, so the value is
                // constant on this path and says nothing about whether the Activity opened.
                return true;
            }
        }

        /**
         * 联系客服：和客服账号聊一聊
         */
        public static boolean launchChatService(Context context) {
            // serviceId stays null when LoginPrefs has no initial data; the empty check below then
            // turns that into a false return.
            String serviceId = null;
            if (LoginPrefs.getInstance(context).getInitialData() != null) {
                serviceId = LoginPrefs.getInstance(context).getInitialData().im_service_id;
            }
            // TextUtils.isEmpty treats null and "" alike, so a missing or blank im_service_id
            // returns false without starting anything.
            if (TextUtils.isEmpty(serviceId)) {
                return false;
            }
            // The chat opens with only the userId extra, because the photo path, photo id and from
            // are all null and launchChat writes optional extras only when they are non-empty.
            // launchChat's result is returned as is.
            return launchChat(context, serviceId, null, null, null);
        }

        /**
         * 聊一聊
         *
         */
        public static boolean launchChat(Context context, String uid, String photoPath, String photoId, String from) {
            // Opens the chat page for uid. photoPath, photoId and from are optional and are
            // written only when non-empty, so the page sees absent keys rather than empty strings.
            if (PatchProxy.isSupport(new Object[]{context, uid, photoPath, photoId, from}, null, changeQuickRedirect, true, 9880, new Class[]{Context.class, String.class, String.class, String.class,String.class},boolean.class)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{context,uid,photoPath,photoId,from},null,changeQuickRedirect,true, 9880, new Class[]{Context.class, String.class, String.class, String.class,String.class},boolean.class);
            }else {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context, Router.getActivityClassName("usercenter/chat")));
                // uid is written without any check, null included, unlike the optional values
                // below.
                intent.putExtra("userId", uid);
                // photo_id travels only together with photo_path. With photoPath "" and photoId
                // "42", neither extra is added. With photoPath "/a.jpg" and photoId null,
                // photo_path is set and photo_id is written as null.
                if (!TextUtils.isEmpty(photoPath)) {
                    intent.putExtra("photo_path", photoPath);
                    intent.putExtra("photo_id",photoId);
                }
                // from is skipped for both null and "", so the page cannot tell those two cases
                // apart.
                if (!TextUtils.isEmpty(from)) {
                    intent.putExtra("from", from);
                }
                InLauncher.startActivity(context, intent);
                // On the non-redirected path the result is always true.
                return true;
            }
        }

    }

    public static final String ACT_SUBCOMMENT = "friend/subcomment";
    public static final String ACT_STORY_SUB_COMMENT = "friend/storysubcomment";
    public static final String ACT_LOCATION_DETAIL = "square/locationdetail";//动态 - 地点详情页

    //新版编辑页Activity
    public static final String ACT_SIMPLIFY_EDIT = "publish2/simplifyedit";

    //相册
    public static final String ACT_ALBUM = "diary/album";

    //格子首页
    public static final String ACT_MV_TEMPLATE_HOME = "mv/mytemplatehome";
    //格子集合
    public static final String ACT_MV_TEMPLATE_LIST = "mv/mytemplatelist";

    //一键直出
    public static final String ACT_VIDEO_PUBLISH = "publish2/videopublish";
    /**
     * Target of Video.launchVideoEdit and launchVideoEditForResult. Both send video_path, but only
     * the first also sends CAMERA_THEME_PUBLISH_OPEN.
     */
    public static final String ACT_VIDEO_EDIT = "publish2/videoedit";
    /**
     * Shared by the EDIT methods. launchPhotoEditForAdd sends mode 4, launchPhotoEditForEdit sends
     * mode 5, and launchPhotoEditForPublish uses whatever component the caller's Intent already
     * carries.
     */
    public static final String ACT_PHOTO_EDIT = "publish2/photoedit";
    /**
     * Reached from PUBLISH.launchPublishFromAdd with a photo list, and from
     * Video.launchPublishActivityForResult with scene values. Both resolve it through
     * Router.getActivityClassName.
     */
    public static final String ACT_PUBLISH_ACT = "publish2/publish";
    /**
     * Resolved by both Crop.launchCrop overloads, which write the same four crop extras.
     */
    public static final String ACT_PUBLISH_CROP = "publish2/publishcrop";

    public static final String ACT_AR_EYE = "camera/areye";

    //新照片详情页
    public static final String ACT_PHOTO_DETAIL_NEW = "photo/photodetailnew";

    //发布合集(第一步骤)
    public static final String ACT_PHOTO_SELECT = "diary/photoselect";

    //滤镜设置
    public static class FilterSetting {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Opens FilterSettingActivity by class literal instead of a Router path, so renaming that
         * class is checked by the compiler rather than by the route table.
         */
        public static void launchFilterSetting(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 9904, new Class[]{Context.class},void.class)){
                PatchProxy.accessDispatch(new Object[]{context},null,changeQuickRedirect,true, 9904, new Class[]{Context.class},void.class);
            }else {
                InLauncher.startActivity(context,new Intent(context,FilterSettingActivity.class));
            }
        }
    }

    public static class MV {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static void launchMVTemplate(Activity activity, List<String> photoPaths, boolean themePublishOpen) {
            // Boolean arguments are boxed as Byte (1 for true, 0 for false) in the object array,
            // while the type array still lists boolean.class. Every guarded method with a boolean
            // parameter in this file does the same, so keep the convention when adding one.
            if (PatchProxy.isSupport(new Object[]{activity, photoPaths, new Byte(themePublishOpen ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9915, new Class[]{Activity.class, List.class, boolean.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{activity, photoPaths, new Byte(themePublishOpen ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9915, new Class[]{Activity.class, List.class, boolean.class}, void.class);
            } else {
                // photoPaths is cast to Serializable for withSerializable. A List implementation
                // that is not Serializable throws ClassCastException here, before any navigation.
                // CAMERA_THEME_PUBLISH_OPEN is the same key that launchVideoEdit and one
                // launchVideoPlayer overload send.
                Router.buildParams()
                        .withSerializable("photo_path", (Serializable) photoPaths)
                        .withBoolean("CAMERA_THEME_PUBLISH_OPEN", themePublishOpen)
                        .toActivity(activity, ACT_MV_TEMPLATE_LIST);
            }
        }

        /**
         * Navigates to ACT_MV_TEMPLATE_HOME by path alone, with no extras.
         */
        public static void launchMVHome(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 9916, new Class[]{Context.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 9916, new Class[]{Context.class}, void.class);
            } else {
                Router.toActivity(context, ACT_MV_TEMPLATE_HOME);
            }
        }
    }

    public static class PUBLISH {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Returns to the publish page with an updated photo list and closes the current screen's
         * transition with custom animations.
         */
        public static void launchPublishFromAdd(Activity activity, List<BeanPublishPhoto> photos) {
            if (PatchProxy.isSupport(new Object[]{activity, photos}, null, changeQuickRedirect, true, 9941, new Class[]{Activity.class, List.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{activity, photos}, null, changeQuickRedirect, true, 9941, new Class[]{Activity.class, List.class}, void.class);
            } else {
                Intent intent = new Intent();
                // The component is built from activity and resolved from ACT_PUBLISH_ACT, so it
                // names a class in the caller's package.
                intent.setComponent(new ComponentName(activity, Router.getActivityClassName(ACT_PUBLISH_ACT)));
                // The list goes out under the key mPhotos after a Serializable cast; a List that
                // is not Serializable throws ClassCastException.
                intent.putExtra("mPhotos", (Serializable) photos);
                // With SINGLE_TOP and CLEAR_TOP together, an existing publish Activity lower in
                // the task has the Activities above it finished and receives this Intent, instead
                // of a second instance being created. Removing either flag changes that reuse.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                InLauncher.startActivity(activity, intent);
                // overridePendingTransition takes effect only when called right after the start
                // call. Keep it after InLauncher.startActivity and on the same activity, with
                // delegate_activity_stay for one side and delegate_activity_bottom_out for the
                // other.
                activity.overridePendingTransition(R.anim.delegate_activity_stay, R.anim.delegate_activity_bottom_out);
            }
        }
    }

    //添加照片
    public static class GALLERY {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Opens the album page from the publish add-photo flow. selected_count is passed through
         * unchanged under the same key.
         */
        public static void launchGalleryForEdit(Activity activity, int selected_count) {
            if (PatchProxy.isSupport(new Object[]{activity,selected_count}, null, changeQuickRedirect, true, 9905,new Class[]{Activity.class,int.class},void.class)){
                PatchProxy.accessDispatch(new Object[]{activity,selected_count},null,changeQuickRedirect,true, 9905,new Class[]{Activity.class,int.class},void.class);
            }else {
                // not_reedit is always true and from is fixed to gallery_from_publish_add.
                // Camera.getGalleryIntent sets neither, so the album page can tell the two entries
                // apart by these extras.
                Router.buildParams()
                        .withBoolean("not_reedit", true)
                        .withString("from", "gallery_from_publish_add")
                        .withInt("selected_count", selected_count)
                        .withTransition(R.anim.delegate_activity_bottom_in, R.anim.delegate_activity_stay)
                        .toActivity(activity, ACT_ALBUM);
            }

        }
    }

    public static class EDIT {
        /**
         * Key for the photo path list sent by launchTemplateEdit. It is public, so other classes
         * can read the list with the same constant.
         */
        public static final String PARAM_PHOTO_LIST = "param_photo_list";

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Sends photoList with withStringArrayList to ACT_TEMPLATE_EDIT, which is declared further
         * down in the outer class. Referring to it from here compiles because it is a static
         * member of the enclosing class.
         */
        public static void launchTemplateEdit(Context context, ArrayList<String> photoList) {
            if (PatchProxy.isSupport(new Object[]{context,photoList}, null, changeQuickRedirect, true, 9899,new Class[]{Context.class,ArrayList.class},void.class)){
                PatchProxy.accessDispatch(new Object[]{context,photoList},null,changeQuickRedirect,true, 9899,new Class[]{Context.class,ArrayList.class},void.class);
            }else {
                Router.buildParams()
                        .withStringArrayList(PARAM_PHOTO_LIST,photoList)
                        .toActivity(context, ACT_TEMPLATE_EDIT);
            }
        }


        /**
         * Opens the photo editor in mode 4 with six lists. Each list is cast to Serializable and
         * sent under a key equal to its parameter name. A null list passes the cast unchanged, and
         * a non-Serializable List throws ClassCastException.
         */
        public static void launchPhotoEditForAdd(Activity activity, List<String> extra_photos, List<String> extra_plids,
                                                 List<String> extra_plids_type, List<String> extra_plids_beauty, List<String> extra_plids_thin_face, List<String> extra_plids_filter) {
            if (PatchProxy.isSupport(new Object[]{activity,extra_photos,extra_plids,extra_plids_type,extra_plids_beauty,extra_plids_thin_face,extra_plids_filter}, null, changeQuickRedirect, true, 9900,new Class[]{Activity.class,List.class,List.class,List.class,List.class,List.class,List.class},void.class)){
                PatchProxy.accessDispatch(new Object[]{activity,extra_photos,extra_plids,extra_plids_type,extra_plids_beauty,extra_plids_thin_face,extra_plids_filter},null,changeQuickRedirect,true, 9900,new Class[]{Activity.class,List.class,List.class,List.class,List.class,List.class,List.class},void.class);
            }else {
                // mode 4 separates this entry from launchPhotoEditForEdit's mode 5 on the same
                // ACT_PHOTO_EDIT page. The two animations are applied through withTransition, so
                // no overridePendingTransition call is needed here.
                Router.buildParams()
                        .withInt("mode", 4)
                        .withSerializable("extra_photos", (Serializable) extra_photos)
                        .withSerializable("extra_plids", (Serializable) extra_plids)
                        .withSerializable("extra_plids_type", (Serializable) extra_plids_type)
                        .withSerializable("extra_plids_beauty", (Serializable) extra_plids_beauty)
                        .withSerializable("extra_plids_thin_face", (Serializable) extra_plids_thin_face)
                        .withSerializable("extra_plids_filter", (Serializable) extra_plids_filter)
                        .withTransition(R.anim.delegate_activity_bottom_in, R.anim.delegate_activity_stay)
                        .toActivity(activity, ACT_PHOTO_EDIT);
            }

        }

        /**
         * Short form that forwards with editIndex 0, so the editor receives edit_index 0.
         */
        public static void launchPhotoEditForEdit(Activity activity, BeanPublishPhoto photo, int requestCode) {
            if (PatchProxy.isSupport(new Object[]{activity, photo, requestCode}, null, changeQuickRedirect, true, 9901,new Class[]{Activity.class,BeanPublishPhoto.class,int.class},void.class)){
                PatchProxy.accessDispatch(new Object[]{activity, photo, requestCode},null,changeQuickRedirect,true, 9901,new Class[]{Activity.class,BeanPublishPhoto.class,int.class},void.class);
            }else {
                // Calls the four-argument overload, which runs its own redirect check, so a
                // redirect registered for either of the two overloads can take over.
                launchPhotoEditForEdit(activity, photo, requestCode, 0);
            }

        }

        /**
         * Opens the editor in mode 5 for one photo and waits for its answer under requestCode.
         * editIndex is sent as edit_index.
         */
        public static void launchPhotoEditForEdit(Activity activity, BeanPublishPhoto photo, int requestCode, int editIndex) {
            if (PatchProxy.isSupport(new Object[]{activity, photo, requestCode,editIndex}, null, changeQuickRedirect, true, 9902,new Class[]{Activity.class,BeanPublishPhoto.class,int.class,int.class},void.class)){
                PatchProxy.accessDispatch(new Object[]{activity, photo, requestCode,editIndex},null,changeQuickRedirect,true, 9902,new Class[]{Activity.class,BeanPublishPhoto.class,int.class,int.class},void.class);
            }else {
                // The photo object goes to withSerializable directly. toActivityForResult sends
                // the reply back to activity under requestCode, so the caller must handle that
                // code in its result callback.
                Router.buildParams()
                        .withInt("mode", 5)
                        .withSerializable("mPhoto", photo)
                        .withInt("edit_index", editIndex)
                        .withTransition(R.anim.delegate_activity_bottom_in, R.anim.delegate_activity_stay)
                        .toActivityForResult(activity, ACT_PHOTO_EDIT, requestCode);
            }

        }


        /**
         * Starts an Intent that the caller has already built, so unlike the other EDIT methods it
         * neither picks the destination nor adds extras.
         */
        public static void launchPhotoEditForPublish(Activity activity, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{activity,intent}, null, changeQuickRedirect, true, 9903,new Class[]{Activity.class, Intent.class},void.class)){
                PatchProxy.accessDispatch(new Object[]{activity,intent},null,changeQuickRedirect,true, 9903,new Class[]{Activity.class, Intent.class},void.class);
            }else {
                // The flags are added to the caller's own Intent object, so that Intent keeps
                // SINGLE_TOP and CLEAR_TOP if it is reused after this call.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                InLauncher.startActivity(activity, intent);
                // The animations apply only because this call follows the start call directly.
                // Here the new page uses delegate_activity_bottom_in and the current one
                // delegate_activity_stay.
                activity.overridePendingTransition(R.anim.delegate_activity_bottom_in, R.anim.delegate_activity_stay);
            }

        }
    }

    public static class Service {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Starts the Service registered at SRV_DETECT_NETWORK with an Intent that carries no
         * extras.
         */
        public static void launchDetectNetwork(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 9947, new Class[]{Context.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 9947, new Class[]{Context.class}, void.class);
            } else {
                Intent intent = new Intent();
                // Uses Router.getServiceClassName rather than getActivityClassName because the
                // target is started through InLauncher.startService. The class name is passed
                // separately, so the empty Intent needs no component.
                InLauncher.startService(context, Router.getServiceClassName(SRV_DETECT_NETWORK), intent);
            }
        }
    }

    public static class Video {
        public static final String FROM_NORMAL_CAMERA = "normal_camera";
        public static final String FROM_AR_CAMERA = "ar_camera";
        public static final String FROM_GALLERY = "gallery";
        public static final String FROM_VOOHA_THEME = "vooha_theme";
        public static final String FROM_VOOHA = "vooha";
        public static final String FROM_PUZZLE = "puzzle";
        public static final String FROM_THEME_PUBLISH_OPEN = "publish_open_theme";//小相机开启拍格(主题-详情页大拍)

        /**
         * 1024 * 10 + 8 is evaluated at compile time to 10248. A caller that passes it as
         * requestCode has to compare the returned code against the same constant.
         */
        public static final int VIDEO_DETAIL_REQUEST_CODE = 1024 * 10 + 8;

        public static ChangeQuickRedirect changeQuickRedirect;

        //跳转(视频/图片)播放详情页
        public static void launchVideoPlayer(Context context, String userId, String storyId, String commentId, long startTime, int commentReplyCount, int commentCount, int requestCode) {
            // Starts ACT_VIDEO_PLAYER for a result. The arguments map by position onto the
            // player's extras: userId to video_id, storyId to video_path, commentId to
            // video_thumb, startTime to start_position, commentReplyCount to video_width and
            // commentCount to video_height.
            if (PatchProxy.isSupport(new Object[]{context, userId, storyId, commentId, startTime, commentReplyCount, commentCount, requestCode},
                    null, changeQuickRedirect, true, 9957, new Class[]{Context.class, String.class, String.class, String.class, long.class, int.class, int.class, int.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{context, userId, storyId, commentId, startTime, commentReplyCount, commentCount, requestCode},
                        null, changeQuickRedirect, true, 9957, new Class[]{Context.class, String.class, String.class, String.class, long.class, int.class, int.class, int.class}, void.class);
            } else {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context, Router.getActivityClassName(ACT_VIDEO_PLAYER)));
                intent.putExtra("video_id", userId);
                intent.putExtra("video_path", storyId);
                intent.putExtra("video_thumb", commentId);
                intent.putExtra("start_position", startTime);
                intent.putExtra("video_width", commentReplyCount);
                intent.putExtra("video_height", commentCount);
                // The result returns to the caller under requestCode. context is passed to
                // InLauncher as a plain Context without the Activity check that the SKY and Crop
                // methods make.
                InLauncher.startActivityForResult(context, intent, requestCode);
            }
        }

        //跳转(视频/图片)播放详情页
        public static void launchVideoPlayer(Context context, String userId, String storyId, String commentId, long startTime, int commentReplyCount, int commentCount, String photoDetailScheme, String txt, int requestCode) {
            // Same positional mapping as the seven-argument form, plus photoDetailScheme under
            // protocol and txt under txt. Both are written even when null.
            if (PatchProxy.isSupport(new Object[]{context, userId, storyId, commentId, startTime, commentReplyCount, commentCount, photoDetailScheme, txt, requestCode},
                    null, changeQuickRedirect, true, 9958, new Class[]{Context.class, String.class, String.class, String.class, long.class, int.class, int.class, String.class, String.class, int.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{context, userId, storyId, commentId, startTime, commentReplyCount, commentCount, photoDetailScheme, txt, requestCode},
                        null, changeQuickRedirect, true, 9958, new Class[]{Context.class, String.class, String.class, String.class, long.class, int.class, int.class, String.class, String.class, int.class}, void.class);
            } else {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context, Router.getActivityClassName(ACT_VIDEO_PLAYER)));
                intent.putExtra("video_id", userId);
                intent.putExtra("video_path", storyId);
                intent.putExtra("video_thumb", commentId);
                intent.putExtra("start_position", startTime);
                intent.putExtra("video_width", commentReplyCount);
                intent.putExtra("video_height", commentCount);
                intent.putExtra("protocol", photoDetailScheme);
                intent.putExtra("txt", txt);
                InLauncher.startActivityForResult(context, intent, requestCode);
            }
        }

        /**
         * In this overload the strings shift one key: userId goes to video_path and storyId to
         * video_thumb, and no video_id is sent. isFav is written as is_local and themePublishOpen
         * as CAMERA_THEME_PUBLISH_OPEN.
         */
        public static void launchVideoPlayer(Context context, String userId, String storyId, long startTime, int commentReplyCount, int commentCount, int requestCode, boolean isFav, boolean themePublishOpen) {
            if (PatchProxy.isSupport(new Object[]{context, userId, storyId, startTime, commentReplyCount, commentCount, requestCode, new Byte(isFav ? (byte) 1 : (byte) 0), new Byte(themePublishOpen ? (byte) 1 : (byte) 0)},
                    null, changeQuickRedirect, true, 9959, new Class[]{Context.class, String.class, String.class, long.class, int.class, int.class, int.class, boolean.class, boolean.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{context, userId, storyId, startTime, commentReplyCount, commentCount, requestCode, new Byte(isFav ? (byte) 1 : (byte) 0), new Byte(themePublishOpen ? (byte) 1 : (byte) 0)},
                        null, changeQuickRedirect, true, 9959, new Class[]{Context.class, String.class, String.class, long.class, int.class, int.class, int.class, boolean.class, boolean.class}, void.class);
            } else {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context, Router.getActivityClassName(ACT_VIDEO_PLAYER)));
                intent.putExtra("video_path", userId);
                intent.putExtra("video_thumb", storyId);
                intent.putExtra("start_position", startTime);
                intent.putExtra("video_width", commentReplyCount);
                // is_local sits between video_width and video_height. The order of putExtra calls
                // has no effect on what the Intent contains.
                intent.putExtra("is_local", isFav);
                intent.putExtra("video_height", commentCount);
                intent.putExtra("CAMERA_THEME_PUBLISH_OPEN", themePublishOpen);
                InLauncher.startActivityForResult(context, intent, requestCode);
            }
        }

        /**
         * Same as the nine-argument form without the theme flag, so CAMERA_THEME_PUBLISH_OPEN is
         * absent from the Intent rather than set to false.
         */
        public static void launchVideoPlayer(Context context, String userId, String storyId, long startTime, int commentReplyCount, int commentCount, int requestCode, boolean isFav) {
            if (PatchProxy.isSupport(new Object[]{context, userId, storyId, startTime, commentReplyCount, commentCount, requestCode, new Byte(isFav ? (byte) 1 : (byte) 0)},
                    null, changeQuickRedirect, true, 9960, new Class[]{Context.class, String.class, String.class, long.class, int.class, int.class, int.class, boolean.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{context, userId, storyId, startTime, commentReplyCount, commentCount, requestCode, new Byte(isFav ? (byte) 1 : (byte) 0)},
                        null, changeQuickRedirect, true, 9960, new Class[]{Context.class, String.class, String.class, long.class, int.class, int.class, int.class, boolean.class}, void.class);
            } else {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context, Router.getActivityClassName(ACT_VIDEO_PLAYER)));
                intent.putExtra("video_path", userId);
                intent.putExtra("video_thumb", storyId);
                intent.putExtra("start_position", startTime);
                intent.putExtra("video_width", commentReplyCount);
                intent.putExtra("is_local", isFav);
                intent.putExtra("video_height", commentCount);
                InLauncher.startActivityForResult(context, intent, requestCode);
            }
        }

        /**
         * Building and starting are left entirely to VideoPlayerStarter.startActivity. A null
         * starter throws NullPointerException on that call.
         */
        public static void launchVideoPlayer(VideoPlayerStarter starter) {
            if (PatchProxy.isSupport(new Object[]{starter}, null, changeQuickRedirect, true, 9961, new Class[]{VideoPlayerStarter.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{starter}, null, changeQuickRedirect, true, 9961, new Class[]{VideoPlayerStarter.class}, void.class);
            } else {
                starter.startActivity();
            }
        }

        /**
         * Starts the video editor without waiting for a result, forwarding the theme flag that
         * launchMVTemplate also sends.
         */
        public static void launchVideoEdit(Context context, String videoPath, boolean themePublishOpen) {
            if (PatchProxy.isSupport(new Object[]{context, videoPath, new Byte(themePublishOpen ? (byte) 1 : (byte) 0)},
                    null, changeQuickRedirect, true, 9962, new Class[]{Context.class, String.class, boolean.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{context, videoPath, new Byte(themePublishOpen ? (byte) 1 : (byte) 0)},
                        null, changeQuickRedirect, true, 9962, new Class[]{Context.class, String.class, boolean.class}, void.class);
            } else {
                Router.buildParams()
                        .withString("video_path", videoPath)
                        .withBoolean("CAMERA_THEME_PUBLISH_OPEN", themePublishOpen)
                        .toActivity(context, ACT_VIDEO_EDIT);
            }
        }

        /**
         * Variant that waits for a result. context is cast to Activity, so an application or
         * service Context throws ClassCastException before navigation.
         */
        public static void launchVideoEditForResult(Context context, String videoPath, int requestCode) {
            if (PatchProxy.isSupport(new Object[]{context, videoPath, requestCode},
                    null, changeQuickRedirect, true, 9963, new Class[]{Context.class, String.class, int.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{context, videoPath, requestCode},
                        null, changeQuickRedirect, true, 9963, new Class[]{Context.class, String.class, int.class}, void.class);
            } else {
                Router.buildParams()
                        .withString("video_path", videoPath)
                        .toActivityForResult((Activity) context, ACT_VIDEO_EDIT, requestCode);
            }
        }

        /**
         * Starts ACT_VIDEO_PUBLISH for a result with recording options.
         */
        public static void launchVideoPublishForResult(Context context, String from, String arScene, boolean isMute, boolean saveLocal, String ar_paster_id, String publishProtocal, int requestCode) {
            if (PatchProxy.isSupport(new Object[]{context, from, arScene, new Byte(isMute ? (byte) 1 : (byte) 0), new Byte(saveLocal ? (byte) 1 : (byte) 0), ar_paster_id, publishProtocal, requestCode},
                    null, changeQuickRedirect, true, 9964, new Class[]{Context.class, String.class, String.class, boolean.class, boolean.class, String.class, String.class, int.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{context, from, arScene, new Byte(isMute ? (byte) 1 : (byte) 0), new Byte(saveLocal ? (byte) 1 : (byte) 0), ar_paster_id, publishProtocal, requestCode},
                        null, changeQuickRedirect, true, 9964, new Class[]{Context.class, String.class, String.class, boolean.class, boolean.class, String.class, String.class, int.class}, void.class);
            } else {
                Intent intent = new Intent();
                // Every extra except ar_paster_id is written unconditionally, including nulls and
                // false booleans, so the page always finds these keys.
                intent.putExtra("save_local", saveLocal);
                intent.putExtra("isMute", isMute);
                intent.putExtra("from", from);
                intent.putExtra("ar_scene", arScene);
                // ar_paster_id is sent only when arScene equals "qipashuo_show". The literal is on
                // the left, so a null arScene simply gives false. For example, arScene "other"
                // with ar_paster_id "p1" sends no ar_paster_id extra.
                if ("qipashuo_show".equals(arScene)) {
                    intent.putExtra("ar_paster_id", ar_paster_id);
                }
                intent.putExtra("publishProtocal", publishProtocal);
                intent.setComponent(new ComponentName(context, Router.getActivityClassName(ACT_VIDEO_PUBLISH)));
                InLauncher.startActivityForResult(context, intent, requestCode);
            }
        }


        /**
         * Parameter holder for launchPublishActivityForResult. That method copies from, sceneType,
         * photoNum and publishProtocal into the Intent, and copies ar_paster_id only when
         * sceneType matches. Fields start at null, 0 or 0f until the caller assigns them.
         */
        public static class LaunchParam {
            public String from;
            public String sceneType;
            public int photoNum;
            public String ar_paster_id;
            public String publishProtocal;

            public int ar_publish_skincare_id;
            public float ar_publish_facethin_id;
            public String ar_publish_filter_id;
        }

        //发布合集(第二步骤--草稿箱)
        public static void launchPublishActivityForResult(Context context, LaunchParam param, int requestCode) {
            // param is dereferenced without a check, so a null param throws NullPointerException
            // on the first putExtra after the guard.
            if (PatchProxy.isSupport(new Object[]{context, param, requestCode},
                    null, changeQuickRedirect, true, 9965, new Class[]{Context.class, LaunchParam.class, int.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{context, param, requestCode},
                        null, changeQuickRedirect, true, 9965, new Class[]{Context.class, LaunchParam.class, int.class}, void.class);
            } else {
                Intent intent = new Intent();
                intent.putExtra("from", param.from);
                intent.putExtra("ar_scene", param.sceneType);
                intent.putExtra("photo_num", param.photoNum);
                // Applies the same "qipashuo_show" rule as launchVideoPublishForResult, here to
                // param.sceneType. photo_num is always written, 0 when the caller left photoNum
                // unset.
                if ("qipashuo_show".equals(param.sceneType)) {
                    intent.putExtra("ar_paster_id", param.ar_paster_id);
                }
                intent.putExtra("publishProtocal", param.publishProtocal);
                // The component is set after the extras. Order does not matter, because the
                // finished Intent is what startActivityForResult receives.
                intent.setComponent(new ComponentName(context, Router.getActivityClassName(ACT_PUBLISH_ACT)));
                InLauncher.startActivityForResult(context, intent, requestCode);
            }
        }
    }

    public static class User {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Opens ACT_USER_PROFILE for uid.
         */
        public static void launchUserProfile(Context context, String uid) {
            if (PatchProxy.isSupport(new Object[]{context, uid}, null, changeQuickRedirect, true, 9956, new Class[]{Context.class, String.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{context, uid}, null, changeQuickRedirect, true, 9956, new Class[]{Context.class, String.class}, void.class);
            } else if (!TextUtils.isEmpty(uid) && context != null) {
                // Reached only when uid is non-empty and context is non-null. Otherwise the method
                // returns without starting anything and without telling the caller.
                Router.buildParams()
                        .withString("uid", uid)
                        .toActivity(context, ACT_USER_PROFILE);
            }
        }
    }

    /**
     * Entry points for ACT_SKY_PHOTO_DETAIL. The three launchers differ only in the FROM value
     * they send and in whether PARAM_ANCHOR_ENABLED is written; launchPhotoPreview opens the photo
     * gallery instead.
     */
    public static class SKY {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Extra keys and FROM values sent to the detail page. FROM is the plain key "from", the
         * same text many other launchers here use.
         */
        public final static String PARAM_ID = "param_id";
        public final static String PARAM_SKY = "param_sky";
        public final static String FROM = "from";
        public final static String FROM_LIST = "from_list";
        public final static String FROM_PROTOCAL = "from_protocal";
        public final static String FROM_MINE = "from_mine_pub";
        public final static String PARAM_ANCHOR_ENABLED = "param_anchor_enabled";

        public static void launchPhotoDetail(Context context, String id, String sky, boolean anchor_enabled, int requestCode) {
            if (PatchProxy.isSupport(new Object[]{context, id, sky, new Byte(anchor_enabled ? (byte) 1 : (byte) 0), requestCode},
                    null, changeQuickRedirect, true, 9942, new Class[]{Context.class, String.class, String.class, boolean.class, int.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{context, id, sky, new Byte(anchor_enabled ? (byte) 1 : (byte) 0), requestCode},
                        null, changeQuickRedirect, true, 9942, new Class[]{Context.class, String.class, String.class, boolean.class, int.class}, void.class);
            } else {
                // Null, and any Context that is not an Activity, throw IllegalArgumentException
                // before an Intent is built, so the result under requestCode always has an
                // Activity to return to.
                if (context == null || !(context instanceof Activity)) {
                    throw new IllegalArgumentException("context can't be null or must be instance of activity");
                }
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context, Router.getActivityClassName(ACT_SKY_PHOTO_DETAIL)));
                // Marks this entry as FROM_LIST; the sibling methods send FROM_MINE and
                // FROM_PROTOCAL instead.
                intent.putExtra(FROM, FROM_LIST);
                intent.putExtra(PARAM_ID, id);
                intent.putExtra(PARAM_SKY, sky);
                intent.putExtra(PARAM_ANCHOR_ENABLED, anchor_enabled);

                InLauncher.startActivityForResult(context, intent, requestCode);
            }
        }

        /**
         * 从自己发布的内容打开详情，from=FROM_MINE
         */
        public static void launchPhotoDetailOfMine(Context context, String id, String sky, boolean anchor_enabled, int requestCode) {
            // Same checks and extras as launchPhotoDetail, except that FROM is set to FROM_MINE.
            if (context == null || !(context instanceof Activity)) {
                throw new IllegalArgumentException("context can't be null or must be instance of activity");
            }
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context, Router.getActivityClassName(ACT_SKY_PHOTO_DETAIL)));
            intent.putExtra(FROM, FROM_MINE);
            intent.putExtra(PARAM_ID, id);
            intent.putExtra(PARAM_SKY, sky);
            intent.putExtra(PARAM_ANCHOR_ENABLED, anchor_enabled);

            InLauncher.startActivityForResult(context, intent, requestCode);
        }

        /**
         * Protocol entry that sends FROM_PROTOCAL with id and sky but no PARAM_ANCHOR_ENABLED, so
         * the page finds that key absent.
         */
        public static void launchPhotoDetailFromProtocal(Context context, String id, String sky, int requestCode) {
            if (PatchProxy.isSupport(new Object[]{context, id, sky, requestCode},
                    null, changeQuickRedirect, true, 9943, new Class[]{Context.class, String.class, String.class, int.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{context, id, sky, requestCode},
                        null, changeQuickRedirect, true, 9943, new Class[]{Context.class, String.class, String.class, int.class}, void.class);
            } else {
                if (context == null || !(context instanceof Activity)) {
                    throw new IllegalArgumentException("context can't be null or must be instance of activity");
                }
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context, Router.getActivityClassName(ACT_SKY_PHOTO_DETAIL)));
                intent.putExtra(FROM, FROM_PROTOCAL);
                intent.putExtra(PARAM_ID, id);
                intent.putExtra(PARAM_SKY, sky);

                InLauncher.startActivityForResult(context, intent, requestCode);
            }
        }

        /**
         * Preview that opens the photo gallery at position, not the SKY detail page.
         */
        public static void launchPhotoPreview(Context context, int position, List<BeanPhotoGalleryData> photoList) {
            if (PatchProxy.isSupport(new Object[]{context, position, photoList},
                    null, changeQuickRedirect, true, 9944, new Class[]{Context.class, int.class, List.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{context, position, photoList},
                        null, changeQuickRedirect, true, 9944, new Class[]{Context.class, int.class, List.class}, void.class);
            } else {
                // Delegates to PHOTO.launchImageGalleryForPhoto and drops its boolean result; that
                // overload forwards again with photo_id and from null.
                PHOTO.launchImageGalleryForPhoto(context, position, photoList);
            }
        }
    }


    /**
     * Camera and album entry points. startCamera and startGallery only start the Intents built by
     * getCameraIntent and getGalleryIntent, and callers can also take those Intents and start them
     * themselves.
     */
    public static final class Camera {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Mode values read by getGalleryIntent. Values 1 to 4 each set one gallery_tab_* flag;
         * MODE_NORMAL and any other number set none.
         */
        public static final int MODE_NORMAL = 0;
        public static final int MODE_GALLERY = 1;
        public static final int MODE_STORY = 2;
        public static final int MODE_PUZZLE = 3;
        public static final int MODE_MV = 4;

        public static final void startCamera(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 9881,new Class[]{Context.class},void.class)){
                PatchProxy.accessDispatch(new Object[]{context},null,changeQuickRedirect,true, 9881,new Class[]{Context.class},void.class);
            }else {
                // Each Camera start method passes through two redirect checks: its own and the one
                // inside the getter it calls.
                InLauncher.startActivity(context, getCameraIntent(context));
            }
        }

        public static final void startGallery(Context context, int mode) {
            if (PatchProxy.isSupport(new Object[]{context, mode}, null, changeQuickRedirect, true, 9882,new Class[]{Context.class,int.class},void.class)){
                PatchProxy.accessDispatch(new Object[]{context,mode},null,changeQuickRedirect,true, 9882,new Class[]{Context.class,int.class},void.class);
            }else {
                InLauncher.startActivity(context, getGalleryIntent(context, mode));
            }
        }

        /**
         * Builds the ACT_CAMERA Intent with from fixed to camera_from_one_key_use and no flags,
         * leaving the choice of how to start it to the caller.
         */
        public static final Intent getCameraIntent(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 9883,new Class[]{Context.class},Intent.class)){
                return (Intent) PatchProxy.accessDispatch(new Object[]{context},null,changeQuickRedirect,true, 9883,new Class[]{Context.class},Intent.class);
            }else {
                Intent intent1 = new Intent();
                intent1.setComponent(new ComponentName(context, Router.getActivityClassName(ACT_CAMERA)));
                intent1.putExtra("from", "camera_from_one_key_use");
                return intent1;
            }
        }

        /**
         * Examples: mode 3 (MODE_PUZZLE) adds gallery_tab_puzzle true; mode 0 or mode 7 adds
         * nothing, and the album opens with no tab extra.
         */
        public static final Intent getGalleryIntent(Context context, int mode) {
            if (PatchProxy.isSupport(new Object[]{context, mode}, null, changeQuickRedirect, true, 9884,new Class[]{Context.class,int.class},Intent.class)){
                return (Intent) PatchProxy.accessDispatch(new Object[]{context,mode},null,changeQuickRedirect,true, 9884,new Class[]{Context.class,int.class},Intent.class);
            }else {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context, Router.getActivityClassName(ACT_ALBUM)));

                // The else-if chain sets at most one tab flag, so the album page never receives
                // two of them from this method.
                if (mode == MODE_GALLERY) {
                    intent.putExtra("gallery_tab_gallery", true);
                } else if (mode == MODE_STORY) {
                    intent.putExtra("gallery_tab_story", true);
                } else if (mode == MODE_PUZZLE) {
                    intent.putExtra("gallery_tab_puzzle", true);
                } else if (mode == MODE_MV) {
                    intent.putExtra("gallery_tab_mv", true);
                }
                return intent;
            }
        }

        /**
         * Opens ACT_SELECT_COVER for a result with video_path. context is cast to Activity, so a
         * non-Activity Context throws ClassCastException.
         */
        public static void launchSelectCoverForResult(Context context, String videoPath, int requestCode) {
            if (PatchProxy.isSupport(new Object[]{context, videoPath, requestCode}, null, changeQuickRedirect, true, 9885,new Class[]{Context.class,String.class,int.class},void.class)){
                PatchProxy.accessDispatch(new Object[]{context,videoPath,requestCode},null,changeQuickRedirect,true, 9885,new Class[]{Context.class,String.class,int.class},void.class);
            }else {
                Router.buildParams()
                        .withString("video_path", videoPath)
                        .toActivityForResult((Activity) context, ACT_SELECT_COVER, requestCode);
            }
        }
    }

    /**
     * Test helper entry points. launchDetectStartUpActivityByKeyword maps typed keywords onto
     * launchDetectStartUpActivity and reports whether a keyword matched.
     */
    public static final class InTest {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Returns true only when the keyword matched and a page was started, and false otherwise.
         */
        public static final boolean launchDetectStartUpActivityByKeyword(Context context, String keywords) {
            if (PatchProxy.isSupport(new Object[]{context, keywords}, null, changeQuickRedirect, true, 9908,new Class[]{Context.class,String.class},boolean.class)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{context,keywords},null,changeQuickRedirect,true, 9908,new Class[]{Context.class,String.class},boolean.class);
            }else if ("：help".equals(keywords) || ":help".equals(keywords)) {
                LauncherFacade.InTest.launchDetectStartUpActivity(context, false);
                return true;
            } else if ("：help：".equals(keywords) || ":help:".equals(keywords) || ":help：".equals(keywords) || "：help:".equals(keywords)) {
                // ":help:" in any of its four colon combinations, ASCII or full-width at each end,
                // passes true. For example ":help：" gives true, while " :help" with a leading
                // space matches nothing and returns false.
                LauncherFacade.InTest.launchDetectStartUpActivity(context, true);
                return true;
            }
            return false;
        }

        /**
         * Opens ACT_UPLOAD_LOG by path with no extras.
         */
        public static final void launchUploadLogActivity(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 9909,new Class[]{Context.class},void.class)){
                PatchProxy.accessDispatch(new Object[]{context},null,changeQuickRedirect,true, 9909,new Class[]{Context.class},void.class);
            }else {
                Router.toActivity(context, ACT_UPLOAD_LOG);
            }
        }

        public static final void launchDetectStartUpActivity(Context context, boolean internal_test_version) {
            if (PatchProxy.isSupport(new Object[]{context, new Byte(internal_test_version ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9910,new Class[]{Context.class,boolean.class},void.class)){
                PatchProxy.accessDispatch(new Object[]{context,new Byte(internal_test_version ? (byte) 1 : (byte) 0)},null,changeQuickRedirect,true, 9910,new Class[]{Context.class,boolean.class},void.class);
            }else {
                // The path literal holds the same text as ACT_DETECT_START_UP.
                // internal_test_version is the only extra.
                Router.buildParams()
                        .withBoolean("internal_test_version", internal_test_version)
                        .toActivity(context, "testhelper/detectstartup");
            }
        }

        /**
         * 打开接口测试页面
         *
         * @param context
         */
        public static final void launchNetCheckPage(Context context, boolean has_domain) {
            // Opens ACT_CHECK_NETWORK with a single boolean extra.
            if (PatchProxy.isSupport(new Object[]{context,new Byte(has_domain ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9911, new Class[]{Context.class, boolean.class}, void.class)){
                PatchProxy.accessDispatch(new Object[]{context,new Byte(has_domain ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9911, new Class[]{Context.class, boolean.class}, void.class);
            }else {
                // has_domain is sent under the key internal_test_version, the same key
                // launchDetectStartUpActivity uses for its own flag.
                Router.buildParams().withBoolean("internal_test_version", has_domain).toActivity(context, ACT_CHECK_NETWORK);
            }
        }
    }

    /**
     * 相机设置GPS
     */
    public static class Location {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Opens PublishLocationActivity by class literal, sending the photo's GPS strings as a
         * String[] extra under photo_gps.
         */
        public static void startLocation(Context context, String[] photoGps) {
            if (PatchProxy.isSupport(new Object[]{context, photoGps}, null, changeQuickRedirect, true, 9912, new Class[]{Context.class, String[].class}, void.class)){
                PatchProxy.accessDispatch(new Object[]{context, photoGps}, null, changeQuickRedirect, true, 9912, new Class[]{Context.class, String[].class}, void.class);
            }else {
                Intent intent = new Intent(context, PublishLocationActivity.class);
                intent.putExtra("photo_gps", photoGps);
                InLauncher.startActivity(context, intent);
            }
        }
    }

    public static class MAIN {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Opens ACT_MAIN with main_tab_from 0 and passes jump_protocal_string through unchanged,
         * null included.
         */
        public static void launchHome(Context context, String jump_protocal_string) {
            if (PatchProxy.isSupport(new Object[]{context, jump_protocal_string}, null, changeQuickRedirect, true, 9913, new Class[]{Context.class, String.class}, void.class)){
                PatchProxy.accessDispatch(new Object[]{context, jump_protocal_string}, null, changeQuickRedirect, true, 9913, new Class[]{Context.class, String.class}, void.class);
            }else {
                Router.buildParams()
                        .withInt("main_tab_from", 0)
                        .withString("jump_protocal_string", jump_protocal_string)
                        .toActivity(context, ACT_MAIN);
            }
        }

        /**
         * 迷你版主页
         */
        public static void launchLiteHome(Context context, String jump_protocal_string) {
            // Lite home receives the jump protocol string but, unlike launchHome, no
            // main_tab_from.
            if (PatchProxy.isSupport(new Object[]{context, jump_protocal_string},null,changeQuickRedirect,true, 9914,new Class[]{Context.class, String.class},void.class)){
                PatchProxy.accessDispatch(new Object[]{context, jump_protocal_string},null,changeQuickRedirect,true, 9914,new Class[]{Context.class, String.class},void.class);
            }else {
                Router.buildParams()
                        .withString("jump_protocal_string", jump_protocal_string)
                        .toActivity(context, ACT_LITE_MAIN);
            }
        }
    }

    //模板
    public static final String ACT_TEMPLATE_EDIT = "publish2/templateedit";
    //无手机号引导页
    public static final String ACT_LITE_SELECT = "login/liteselect";

    public static final String ACT_ILLUMINATE_WORD_EDIT = "publish2/illuminateword";
    public static final String ACT_SQUARE_ERETAR = "square/eretar";

    //Gif预览页
    public static final String ACT_GIF_PREVIEW = "photo/gifpreview";

    public static final String ACT_FACE_TO_FACE = "usercenter/facetoface";

    //广场 - 首页TAB
    public static final String FRG_NEW_SQUARE = "square/newSquare";//广场最新样式
    public static final String FRG_OLD_SQUARE = "square/oldSquare";//广场原来样式(备份)

    public static final String ACT_PS_PLAN = "square/psplan";
    public static final String ACT_UPLOAD_LOG = "testhelper/uploadlog";
    public static final String ACT_CHECK_NETWORK = "testhelper/checknetwork";

    public static final String FRG_EMPTY = "main/empty";
    //相机选择封面
    public static final String ACT_SELECT_COVER = "camera/selectcover";
    public static final String ACT_CAMERA = "camera/camera";
    public static final String ACT_CAMERA_WEBVIEW = "camera/camerawebview";
    //摇一摇
    public static final String SRV_SHAKE = "diary/shakeservice";
    public static final String SRV_SCREEN_SHOOT = "diary/screenshoot";



    /**
     * Video player path used by the four launchVideoPlayer overloads that build their own Intent.
     */
    public static final String ACT_VIDEO_PLAYER = "delegate/videoplayer";
    public static final String ACT_CAMERA_AR = "camera/ar";


    public static final String ACT_PRINTER_MALL = "publish2/printermall";
    /**
     * Declared after Service.launchDetectNetwork uses it. This compiles because the reference is
     * inside a method body, where any static member of the class can be named.
     */
    public static final String SRV_DETECT_NETWORK = "testhelper/detectnetwork";
    public static final String ACT_USE_PASTER_GROUP = "pastermall/usepastergroup";
    public static final String ACA_FRIEND_AT_FRIEND = "friend/atfriend";
    public static final String ACT_STORY_USE_REC_PHOTO = "diary/storyuserecphoto";

    public static final String ACT_UC_SETTING = "usercenter/setting";//个人中心-设置页
    public static final String ACT_DIARY_LOCK = "diary/lock";//日记主页加锁
    public static final String ACT_DIARY_QUESTION = "diary/question";//（朋友圈）设置问题
    public static final String SRV_FLOATINGVIEW = "usercenter/floatingview";//侧滑设置
    public static final String ACT_FRIEND_STORY_DETAIL = "friend/storydetail";
    /**
     * Used by all three SKY detail launchers.
     */
    public static final String ACT_SKY_PHOTO_DETAIL = "friend/skyphotodetail";


    public static final String ACT_BIND_PHONE = "pastermall/bindphone";
    public static final String ACT_ONE_KEY_USE = "pastermall/onekeyuse";
    public static final String ACT_USE_PASTER = "pastermall/usepaster";

    public static final String ACT_PASTER_AUTHOR = "pastermall/author";//作者主页
    public static final String ACT_PASTER_MALL = "pastermall/pastermall";
    public static final String ACT_PASTER_SPECIAL = "pastermall/special";

    public static final String ACT_CHAT_REQUEST = "usercenter/chatrequest";//发送聊一聊
    public static final String ACT_UC_CHAT = "usercenter/ucchat";

    public static final String FRG_TIME_LINE = "diary/timeline";
    public static final String FRG_ATTENTION = "friend/attention";
    public static final String FRG_EXPLORE = "square/explore";//发现
    public static final String FRG_HOT_PLAY = "square/hotplay";//广场
    public static final String FRG_MY_TOPIC = "usercenter/mytopic";//个人中心页面
    public static final String FRG_USER_CENTER = "usercenter/ucfragment";//个人中心页面

    public static final String FRG_WORLD = "square/world";


    public static final String ACT_BRAND_DETAIL = "tag/branddetail";//广场-商圈专区
    public static final String ACT_MAP = "tag/map";


    public static final String ACT_MY_CARD = "diary/mycard";

    //兼容性检测
    public static final String ACT_DETECT_START_UP = "testhelper/detectstartup";

    public static final String SRV_IM = "usercenter/im";//个人中心

    public static final String ACT_PROTOCOL_TAKEOVER = "delegate/protocoltakeover";

    /**
     * user center
     */
    public static final String ACT_BIND_CONTACT = "usercenter/bindcontact";
    public static final String ACT_ADD_FRIEND = "usercenter/addfriend";
    public static final String ACT_PHONE_AUTH = "usercenter/phoneauth";
    public static final String ACT_MEM_BIND_MOBILE = "usercenter/menbindmobile";


    public static final String ACT_QRCODE = "usercenter/qrcode";
    public static final String ACT_USER_REMARK = "usercenter/remark";
    public static final String ACT_USER_FRIEND = "usercenter/friend";
    public static final String ACT_BIND_CONTACTS_FOR_FRIEND = "usercenter/bindcontactsforfriend";
    public static final String ACT_BIND_SINA = "usercenter/bindsina";
    public static final String ACT_BIND_SINA_FOR_FRIEND = "usercenter/bindsinaforfriend";
    /**
     * Target of User.launchUserProfile.
     */
    public static final String ACT_USER_PROFILE = "usercenter/userprofile";
    public static final String ACT_SET_NOTICE = "usercenter/setnotice";
    public static final String ACT_UC_MY_COLLECT = "usercenter/mycollect";
    /**
     * Target of H5.launchH5 and of all three WEBVIEW launchers.
     */
    public static final String ACT_BROWSER = "component/browser";
    public static final String ACT_VIDEO_WEBVIEW = "component/videowebview";
    /**
     * Each picker launch resolves this path twice: once for the Intent's component in
     * getLaunchIntent and once for the class name passed to InLauncher.
     */
    public static final String ACT_PHOTO_PICKER = "component/photopicker";
    /**
     * Holds the same text as FRG_TIME_LINE, so both constants resolve to the same Router entry.
     */
    public static final String ACT_DIARY_MAIN = "diary/timeline";
    /**
     * Target of both DIARY.launchDiary overloads.
     */
    public static final String ACT_DIARY_OTHER = "diary/other";

    public static final String ACT_VISITOR_LIST = "diary/visitorlist";
    public static final String ACT_VISITOR_SEARCH = "diary/visitorsearch";

    // 拍摄my页
    public static final String ACT_MY_TOPIC = "square/mytopic";


    public static final String ACT_STORY_EDIT = "diary/storyedit";
    public static final String ACT_STORY_PUBLISH_SUCCESS = "diary/storypublishsuccess";
    public static final String ACT_STORY_DETAIL_ACT = "diary/storydetail";
    public static final String ACT_AR_GIF = "camera/argift";
    public static final String ACT_FRIEND_LIKE_LIST = "friend/likelist";
    public static final String ACT_STORY_LIKE_LIST = "friend/storylikelist";
    public static final String ACT_STORY_PRIVACY = "friend/storyprivacy";
    public static final String ACT_IN_LIVE = "livecam/inlive";
    public static final String ACT_IN_LIVE_CREATE = "livecam/inlivecreate";
    public static final String ACT_LITE_DISCOVER = "square/litediscover";

    /**
     * Opened by both launchImageGalleryForPhoto forms and by launchImageGalleryForStory, which
     * send "photo" or "story" under the type key.
     */
    public static final String ACT_PHOTO_GALLERY = "friend/photogallery";
    public static final String ACT_PHOTO_PRIVACY = "friend/photoprivacy";
    public static final String ACT_ARTWORD_MALL = "publish2/artwordmall";
    public static final String ACT_MYFAVORBRAND = "tag/myfavorbrand";
    public static final String ACT_ATTENTION_TOPIC = "tag/attentiontopic";
    public static final String ACT_TO_HIDE_WHO = "diary/tohidewho";

    /**
     * Shared by every launchTag and launchTheme overload in TAG.
     */
    public static final String ACT_TAG_DETAIL = "tag/detial";
    public static final String ACT_TAG_MANAGER = "tag/manager";
    public static final String ACT_TAG_ESSENCE = "tag/essence";
    public static final String ACT_TAG_OPERATE = "tag/operate";

    public static final String ACT_TRACE_EDIT = "publish2/traceedit";

    public static final String ACT_LOGIN = "login/login";

    public static final String ACT_MAIN = "main/homepage";
    public static final String ACT_LITE_MAIN = "main/litehome";

    /**
     * Diary and story pages. The launchStoryDetail overloads each fill in one default and call the
     * next, ending in the eight-argument form, which builds the Intent.
     */
    public static class DIARY {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Opens ACT_DIARY_OTHER for uid. type is sent under photo_id and only when non-empty; true
         * is returned on the non-redirected path.
         */
        public static boolean launchDiary(Context context, String uid, String type) {
            if (PatchProxy.isSupport(new Object[]{context, uid, type}, null, changeQuickRedirect, true, 9888, new Class[]{Context.class, String.class, String.class},boolean.class)){
               return (boolean) PatchProxy.accessDispatch(new Object[]{context, uid, type}, null, changeQuickRedirect, true, 9888, new Class[]{Context.class, String.class, String.class},boolean.class);
            }else {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context, Router.getActivityClassName(ACT_DIARY_OTHER)));
                intent.putExtra("uid", uid);
                if (!TextUtils.isEmpty(type)) {
                    intent.putExtra("photo_id", type);
                }
                InLauncher.startActivity(context, intent);
                return true;
            }
        }

        /**
         * Router-based variant that always sends uid, never photo_id, and returns nothing.
         */
        public static void launchDiary(Context context, String uid) {
            if (PatchProxy.isSupport(new Object[]{context, uid}, null, changeQuickRedirect, true, 9889, new Class[]{Context.class, String.class},void.class)){
                PatchProxy.accessDispatch(new Object[]{context, uid}, null, changeQuickRedirect, true, 9889, new Class[]{Context.class, String.class},void.class);
            }else {
                Router.buildParams()
                        .withString("uid", uid)
                        .toActivity(context, ACT_DIARY_OTHER);
            }
        }

        /**
         * Forwards with from_comment false.
         */
        public static boolean launchStoryDetail(Context context, String uid, String sid, String from, String gid) {
            if (PatchProxy.isSupport(new Object[]{context, uid, sid,from,gid}, null, changeQuickRedirect, true, 9890, new Class[]{Context.class, String.class, String.class,String.class,String.class},boolean.class)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{context, uid, sid,from,gid}, null, changeQuickRedirect, true, 9890, new Class[]{Context.class, String.class, String.class,String.class,String.class},boolean.class);
            }else {
                return DIARY.launchStoryDetail(context, uid, sid, from, gid, false);
            }
        }

        /**
         * Forwards with gid "", which the final form then leaves out. Trace:
         * (ctx,"u","s","discover") leads to (…,"",false), then to (…,"","",false,null), and the
         * Intent carries uid, story_id, tgid "", from "discover", no group_id, from_comment false
         * and show_recommend true.
         */
        public static boolean launchStoryDetail(Context context, String uid, String sid, String from) {
            if (PatchProxy.isSupport(new Object[]{context, uid, sid,from}, null, changeQuickRedirect, true, 9891, new Class[]{Context.class, String.class, String.class,String.class},boolean.class)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{context, uid, sid,from}, null, changeQuickRedirect, true, 9891, new Class[]{Context.class, String.class, String.class,String.class},boolean.class);
            }else {
                return DIARY.launchStoryDetail(context, uid, sid, from, "");
            }
        }

        /**
         * Forwards with tgid "" and brandInfo null.
         */
        public static boolean launchStoryDetail(Context context, String uid, String sid, String from, String gid, boolean from_comment) {
            if (PatchProxy.isSupport(new Object[]{context, uid, sid,from,gid,new Byte(from_comment ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9892, new Class[]{Context.class, String.class, String.class,String.class,String.class,boolean.class},boolean.class)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{context, uid, sid,from,gid,new Byte(from_comment ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9892, new Class[]{Context.class, String.class, String.class,String.class,String.class,boolean.class},boolean.class);
            }else {
                return DIARY.launchStoryDetail(context, uid, sid, from, gid, "", from_comment, null);
            }
        }

        /**
         * 跳转story详情页
         *
         * @param context
         * @param uid
         * @param sid
         * @param from         来源
         * @param gid
         * @param tgid         场景id
         * @param from_comment 是否从评论进入
         * @return
         */
        public static boolean launchStoryDetail(Context context, String uid, String sid, String from, String gid, String tgid, boolean from_comment) {
            // Forwards with brandInfo null.
            if (PatchProxy.isSupport(new Object[]{context, uid, sid,from,gid,tgid,new Byte(from_comment ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9893, new Class[]{Context.class, String.class, String.class,String.class,String.class,String.class,boolean.class},boolean.class)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{context, uid, sid,from,gid,tgid,new Byte(from_comment ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9893, new Class[]{Context.class, String.class, String.class,String.class,String.class,String.class,boolean.class},boolean.class);
            }else {
                return DIARY.launchStoryDetail(context, uid, sid, from, gid, tgid, from_comment, null);
            }
        }

        /**
         * Final form. The shorter overloads reach it through a chain of calls, and each step makes
         * its own redirect check.
         */
        public static boolean launchStoryDetail(Context context, String uid, String sid, String from, String gid, String tgid, boolean from_comment, BeanFriendInfoFlow.BeanFriendData.BeanBrandInfo brandInfo) {
            if (PatchProxy.isSupport(new Object[]{context, uid, sid,from,gid,tgid,new Byte(from_comment ? (byte) 1 : (byte) 0),brandInfo}, null, changeQuickRedirect, true, 9894, new Class[]{Context.class, String.class, String.class,String.class,String.class,String.class,boolean.class, BeanFriendInfoFlow.BeanFriendData.BeanBrandInfo.class},boolean.class)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{context, uid, sid,from,gid,tgid,new Byte(from_comment ? (byte) 1 : (byte) 0),brandInfo}, null, changeQuickRedirect, true, 9894, new Class[]{Context.class, String.class, String.class,String.class,String.class,String.class,boolean.class, BeanFriendInfoFlow.BeanFriendData.BeanBrandInfo.class},boolean.class);
            }else {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context, Router.getActivityClassName(ACT_STORY_DETAIL_ACT)));
                intent.putExtra("uid", uid);
                intent.putExtra("story_id", sid);
                // tgid is always written, even when "" or null, unlike from and gid, which are
                // dropped when empty.
                intent.putExtra("tgid", tgid);
                if (!TextUtils.isEmpty(from)) {
                    intent.putExtra("from", from);
                }
                if (!TextUtils.isEmpty(gid)) {
                    intent.putExtra("group_id", gid);
                }
                intent.putExtra("from_comment", from_comment);

                // show_recommend is true only when from equals exactly "discover"; "Discover", ""
                // and null all give false.
                intent.putExtra("show_recommend", "discover".equals(from));
                // brand_info is written on every call and is null when a shorter overload was
                // used.
                intent.putExtra("brand_info", brandInfo);
                InLauncher.startActivity(context, intent);
                return true;
            }
        }

        /**
         * Opens ACT_FRIEND_STORY_DETAIL with uid, sid and gid as strings and returns true.
         */
        public static boolean launchStoryNodeDetail(Context context, String uid, String sid, String gid) {
            if (PatchProxy.isSupport(new Object[]{context, uid, sid,gid}, null, changeQuickRedirect, true, 9895, new Class[]{Context.class, String.class, String.class,String.class},boolean.class)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{context, uid, sid,gid}, null, changeQuickRedirect, true, 9895, new Class[]{Context.class, String.class, String.class,String.class},boolean.class);
            }else {
                Router.buildParams()
                        .withString("uid", uid)
                        .withString("sid", sid)
                        .withString("gid", gid)
                        .toActivity(context, ACT_FRIEND_STORY_DETAIL);
                return true;
            }

        }

        /**
         * 日记详情页
         *
         * @param context
         * @param uid
         * @param sid
         * @param gid
         * @param show_commentbox_immdia
         * @return
         */
        public static boolean launchStoryNodeDetail(Context context, String uid, String sid, String gid, boolean show_commentbox_immdia) {
            // Same as the four-argument form, plus the show_commentbox_immdia flag.
            if (PatchProxy.isSupport(new Object[]{context, uid, sid,gid,new Byte(show_commentbox_immdia ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9896, new Class[]{Context.class, String.class, String.class,String.class,boolean.class},boolean.class)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{context, uid, sid,gid,new Byte(show_commentbox_immdia ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9896, new Class[]{Context.class, String.class, String.class,String.class,boolean.class},boolean.class);
            }else {
                Router.buildParams()
                        .withString("uid", uid)
                        .withString("sid", sid)
                        .withString("gid", gid)
                        .withBoolean("show_commentbox_immdia", show_commentbox_immdia)
                        .toActivity(context, ACT_FRIEND_STORY_DETAIL);
                return true;
            }

        }

        /**
         * Opens ACT_DIARY_LOCK for a result, sending the current question and answer under
         * diary_question and diary_answer.
         */
        public static boolean launchDiaryLock(Activity activity, String question, String answer, int requestCode) {
            if (PatchProxy.isSupport(new Object[]{activity, question, answer,requestCode}, null, changeQuickRedirect, true, 9897, new Class[]{Activity.class, String.class, String.class,int.class},boolean.class)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{activity, question, answer,requestCode}, null, changeQuickRedirect, true, 9897, new Class[]{Activity.class, String.class, String.class,int.class},boolean.class);
            }else {
                Router.buildParams()
                        .withString("diary_question", question)
                        .withString("diary_answer", answer)
                        .toActivityForResult(activity, ACT_DIARY_LOCK, requestCode);
                return true;
            }

        }

        /**
         * Opens ACT_DIARY_QUESTION for a result. It reuses the diary_question key from
         * launchDiaryLock and adds uid.
         */
        public static boolean launchDiaryQuestion(Activity activity, String question, String uid, int requestCode) {
            if (PatchProxy.isSupport(new Object[]{activity, question, uid,requestCode}, null, changeQuickRedirect, true, 9898, new Class[]{Activity.class, String.class, String.class,int.class},boolean.class)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{activity, question, uid,requestCode}, null, changeQuickRedirect, true, 9898, new Class[]{Activity.class, String.class, String.class,int.class},boolean.class);
            }else {
                Router.buildParams()
                        .withString("diary_question", question)
                        .withString("uid", uid)
                        .toActivityForResult(activity, ACT_DIARY_QUESTION, requestCode);
                return true;
            }

        }

    }

    public static final class SQUARE {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Opens ACT_LOCATION_DETAIL. Arguments map by position: type to keyword, location to
         * location, and itemId to from.
         */
        public static final void launchLocationDetail(Context context, String type, String location, String itemId) {
            if (PatchProxy.isSupport(new Object[]{context, type, location, itemId}, null, changeQuickRedirect, true, 9945, new Class[]{Context.class, String.class, String.class, String.class},void.class)){
                PatchProxy.accessDispatch(new Object[]{context, type, location, itemId}, null, changeQuickRedirect, true, 9945, new Class[]{Context.class, String.class, String.class, String.class},void.class);
            }else {
                Router.buildParams()
                        .withString("keyword", type)
                        .withString("location", location)
                        .withString("from", itemId)
                        .toActivity(context, ACT_LOCATION_DETAIL);
            }
        }

        //psplan：跳转至画面征集界面
        public static void launchPsPlan(Context context, ArrayList<BeanRecommendPhoto> data_list) {
            // data_list is passed to withSerializable without a cast because ArrayList is itself
            // Serializable.
            if (PatchProxy.isSupport(new Object[]{context, data_list}, null, changeQuickRedirect, true, 9946, new Class[]{Context.class, ArrayList.class},void.class)){
                PatchProxy.accessDispatch(new Object[]{context, data_list}, null, changeQuickRedirect, true, 9946, new Class[]{Context.class, ArrayList.class},void.class);
            }else {
                Router.buildParams()
                        .withSerializable("data_list", data_list)
                        .toActivity(context, ACT_PS_PLAN);
            }
        }

    }

    /**
     * Crop launcher for an Activity or a Fragment. Both overloads write the same four extras taken
     * from a CropConfig.
     */
    public static class Crop {
        /**
         * Extra keys written by both launchCrop overloads. They are public so that other classes
         * can read the crop Intent with the same names.
         */
        public static final String INTENT_FORCE_INDIC_COMPRESS_SIZE = "indic_compress_size";
        public static final String INTENT_FORCE_INDIC_RATIO = "indic_ratio";
        public static final String INTENT_IMAGE_SAVE_PATH = "image_save_path";
        public static final String INTENT_IMAGE_URI = "image_uri";
        /**
         * Ratio codes for CropConfig.defaultRatio, numbered 0 to 4 in the order RADIO_916,
         * RADIO_34, RADIO_11, RADIO_43, RADIO_169. The CropConfig default of 2 equals RADIO_11.
         */
        public static final int RADIO_11 = 2;
        public static final int RADIO_169 = 4;
        public static final int RADIO_34 = 1;
        public static final int RADIO_43 = 3;
        public static final int RADIO_916 = 0;
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Activity form, which requires the Context to be an Activity.
         */
        public static final void launchCrop(Context context, CropConfig config, int requestCode) {
            if (PatchProxy.isSupport(new Object[]{context, config, requestCode}, null, changeQuickRedirect, true, 9886, new Class[]{Context.class, CropConfig.class, int.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{context, config, requestCode}, null, changeQuickRedirect, true, 9886, new Class[]{Context.class, CropConfig.class, int.class}, void.class);
            } else {
                // Null, and any non-Activity Context, throw IllegalArgumentException before config
                // is read. A null config then throws NullPointerException at config.uri.
                if (context == null || !(context instanceof Activity)) {
                    throw new IllegalArgumentException("context can't be null or must be instance of activity");
                }
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context, Router.getActivityClassName(ACT_PUBLISH_CROP)));
                // All four CropConfig fields are copied unchanged; defaultRatio and compressSize
                // go out as ints.
                intent.putExtra(INTENT_IMAGE_URI, config.uri);
                intent.putExtra(INTENT_IMAGE_SAVE_PATH, config.path);
                intent.putExtra(INTENT_FORCE_INDIC_RATIO, config.defaultRatio);
                intent.putExtra(INTENT_FORCE_INDIC_COMPRESS_SIZE, config.compressSize);
                // This cast cannot fail, because of the instanceof check above.
                InLauncher.startActivityForResult((Activity) context, intent, requestCode);
            }
        }

        /**
         * Fragment form. The result goes back to the Fragment, and the crop class name is handed
         * to InLauncher separately instead of being set as the Intent's component.
         */
        public static final void launchCrop(Fragment fragment, CropConfig config, int requestCode) {
            if (PatchProxy.isSupport(new Object[]{fragment, config, requestCode}, null, changeQuickRedirect, true, 9887, new Class[]{Fragment.class, CropConfig.class, int.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{fragment, config, requestCode}, null, changeQuickRedirect, true, 9887, new Class[]{Fragment.class, CropConfig.class, int.class}, void.class);
            } else {
                // Only a null fragment is rejected here; the message text says context, but the
                // value tested is fragment.
                if (fragment == null) {
                    throw new IllegalArgumentException("context must be instance of fragment");
                }
                Intent intent = new Intent();
                intent.putExtra(INTENT_IMAGE_URI, config.uri);
                intent.putExtra(INTENT_IMAGE_SAVE_PATH, config.path);
                intent.putExtra(INTENT_FORCE_INDIC_RATIO, config.defaultRatio);
                intent.putExtra(INTENT_FORCE_INDIC_COMPRESS_SIZE, config.compressSize);
                // fragment.getContext() supplies the Context, and the class name resolved from
                // ACT_PUBLISH_CROP is passed as the last argument.
                InLauncher.startActivityByFragmentForResult(fragment, fragment.getContext(), intent, requestCode, null, Router.getActivityClassName(ACT_PUBLISH_CROP));
            }
        }

        /**
         * Serializable holder for the crop inputs. The two-argument constructor keeps defaultRatio
         * at 2 and compressSize at -1.
         */
        public static class CropConfig implements Serializable {
            /**
             * 2 equals RADIO_11.
             */
            public int defaultRatio = 2;
            /**
             * Stays -1 unless the four-argument constructor sets it, and is passed unchanged as
             * indic_compress_size.
             */
            public int compressSize = -1;
            public Uri uri;
            public String path;

            public CropConfig(Uri uri, String path) {
                this.uri = uri;
                this.path = path;
            }

            /**
             * Assigns all four fields with no range check, so a ratio outside 0 to 4 is passed
             * through as given.
             */
            public CropConfig(Uri uri, String path, int defaultRatio, int compressSize) {
                this.uri = uri;
                this.path = path;
                this.defaultRatio = defaultRatio;
                this.compressSize = compressSize;
            }
        }
    }

    /**
     * Tag and theme pages all go to ACT_TAG_DETAIL. They differ only in extras: location,
     * photo_id, default_tab_position, camera_theme, or publish_type with publish_id.
     */
    public static class TAG {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static boolean launchTag(Context context, String tag, String from) {
            if (PatchProxy.isSupport(new Object[]{context, tag, from}, null, changeQuickRedirect, true, 9948, new Class[]{Context.class, String.class, String.class},boolean.class)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{context, tag, from}, null, changeQuickRedirect, true, 9948, new Class[]{Context.class, String.class, String.class},boolean.class);
            }else {
                // Forwards with photo_id "", which the four-argument form then omits.
                return launchTag(context, tag, from, "");
            }

        }

        //diff - photo_id
        public static boolean launchTag(Context context, String tag, String from, String photo_id) {
            if (PatchProxy.isSupport(new Object[]{context,tag,from,photo_id}, null, changeQuickRedirect, true, 9949, new Class[]{Context.class, String.class, String.class,String.class},boolean.class)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{context,tag,from,photo_id}, null, changeQuickRedirect, true, 9949, new Class[]{Context.class, String.class, String.class,String.class},boolean.class);
            }else {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context, Router.getActivityClassName(ACT_TAG_DETAIL)));
                intent.putExtra("tag_id", tag);
                intent.putExtra("location", from);
                // photo_id is added only when non-empty; tag_id and location are always written.
                if (!TextUtils.isEmpty(photo_id)) {
                    intent.putExtra("photo_id", photo_id);
                }
                InLauncher.startActivity(context, intent);
                return true;
            }

        }
        //diff - default_tab_position

        /**
         * @param context
         * @param tag
         * @param from
         * @param defaultTabPosition 默认选中的Tab
         * @return
         */
        public static boolean launchTag(Context context, String tag, String from, int defaultTabPosition) {
            // Has the same arity as the photo_id overload, so the type of the fourth argument
            // decides: an int picks this method, a String picks photo_id. default_tab_position is
            // always written.
            if (PatchProxy.isSupport(new Object[]{context,tag,from,defaultTabPosition}, null, changeQuickRedirect, true, 9950, new Class[]{Context.class, String.class, String.class,int.class},boolean.class)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{context,tag,from,defaultTabPosition}, null, changeQuickRedirect, true, 9950, new Class[]{Context.class, String.class, String.class,int.class},boolean.class);
            }else {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context, Router.getActivityClassName(ACT_TAG_DETAIL)));
                intent.putExtra("tag_id", tag);
                intent.putExtra("location", from);
                intent.putExtra("default_tab_position", defaultTabPosition);
                InLauncher.startActivity(context, intent);
                return true;
            }

        }

        public static boolean launchTag(Context context, String tag) {
            // Sends only tag_id, with no location.
            if (PatchProxy.isSupport(new Object[]{context, tag}, null, changeQuickRedirect, true, 9951, new Class[]{Context.class, String.class},boolean.class)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{context, tag}, null, changeQuickRedirect, true, 9951, new Class[]{Context.class, String.class},boolean.class);
            }else {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context, Router.getActivityClassName(ACT_TAG_DETAIL)));
                intent.putExtra("tag_id", tag);
                InLauncher.startActivity(context, intent);
                return true;
            }

        }

        public static boolean launchTheme(Context context, String tag) {
            // Sends tag_id with camera_theme true.
            if (PatchProxy.isSupport(new Object[]{context, tag}, null, changeQuickRedirect, true, 9952, new Class[]{Context.class, String.class},boolean.class)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{context, tag}, null, changeQuickRedirect, true, 9952, new Class[]{Context.class, String.class},boolean.class);
            }else {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context, Router.getActivityClassName(ACT_TAG_DETAIL)));
                intent.putExtra("tag_id", tag);
                intent.putExtra("camera_theme", true);
                InLauncher.startActivity(context, intent);
                return true;
            }

        }

        /**
         * 跳转详情页
         *
         * @param context
         * @param tag
         * @param pt
         * @param pi
         * @return
         */
        public static boolean launchTheme(Context context, String tag, String pt, long pi) {
            // Sends publish_type as a string and publish_id as a long extra next to tag_id.
            if (PatchProxy.isSupport(new Object[]{context, tag,pt,pi}, null, changeQuickRedirect, true, 9953, new Class[]{Context.class, String.class,String.class,long.class},boolean.class)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{context, tag,pt,pi}, null, changeQuickRedirect, true, 9953, new Class[]{Context.class, String.class,String.class,long.class},boolean.class);
            }else {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context, Router.getActivityClassName(ACT_TAG_DETAIL)));
                intent.putExtra("tag_id", tag);
                intent.putExtra("publish_type", pt);
                intent.putExtra("publish_id", pi);
                InLauncher.startActivity(context, intent);
                return true;
            }

        }

        /**
         * Opens ACT_MY_TOPIC. The parameter named from is the Context used for the component and
         * the start call. showtype is added only when non-empty.
         */
        public static boolean launchMyTopic(Context from, String showtype) {
            if (PatchProxy.isSupport(new Object[]{from, showtype}, null, changeQuickRedirect, true, 9954, new Class[]{Context.class, String.class},boolean.class)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{from, showtype}, null, changeQuickRedirect, true, 9954, new Class[]{Context.class, String.class},boolean.class);
            }else {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(from, Router.getActivityClassName(ACT_MY_TOPIC)));
                if (!TextUtils.isEmpty(showtype)) {
                    intent.putExtra("showtype", showtype);
                }
                InLauncher.startActivity(from, intent);
                // Returns false after handing off the Intent, while most launchers in this file
                // return true at this point.
                return false;
            }

        }

        public static boolean launchAttentionTopic(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 9955, new Class[]{Context.class},boolean.class)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 9955, new Class[]{Context.class},boolean.class);
            }else {
                Router.toActivity(context, ACT_ATTENTION_TOPIC);
                // Also returns false after navigating, so callers cannot use the result to tell
                // whether navigation happened.
                return false;
            }

        }
    }

    /**
     * Photo detail, gallery, sub-comment and GIF preview pages. Seven launchPhotoDetail overloads
     * fill in defaults and call the nine-argument form; the BeanTag and String-tag overloads build
     * their own Router chain.
     */
    public static class PHOTO {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static boolean launchPhotoDetail(Context context, String uid, String photo_id) {
            if (PatchProxy.isSupport(new Object[]{context, uid, photo_id}, null, changeQuickRedirect, true, 9919, new Class[]{Context.class, String.class, String.class},boolean.class)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{context, uid, photo_id}, null, changeQuickRedirect, true, 9919, new Class[]{Context.class, String.class, String.class},boolean.class);
            }else {
                // Example: launchPhotoDetail(ctx, "u1", "p9") reaches the final form with list
                // null, from "", all three flags false and brandInfo null.
                return PHOTO.launchPhotoDetail(context, uid,photo_id, null, "",false,false,false,null);
            }

        }

        public static boolean launchPhotoDetail(Context context, String uid, String photo_id,String from) {
            if (PatchProxy.isSupport(new Object[]{context, uid, photo_id,from}, null, changeQuickRedirect, true, 9920, new Class[]{Context.class, String.class, String.class,String.class},boolean.class)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{context, uid, photo_id,from}, null, changeQuickRedirect, true, 9920, new Class[]{Context.class, String.class, String.class,String.class},boolean.class);
            }else {
                return PHOTO.launchPhotoDetail(context, uid,photo_id, null, from,false,false,false,null);
            }

        }

        public static boolean launchPhotoDetail(Context context, String uid, String photo_id, BeanFriendInfoFlow.BeanFriendData.BeanBrandInfo brandInfo, String from) {
            if (PatchProxy.isSupport(new Object[]{context, uid, photo_id, brandInfo,from}, null, changeQuickRedirect, true, 9921, new Class[]{Context.class, String.class, String.class, BeanFriendInfoFlow.BeanFriendData.BeanBrandInfo.class,String.class},boolean.class)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{context, uid, photo_id, brandInfo,from}, null, changeQuickRedirect, true, 9921, new Class[]{Context.class, String.class, String.class, BeanFriendInfoFlow.BeanFriendData.BeanBrandInfo.class,String.class},boolean.class);
            }else {
                // brandInfo moves from the fourth parameter position to the last position in the
                // forwarded call; list stays null.
                return PHOTO.launchPhotoDetail(context, uid,photo_id, null, from,false,false,false,brandInfo);
            }

        }

        public static boolean launchPhotoDetail(Context context, String uid, String photo_id, boolean show_recommend) {
            if (PatchProxy.isSupport(new Object[]{context, uid, photo_id, new Byte(show_recommend ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9922, new Class[]{Context.class, String.class, String.class, boolean.class},boolean.class)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{context, uid, photo_id, new Byte(show_recommend ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9922, new Class[]{Context.class, String.class, String.class, boolean.class},boolean.class);
            }else {
                // show_recommend is the only caller value besides the ids; from becomes "" and the
                // other flags false.
                return PHOTO.launchPhotoDetail(context, uid,photo_id, null, "",show_recommend,false,false,null);
            }

        }

        public static boolean launchPhotoDetail(Context context, String uid, String photo_id, boolean show_recommend, boolean hide_time, boolean show_softkeyboard_immdia) {
            if (PatchProxy.isSupport(new Object[]{context, uid, photo_id, new Byte(show_recommend ? (byte) 1 : (byte) 0),new Byte(hide_time ? (byte) 1 : (byte) 0),new Byte(show_softkeyboard_immdia ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9923, new Class[]{Context.class, String.class, String.class, boolean.class, boolean.class, boolean.class},boolean.class)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{context, uid, photo_id, new Byte(show_recommend ? (byte) 1 : (byte) 0),new Byte(hide_time ? (byte) 1 : (byte) 0),new Byte(show_softkeyboard_immdia ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9923, new Class[]{Context.class, String.class, String.class, boolean.class, boolean.class, boolean.class},boolean.class);
            }else {
                // Keeps the three flags as given, with list null, from "" and brandInfo null.
                return PHOTO.launchPhotoDetail(context, uid,photo_id, null, "",show_recommend,hide_time,show_softkeyboard_immdia,null);
            }

        }

        public static boolean launchPhotoDetail(Context context, String uid, String photo_id, ArrayList<BeanPhotoDetail> list) {
            if (PatchProxy.isSupport(new Object[]{context, uid, photo_id, list}, null, changeQuickRedirect, true, 9924, new Class[]{Context.class, String.class, String.class, ArrayList.class},boolean.class)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{context, uid, photo_id, list}, null, changeQuickRedirect, true, 9924, new Class[]{Context.class, String.class, String.class, ArrayList.class},boolean.class);
            }else {
                // Passes the caller's list through; from becomes "" and all flags false.
                return PHOTO.launchPhotoDetail(context, uid, photo_id, list, "",false,false,false,null);
            }
        }

        public static boolean launchPhotoDetail(Context context, String uid, String photo_id, ArrayList<BeanPhotoDetail> list, String from, boolean show_recommend,
                                                boolean hide_time, boolean show_softkeyboard_immdia) {
            if (PatchProxy.isSupport(new Object[]{context, uid, photo_id, list,from,new Byte(show_recommend ? (byte) 1 : (byte) 0),new Byte(hide_time ? (byte) 1 : (byte) 0),new Byte(show_softkeyboard_immdia ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9925, new Class[]{Context.class, String.class, String.class, ArrayList.class, String.class, boolean.class, boolean.class, boolean.class},boolean.class)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{context, uid, photo_id, list,from,new Byte(show_recommend ? (byte) 1 : (byte) 0),new Byte(hide_time ? (byte) 1 : (byte) 0),new Byte(show_softkeyboard_immdia ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9925, new Class[]{Context.class, String.class, String.class, ArrayList.class, String.class, boolean.class, boolean.class, boolean.class},boolean.class);
            }else {
                // Forwards everything unchanged, with brandInfo null.
                return PHOTO.launchPhotoDetail(context, uid, photo_id, list, from,show_recommend,hide_time,show_softkeyboard_immdia,null);
            }
        }

        public static boolean launchPhotoDetail(Context context, String uid, String photo_id, ArrayList<BeanPhotoDetail> list, String from, boolean show_recommend,
                                                boolean hide_time, boolean show_softkeyboard_immdia, BeanFriendInfoFlow.BeanFriendData.BeanBrandInfo brandInfo) {
            if (PatchProxy.isSupport(new Object[]{context, uid, photo_id, list,from,new Byte(show_recommend ? (byte) 1 : (byte) 0),new Byte(hide_time ? (byte) 1 : (byte) 0),new Byte(show_softkeyboard_immdia ? (byte) 1 : (byte) 0),brandInfo}, null, changeQuickRedirect, true, 9926, new Class[]{Context.class, String.class, String.class, ArrayList.class, String.class, boolean.class, boolean.class, boolean.class, BeanFriendInfoFlow.BeanFriendData.BeanBrandInfo.class},boolean.class)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{context, uid, photo_id, list,from,new Byte(show_recommend ? (byte) 1 : (byte) 0),new Byte(hide_time ? (byte) 1 : (byte) 0),new Byte(show_softkeyboard_immdia ? (byte) 1 : (byte) 0),brandInfo}, null, changeQuickRedirect, true, 9926, new Class[]{Context.class, String.class, String.class, ArrayList.class, String.class, boolean.class, boolean.class, boolean.class, BeanFriendInfoFlow.BeanFriendData.BeanBrandInfo.class},boolean.class);
            }else {
                // Final form. data_list goes out through withParcelableArrayList, so a list
                // element has to be Parcelable; brand_info goes through withSerializable. page
                // carries context.getClass().getSimpleName(), so a caller Activity of class
                // MainActivity sends "MainActivity".
                Router.buildParams()
                        .withString("photo_id", photo_id)
                        .withString("user_id", uid)
                        .withString("from", from)
                        .withBoolean("show_recommend", show_recommend)
                        .withBoolean("show_recommend", show_recommend)
                        .withBoolean("hide_time", hide_time)
                        .withSerializable("brand_info", brandInfo)
                        .withParcelableArrayList("data_list", list)
                        .withBoolean("show_softkeyboard_immdia", show_softkeyboard_immdia)
                        .withString("page", context.getClass().getSimpleName())
                        .toActivity(context, ACT_PHOTO_DETAIL_NEW);
                return true;
            }
        }

        public static boolean launchPhotoDetail(Context context, String uid, String photo_id, BeanTag tag, boolean show_softkeyboard_immdia) {
            if (PatchProxy.isSupport(new Object[]{context, uid,photo_id,tag,new Byte(show_softkeyboard_immdia ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9927, new Class[]{Context.class, String.class, String.class, BeanTag.class,boolean.class},boolean.class)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{context, uid,photo_id,tag,new Byte(show_softkeyboard_immdia ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9927, new Class[]{Context.class, String.class, String.class, BeanTag.class,boolean.class},boolean.class);
            }else {
                // BeanTag variant. show_recommend is forced false, the tag object is sent under
                // tag, and no from, hide_time, brand_info or data_list is sent.
                Router.buildParams()
                        .withString("photo_id", photo_id)
                        .withString("user_id", uid)
                        .withBoolean("show_recommend", false)
                        .withBoolean("show_softkeyboard_immdia", show_softkeyboard_immdia)
                        .withSerializable("tag", tag)
                        .withString("page", context.getClass().getSimpleName())
                        .toActivity(context, ACT_PHOTO_DETAIL_NEW);
                return true;
            }

        }

        //diff - tag
        public static boolean launchPhotoDetail(Context context, String uid, String photo_id, String tag, boolean show_softkeyboard_immdia) {
            if (PatchProxy.isSupport(new Object[]{context, uid, photo_id, tag,new Byte(show_softkeyboard_immdia ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9928, new Class[]{Context.class, String.class, String.class, String.class,boolean.class},boolean.class)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{context, uid, photo_id, tag,new Byte(show_softkeyboard_immdia ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9928, new Class[]{Context.class, String.class, String.class, String.class,boolean.class},boolean.class);
            }else {
                // String variant of the tag form: the same extras as the BeanTag form, except that
                // the tag id string goes under tag_id.
                Router.buildParams()
                        .withString("photo_id", photo_id)
                        .withString("user_id", uid)
                        .withBoolean("show_recommend", false)
                        .withBoolean("show_softkeyboard_immdia", show_softkeyboard_immdia)
                        .withString("tag_id", tag)
                        .withString("page", context.getClass().getSimpleName())
                        .toActivity(context, ACT_PHOTO_DETAIL_NEW);
                return true;
            }

        }

        /**
         * Forwards with photo_id and from null, and the longer form then omits both.
         */
        public static boolean launchImageGalleryForPhoto(Context context, int position, List<BeanPhotoGalleryData> data_list) {
            if (PatchProxy.isSupport(new Object[]{context, position, data_list}, null, changeQuickRedirect, true, 9929, new Class[]{Context.class, int.class, List.class},boolean.class)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{context, position, data_list}, null, changeQuickRedirect, true, 9929, new Class[]{Context.class, int.class, List.class},boolean.class);
            }else {
                return launchImageGalleryForPhoto(context, position, data_list, null, null);
            }
        }

        public static boolean launchImageGalleryForPhoto(Context context, int position, List<BeanPhotoGalleryData> data_list, String photo_id, String from) {
            if (PatchProxy.isSupport(new Object[]{context, position, data_list,photo_id,from}, null, changeQuickRedirect, true, 9930, new Class[]{Context.class, int.class, List.class,String.class,String.class},boolean.class)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{context, position, data_list,photo_id,from}, null, changeQuickRedirect, true, 9930, new Class[]{Context.class, int.class, List.class,String.class,String.class},boolean.class);
            }else {
                // The base chain is built first, and the optional extras are added to the same
                // builder before toActivity, so they are included. The key is written as "type "
                // with its trailing space.
                ParamBuilder paramBuilder = Router.buildParams()
                        .withInt("position", position)
                        .withString("type ", "photo")
                        .withSerializable("data_list", (Serializable) data_list)
                        .withTransition(R.anim.busniness_lib_activity_fade_in,
                                R.anim.busniness_lib_activity_fade_out);
                // photo_id and from are added only when non-empty, so null and "" both leave the
                // key out.
                if (!TextUtils.isEmpty(photo_id)) {
                    paramBuilder.withString("photo_id", photo_id);
                }
                if (!TextUtils.isEmpty(from)) {
                    paramBuilder.withString("from", from);
                }
                paramBuilder.toActivity(context, ACT_PHOTO_GALLERY);
                return true;
            }

        }

        /**
         * Forwards with photo_id and from null.
         */
        public static boolean launchImageGalleryForPhoto(Context context, int position, List<BeanPhotoGalleryData> data_list, BeanPhotoBrowseInfo photoBrowseInfo) {
            if (PatchProxy.isSupport(new Object[]{context, position, data_list,photoBrowseInfo}, null, changeQuickRedirect, true, 9931, new Class[]{Context.class, int.class, List.class,BeanPhotoBrowseInfo.class},boolean.class)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{context, position, data_list,photoBrowseInfo}, null, changeQuickRedirect, true, 9931, new Class[]{Context.class, int.class, List.class,BeanPhotoBrowseInfo.class},boolean.class);
            }else {
                return launchImageGalleryForPhoto(context, position, data_list, photoBrowseInfo, null, null);
            }
        }

        public static boolean launchImageGalleryForPhoto(Context context, int position, List<BeanPhotoGalleryData> data_list, BeanPhotoBrowseInfo photoBrowseInfo, String photo_id, String from) {
            if (PatchProxy.isSupport(new Object[]{context, position, data_list,photoBrowseInfo,photo_id,from}, null, changeQuickRedirect, true, 9932, new Class[]{Context.class, int.class, List.class,BeanPhotoBrowseInfo.class,String.class,String.class},boolean.class)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{context, position, data_list,photoBrowseInfo,photo_id,from}, null, changeQuickRedirect, true, 9932, new Class[]{Context.class, int.class, List.class,BeanPhotoBrowseInfo.class,String.class,String.class},boolean.class);
            }else {

                ParamBuilder paramBuilder = Router.buildParams()
                        .withInt("position", position)
                        .withString("type ", "photo")
                        .withSerializable("data_list", (Serializable) data_list)
                        .withTransition(R.anim.busniness_lib_activity_fade_in,
                                R.anim.busniness_lib_activity_fade_out);
                // photoBrowseInfo is added only when it is non-null and isValided() returns true.
                // The && short-circuits, so a null value never reaches isValided().
                if (photoBrowseInfo != null && photoBrowseInfo.isValided()) {
                    paramBuilder.withParcelable("photoBrowseInfo", photoBrowseInfo);
                }
                if (!TextUtils.isEmpty(photo_id)) {
                    paramBuilder.withString("photo_id", photo_id);
                }
                if (!TextUtils.isEmpty(from)) {
                    paramBuilder.withString("from", from);
                }
                paramBuilder.toActivity(context, ACT_PHOTO_GALLERY);
                return true;
            }
        }

        /**
         * 跳转story高清图页
         *
         * @param context
         * @param position
         * @param user_id
         * @param data_list
         * @return
         */
        public static boolean launchImageGalleryForStory(Context context, int position, String user_id, List<BeanPhotoGalleryData> data_list) {
            // Story gallery: stamps user_id on every item, then opens ACT_PHOTO_GALLERY with type
            // "story".
            if (PatchProxy.isSupport(new Object[]{context, position, user_id,data_list}, null, changeQuickRedirect, true, 9933, new Class[]{Context.class, int.class, String.class,List.class},boolean.class)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{context, position, user_id,data_list}, null, changeQuickRedirect, true, 9933, new Class[]{Context.class, int.class, String.class,List.class},boolean.class);
            }else {
                // A null list returns false before any navigation. An empty list passes and still
                // opens the gallery with nothing to show.
                if (data_list == null) {
                    return false;
                }
                // Writes user_id into every item of the caller's own list, so the caller's objects
                // still carry the new value after this method returns.
                for (BeanPhotoGalleryData p : data_list) {
                    p.user_id = user_id;
                }
                // No photo_id or from extras here, unlike the photo gallery forms. The same fade
                // animations are passed to withTransition.
                Router.buildParams()
                        .withInt("position", position)
                        .withString("type ", "story")
                        .withSerializable("data_list", (Serializable) data_list)
                        .withTransition(R.anim.busniness_lib_activity_fade_in, R.anim.busniness_lib_activity_fade_out)
                        .toActivity(context, ACT_PHOTO_GALLERY);
                return true;
            }
        }

        /**
         * Opens ACT_STORY_SUB_COMMENT for one parent comment item.
         */
        public static boolean launchSubComment(Context context, String photoId, BeanBaseFriendComment.BeanFriendCommentItem item) {
            if (PatchProxy.isSupport(new Object[]{context, photoId, item}, null, changeQuickRedirect, true, 9934, new Class[]{Context.class, String.class, BeanBaseFriendComment.BeanFriendCommentItem.class},boolean.class)){
               return (boolean) PatchProxy.accessDispatch(new Object[]{context, photoId, item}, null, changeQuickRedirect, true, 9934, new Class[]{Context.class, String.class, BeanBaseFriendComment.BeanFriendCommentItem.class},boolean.class);
            }else {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context, Router.getActivityClassName(ACT_STORY_SUB_COMMENT)));
                // The extras are wrapped in a nested Bundle under the key bundle, not put on the
                // Intent directly. The item goes under parent_comment and photoId under user_id.
                Bundle bundle = new Bundle();
                bundle.putSerializable("parent_comment", item);
                bundle.putString("user_id", photoId);
                intent.putExtra("bundle", bundle);
                InLauncher.startActivity(context, intent);
                return true;
            }

        }


        /**
         * Forwards with cover_url "", so the preview receives an empty cover URL rather than no
         * key.
         */
        public static boolean launchGifPreview(Context context, String gif_url) {
            if (PatchProxy.isSupport(new Object[]{context, gif_url}, null, changeQuickRedirect, true, 9935, new Class[]{Context.class, String.class},boolean.class)){
               return (boolean) PatchProxy.accessDispatch(new Object[]{context, gif_url}, null, changeQuickRedirect, true, 9935, new Class[]{Context.class, String.class},boolean.class);
            }else {
                return launchGifPreview(context, gif_url, "");
            }
        }

        /**
         * Opens ACT_GIF_PREVIEW; gif_url and cover_url are written even when null or empty.
         */
        public static boolean launchGifPreview(Context context, String gif_url, String cover_url) {
            if (PatchProxy.isSupport(new Object[]{context, gif_url, cover_url}, null, changeQuickRedirect, true, 9936, new Class[]{Context.class, String.class, String.class},boolean.class)){
               return (boolean) PatchProxy.accessDispatch(new Object[]{context, gif_url, cover_url}, null, changeQuickRedirect, true, 9936, new Class[]{Context.class, String.class, String.class},boolean.class);
            }else {
                Router.buildParams()
                        .withString("gif_url", gif_url)
                        .withString("cover_url", cover_url)
                        .toActivity(context, ACT_GIF_PREVIEW);
                return true;
            }
        }
    }

    /**
     * 多图选择器
     */
    public static class PHOTOPICKER {
        /**
         * All three picker launchers build their Intent with getLaunchIntent and give InLauncher
         * the ACT_PHOTO_PICKER class name as well.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Activity-context form with no preselection: selected_images is null, so that key is left
         * out.
         */
        public static void launchPhotoPickerForResult(Context fromActivity, String from, int maxCount, String guideActivityClassName, int requestCode) {
            if (PatchProxy.isSupport(new Object[]{fromActivity, from, maxCount, guideActivityClassName, requestCode}, null, changeQuickRedirect, true, 9937, new Class[]{Context.class, String.class, int.class, String.class, int.class},void.class)){
                PatchProxy.accessDispatch(new Object[]{fromActivity, from, maxCount, guideActivityClassName, requestCode}, null, changeQuickRedirect, true, 9937, new Class[]{Context.class, String.class, int.class, String.class, int.class},void.class);
            }else {
                InLauncher.startActivityWithNameForResult(fromActivity, getLaunchIntent(fromActivity, from, maxCount, guideActivityClassName, null), requestCode, null, Router.getActivityClassName(ACT_PHOTO_PICKER));
            }
        }

        /**
         * Same as the form above, but passes selected_images through, so previously chosen images
         * travel under selected_images.
         */
        public static void launchPhotoPickerForResult(Context fromActivity, String from, int maxCount, String guideActivityClassName, Serializable selected_images, int requestCode) {
            if (PatchProxy.isSupport(new Object[]{fromActivity, from, maxCount, guideActivityClassName,selected_images, requestCode}, null, changeQuickRedirect, true, 9938, new Class[]{Context.class, String.class, int.class, String.class,Serializable.class, int.class},void.class)){
                PatchProxy.accessDispatch(new Object[]{fromActivity, from, maxCount, guideActivityClassName, selected_images,requestCode}, null, changeQuickRedirect, true, 9938, new Class[]{Context.class, String.class, int.class, String.class,Serializable.class, int.class},void.class);
            }else {
                InLauncher.startActivityWithNameForResult(fromActivity, getLaunchIntent(fromActivity, from, maxCount, guideActivityClassName, selected_images), requestCode, null, Router.getActivityClassName(ACT_PHOTO_PICKER));
            }
        }

        /**
         * Fragment form. currentPage fills getLaunchIntent's from parameter, and the result
         * returns to the Fragment under requestCode.
         */
        public static void launchPhotoPickerByFragForResult(Fragment from, Context context, String currentPage, int maxCount, String guideActivityClassName, int requestCode) {
            if (PatchProxy.isSupport(new Object[]{from, context, currentPage, maxCount, guideActivityClassName, requestCode}, null, changeQuickRedirect, true, 9939, new Class[]{Fragment.class,Context.class, String.class, int.class, String.class, int.class},void.class)){
                PatchProxy.accessDispatch(new Object[]{from, context, currentPage, maxCount, guideActivityClassName, requestCode}, null, changeQuickRedirect, true, 9939, new Class[]{Fragment.class,Context.class, String.class, int.class, String.class, int.class},void.class);
            }else {
                InLauncher.startActivityByFragmentForResult(from, context, getLaunchIntent(context, currentPage, maxCount, guideActivityClassName, null), requestCode, null, Router.getActivityClassName(ACT_PHOTO_PICKER));
            }
        }

        /**
         * Shared Intent builder. Its component names ACT_PHOTO_PICKER's class, resolved from
         * fromActivity's package.
         */
        private static Intent getLaunchIntent(Context fromActivity, String from, int maxCount, String guideActivityClassName, Serializable selected_images) {
            if (PatchProxy.isSupport(new Object[]{fromActivity, from, maxCount, guideActivityClassName, selected_images}, null, changeQuickRedirect, true, 9940, new Class[]{Context.class, String.class, int.class, String.class, Serializable.class},Intent.class)){
                return (Intent) PatchProxy.accessDispatch(new Object[]{fromActivity, from, maxCount, guideActivityClassName, selected_images}, null, changeQuickRedirect, true, 9940, new Class[]{Context.class, String.class, int.class, String.class, Serializable.class},Intent.class);
            }else {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(fromActivity, Router.getActivityClassName(ACT_PHOTO_PICKER)));
                // from and guide_activity_class_name are added only when non-empty, and
                // selected_images only when non-null.
                if (!TextUtils.isEmpty(from)) {
                    intent.putExtra("from", from);
                }
                if (!TextUtils.isEmpty(guideActivityClassName)) {
                    intent.putExtra("guide_activity_class_name", guideActivityClassName);
                }
                if (selected_images != null) {
                    intent.putExtra("selected_images", selected_images);
                }
                // max_count is always written, and is not checked, so 0 or a negative count
                // reaches the picker as given.
                intent.putExtra("max_count", maxCount);
                return intent;
            }
        }
    }

    public static class GUIDE {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Opens NewUserGuideActivity by class literal with no extras.
         */
        public static void launchNewUserGuide(Context context){
            if(PatchProxy.isSupport(new Object[]{context},null,changeQuickRedirect,true, 9906,new Class[]{Context.class},void.class)){
                PatchProxy.accessDispatch(new Object[]{context},null,changeQuickRedirect,true, 9906,new Class[]{Context.class},void.class);
            }else {
                InLauncher.startActivity(context,new Intent(context,NewUserGuideActivity.class));
            }
        }
    }

    /**
     * Has no redirect field, so launchInPet always runs its own body.
     */
    public static class INPET {

        /**
         * 虚拟宠物
         */
        public static void launchInPet(Context context) {
            Intent intent = new Intent();
            // The class comes from InConfig.InActivity.IN_PET, and setClass pairs it with
            // context's package.
            intent.setClass(context, InConfig.InActivity.IN_PET.getActivityClass());
            InLauncher.startActivity(context, intent);
        }
    }

    public static class H5 {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 跳转内置浏览器
         *
         * @param context
         * @param url
         */
        public static boolean launchH5(Context context, String url) {
            // Opens ACT_BROWSER with the URL under webview_url and returns true whatever the URL
            // is, null included.
            if (PatchProxy.isSupport(new Object[]{context, url}, null, changeQuickRedirect, true, 9907, new Class[]{Context.class, String.class},boolean.class)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{context, url}, null, changeQuickRedirect, true, 9907, new Class[]{Context.class, String.class},boolean.class);
            }else {
                Router.buildParams()
                        .withString("webview_url", url)
                        .toActivity(context, ACT_BROWSER);
                return true;
            }
        }
    }

    public static class PASTER {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 跳转装扮mall第几个tab
         *
         * @param context
         * @param position
         * @return
         */
        public static boolean launchPasterMall(Context context, int position) {
            // The literal holds the same text as ACT_PASTER_MALL. position goes out unchanged as
            // tab_position.
            if (PatchProxy.isSupport(new Object[]{context,position}, null, changeQuickRedirect, true, 9917, new Class[]{Context.class,int.class},boolean.class)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{context,position}, null, changeQuickRedirect, true, 9917, new Class[]{Context.class,int.class},boolean.class);
            }else {
                Router.buildParams().withInt("tab_position", position).toActivity(context, "pastermall/pastermall");
                return true;
            }

        }

        /**
         * Same page without tab_position, so the mall receives no tab index.
         */
        public static boolean launchPasterMall(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 9918, new Class[]{Context.class},boolean.class)){
                return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 9918, new Class[]{Context.class},boolean.class);
            }else {
                Router.toActivity(context, "pastermall/pastermall");
                return true;
            }

        }

        /**
         * 发布页一键用贴纸/文字弹层，x、y是动画起点，rect是可点击区域
         */
        public static void launchOneKeyPasterForPublish(Activity activity, String pid, String pcid, int x, int y, String type, String recType, Rect rect) {
            // Has no redirect guard. The component comes from InConfig's
            // ONE_KEY_USE_DIALOG_FOR_PUBLISH class name paired with activity's package.
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(activity, InConfig.InActivity.ONE_KEY_USE_DIALOG_FOR_PUBLISH.getActivityClassName()));
            intent.putExtra("pid", pid);
            // pcid is sent under the key cid, and recType under rec_type.
            intent.putExtra("cid", pcid);
            intent.putExtra("type", type);
            intent.putExtra("x", x);
            intent.putExtra("y", y);
            intent.putExtra("rec_type", recType);
            // Rect is Parcelable, so the area can be sent under hot_area.
            intent.putExtra("hot_area", rect);
            InLauncher.startActivity(activity, intent);
        }

        /**
         * 自定义贴纸：选图裁剪
         */
        public static void launchCustomPasterCropper(Context context) {
            // Opens InConfig's CUSTOM_PASTER_CROPPER page with no extras.
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context, InConfig.InActivity.CUSTOM_PASTER_CROPPER.getActivityClassName()));
            InLauncher.startActivity(context, intent);
        }

        /**
         * 自定义贴纸：编辑已抠好的图
         */
        public static void launchCustomPasterEdit(Context context, String imagePath) {
            // Opens InConfig's CUSTOM_PASTER_EDIT page with the path under cutout_image_path.
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context, InConfig.InActivity.CUSTOM_PASTER_EDIT.getActivityClassName()));
            intent.putExtra("cutout_image_path", imagePath);
            InLauncher.startActivity(context, intent);
        }
    }

    /**
     * All three launchers get their Intent from H5IntentBuilder.build() and start ACT_BROWSER
     * through InLauncher, passing the class name separately.
     */
    public static class WEBVIEW {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * webview
         *
         * @param context
         * @param intentBuilder
         */
        public static void launchBrowserWebViewActivity(Context context, H5IntentBuilder intentBuilder) {
            if (PatchProxy.isSupport(new Object[]{context, intentBuilder}, null, changeQuickRedirect, true, 9966, new Class[]{Context.class, H5IntentBuilder.class},void.class)){
                PatchProxy.accessDispatch(new Object[]{context, intentBuilder}, null, changeQuickRedirect, true, 9966, new Class[]{Context.class, H5IntentBuilder.class},void.class);
            }else {
                // A null builder ends the call silently, with no error and no navigation.
                if (intentBuilder == null) {
                    return;
                }
                // The Intent from build() is passed straight to InLauncher along with
                // ACT_BROWSER's class name; nothing is added to it here.
                InLauncher.startActivityWithName(context,
                        null,
                        intentBuilder.build(),
                        Router.getActivityClassName(ACT_BROWSER));

            }
        }

        /**
         * webview
         *
         * @param context
         * @param intentBuilder
         * @param requestCode
         */
        public static void launchBrowserWebViewActivityForResult(Context context, H5IntentBuilder intentBuilder, int requestCode) {
            // Result form of the plain browser launcher. requestCode goes to
            // InLauncher.startActivityWithNameForResult.
            if (PatchProxy.isSupport(new Object[]{context, intentBuilder,requestCode}, null, changeQuickRedirect, true, 9967, new Class[]{Context.class, H5IntentBuilder.class,int.class},void.class)){
                PatchProxy.accessDispatch(new Object[]{context, intentBuilder,requestCode}, null, changeQuickRedirect, true, 9967, new Class[]{Context.class, H5IntentBuilder.class,int.class},void.class);
            }else {
                if (intentBuilder == null) {
                    return;
                }
                // build() is called inside the argument list, so a null Intent is passed on here
                // unchecked.
                InLauncher.startActivityWithNameForResult(context,
                        intentBuilder.build(),
                        requestCode,
                        null,
                        Router.getActivityClassName(ACT_BROWSER));
            }
        }

        /**
         * Extended form that adds a source tag, a user id and Intent flags to the built Intent.
         */
        public static void launchBrowserWebViewActivity(Context context, H5IntentBuilder intentBuilder, String from, String uid, int addFlag) {
            if (PatchProxy.isSupport(new Object[]{context, intentBuilder,from,uid,addFlag}, null, changeQuickRedirect, true, 9968, new Class[]{Context.class, H5IntentBuilder.class,String.class,String.class,int.class},void.class)){
                PatchProxy.accessDispatch(new Object[]{context, intentBuilder,from,uid,addFlag}, null, changeQuickRedirect, true, 9968, new Class[]{Context.class, H5IntentBuilder.class,String.class,String.class,int.class},void.class);
            }else {
                if (intentBuilder == null) {
                    return;
                }
                final Intent intent = intentBuilder.build();
                // Besides a null builder, a null Intent from build() also ends the call silently.
                if (intent == null) {
                    return;
                }
                // from and userId are always written, null included, and replace any extras with
                // the same keys that the builder already set.
                intent.putExtra("from", from);
                intent.putExtra("userId", uid);
                // addFlags ORs addFlag into the flags already on the Intent, so 0 leaves them
                // unchanged and no flag is ever cleared.
                intent.addFlags(addFlag);
                InLauncher.startActivityWithName(context,
                        null,
                        intent,
                        Router.getActivityClassName(ACT_BROWSER));
            }
        }
    }
}
