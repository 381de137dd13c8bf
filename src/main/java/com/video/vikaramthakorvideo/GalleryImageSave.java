/*
 * Shows the picture the user just made, kept in CommonResources.lastcreateimage, on a result
 * screen with a banner ad, and offers four actions: set the on-screen layout as the wallpaper,
 * share the shared bitmap, or jump to the camera, folder or home screen. Each jump finishes every
 * other screen it can reach through that screen's public static field, starts the target screen
 * and then finishes this one. A static field holds this instance so that other code can reach it
 * the same way. The private SaveImage routine writes a snapshot of the same layout under the
 * DCIM/Camera tree.
 */
package com.video.vikaramthakorvideo;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GalleryImageSave extends Activity {

    /**
     * Set in onCreate to the running instance, in the same way this class reads the static fields
     * of the other screens to finish them.
     */
    public static Activity gallery_image_save_activity;

    ImageView galleryimage, share, setwallpaper, camera, folder;
    Button share_but;
    Bitmap cpture_bmp;
    RelativeLayout child;
    ImageView picher_img, frame_img, btn_home;
    Uri uri;
    int quality = 100;
    File isfile;
    String fieName;

    AdView admob_banner_view;
    AdRequest banner_adRequest;

    /**
     * Captures the child_rel layout rather than the bitmap argument, so the file holds whatever
     * the screen shows at call time, frame included.
     */
    private void SaveImage(String fileName, int quality, Bitmap bitmap) {

        String name = getString(R.string.folder_name);
        // The target folder is DCIM/Camera/ followed by the folder_name string resource, on
        // primary external storage.
        String path = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera/" + name;
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.child_rel);

        // The drawing cache must be enabled before getDrawingCache returns a rendered bitmap of
        // the layout.
        relativeLayout.setDrawingCacheEnabled(true);
        cpture_bmp = relativeLayout.getDrawingCache();

        try {
            File dir = new File(path);
            // mkdirs also creates any missing parent folders; if the folder already exists nothing
            // is done.
            if (!dir.exists())
                dir.mkdirs();

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File f = new File(path, fieName + ".png");
            try {
                mediaScanIntent.setData(Uri.fromFile(f));
                this.sendBroadcast(mediaScanIntent);


                f.createNewFile();

                FileOutputStream fo = new FileOutputStream(f, true);

                cpture_bmp.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
                fo.write(bytes.toByteArray());

                fo.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.galleryimagesave);

            // The ad is requested right after setContentView, because LoadAd looks up its
            // container in this layout.
            LoadAd();


            gallery_image_save_activity = GalleryImageSave.this;

            child = (RelativeLayout) findViewById(R.id.child_rel);


            Bundle bundle = this.getIntent().getExtras();
            // The image is set only when the launching intent carries a "save" extra; the extra's
            // value is never read, only checked for null.
            if (bundle != null) {
                Object objecrValue = bundle.get("save");
                if (objecrValue != null) {
                    galleryimage = (ImageView) findViewById(R.id.galleryimage);
                    galleryimage.setImageBitmap(CommonResources.lastcreateimage);
                }
            }

            btn_home = (ImageView) findViewById(R.id.btn_home);
            btn_home.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    HomeScreen();

                }
            });

            setwallpaper = (ImageView) findViewById(R.id.setwallpaper);
            setwallpaper.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The wallpaper step waits for a confirmation dialog; reject only closes it.
                    final Dialog dialog = new Dialog(GalleryImageSave.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    dialog.setContentView(R.layout.dialog_setwallpaper);
                    dialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    TextView title = (TextView) dialog.findViewById(R.id.title);
                    Button reject = (Button) dialog.findViewById(R.id.reject);
                    Button done = (Button) dialog.findViewById(R.id.done);
                    done.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Re-captures child_rel at the moment of confirmation, so the
                            // wallpaper is the composed screen rather than lastcreateimage alone.
                            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.child_rel);
                            relativeLayout.setDrawingCacheEnabled(true);
                            cpture_bmp = relativeLayout.getDrawingCache();
                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(GalleryImageSave.this);
                            try {
                                // An IOException is only logged; the dialog is still dismissed and
                                // no toast appears.
                                wallpaperManager.setBitmap(cpture_bmp);
                                Toast.makeText(GalleryImageSave.this, "Set as Wallpaper", Toast.LENGTH_LONG).show();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            dialog.dismiss();
                        }
                    });
                    reject.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });

            folder = (ImageView) findViewById(R.id.img_folder);
            folder.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    FolderScreen();

                }
            });

            camera = (ImageView) findViewById(R.id.img_camera);
            camera.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CameraScreen();

                }
            });


            share = (ImageView) findViewById(R.id.img_share);
            share.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        // Each share writes a new copy of the image into the system media store
                        // through getImageUri before the chooser opens.
                        intent.putExtra(Intent.EXTRA_STREAM, getImageUri(getApplicationContext(), CommonResources.lastcreateimage));
                        startActivity(Intent.createChooser(intent, "Share image using"));


                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(GalleryImageSave.this, "Image not shared", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes every tracked screen that is still alive, each guarded by a null check, and then
     * opens the camera preview.
     */
    protected void CameraScreen() {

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
        Intent inte = new Intent(this, CameraPreviewActivity.class);
        // CLEAR_TOP makes Android reuse a camera preview already in the back stack and remove the
        // screens above it.
        inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(inte);
        finish();
    }

    /**
     * Follows the same teardown as CameraScreen but starts FolderActivity without CLEAR_TOP.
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
        Intent inte = new Intent(this, FolderActivity.class);
        startActivity(inte);
        finish();
    }

    /**
     * Also finishes the activity that hosts the Tab4Selfi fragment, then returns to MainListView.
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
        if (Tab4Selfi.mainfra != null) {
            Tab4Selfi.mainfra.getActivity().finish();
        }
        Intent inte = new Intent(this, MainListView.class);
        startActivity(inte);
        finish();
    }

    /**
     * Inserts the bitmap into the gallery under the title "Title" and turns the returned content
     * string into a Uri for EXTRA_STREAM.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Back goes through HomeScreen, so leaving this screen always tears down the tracked screens
     * and lands on the main list.
     */
    @Override
    public void onBackPressed() {
        HomeScreen();

    }

    /**
     * Finds the banner_ad container in the current layout and hands it, with this activity, to
     * AdmobBanner for display.
     */
    private void LoadAd() {
        LinearLayout banner_ad = (LinearLayout) findViewById(R.id.banner_ad);
        AdmobBanner admobBanner = new AdmobBanner();
        admobBanner.Banner(this, banner_ad);
    }
}
