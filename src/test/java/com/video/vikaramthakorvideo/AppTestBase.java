/*
 * Base for screen tests: before each test it mounts external storage, resets every static the
 * app's screens share and installs a fresh Picasso whose only added handler serves media host
 * requests from the local image server; after each test it stops that server and shuts Picasso
 * down. Two shadows make the Camera deliver the JPEG in PhotoCamera.picture at once and let the
 * real ViewAnimator code run. The helpers build pictures, find where the app saves, block that
 * folder or the media store, and drive screens: start the one last launched, click, and let the
 * main looper run until a condition holds.
 */
package com.video.vikaramthakorvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ViewAnimator;
import android.os.Environment;
import android.os.Looper;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;
import com.video.vikaramthakorvideo.Classes.GetServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import appserver.ImageServer;

/**
 * Runs each screen as a device would: external storage mounted, the app's statics as at a fresh
 * start, the media host's pictures served by the image server stand-in on this machine, a camera
 * whose picture is a JPEG that the test made, and the device's own view switching.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {AppTestBase.PhotoCamera.class, AppTestBase.DeviceViewAnimator.class})
public abstract class AppTestBase {
    // Opaque ARGB colours, in the form Bitmap.getPixel returns.
    static final int RED = 0xFFFF0000;
    static final int BLUE = 0xFF0000FF;

    // Static, since each Picasso built in startLikeADevice gets this same handler; only its base
    // changes between tests.
    private static final MediaHost MEDIA_HOST = new MediaHost();

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    ImageServer server;

    @Before
    public void startLikeADevice() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // App statics keep their values from one test to the next in the same class loader, so
        // each is put back to its starting value here.
        CameraPreviewActivity.camera_activity = null;
        CameraPreviewActivity.clickonsuiteview = false;
        CameraPreviewActivity.captured_bit = null;
        GalleryImageActivity.gallery_image_activity = null;
        GalleryImageActivity.Gallaryclick = false;
        GalleryImageActivity.imageIndex = 0;
        GalleryImageSave.gallery_image_save_activity = null;
        FolderActivity.folder_activity = null;
        Save.save_activity = null;
        SuiteViewActivity.suit_view_activity = null;
        Tab4Selfi.mainfra = null;
        CommonResources.bmA = null;
        CommonResources.lastcreateimage = null;
        PhotoCamera.picture = new byte[0];
        MEDIA_HOST.base = null;
        // A fresh Picasso, with an empty memory cache, as in a newly started app.
        Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication())
                .addRequestHandler(MEDIA_HOST).build());
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
        Picasso picasso = ReflectionHelpers.getStaticField(Picasso.class, "singleton");
        // The field is nulled before shutdown, because Picasso will not shut down the instance
        // that is still its singleton.
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        picasso.shutdown();
    }

    /**
     * Starts the image server stand-in over a folder and points the app's server and media host
     * at it.
     */
    File startServer() throws IOException {
        File folder = temp.newFolder();
        server = new ImageServer(0, folder);
        // GetServices.ImageUrl is not final, so the app's list request goes to this server.
        GetServices.ImageUrl = server.getBase() + "/images";
        MEDIA_HOST.base = server.getBase();
        return folder;
    }

    static File writePicture(File file, int width, int height, int color) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so every pixel keeps its exact colour; the quality value is ignored
            // for it.
            solid(width, height, color).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The folder under DCIM/Camera where the app saves its pictures.
     */
    static File savedFolder() {
        return new File(Environment.getExternalStorageDirectory(),
                "DCIM/Camera/" + RuntimeEnvironment.getApplication().getString(R.string.folder_name));
    }

    /**
     * A file where the app's folder would be, so that the folder cannot be made.
     */
    static void blockSavedFolder() throws IOException {
        savedFolder().getParentFile().mkdirs();
        // createNewFile returns false if anything is already there, so a folder left from earlier
        // fails the test here.
        assertTrue(savedFolder().createNewFile());
    }

    /**
     * A media store that takes no picture's bytes, as when the app may not write to it.
     */
    static void refuseMediaStore() {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
            public String getType(Uri uri) { return null; }
            // Insert hands back a uri with id 1, but nothing in this provider accepts the
            // picture's bytes.
            public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, 1); }
            public int delete(Uri uri, String where, String[] args) { return 1; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
    }

    /**
     * The picture that a share chooser streams: a MediaStore uri.
     */
    static Uri sharedStream() {
        // getNextStartedActivity removes the intent it returns, so a later call sees only screens
        // started after this one.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(MediaStore.AUTHORITY, stream.getAuthority());
        return stream;
    }

    static Button dialogButton(int id) {
        // The dialog shown last, whatever screen showed it; the id is looked up in that dialog's
        // layout.
        return (Button) ShadowDialog.getLatestDialog().findViewById(id);
    }

    static byte[] jpeg(int width, int height, int color) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // JPEG stays lossy even at quality 100, so tests compare its colours with a margin.
        solid(width, height, color).compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        return bytes.toByteArray();
    }

    static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * The screen that the app started last, created and shown.
     */
    static <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The recorded intent is reused, so its extras reach onCreate; setup runs the screen up to
        // resumed and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs what the click posted to the main looper before returning.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets time pass, on the clock and on the main looper, until the condition holds, for at most
     * ten seconds.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 1000 rounds of 10 ms give the ten seconds; on timeout it simply returns and the caller's
        // next assertion fails. The real sleep lets background threads such as Picasso's make
        // progress, while idleFor moves the looper clock.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * The camera of a device, whose picture is the JPEG that the test gives it.
     */
    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        /**
         * Set by each test that captures; startLikeADevice empties it.
         */
        static byte[] picture;

        @RealObject
        Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Only the JPEG callback is called, at once and on the caller's thread, so a capture
            // has finished when the click returns.
            jpeg.onPictureTaken(picture, camera);
        }
    }

    /**
     * The ViewAnimator of a device, in place of Robolectric's, which keeps a displayed child of
     * its own that ImageSwitcher's next view does not follow.
     */
    @Implements(ViewAnimator.class)
    public static class DeviceViewAnimator extends ShadowViewGroup {
    }

    /**
     * Stands for the name lookup of the media host: its pictures come from the image server
     * stand-in on this machine.
     */
    static class MediaHost extends RequestHandler {
        /**
         * Written by the test thread and read on Picasso's loading threads, hence volatile.
         */
        volatile String base;

        @Override
        public boolean canHandleRequest(Request data) {
            // Only http requests under /images/image/ are taken; any other request goes to
            // Picasso's own handlers.
            return "http".equals(data.uri.getScheme()) && data.uri.getPath().startsWith("/images/image/");
        }

        @Override
        public Result load(Request request, int networkPolicy) throws IOException {
            // The request's path is appended to base, so a suit named suit.png is read from the
            // server as /images/image/suit.png.
            try (InputStream in = new URL(base + request.uri.getPath()).openStream()) {
                return new Result(BitmapFactory.decodeStream(in), Picasso.LoadedFrom.NETWORK);
            }
        }
    }
}
