/*
 * Robolectric tests that drive ActivityHome as a user would. openHome starts it from the launcher
 * intent and fills the controller, home and shadow fields. Tests then click buttons, answer the
 * recorded requests through answer, and build the follow-up screens to check what they show.
 * Request codes are 120 for the camera, 110 for the gallery, 130 for pip and 24 for the
 * permission. waitLockedButtons is needed between clicks because a clicked home button stays
 * disabled for a while.
 */
package com.GaldeNex.funnycameraeffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.GaldeNex.funnycameraeffect.pip.FileUtils;
import com.GaldeNex.funnycameraeffect.pip.SelectedImageActivity;
import com.ais.application.AdApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ActivityHomeTest {

    /**
     * Tests cast this to AdApplication, so the manifest must name that class as the application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by openHome, so they stay null in fileUtilsKeepsFilesAndCopiesContent.
     */
    private ActivityController<ActivityHome> controller;
    private ActivityHome home;
    private ShadowActivity shadow;

    /** Opens the screen that the manifest's launcher intent names, as the system does. */
    private void openHome() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails if the launcher entry stops pointing at ActivityHome.
        assertEquals(ActivityHome.class.getName(), launch.getComponent().getClassName());
        // setup runs the whole start sequence up to resume, so views are attached and clickable.
        controller = Robolectric.buildActivity(ActivityHome.class, launch).setup();
        home = controller.get();
        shadow = shadowOf(home);
    }

    private static File writePng(File file) throws Exception {
        // A blank 30×20 PNG, so a later width of 30 proves the screen decoded this very file.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private static Bitmap shownBitmap(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Works only for screens whose content view is a bare ImageView, as ActivityEdit and
        // SelectedImageActivity set.
        return ((BitmapDrawable) ((ImageView) content.getChildAt(0)).getDrawable()).getBitmap();
    }

    /** Delivers a result to the last intent started for one; returns what that result started. */
    private Intent answer(IntentForResult request, int resultCode, Intent data) {
        // Drops the oldest started intent, taken to be the request itself, so the next read is
        // what the result started, or null.
        shadow.getNextStartedActivity();
        shadow.receiveResult(request.intent, resultCode, data);
        return shadow.getNextStartedActivity();
    }

    private static void waitLockedButtons() {
        // Runs the paused main looper 1.5 s ahead, which lets posted re-enables of the home
        // buttons fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    @Test
    public void launcherOpensHomeWithFourButtons() {
        openHome();
        for (int id : new int[]{R.id.home_camera, R.id.home_gallery, R.id.home_pip,
                R.id.home_settings}) {
            assertTrue(home.findViewById(id).isShown());
        }
    }

    @Test
    public void cameraPhotoOpensInEdit() throws Exception {
        openHome();
        View camera = home.findViewById(R.id.home_camera);
        camera.performClick();
        // The button is disabled right after the click and back on only after the wait at the end.
        assertFalse(camera.isEnabled());
        IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(120, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No camera runs, so the test writes the photo to the EXTRA_OUTPUT path itself.
        writePng(new File(output.getPath()));

        assertNull(answer(capture, Activity.RESULT_CANCELED, null));
        // RESULT_OK with null data still opens the editor, because the photo lies at the known
        // output URI.
        Intent edit = answer(capture, Activity.RESULT_OK, null);
        assertEquals(ActivityEdit.class.getName(), edit.getComponent().getClassName());
        assertEquals(output.toString(), edit.getStringExtra("IMAGEURI"));
        assertEquals(30, shownBitmap(Robolectric.buildActivity(ActivityEdit.class, edit)
                .setup().get()).getWidth());

        waitLockedButtons();
        assertTrue(camera.isEnabled());
    }

    @Test
    public void galleryAsksPermissionThenPicks() {
        openHome();
        home.findViewById(R.id.home_gallery).performClick();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(24, request.requestCode);
        // Robolectric shows no permission dialog, so the test answers request 24 by calling the
        // callback directly.
        home.onRequestPermissionsResult(24, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(110, pick.requestCode);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        Intent edit = answer(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked.toString(), edit.getStringExtra("IMAGEURI"));

        // Without the wait, the second click could hit the still disabled button and ask for
        // nothing.
        waitLockedButtons();
        home.findViewById(R.id.home_gallery).performClick();
        home.onRequestPermissionsResult(24, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // Drains every started intent and checks that the denial started no pick.
        for (Intent started; (started = shadow.getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_PICK, started.getAction());
        }
    }

    @Test
    public void pipLoadsPickedImageIntoSelectedImageActivity() throws Exception {
        // Granted beforehand, since the test answers no permission request before expecting the
        // chooser.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        openHome();
        home.findViewById(R.id.home_pip).performClick();
        IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals(130, chooser.requestCode);
        File png = writePng(new File(app.getCacheDir(), "pip.png"));

        Intent selected = answer(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        // The next screen starts only after work that idling the looper alone does not finish. The
        // loop therefore sleeps and idles up to 100 times, 50 ms apart, for at most 5 s.
        for (int i = 0; i < 100 && selected == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            selected = shadow.getNextStartedActivity();
        }
        assertEquals(SelectedImageActivity.class.getName(), selected.getComponent().getClassName());
        assertTrue(home.isFinishing());
        Bitmap held = ((AdApplication) app).getImage();
        assertEquals(30, held.getWidth());
        // assertSame checks that the screen shows the very bitmap object handed through
        // AdApplication.
        assertSame(held, shownBitmap(Robolectric.buildActivity(SelectedImageActivity.class,
                selected).setup().get()));
    }

    @Test
    public void fileUtilsKeepsFilesAndCopiesContent() throws Exception {
        File png = writePng(new File(app.getCacheDir(), "own.png"));
        // A file: URI returns its own file, with no copy made.
        assertEquals(png, FileUtils.getFile(app, Uri.fromFile(png)));

        Uri content = Uri.parse("content://media/external/images/media/9");
        byte[] bytes = {1, 2, 3};
        // The shadow resolver returns these bytes for the content URI, so the copy must hold
        // exactly 1, 2, 3.
        shadowOf(app.getContentResolver()).registerInputStream(content,
                new ByteArrayInputStream(bytes));
        File copy = FileUtils.getFile(app, content);
        assertEquals(app.getCacheDir(), copy.getParentFile());
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void settingsDialogOpensItsLinks() {
        openHome();
        DisplayMetrics display = new DisplayMetrics();
        home.getWindowManager().getDefaultDisplay().getRealMetrics(display);
        int[] buttons = {R.id.ll_st_more, R.id.ll_st_like, R.id.ll_st_rate};
        String[] links = {"market://search?q=pub:GaldeNex", "https://www.facebook.com/GaldeNex",
                "market://details?id=com.GaldeNex.funnycameraeffect"};
        for (int i = 0; i < buttons.length; i++) {
            // Each round waits first, since the previous round's click locked the settings button.
            waitLockedButtons();
            home.findViewById(R.id.home_settings).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            WindowManager.LayoutParams size = dialog.getWindow().getAttributes();
            // Integer division: a 480×800 display gives a 360×266 dialog.
            assertEquals(display.widthPixels * 3 / 4, size.width);
            assertEquals(display.heightPixels / 3, size.height);

            dialog.findViewById(buttons[i]).performClick();
            // Each link button closes the dialog before the view intent is seen.
            assertFalse(dialog.isShowing());
            Intent link = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(links[i], link.getDataString());
        }
    }

    @Test
    public void backShowsExitDialog() {
        openHome();
        // Back does not finish the screen; it opens a confirm dialog.
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.alt_message_exit),
                ((TextView) exit.findViewById(R.id.tv_dialog_alert_message)).getText().toString());
        exit.findViewById(R.id.ll_dialog_alert_cancel).performClick();
        assertFalse(exit.isShowing());
        // Cancel only dismisses the dialog.
        assertFalse(home.isFinishing());

        home.onBackPressed();
        // The second back shows the same dialog object again.
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.ll_dialog_alert_done).performClick();
        assertTrue(home.isFinishing());
        // Runs the rest of the lifecycle so that teardown after finishing is exercised too.
        controller.pause().stop().destroy();
    }
}
