/*
 * Shows the live camera preview under a suit picture and turns a capture into one composed bitmap.
 * The camera is opened in onResume, bound to the preview surface when that surface is created, and
 * released in onPause, so the screen holds it only while it is in front. The suit comes from the
 * "image" extra and is loaded by name from the media host with Picasso. A capture decodes the
 * JPEG, draws the suit over a mutable copy, stores the result in captured_bit and only then opens
 * Save, which reads that static.
 */
package com.video.vikaramthakorvideo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.IOException;

/**
 * Live camera preview with the suit chosen in the suit list over it. Capture draws the suit over
 * the photo, keeps the result in captured_bit and opens Save.
 */
public class CameraPreviewActivity extends Activity implements SurfaceHolder.Callback {
	public static Activity camera_activity;
	/**
	 * Set when the suit list is opened from this screen, so that a pick there comes back here.
	 */
	static Boolean clickonsuiteview = false;
	/**
	 * The photo with the suit, which Save shows and writes as wallpaper.
	 */
	public static Bitmap captured_bit;

	Camera camera;
	SurfaceView surfaceView;
	ImageView suit, suiteview, capture;
	String position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camerapreviewactivity);
		camera_activity = this;

		surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		surfaceView.getHolder().addCallback(this);
		suit = (ImageView) findViewById(R.id.suit_img);

		// Without extras or without an "image" entry the suit view stays empty; the drawable check
		// below then fails, and a capture keeps the bare photo.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			if (b.get("image") != null) {
				position = b.getString("image");
				Picasso.with(this).load("http://media-host.example/images/image/" + position).into(suit);
			}
		}

		suiteview = (ImageView) findViewById(R.id.img_suites);
		suiteview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickonsuiteview = true;
				startActivity(new Intent(CameraPreviewActivity.this, SuiteViewActivity.class));
			}
		});

		capture = (ImageView) findViewById(R.id.img_capture);
		capture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				camera.takePicture(null, null, new Camera.PictureCallback() {
					@Override
					public void onPictureTaken(byte[] data, Camera camera) {
						Bitmap photo = BitmapFactory.decodeByteArray(data, 0, data.length);
						// The bitmap from decodeByteArray cannot be drawn on; the mutable
						// ARGB_8888 copy is what the Canvas below needs.
						captured_bit = photo.copy(Bitmap.Config.ARGB_8888, true);
						// The suit is stretched over the whole photo, as the preview shows it.
						Drawable drawable = suit.getDrawable();
						if (drawable instanceof BitmapDrawable) {
							// A null source rect takes the whole suit bitmap; for example a 20 by
							// 20 suit on a 40 by 40 photo is scaled twice, so its column 15 lands
							// near x 30.
							new Canvas(captured_bit).drawBitmap(((BitmapDrawable) drawable).getBitmap(), null,
									new Rect(0, 0, captured_bit.getWidth(), captured_bit.getHeight()), null);
						}
						startActivity(new Intent(CameraPreviewActivity.this, Save.class));
					}
				});
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
	}

	/**
	 * The camera is released whenever the screen pauses, and opened again when it resumes.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Uses the camera that onResume opened; the preview can start only once the surface
			// exists.
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
