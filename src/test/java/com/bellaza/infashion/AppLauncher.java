package com.bellaza.infashion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import com.bellaza.app.login.R;
import com.bellaza.infashion.login.MainActivity;
import com.bellaza.infashion.login.activity.FriendRecommendActivity;
import com.bellaza.infashion.login.activity.GuideActivity;
import com.bellaza.infashion.login.fragment.FillInformationFragment;
import com.bellaza.infashion.login.fragment.LoginAndRegisterFragment;
import com.bellaza.infashion.login.fragment.RegisterFragment;
import com.bellaza.infashion.login.fragment.VerificationCodeFromRegisterFragment;
import com.bellaza.stubserver.StubServer;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the program as a user does, with Robolectric as its host: the Application, then the
 * MAIN/LAUNCHER activity on a device set up as a phone is (device()); follows each activity the app starts and saves a PNG of the screen it
 * ends on. The server stand-in (stubs/server) answers the app's backend calls. An optional argument is an in:// link, handed to the launcher activity as a VIEW
 * intent the way another app opens one.
 * With -Dsignup=MOBILE:PASSWORD it also plays a new user who registers and goes on to the home screen.
 * Run: mvn -q test-compile exec:exec@run-app [-Dlink=in://...] [-Dsignup=MOBILE:PASSWORD] [-Dshot=target/app.png]
 */
public class AppLauncher {
    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("link", args[0]);
        }
        long t0 = System.nanoTime();
        Result r = new JUnitCore().run(App.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.printf("app %s in %.1f s%n", r.wasSuccessful() ? "ran" : "FAILED",
                (System.nanoTime() - t0) / 1e9);
        // Robolectric leaves a non-daemon main thread: exit explicitly.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** Not a test: JUnit is only the way into Robolectric's sandbox. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class App {
        @Test
        public void run() throws Exception {
            System.out.println("server stand-in on port " + StubServer.start());
            Application app = RuntimeEnvironment.getApplication();
            device(app);
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            String link = System.getProperty("link");
            if (link != null && !link.isEmpty()) {
                intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(link));
            }
            Activity current = null;
            for (int hops = 0; intent != null && hops < 20; hops++) {
                String cls = intent.getComponent().getClassName();
                System.out.println("start " + cls);
                @SuppressWarnings("unchecked")
                Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(cls);
                current = Robolectric.buildActivity(c, intent).setup().get();
                intent = null;
                String signup = System.getProperty("signup", "");
                if (!signup.isEmpty()) {
                    signUp(current, signup.split(":"));
                }
                // let the screen run (its timers and the server's answers) until it starts another
                for (int t = 0; t < 150 && intent == null; t++) {
                    Thread.sleep(20);
                    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                    intent = shadowOf(app).getNextStartedActivity();
                }
            }
            String out = System.getProperty("shot", "target/app.png");
            View root = current.getWindow().getDecorView();
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            try (OutputStream os = new FileOutputStream(out)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("showing " + current.getClass().getName() + ", screenshot " + out);
        }

        /**
         * The device a phone is: external storage mounted, a back and a front camera with the camera
         * feature, OpenGL ES 2.0, the permissions the app asks for granted, and video and audio encoders.
         */
        private static void device(Application app) throws Exception {
            for (int id = 0; id < 2; id++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                info.facing = id;
                info.orientation = id == 0 ? 90 : 270;
                ShadowCamera.addCameraInfo(id, info);
            }
            shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
            ConfigurationInfo gl = new ConfigurationInfo();
            gl.reqGlEsVersion = 0x20000;
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
            String[] perms = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (perms != null) {
                shadowOf(app).grantPermissions(perms);
            }
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            // its encoders (H.264 fed through a surface, AAC), each passing its input on as it is
            ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("device.avc.encoder").setIsEncoder(true)
                    .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                            .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 720, 960)).setIsEncoder(true)
                            .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build()).build());
            for (String mime : new String[]{MediaFormat.MIMETYPE_VIDEO_AVC, MediaFormat.MIMETYPE_AUDIO_AAC}) {
                ShadowMediaCodec.addEncoder(mime, new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, (in, out) -> out.put(in)));
            }
        }

        /**
         * With -Dsignup=MOBILE:PASSWORD the launcher plays a new user: on the login screen it
         * registers with the SMS code the server stand-in sent and names itself; it skips the guide
         * and the friends it is offered.
         */
        private static void signUp(Activity screen, String[] user) {
            if (screen instanceof MainActivity) {
                MainActivity main = (MainActivity) screen;
                TestSession.waitFor(() -> shown(main) instanceof LoginAndRegisterFragment);
                click(main, R.id.login_and_register_btn_register);
                TestSession.waitFor(() -> shown(main) instanceof RegisterFragment);
                type(main, R.id.login_et_login_name, user[0]);
                type(main, R.id.login_et_login_password, user[1]);
                click(main, R.id.login_tv_register);
                TestSession.waitFor(() -> shown(main) instanceof VerificationCodeFromRegisterFragment
                        && StubServer.smsCode(user[0]) != null);
                type(main, R.id.login_et_verification_code, StubServer.smsCode(user[0]));
                click(main, R.id.login_btn_next);
                TestSession.waitFor(() -> shown(main) instanceof FillInformationFragment);
                type(main, R.id.login_et_nickname, "User" + user[0].substring(user[0].length() - 4));
                click(main, R.id.login_btn_next);
            } else if (screen instanceof GuideActivity) {
                screen.findViewById(R.id.tv_guide_skip).performClick();
            } else if (screen instanceof FriendRecommendActivity) {
                TestSession.waitFor(() -> screen.findViewById(R.id.login_tv_title_right) != null);
                screen.findViewById(R.id.login_tv_title_right).performClick();
            }
        }

        private static Fragment shown(MainActivity main) {
            return main.getSupportFragmentManager().findFragmentById(R.id.base_fragment_id);
        }

        private static void click(MainActivity main, int id) {
            shown(main).getView().findViewById(id).performClick();
        }

        private static void type(MainActivity main, int id, String text) {
            ((EditText) shown(main).getView().findViewById(id)).setText(text);
        }
    }
}
