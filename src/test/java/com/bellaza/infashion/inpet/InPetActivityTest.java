package com.bellaza.infashion.inpet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.bellaza.app.inpet.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.inpet.ui.DispatchLayer;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.stubserver.PetHandlers;
import com.bellaza.stubserver.StubServer;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

/** The virtual pet (InPetActivity), opened by its in://pet link: its data, feeding and dressing up. */
@RunWith(RobolectricTestRunner.class)
public class InPetActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<InPetActivity> controller;

    @Before
    public void signIn() {
        TestSession.signIn("13800000001", "test1234");
        // the device's two cameras
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
    }

    @After
    public void signOut() {
        if (controller != null) {
            // Opened is worked out before destroy, because destroying changes the finishing state.
            // A screen that closed at once, like the camera-less one, sends no exit, and waiting
            // for one would hang.
            boolean opened = controller.get().findViewById(R.id.tv_pet_name_tv) != null && !controller.get().isFinishing();
            controller.pause().stop().destroy();
            // leaving sends client/inpet/exit; let it land here, not in the next test's server
            if (opened) {
                TestSession.waitFor(() -> serverPet().exits == 1);
            }
        }
        LoginPrefs.getInstance(app).cleanLoginData();
        StubServer.stop();
    }

    /** The screen the app's in://pet link starts. */
    private Intent followPetLink() {
        try {
            Thread.sleep(1100); // InLauncher drops a launch of the screen it launched within the last second
        } catch (InterruptedException e) {
            // An interruption fails the test with an AssertionError instead of launching too soon.
            throw new AssertionError(e);
        }
        ProtocolManager.execProtocol(app, "in://pet");
        return shadowOf(app).getNextStartedActivity();
    }

    /** Opens the pet as its link does and waits until its resources are in and its name shows. */
    private InPetActivity openPet() {
        Intent started = followPetLink();
        assertEquals(InPetActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(InPetActivity.class, started).setup();
        InPetActivity pet = controller.get();
        // The name 球球 shows only once the screen has loaded the pet's data, so it marks the screen
        // as ready.
        TestSession.waitFor(() -> "球球".equals(text(pet, R.id.tv_pet_name_tv)));
        return pet;
    }

    private static String text(InPetActivity pet, int id) {
        return ((TextView) pet.findViewById(id)).getText().toString();
    }

    private static PetHandlers.Pet serverPet() {
        return PetHandlers.current().petOf("1001");
    }

    @Test
    public void thePetLinkOpensThePetWithItsStateFromTheServer() {
        InPetActivity pet = openPet();
        // The loading view's grandparent is the whole loading overlay, and that is what must be
        // gone.
        assertEquals(View.GONE, ((View) pet.findViewById(R.id.view_pet_loading).getParent().getParent()).getVisibility());
        // the pet's status is polled every 30 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        TestSession.waitFor(() -> StubServer.requests().stream().anyMatch(r -> r.contains("client/inpet/polling")));

        controller.pause().stop().destroy();
        controller = null;
        // The test closes its screen itself, so teardown skips the exit wait; it checks here that
        // the server counted exactly one exit.
        TestSession.waitFor(() -> serverPet().exits == 1);
    }

    @Test
    public void withoutACameraThePetScreenClosesAtOnce() {
        // Removes the camera feature that setup added, for this test only.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        controller = Robolectric.buildActivity(InPetActivity.class, followPetLink()).setup();
        assertTrue(controller.get().isFinishing());
        // The screen closed before any client/inpet/ call reached the server.
        assertTrue(StubServer.requests().stream().noneMatch(r -> r.contains("client/inpet/")));
    }

    /** Opens the food list, picks a food type and drags the type's first food onto the pet. */
    private void feed(InPetActivity pet, int type) {
        pet.findViewById(R.id.my_food_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView types = pet.findViewById(R.id.food_type_rv);
        // The index counts visible children of the type list, so type 1 is the second type shown.
        types.getChildAt(type).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View food = ((RecyclerView) pet.findViewById(R.id.food_item_rv)).getChildAt(0);
        View layer = food;
        // Walks up the parents from the food cell to the enclosing DispatchLayer, which receives
        // the touches.
        while (!(layer instanceof DispatchLayer)) {
            layer = (View) layer.getParent();
        }
        int[] at = new int[2];
        food.getLocationOnScreen(at);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // All four events carry the same time and point, 5 px inside the food's top-left on
            // screen: down, two moves, then up.
            layer.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + 5, at[1] + 5, 0));
        }
    }

    @Test
    public void draggingAFoodOntoThePetFeedsIt() {
        InPetActivity pet = openPet();
        feed(pet, 0);
        TestSession.waitFor(() -> "开心".equals(text(pet, R.id.toast_action_tv)));
        // +2 is the change the server reported, and (62/100) is the status value after feeding.
        assertEquals("+2", text(pet, R.id.toast_action_change_value_tv));
        assertEquals("(62/100)", text(pet, R.id.toast_action_status_value_tv));
        assertEquals(View.GONE, pet.findViewById(R.id.toast_rl).getVisibility()); // only the feeding's toast shows
        assertEquals(50, serverPet().satiety);
        // After one feed the server has satiety 50 and two of food 301 left.
        assertEquals(2, (int) serverPet().food.get("301"));
    }

    @Test
    public void aTapOnTheFoodAfterFeedingItDoesNotFeedAgain() {
        InPetActivity pet = openPet();
        feed(pet, 0);
        TestSession.waitFor(() -> "开心".equals(text(pet, R.id.toast_action_tv)));
        assertEquals(2, (int) serverPet().food.get("301"));

        // the panel is still open: a finger down and up on the food just fed, no drag
        TestSession.touch(((RecyclerView) pet.findViewById(R.id.food_item_rv)).getChildAt(0));
        // the poll after it (every 30 s) lands once any feed the tap sent has
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        TestSession.waitFor(() -> StubServer.requests().stream().anyMatch(r -> r.contains("client/inpet/polling")));
        // The count and satiety are unchanged after the poll, so the plain tap sent no second
        // feed.
        assertEquals(2, (int) serverPet().food.get("301"));
        assertEquals(50, serverPet().satiety);
    }

    @Test
    public void aFoodThatIsOutIsRefused() {
        InPetActivity pet = openPet();
        feed(pet, 1);
        TestSession.waitFor(() -> "骨头吃完啦".equals(text(pet, R.id.toast_action_tv)));
        // Satiety stays at 40 because the out-of-stock food was refused.
        assertEquals(40, serverPet().satiety);
    }

    @Test
    public void theFirstPhotoShowsItsPreview() {
        InPetActivity pet = openPet();
        pet.findViewById(R.id.view_inpet_capture_record).performClick();
        // The preview view may not exist until capture, so it is checked for null before isShown.
        TestSession.waitFor(() -> pet.findViewById(R.id.ar_camera_preview) != null && pet.findViewById(R.id.ar_camera_preview).isShown());
    }

    @Test
    public void choosingADressDownloadsItAndThePetWearsIt() {
        InPetActivity pet = openPet();
        pet.findViewById(R.id.my_dress_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View hat = ((RecyclerView) pet.findViewById(R.id.dress_item_rv)).getChildAt(0);
        assertEquals("小黄帽", ((TextView) hat.findViewById(R.id.dress_item_name_tv)).getText().toString());
        hat.performClick();
        // The server records hat 101 in the head slot.
        TestSession.waitFor(() -> "101".equals(serverPet().worn.get("head")));
        TestSession.waitFor(() -> ((RecyclerView) pet.findViewById(R.id.dress_item_rv)).getChildAt(0)
                .findViewById(R.id.dress_item_select_iv).getVisibility() == View.VISIBLE);
        // Wearing the dress sets the server's happy value to 65.
        assertEquals(65, serverPet().happy);
    }
}
