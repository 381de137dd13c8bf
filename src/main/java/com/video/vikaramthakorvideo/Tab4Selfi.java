/*
 * Inflates two buttons: camera opens CameraPreviewActivity, and gallery asks the system picker for
 * any image. A returned picture is decoded into CommonResources.bmA before GalleryImageActivity
 * starts, which is how that screen receives it.
 */
package com.video.vikaramthakorvideo;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.InputStream;

/**
 * The two ways in: a camera photo or a gallery photo.
 */
public class Tab4Selfi extends Fragment {
    static final int PICK_IMAGE = 1;

    /**
     * The fragment last made; the HomeScreen() methods finish its activity.
     */
    public static Tab4Selfi mainfra;

    /**
     * Every instance, including one the system recreates, replaces mainfra.
     */
    public Tab4Selfi() {
        mainfra = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab4selfi, container, false);
        view.findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CameraPreviewActivity.class));
            }
        });
        view.findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                // Started from the fragment, so the result comes to this fragment's
                // onActivityResult with PICK_IMAGE.
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or missing data does nothing.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            // The stream is closed on every path; an unreadable uri throws an IOException, which
            // is printed and opens no screen.
            try (InputStream picked = getActivity().getContentResolver().openInputStream(data.getData())) {
                // decodeStream gives null for data that is not an image, and GalleryImageActivity
                // still starts.
                CommonResources.bmA = BitmapFactory.decodeStream(picked);
                startActivity(new Intent(getActivity(), GalleryImageActivity.class));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
