package com.video.vikaramthakorvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class GalleryTest extends AppTestBase {

    /**
     * Home, its gallery button, a photo picked: the gallery screen.
     */
    private GalleryImageActivity pickPhoto() throws Exception {
        File photo = writePicture(new File(temp.getRoot(), "photo.png"), 40, 40, RED);
        MainListView home = Robolectric.buildActivity(MainListView.class).setup().get();
        click(home, R.id.btn_gallery);
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        return started(GalleryImageActivity.class);
    }

    private GalleryImageSave saved() throws Exception {
        click(pickPhoto(), R.id.img_done);
        dialogButton(R.id.done).performClick();
        return started(GalleryImageSave.class);
    }

    private static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Touches the screen where the view is, with one pointer per pair of offsets from its
     * middle.
     */
    private static void touch(Activity activity, View view, int action, long time, float... offsets) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int count = offsets.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = at[0] + view.getWidth() / 2f + offsets[2 * i];
            coords[i].y = at[1] + view.getHeight() / 2f + offsets[2 * i + 1];
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static void swipe(Activity activity, View view, float fromX, float toX, long duration) {
        touch(activity, view, MotionEvent.ACTION_DOWN, 0, fromX, 0);
        touch(activity, view, MotionEvent.ACTION_MOVE, duration / 2, (fromX + toX) / 2, 0);
        touch(activity, view, MotionEvent.ACTION_UP, duration, toX, 0);
    }

    private static float[] values(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    /**
     * How far an animation has moved its view sideways at a time.
     */
    private static float shiftAt(Animation animation, long time) {
        animation.initialize(100, 100, 1000, 1000);
        animation.setStartTime(0);
        Transformation transformation = new Transformation();
        animation.getTransformation(time, transformation);
        return values(transformation.getMatrix())[Matrix.MTRANS_X];
    }

    @Test
    public void pickedPhotoShowsMovesUnderADragAndTurnsUnderATwoFingerTurn() throws Exception {
        GalleryImageActivity gallery = pickPhoto();
        ImageView photo = gallery.galleryimage;
        assertEquals(RED, bitmap(photo).getPixel(20, 20));
        float[] before = values(photo.getImageMatrix());

        touch(gallery, photo, MotionEvent.ACTION_DOWN, 0, 0, 0);
        touch(gallery, photo, MotionEvent.ACTION_MOVE, 50, 20, 30);
        touch(gallery, photo, MotionEvent.ACTION_UP, 100, 20, 30);
        float[] moved = values(photo.getImageMatrix());
        assertEquals(before[Matrix.MTRANS_X] + 20, moved[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MTRANS_Y] + 30, moved[Matrix.MTRANS_Y], 0.01);

        // Two fingers on a level line turn a quarter turn about their middle.
        touch(gallery, photo, MotionEvent.ACTION_DOWN, 200, -30, 0);
        touch(gallery, photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 210, -30, 0, 30, 0);
        touch(gallery, photo, MotionEvent.ACTION_MOVE, 260, 0, -30, 0, 30);
        float[] turned = values(photo.getImageMatrix());
        assertEquals(90, Math.toDegrees(Math.atan2(turned[Matrix.MSKEW_Y], turned[Matrix.MSCALE_X])), 0.5);
        assertEquals(before[Matrix.MSCALE_X], Math.hypot(turned[Matrix.MSCALE_X], turned[Matrix.MSKEW_Y]), 0.01);
    }

    @Test
    public void aSuitPickedInTheListShowsInTheFlipperWhichFlingsBothWays() throws Exception {
        File pictures = startServer();
        writePicture(new File(pictures, "a.png"), 20, 20, BLUE);
        writePicture(new File(pictures, "b.png"), 20, 20, RED);
        GalleryImageActivity gallery = pickPhoto();
        click(gallery, R.id.img_suites);
        assertTrue(GalleryImageActivity.Gallaryclick);
        assertTrue(gallery.isFinishing());
        SuiteViewActivity suits = started(SuiteViewActivity.class);
        idleUntil(() -> suits.gridView.getAdapter() != null);
        suits.gridView.getAdapter().getView(0, null, suits.gridView).findViewById(R.id.imageView).performClick();
        assertFalse(GalleryImageActivity.Gallaryclick);

        gallery = started(GalleryImageActivity.class);
        assertEquals("a.png", gallery.getIntent().getStringExtra("image"));
        ViewFlipper flipper = GalleryImageActivity.viewFlippergal;
        ImageView suit = (ImageView) flipper.getChildAt(0);
        idleUntil(() -> suit.getDrawable() != null);
        assertEquals(BLUE, bitmap(suit).getPixel(10, 10));

        gallery.setFlipperImage("b.png");
        swipe(gallery, flipper, 70, -70, 60);
        assertEquals(1, flipper.getDisplayedChild());
        assertTrue(shiftAt(flipper.getInAnimation(), 0) > 0);
        assertTrue(shiftAt(flipper.getOutAnimation(), 300) < 0);

        swipe(gallery, flipper, -70, 70, 60);
        assertEquals(0, flipper.getDisplayedChild());
        assertTrue(shiftAt(flipper.getInAnimation(), 0) < 0);
        assertTrue(shiftAt(flipper.getOutAnimation(), 300) > 0);

        swipe(gallery, flipper, 20, -20, 2000);
        assertEquals(0, flipper.getDisplayedChild());
    }

    @Test
    public void nextAndPreviousCycleTheSwitcherBothWaysWrappingAtEachEnd() throws Exception {
        GalleryImageActivity gallery = pickPhoto();
        ImageSwitcher switcher = (ImageSwitcher) gallery.findViewById(R.id.switcher1);
        int[] steps = {R.id.img_next, R.id.img_next, R.id.img_next, R.id.img_back, R.id.img_back};
        int[] shown = {R.drawable.suit2, R.drawable.suit3, R.drawable.suit1, R.drawable.suit3, R.drawable.suit2};
        for (int i = 0; i < steps.length; i++) {
            click(gallery, steps[i]);
            Bitmap suit = BitmapFactory.decodeResource(gallery.getResources(), shown[i]);
            assertTrue("step " + i, bitmap((ImageView) switcher.getCurrentView()).sameAs(suit));
        }
    }

    @Test
    public void doneAsksAndOnlyItsDoneSavesThePictureThenOpensGalleryImageSave() throws Exception {
        GalleryImageActivity gallery = pickPhoto();
        click(gallery, R.id.img_done);
        dialogButton(R.id.reject).performClick();
        assertNull(savedFolder().list());

        click(gallery, R.id.img_done);
        dialogButton(R.id.done).performClick();
        File[] saved = savedFolder().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        View composed = gallery.findViewById(R.id.rl_last);
        Bitmap written = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(composed.getWidth(), written.getWidth());
        assertEquals(RED, written.getPixel(composed.getWidth() / 4, composed.getHeight() / 2));
        assertEquals("Image saved", ShadowToast.getTextOfLatestToast());

        GalleryImageSave save = started(GalleryImageSave.class);
        assertTrue(gallery.isFinishing());
        assertSame(CommonResources.lastcreateimage, bitmap((ImageView) save.findViewById(R.id.galleryimage)));
    }

    @Test
    public void whereTheFolderCannotBeMadeDoneSaysSoAndStaysToTryAgain() throws Exception {
        GalleryImageActivity gallery = pickPhoto();
        blockSavedFolder();
        click(gallery, R.id.img_done);
        dialogButton(R.id.done).performClick();
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertFalse(gallery.isFinishing());
    }

    @Test
    public void galleryImageSaveSetsTheWallpaperAndSharesThroughMediaStore() throws Exception {
        GalleryImageSave save = saved();
        click(save, R.id.setwallpaper);
        dialogButton(R.id.done).performClick();
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(save.findViewById(R.id.child_rel).getWidth(), wallpaper.getWidth());
        assertEquals("Set as Wallpaper", ShadowToast.getTextOfLatestToast());

        click(save, R.id.img_share);
        assertNotNull(sharedStream());
    }

    @Test
    public void galleryImageSaveOpensCameraFolderAndHomeFinishingTheTrackedScreensAndBackGoesHome() throws Exception {
        GalleryImageSave save = saved();
        Intent again = save.getIntent();
        Activity home = Tab4Selfi.mainfra.getActivity();
        CameraPreviewActivity oldCamera = Robolectric.buildActivity(CameraPreviewActivity.class).setup().get();

        click(save, R.id.img_camera);
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, camera.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        started(CameraPreviewActivity.class);
        assertTrue(oldCamera.isFinishing());
        assertTrue(save.isFinishing());

        save = Robolectric.buildActivity(GalleryImageSave.class, again).setup().get();
        click(save, R.id.img_folder);
        FolderActivity folder = started(FolderActivity.class);

        save = Robolectric.buildActivity(GalleryImageSave.class, again).setup().get();
        click(save, R.id.btn_home);
        started(MainListView.class);
        assertTrue(folder.isFinishing());
        assertTrue(home.isFinishing());

        Robolectric.buildActivity(GalleryImageSave.class, again).setup().get().onBackPressed();
        started(MainListView.class);
    }
}
