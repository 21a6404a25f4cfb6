/*
 * Maps module keys to the fully qualified names of fragments, a service and activities, and
 * resolves each name by reflection. Each enum constant calls Class.forName once, when its enum is
 * initialized. If the class is not found, the stack trace is printed and the cached Class stays
 * null instead of an error being thrown. InFragment can also create its fragment, with or without
 * arguments, and returns null when that fails. InViewLayer has no constants.
 */
package com.bellaza.infashion.lib.config;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/***
 * Delegate 中对各模块类名的配置
 * 
 */
@SuppressWarnings("ALL")
public abstract class DelegateInConfig {

    public enum InFragment {

        /**
         * 用户中心
         */
        USER("com.bellaza.infashion.usercenter.fragment.UserCenterFragment");

        /**
         * 类名
         */
        private final String mClassName;
        /**
         * Null when Class.forName could not find mClassName while the enum was being initialized.
         */
        private final Class<?> mClass;

        private InFragment(String className) {
            mClassName = className;
            Class<?> cls = null;
            try {
                // Runs once per constant, during enum class initialization; a missing class is
                // logged rather than thrown.
                cls = Class.forName(className);
            } catch (ClassNotFoundException cnfe) {
                cnfe.printStackTrace();
            }
            mClass = cls;
        }

        /**
         * fragment string 名
         */
        public final String getFragmentClassName() {
            return mClassName;
        }

        public final Class<?> getFragmentClass() {
            return mClass;
        }

        /**
         * Uses the cached Class. If that is null, the NullPointerException is caught and null is
         * returned. The class also needs an accessible no-argument constructor; otherwise
         * InstantiationException or IllegalAccessException also leads to null.
         */
        public final Fragment newInstance() {
            Fragment f = null;
            try {
                f = (Fragment) mClass.newInstance();
            } catch (InstantiationException ie) {
                ie.printStackTrace();
            } catch (IllegalAccessException iae) {
                iae.printStackTrace();
            } catch(NullPointerException npe){
                npe.printStackTrace();
            }
            return f;
        }

        /**
         * Unlike newInstance(), this looks the class up by name again, so a missing class shows up
         * as ClassNotFoundException. It returns null on any caught failure, and the arguments are
         * set only when an instance was created.
         */
        public final Fragment newInstance(Bundle args) {
            Fragment f = null;
            try {
                f = (Fragment) Class.forName(mClassName).newInstance();
                if (f != null) {
                    f.setArguments(args);
                }
            } catch (InstantiationException ie) {
                ie.printStackTrace();
            } catch (IllegalAccessException iae) {
                iae.printStackTrace();
            } catch (ClassNotFoundException cnfe) {
                cnfe.printStackTrace();
            }
            return f;
        }
    }

    public enum InService {
        /**
         * 摇一摇
         */
        SHAKE_SERVICE("com.bellaza.infashion.diary.shake.SensorService");

        private final String mClassName;
        private final Class<?> mClass;
        /**
         * Resolves the service class the same way as InFragment: once at enum initialization, with
         * a null Class if the lookup fails.
         */
        private InService(String serviceName) {
            mClassName = serviceName;
            Class<?> cls = null;
            try {
                cls = Class.forName(serviceName);
            } catch (ClassNotFoundException cnfe) {
                cnfe.printStackTrace();
            }
            this.mClass = cls;
        }

        public final String getServiceClassName() {
            return mClassName;
        }

        /**
         * May return null if the service class was not found when the enum was initialized.
         */
        public final Class<?> getServiceClass() {
            return mClass;
        }
    }

    /**
     * 定义Activity可配置属性
     */
    @SuppressWarnings("SpellCheckingInspection")
    public enum InActivity {

        /**
         * 自定义贴纸裁剪页面
         */
        CUSTOM_PASTER_CROPPER("com.bellaza.infashion.module.paster.custom.activities.CustomPasterCropActivity"),

        /**
         * 自定义贴纸选取图片 Guide页面
         */
        CUSTOM_PASTER_SELECT_PHOTO_GUIDE("com.bellaza.infashion.module.paster.custom.activities.SelectPhotoGuideActivity"),

        /**
         * 自定义贴纸使用方法 Guide页面
         */
        CUSTOM_PASTER_PLAY_EXAMPLE("com.bellaza.infashion.module.paster.custom.activities.PlayExampleActivity"),

        /**
         * mine topic
         */
        MY_TOPIC("com.bellaza.infashion.module.square.men.activity.SquareMenTopicActivity"),

        /**
         * UserCenterAccountSecurityActivity
         */
        MEM_BIND_MOBILE("com.bellaza.infashion.usercenter.activity.setting.UserCenterAccountSecurityActivity"),

        /**
         * 他人话题集合页
         */
        OTHERS_TOPIC("com.bellaza.infashion.usercenter.activity.UcOtherTopicActivity"),

        /**
         * CustomPasterEditorActivity
         */
        CUSTOM_PASTER_EDIT("com.bellaza.infashion.module.paster.custom.activities.CustomPasterEditorActivity"),

        /**
         * DiaryOtherActivity
         */
        DIARY_OTHER("com.bellaza.infashion.diary.other.v260.DiaryOtherActivity"),

        /**
         * FriendPhotoDetailActivity
         */
        PHOTO_DETAIL("com.bellaza.infashion.friend.activity.FriendPhotoDetailActivity"),

        /**
         * MapActivity
         */
        MAP("com.bellaza.infashion.map.activity.MapActivity"),

        /**
         * OneKeyUseForPublishActivity
         */
        ONE_KEY_USE_DIALOG_FOR_PUBLISH("com.bellaza.infashion.module.paster.activity.OneKeyUseForPublishActivity"),

        /**
         * AddFriendsFaceToFaceActivity
         */
        FACE_TO_FACE("com.bellaza.infashion.usercenter.activity.AddFriendsFaceToFaceActivity"),


        /**
         * DIARY_BIG_PIC
         */
        DIARY_BIG_PIC("com.bellaza.infashion.diary.other.v260.DiaryBigHeadAct"),


        /**
         * STORY_DETAIL
         */
        STORY_DETAIL("com.bellaza.infashion.story.activity.StoryDetailsAct"),

        /**
         * STORY_SUB_COMMENT
         */
        STORY_SUB_COMMENT("com.bellaza.infashion.friend.activity.StorySubCommentActivity");

        private final String mClassName;
        private final Class<?> mClass;

        /**
         * Same lookup as the other enums, so getActivityClass returns null for any activity whose
         * class could not be found.
         */
        private InActivity(String className) {
            mClassName = className;
            Class<?> cls = null;
            try {
                cls = Class.forName(className);
            } catch (ClassNotFoundException cnfe) {
                cnfe.printStackTrace();
            }
            mClass = cls;
        }

        /**
         * activity string 名
         */
        public final String getActivityClassName() {
            return mClassName;
        }

        /**
         * Callers get null here when the name could not be resolved, while getActivityClassName
         * still returns the configured string.
         */
        public final Class<?> getActivityClass() {
            return mClass;
        }
    }

    /**
     * Declares no constants; the lone semicolon ends the empty constant list.
     */
    public enum InViewLayer {
        ;
    }
}
