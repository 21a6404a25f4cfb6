/*
 * Keeps the API host in Global.HOST and a copy of it in each feature's nested class; update()
 * pushes the current Global.HOST into every copy.
 */
package com.bellaza.infashion.lib.constant;

import com.meituan.robust.ChangeQuickRedirect;

public class ApiConstants {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Registers this class with ConstantsManager as soon as ApiConstants is first initialized.
        ConstantsManager.add(ApiConstants.class);
    }

    /**
     * Global.HOST starts null; it must be assigned before the feature hosts are read, and update()
     * must be called after every change.
     */
    public static class Global {
        public static String HOST;
    }

    public static class CustomPaster {
        /**
         * Each nested HOST copies Global.HOST only when its class is first initialized, so a class
         * touched before Global.HOST is set keeps null until update() runs.
         */
        public static String HOST = Global.HOST;
    }

    public static class Diary {
        public static String HOST = Global.HOST;
    }

    public static class Friend {
        public static String HOST = Global.HOST;
    }

    public static class Main {
        public static String HOST = Global.HOST;
    }

    public static class PasterMall {
        public static String HOST = Global.HOST;
    }

    public static class Photo {
        public static String HOST = Global.HOST;
    }

    public static class Publish {
        public static String HOST = Global.HOST;
    }

    public static class Square {
        public static String HOST = Global.HOST;
    }

    public static class Tag {
        public static String HOST = Global.HOST;
    }

    public static class TestHelper {
        public static String HOST = Global.HOST;
    }

    public static class UserCenter {
        public static String HOST = Global.HOST;
    }

    public static class Livecam {
        public static String HOST = Global.HOST;
    }

    public static class Camera {
        public static String HOST = Global.HOST;
    }

    public static class Login {
        public static String HOST = Global.HOST;
    }

    /**
     * Assigns Global.HOST to all fourteen feature hosts. Any nested class added above also needs a
     * line here, or it keeps whatever host it copied at initialization.
     */
    public static void update() {
        CustomPaster.HOST = Global.HOST;

        Diary.HOST = Global.HOST;

        Friend.HOST = Global.HOST;

        Main.HOST = Global.HOST;

        PasterMall.HOST = Global.HOST;

        Photo.HOST = Global.HOST;

        Publish.HOST = Global.HOST;

        Square.HOST = Global.HOST;

        Tag.HOST = Global.HOST;

        TestHelper.HOST = Global.HOST;

        UserCenter.HOST = Global.HOST;

        Livecam.HOST = Global.HOST;

        Camera.HOST = Global.HOST;

        Login.HOST = Global.HOST;
    }
}
