/*
 * Shows the captured photo inside child_rel and lets the user save the rendered layout to
 * DCIM/Camera under the app's folder, share it through the media store, or set the camera bitmap
 * as wallpaper. Save, share and the save-and-leave choices each capture child_rel's drawing cache
 * at click time. Set wallpaper instead writes CameraPreviewActivity.captured_bit to a file in
 * myFolder and keeps that File in the shared file field for its confirmation dialog. The flag
 * field records a save made through the save dialog, so that home and folder skip their prompt.
 * Leaving through home, folder or back finishes every open screen held in static fields before
 * starting the target screen.
 */
package com.video.vikaramthakorvideo;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.UUID;

public class Save extends Activity {
    ImageView save_but,setwallpaper,more,share,frame_img,folder,home;
    RelativeLayout child;
    Bitmap cpture_bmp;
    String fieName;
    /**
     * Becomes true only after the save dialog's done writes a file; HomeClickListener and
     * FolderClickListener read it to skip the unsaved prompt. The save-and-leave paths don't set
     * it because this screen finishes right after them.
     */
    Boolean flag=false;
    int quality=100;
    Typeface typeface;
    /**
     * Reflects the latest set wallpaper click: non-null after that click wrote its copy, null
     * after the write threw; the wallpaper dialog's done uses it as the sign that file holds a
     * copy to apply.
     */
    WallpaperManager wallpaperManager;
    File myFolder;
    File isfile;
    /**
     * Holds the last file that SaveImage tried to write (even on failure) or that the set
     * wallpaper click wrote; the wallpaper dialog decodes whatever it points to when done is
     * pressed.
     */
    File file;
    String SCREENSHOTS_LOCATIONS;
    Uri uri;
    Button share_but;
    /**
     * Static handle that HomeScreen and FolderScreen use to finish this screen; it is set in
     * onCreate.
     */
    public static Activity save_activity;
    ImageView picher_img;
    /**
     * Captures the current look of child_rel and writes it under DCIM/Camera/<folder_name>. The
     * file name comes from the field fieName, so every caller sets fieName just before calling.
     * Returns whether the file was written.
     */
    private boolean SaveImage(String fileName, int quality, Bitmap bitmap) {
        SCREENSHOTS_LOCATIONS = Environment.getExternalStorageDirectory().toString()
                + "/DCIM/Camera/"+getString(R.string.folder_name);
        RelativeLayout v1 = (RelativeLayout) findViewById(R.id.child_rel);


        v1.setDrawingCacheEnabled(true);
        cpture_bmp = v1.getDrawingCache();
        try {
            File f = new File(SCREENSHOTS_LOCATIONS);
            // mkdirs creates every missing parent; its result is not checked, so a folder that
            // can't be made shows up when createNewFile throws below, and the method returns
            // false.
            if (!f.exists()) {
                f.mkdirs();
            }

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The UUID in fieName gives each save its own file, so the append-mode stream below
            // starts on an empty file.
            File filepath = new File(SCREENSHOTS_LOCATIONS, fieName + ".png");

            try {

                filepath.createNewFile();
                FileOutputStream fos = new FileOutputStream(filepath, true);
                // Encodes the capture as JPEG at quality 40 into memory, then writes the bytes in
                // a single call.
                cpture_bmp.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
                fos.write(bytes.toByteArray());
                fos.close();

                // The media scan broadcast makes the new file appear in gallery apps; it is sent
                // after the stream is closed, so the scanner sees the whole file.
                mediaScanIntent.setData(Uri.fromFile(filepath));
                sendBroadcast(mediaScanIntent);
                file=filepath;
                // This is the only path that returns true; both catch blocks below still record
                // filepath in file but fall through to return false.
                return true;

            } catch (FileNotFoundException e) {
                file=filepath;
                e.printStackTrace();
            } catch (Exception e) {
                file=filepath;
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save);


        save_activity=this;
        // Fixed folder that receives the wallpaper copy written by the set wallpaper click.
        myFolder = new File("/sdcard/.Set Wallpaper");
        if (myFolder.exists())
            Log.d("", "FOLDER EXISTS");
        else {
            // mkdir creates only the last directory, so /sdcard must already exist. If creation
            // fails, the screen still opens; set wallpaper then finds no copy to apply.
            if (!myFolder.mkdir())
                Log.e("", "File Error in writing new folder");

        }


        typeface=Typeface.createFromAsset(getAssets(), "arial.ttf");

        child = (RelativeLayout) findViewById(R.id.child_rel);
        frame_img = (ImageView) findViewById(R.id.frame_img);
        // Shows the bitmap that CameraPreviewActivity left in its static field; if that is null
        // the frame shows nothing.
        frame_img.setImageBitmap(CameraPreviewActivity.captured_bit);

        save_but = (ImageView) findViewById(R.id.save_but);

        save_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first; only done captures and saves, and only a successful
                // save sets flag.
                final Dialog dialog = new Dialog(Save.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog1);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.show();
                Button done = (Button) dialog.findViewById(R.id.done);
                Button reject = (Button) dialog.findViewById(R.id.reject);
                TextView title=dialog.findViewById(R.id.title);
                title.setTypeface(typeface);
                done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Capturing at click time means whatever child_rel currently shows is what
                        // gets saved.
                        RelativeLayout v1 = (RelativeLayout) findViewById(R.id.child_rel);
                        v1.setDrawingCacheEnabled(true);
                        cpture_bmp = v1.getDrawingCache();
                        fieName = UUID.randomUUID().toString();
                        if (SaveImage(fieName, 50, cpture_bmp)) {
                            Toast.makeText(getApplicationContext(), "Image saved",
                                    Toast.LENGTH_SHORT).show();
                            flag = true;
                        } else {
                            Toast.makeText(getApplicationContext(), "Image not saved",
                                    Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }
                });
                reject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        setwallpaper = (ImageView) findViewById(R.id.setwallpaper);

        setwallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // SetWallpaper only builds and shows the dialog and returns, so the copy below is
                // written in this same click, before the user can press done.
                SetWallpaper();
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenHeight = dm.heightPixels;
                int screenWidth = dm.widthPixels;

                SCREENSHOTS_LOCATIONS = Environment.getExternalStorageDirectory()
                        .toString()
                        + "/DCIM/Camera/"+getString(R.string.folder_name);
                File wallpaperDirectory = new File(myFolder + "");
                wallpaperDirectory.mkdirs();
                Random generator = new Random();
                int n = generator.nextInt(10000);
                // The name is Image-<n>.jpg with n from 0 to 9999, for example Image-42.jpg; a
                // leftover file with the same name is deleted first, so a repeated n replaces the
                // old copy.
                String fname = "Image-" + n + ".jpg";
                file = new File(wallpaperDirectory, fname);
                if (file.exists())
                    file.delete();

                try {
                    FileOutputStream out = new FileOutputStream(file);
                    // Writes the camera bitmap at quality 90, not the child_rel capture that save
                    // and share use.
                    CameraPreviewActivity.captured_bit.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    out.close();

                    // Reached only if the write succeeded; if it throws, wallpaperManager is
                    // cleared, so done has no copy to apply.
                    wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                } catch (Exception e) {
                    wallpaperManager = null;
                    e.printStackTrace();
                }
            }
        });


        folder = (ImageView)findViewById(R.id.img_folder);
        folder.setOnClickListener(new FolderClickListener());

        share = (ImageView)findViewById(R.id.img_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout v1 = (RelativeLayout) findViewById(R.id.child_rel);
                v1.setDrawingCacheEnabled(true);
                cpture_bmp = v1.getDrawingCache();

                // Share goes through MediaStore rather than a file path, so the receiving app gets
                // a content Uri; a null Uri stops before any chooser opens.
                Uri stream = getImageUri(getApplicationContext(),cpture_bmp);
                if (stream == null) {
                    Toast.makeText(getApplicationContext(), "Image not shared", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, stream);
                startActivity(Intent.createChooser(share, "Share image using"));
            }
        });

        home = (ImageView) findViewById(R.id.img_home);
        home.setOnClickListener(new HomeClickListener());
    }

    /**
     * If already saved, goes home directly. Otherwise it asks: yes1 leaves without saving, no1
     * saves and then leaves (or stays when the save fails), cancle1 only closes the dialog.
     */
    class HomeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            if (flag) {
                HomeScreen();
            } else {
                final Dialog dialog = new Dialog(Save.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_with_cancle);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.show();
                Button yes = (Button) dialog.findViewById(R.id.yes1);
                Button no = (Button) dialog.findViewById(R.id.no1);
                Button cancel = (Button) dialog.findViewById(R.id.cancle1);
                TextView title=dialog.findViewById(R.id.title1);
                title.setTypeface(typeface);
                yes.setOnClickListener(new GoHomeListener());
                no.setOnClickListener(new SaveAndGoHomeListener());
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }

        class GoHomeListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                HomeScreen();
            }
        }

        /**
         * Same capture and save as the save dialog's done, but on success it leaves through
         * HomeScreen instead of setting flag; on failure it returns and the prompt stays open.
         */
        class SaveAndGoHomeListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                RelativeLayout v1 = (RelativeLayout) findViewById(R.id.child_rel);
                v1.setDrawingCacheEnabled(true);
                cpture_bmp = v1.getDrawingCache();
                fieName = UUID.randomUUID().toString();
                if (!SaveImage(fieName, 50, cpture_bmp)) {
                    Toast.makeText(getApplicationContext(), "Image not saved",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(getApplicationContext(), "Image saved",
                        Toast.LENGTH_SHORT).show();
                HomeScreen();
            }
        }
    }


    /**
     * Mirrors HomeClickListener, but its choices lead to FolderScreen, and its yes, no and cancel
     * handlers are written inline.
     */
    class FolderClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (flag) {
                FolderScreen();
            } else {
                final Dialog dialog = new Dialog(Save.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_with_cancle);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.show();
                Button yes = (Button) dialog.findViewById(R.id.yes1);
                Button no = (Button) dialog.findViewById(R.id.no1);
                Button cancel = (Button) dialog.findViewById(R.id.cancle1);
                TextView title=dialog.findViewById(R.id.title1);
                title.setTypeface(typeface);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FolderScreen();
                    }
                });
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RelativeLayout v1 = (RelativeLayout) findViewById(R.id.child_rel);
                        v1.setDrawingCacheEnabled(true);
                        cpture_bmp = v1.getDrawingCache();
                        fieName = UUID.randomUUID().toString();
                        if (!SaveImage(fieName, 50, cpture_bmp)) {
                            Toast.makeText(getApplicationContext(), "Image not saved",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(getApplicationContext(), "Image saved",
                                Toast.LENGTH_SHORT).show();
                        FolderScreen();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

        }

        class GoFolderListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                FolderScreen();
            }
        }

        class SaveAndGoFolderListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                RelativeLayout v1 = (RelativeLayout) findViewById(R.id.child_rel);
                v1.setDrawingCacheEnabled(true);
                cpture_bmp = v1.getDrawingCache();
                fieName = UUID.randomUUID().toString();
                if (!SaveImage(fieName, 50, cpture_bmp)) {
                    Toast.makeText(getApplicationContext(), "Image not saved",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(getApplicationContext(), "Image saved",
                        Toast.LENGTH_SHORT).show();
                FolderScreen();
            }
        }
    }
    /**
     * Finishes each screen whose static handle is non-null, this one and any FolderActivity
     * included, then starts a new FolderActivity, so the user lands on a single folder screen.
     */
    protected void FolderScreen() {
        if (GalleryImageActivity.gallery_image_activity != null) {
            GalleryImageActivity.gallery_image_activity.finish();
        }
        if (CameraPreviewActivity.camera_activity != null) {
            CameraPreviewActivity.camera_activity.finish();
        }
        if (FolderActivity.folder_activity != null) {
            FolderActivity.folder_activity.finish();
        }
        if (Save.save_activity != null) {
            Save.save_activity.finish();
        }
        if (SuiteViewActivity.suit_view_activity != null) {
            SuiteViewActivity.suit_view_activity.finish();
        }
        Intent intent = new Intent(this, FolderActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * Same sweep as FolderScreen, plus the activity that hosts Tab4Selfi.mainfra, then opens
     * MainListView.
     */
    protected void HomeScreen() {
        if (GalleryImageActivity.gallery_image_activity != null) {
            GalleryImageActivity.gallery_image_activity.finish();
        }
        if (CameraPreviewActivity.camera_activity != null) {
            CameraPreviewActivity.camera_activity.finish();
        }
        if (FolderActivity.folder_activity != null) {
            FolderActivity.folder_activity.finish();
        }
        if (Save.save_activity != null) {
            Save.save_activity.finish();
        }

        if (SuiteViewActivity.suit_view_activity != null) {
            SuiteViewActivity.suit_view_activity.finish();
        }

        if(Tab4Selfi.mainfra !=null)
        {
            Tab4Selfi.mainfra.getActivity().finish();
        }
        Intent intent = new Intent(this, MainListView.class);
        startActivity(intent);
        finish();
    }


    /**
     * Only builds and shows the confirmation; the file it applies is written by the caller right
     * after show returns. done tests wallpaperManager rather than the file, because the caller
     * clears it when the write throws.
     */
    private void SetWallpaper() {
        final Dialog dialog = new Dialog(Save.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_setwallpaper);


        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        Button done = (Button) dialog.findViewById(R.id.done);
        Button reject = (Button) dialog.findViewById(R.id.reject);

        TextView title=dialog.findViewById(R.id.title);
        title.setTypeface(typeface);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wallpaperManager != null)
                    applyWallpaperFromFile(file);
                else
                    Toast.makeText(Save.this, "Wallpaper not set", Toast.LENGTH_SHORT).show();

                dialog.dismiss();
            }

        });

        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Two-pass decode: the first pass with inJustDecodeBounds reads only the size, then the image
     * is decoded subsampled to about WIDTH x HIGHT instead of full size.
     */
    public static Bitmap decodeFile(File f, int WIDTH, int HIGHT) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getPath(), o);

        o.inSampleSize = calculateInSampleSize(o, WIDTH, HIGHT);

        o.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(f.getPath(), o);
    }

    private static int calculateInSampleSize(

            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Takes the smaller of the rounded height and width ratios. For example, 4000x3000 against
        // 1000x1000 gives width ratio 4 and height ratio 3, so 3; the decoder rounds that down to
        // a power of two, so it samples by 2. An image no larger than requested keeps 1.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }


    private void applyWallpaperFromFile(File file) {
        // Decodes the whole copy at full size, then either hands it over unchanged or places it on
        // a blank bitmap of the launcher's desired size.
        Bitmap wallpaper = BitmapFactory.decodeFile(file.getPath());
        try {
            if (wallpaperManager.getDesiredMinimumWidth() <= 0 || wallpaperManager.getDesiredMinimumHeight() <= 0) {
                wallpaperManager.setBitmap(wallpaper);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Save.this, "Set as a Wallpaper", Toast.LENGTH_SHORT).show();
                    }
                });
                // No desired size is known, so the bitmap is used as it is
                return;
            }
            // The blank bitmap has the desired minimum size, and the photo is drawn at its own
            // size, centred horizontally from the top edge; a larger photo is cropped, and a
            // smaller one leaves empty margins.
            Bitmap newWallpaper = BitmapHelper.createNewBitmap(wallpaperManager.getDesiredMinimumWidth(), wallpaperManager.getDesiredMinimumHeight());
            Bitmap resizeBitmap = BitmapHelper.overlayIntoCentre(newWallpaper, wallpaper);
            wallpaperManager.setBitmap(resizeBitmap);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Save.this, "Set as a Wallpaper", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (IOException e) {
            // An IOException from setBitmap ends here, so no toast is shown and the wallpaper
            // stays as it was.
            e.printStackTrace();
        }
    }

    public static class BitmapHelper {
        public static Bitmap overlayIntoCentre(Bitmap bottomBmp, Bitmap upperBmp) {
            Bitmap bmOverlay = Bitmap.createBitmap(bottomBmp.getWidth(), bottomBmp.getHeight(), bottomBmp.getConfig());
            Canvas canvas = new Canvas(bmOverlay);
            canvas.drawBitmap(bottomBmp, new Matrix(), null);
            // The halves use integer division before the float conversion. For example, a
            // 1080-wide bottom and a 720-wide upper give 540 - 360 = 180; a 1440-wide upper gives
            // -180, which crops equal parts from both sides. The upper bitmap's top always sits at
            // y 0.
            float x = bottomBmp.getWidth() / 2 - upperBmp.getWidth() / 2;
            canvas.drawBitmap(upperBmp, x, 0, null);
            return bmOverlay;
        }

        public static Bitmap createNewBitmap(int width, int height) {
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
    }


    /**
     * Inserts the bitmap into the MediaStore image collection with the title "Title" and returns
     * its content Uri, or null when the media store takes no image. Each share adds another
     * gallery entry.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }
    /**
     * Back skips the unsaved prompt that the home button shows and goes straight to HomeScreen.
     */
    public void onBackPressed() {
        HomeScreen();

    }

}
