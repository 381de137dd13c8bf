/*
 * Drives the camera path from the home screen: it picks the first suit from the list the local
 * server returns, captures a 40 by 40 red JPEG under a 20 by 20 suit whose right half is blue, and
 * checks what Save then shows, writes, sets as wallpaper and shares. It also covers the save
 * prompts that home and folder show while nothing is saved, and the toasts for a blocked folder,
 * an unwritable /sdcard and a media store that refuses the picture.
 */
package com.video.vikaramthakorvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.SurfaceHolder;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;

public class CameraTest extends AppTestBase {

    /**
     * Home, its camera button, the suit list, a pick: the camera screen with that suit, its
     * preview running.
     */
    private CameraPreviewActivity cameraWithSuit() throws Exception {
        File pictures = startServer();
        // Colour 0 makes the suit transparent; the rectangle then paints columns 10 to 19 blue.
        Bitmap suit = solid(20, 20, 0);
        Paint blue = new Paint();
        blue.setColor(BLUE);
        new Canvas(suit).drawRect(10, 0, 20, 20, blue);
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "suit.png"))) {
            suit.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        MainListView home = Robolectric.buildActivity(MainListView.class).setup().get();
        click(home, R.id.btn_camera);
        click(started(CameraPreviewActivity.class), R.id.img_suites);
        assertTrue(CameraPreviewActivity.clickonsuiteview);
        SuiteViewActivity suits = started(SuiteViewActivity.class);
        // Waits for the suit list to get its adapter before picking.
        idleUntil(() -> suits.gridView.getAdapter() != null);
        suits.gridView.getAdapter().getView(0, null, suits.gridView).findViewById(R.id.imageView).performClick();

        // With clickonsuiteview set, the pick starts a new camera screen carrying the chosen suit.
        CameraPreviewActivity camera = started(CameraPreviewActivity.class);
        ImageView shown = (ImageView) camera.findViewById(R.id.suit_img);
        // Picasso fills the view on its own threads, so the test waits for a drawable.
        idleUntil(() -> shown.getDrawable() != null);
        SurfaceHolder holder = camera.surfaceView.getHolder();
        // Robolectric's fake holder creates no surface, so the registered callbacks are called by
        // hand; surfaceCreated then starts the preview on the camera opened in onResume.
        for (SurfaceHolder.Callback callback : shadowOf(camera.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return camera;
    }

    private Save capture() throws Exception {
        // Set before the click, since the camera shadow hands this array to the capture at once.
        PhotoCamera.picture = jpeg(40, 40, RED);
        click(cameraWithSuit(), R.id.img_capture);
        return started(Save.class);
    }

    @Test
    public void previewRunsUnderTheChosenSuitAndStopsWhenThePausedScreenReleasesTheCamera() throws Exception {
        CameraPreviewActivity camera = cameraWithSuit();
        assertTrue(shadowOf(camera.camera).isPreviewing());
        Bitmap suit = ((BitmapDrawable) ((ImageView) camera.findViewById(R.id.suit_img)).getDrawable()).getBitmap();
        // (15, 10) lies in the blue right half of the 20 by 20 suit.
        assertEquals(BLUE, suit.getPixel(15, 10));

        // Kept, because onPause sets the field to null.
        android.hardware.Camera open = camera.camera;
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(camera);
        assertTrue(shadowOf(open).isReleased());
    }

    @Test
    public void captureOpensSaveShowingThePhotoWithTheSuitOverIt() throws Exception {
        Save save = capture();
        Bitmap shown = ((BitmapDrawable) ((ImageView) save.findViewById(R.id.frame_img)).getDrawable()).getBitmap();
        // Save shows the very bitmap that the capture stored.
        assertSame(CameraPreviewActivity.captured_bit, shown);
        assertEquals(40, shown.getWidth());
        // Alpha is masked off and the RGB value only has to exceed 0xF00000, which a near-full red
        // passes despite JPEG loss; x 5 is under the suit's transparent left half.
        assertTrue((shown.getPixel(5, 20) & 0xFFFFFF) > 0xF00000);
        // Stretched twice over 40 pixels, the blue half covers x 20 to 39, so x 35 is pure blue.
        assertEquals(BLUE, shown.getPixel(35, 20));
    }

    @Test
    public void saveAsksAndOnlyDoneWritesANewFile() throws Exception {
        Save save = capture();
        click(save, R.id.save_but);
        dialogButton(R.id.reject).performClick();
        // list is null because the folder does not exist at all, so reject wrote nothing.
        assertNull(savedFolder().list());

        click(save, R.id.save_but);
        dialogButton(R.id.done).performClick();
        File[] saved = savedFolder().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whereTheFolderCannotBeMadeSaveAndSaveAndGoHomeSaySoAndStay() throws Exception {
        Save save = capture();
        blockSavedFolder();
        click(save, R.id.save_but);
        dialogButton(R.id.done).performClick();
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());

        click(save, R.id.img_home);
        // no1 is the choice that saves and then leaves; it fails the same way and no screen
        // starts.
        dialogButton(R.id.no1).performClick();
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withoutAWritableSdcardSaveOpensAndWallpaperDoneSaysItIsNotSet() throws Exception {
        // The real /sdcard, if there is one, is moved aside under a random name and replaced by a
        // plain file, so nothing can be written below it; the finally block puts it back.
        Path sdcard = Paths.get("/sdcard");
        Path aside = Paths.get("/sdcard-aside-" + UUID.randomUUID());
        if (Files.exists(sdcard)) {
            Files.move(sdcard, aside);
        }
        try {
            Files.createFile(sdcard);
            Save save = capture();
            click(save, R.id.setwallpaper);
            dialogButton(R.id.done).performClick();
            assertEquals("Wallpaper not set", ShadowToast.getTextOfLatestToast());
        } finally {
            Files.delete(sdcard);
            if (Files.exists(aside)) {
                Files.move(aside, sdcard);
            }
        }
    }

    @Test
    public void setWallpaperWritesTheWallpaperFileAndDoneSetsIt() throws Exception {
        Save save = capture();
        click(save, R.id.setwallpaper);
        // The wallpaper file is written when the button is clicked, before the dialog is answered.
        assertEquals(new File("/sdcard/.Set Wallpaper"), save.file.getParentFile());
        assertTrue(save.file.getName().matches("Image-\\d+\\.jpg"));
        Bitmap written = BitmapFactory.decodeFile(save.file.getPath());
        assertEquals(40, written.getWidth());

        dialogButton(R.id.done).performClick();
        // Runs the work that done posted before the wallpaper is read back.
        idle();
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // sameAs compares size and pixels, so the wallpaper matches the written file exactly.
        assertTrue(wallpaper.sameAs(written));
        assertEquals("Set as a Wallpaper", ShadowToast.getTextOfLatestToast());
        save.file.delete();
    }

    @Test
    public void shareStreamsTheSavedScreenThroughMediaStoreOrSaysWhenItTakesNone() throws Exception {
        Save save = capture();
        click(save, R.id.img_share);
        assertNotNull(sharedStream());

        // From here on the media store takes no bytes, so the second share fails.
        refuseMediaStore();
        click(save, R.id.img_share);
        assertEquals("Image not shared", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void homeAndFolderAskToSaveFirstWhileNothingIsSaved() throws Exception {
        Save save = capture();
        click(save, R.id.img_home);
        // cancle1 only closes the dialog and starts nothing.
        dialogButton(R.id.cancle1).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        click(save, R.id.img_home);
        dialogButton(R.id.yes1).performClick();
        started(MainListView.class);
        // yes1 leaves without saving, so the folder is still missing.
        assertNull(savedFolder().list());

        // A fresh Save still shows the capture, since captured_bit is static.
        save = Robolectric.buildActivity(Save.class).setup().get();
        click(save, R.id.img_folder);
        // no1 saves first, then opens the folder screen.
        dialogButton(R.id.no1).performClick();
        assertEquals(1, savedFolder().list().length);
        started(FolderActivity.class);
    }

    @Test
    public void afterASaveHomeAndFolderGoStraightOnAndBackGoesHome() throws Exception {
        Save save = capture();
        click(save, R.id.save_but);
        dialogButton(R.id.done).performClick();
        // Clears the latest dialog, so a null below proves that no new prompt appeared.
        ShadowDialog.reset();
        click(save, R.id.img_folder);
        assertNull(ShadowDialog.getLatestDialog());
        started(FolderActivity.class);
        assertTrue(save.isFinishing());

        click(save, R.id.img_home);
        assertNull(ShadowDialog.getLatestDialog());
        started(MainListView.class);

        Robolectric.buildActivity(Save.class).setup().get().onBackPressed();
        started(MainListView.class);
    }
}
