/*
 * Composes a picture over a chosen image and saves a snapshot of the composed layout as a PNG in
 * the same camera subfolder that FolderActivity lists, then opens GalleryImageSave. The image name
 * passed in the "image" extra is loaded from a remote path with Picasso into a ViewFlipper that
 * fling gestures page through, and the same name feeds the views of the ImageSwitcher. The next
 * and previous buttons cycle the switcher through three drawables using the static imageIndex, and
 * a touch listener on galleryimage handles the bitmap held in CommonResources.bmA. After a save, a
 * loaded interstitial is shown first and its close handler opens GalleryImageSave; without one the
 * screen opens it directly and finishes.
 */
package com.video.vikaramthakorvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.video.vikaramthakorvideo.Classes.Image;
import com.video.vikaramthakorvideo.Classes.ShardPreferance;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

public class GalleryImageActivity extends Activity {
	RelativeLayout rl_last;
	ImageView galleryimage;
	String fieName;
	File file;
	File myFolder;
	ImageView suiteview, previous, next, done;
	public static int imageIndex; /*
								 * This Integer maintains the index of the
								 * image which is shown in the image switcher.
								 */
	private static ImageSwitcher imageSwitcher;
	public static Activity gallery_image_activity;
	Animation in, in1, out, out1;

	/**
	 * Set to true just before this screen hands over to SuiteViewActivity.
	 */
	static Boolean Gallaryclick = false;
	String position;
	static ViewFlipper viewFlippergal;
	Context context;
	ArrayList<Image> arrayList;
	private RequestQueue mRequestQueue;
	private StringRequest mStringRequest;
	int currentIndex = 0;
	int presentIndex = 11;
	String imgurl;
	/**
	 * Receives every touch on the flipper; only onFling is overridden, so flings alone change the
	 * page.
	 */
	private final GestureDetector detector = new GestureDetector(
			new MyGestureDetector());

	AdView admob_banner_view;
	AdRequest banner_adRequest;
	AdRequest interstial_adRequest;


	/**
	 * The three drawables the switcher cycles through; imageIndex points into this list.
	 */
	ArrayList<Integer> intimages;

	private InterstitialAd admob_interstitial;

	ShardPreferance shardPreferance;

	String SCREENSHOTS_LOCATIONS;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.galleryimageactivity);
		context = getApplicationContext();
		arrayList = new ArrayList<Image>();
		intimages = new ArrayList<Integer>();
		intimages.add(R.drawable.suit1);
		intimages.add(R.drawable.suit2);
		intimages.add(R.drawable.suit3);
		shardPreferance= new ShardPreferance();
		LoadAd();

		gallery_image_activity = this;
		// Must be looked up before setFlipperImage runs below, because that method adds a child to
		// this flipper.
		viewFlippergal = ((ViewFlipper) findViewById(R.id.flippergal));

		galleryimage=(ImageView)findViewById(R.id.galleryimage);
		galleryimage.setOnTouchListener(new TouchWithRotate());
		done=(ImageView)findViewById(R.id.img_done);

		
		// The "image" extra is a name appended to the remote image path, not a local file path.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			if (b.get("image") != null) {
				Log.i("Gallaery", "asfnas");
				Log.i("in if of Gallaery", "afasffsaf");
				position = b.getString("image");
				setFlipperImage(position);
			}
		}

		// Returning true consumes the down event, which Android requires for the move and up
		// events of the same gesture to keep arriving here.
		viewFlippergal.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				detector.onTouchEvent(event);
				return true;
			}
		});

		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true;

		try {
			// Shows the bitmap left in CommonResources.bmA; any failure is only logged, and the
			// screen opens anyway.
			galleryimage.setImageBitmap(CommonResources.bmA);
		} catch (Exception e) {
			e.printStackTrace();
		}

		done.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Dialog dialog=new Dialog(GalleryImageActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog1);
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));
				dialog.show();
				TextView title=(TextView) dialog.findViewById(R.id.title);

				Button d_r = (Button) dialog.findViewById(R.id.reject);
				Button d_do = (Button) dialog.findViewById(R.id.done);

				d_do.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
								// Capture the composed layout as a bitmap
								rl_last=(RelativeLayout)findViewById(R.id.rl_last);
								rl_last.setDrawingCacheEnabled(true);
								rl_last.buildDrawingCache();
								
								CommonResources.lastcreateimage=rl_last.getDrawingCache();
								
								

								// SaveImage builds the file name from the fieName field, not from
								// its first parameter, so the field has to be set before the call.
								fieName=UUID.randomUUID().toString();
								// On failure the activity stays open and the drawing cache is
								// captured again on the next tap.
								if (!SaveImage(fieName, 50,CommonResources.lastcreateimage)) {
									// Stays on this screen, so the picture can be saved again.
									Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
									dialog.dismiss();
									return;
								}
								
								Toast.makeText(getApplicationContext(), "Image saved", Toast.LENGTH_SHORT).show();
								dialog.dismiss();
								// Moves on only after a successful save; the new PNG is already in
								// the folder that FolderActivity lists.
								Go_GalleryImageSave();
								
						} catch (Exception e) {
							e.printStackTrace();
						}
						dialog.dismiss();	
					}
				});
				d_r.setOnClickListener(new View.OnClickListener() { 
					
					
					@Override
					public void onClick(View v) {
						dialog.dismiss(); 
					} 
				});	

			}
		});

		imageSwitcher = (ImageSwitcher) findViewById(R.id.switcher1);
		// The ImageSwitcher asks this factory for the views it swaps between, and each one starts
		// loading the same remote image for position.
		imageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				try {
					ImageView myView = new ImageView(getApplicationContext());

					myView.setScaleType(ImageView.ScaleType.FIT_XY);
					myView.setLayoutParams(new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

					Picasso.with(context).load("http://media-host.example/images/image/"+position).into(myView);

					return myView;
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}
		});
		next = (ImageView) findViewById(R.id.img_next);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Worked example with three drawables: index 2 becomes 3, equals the size and
				// wraps to 0, so next always lands on a valid entry.
				if (imageIndex <= intimages.size()) {
					imageIndex++;

					if (imageIndex == intimages.size())
						imageIndex = 0;
				}
				imageSwitcher.setInAnimation(in1);
				imageSwitcher.setOutAnimation(out1);
				imageSwitcher.setImageResource(intimages.get(imageIndex));
			}
		});

		previous = (ImageView) findViewById(R.id.img_back);
		previous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirror of next: index 0 becomes -1 and wraps to 2, the last of the three
				// drawables.
				if (imageIndex >= 0) {
					imageIndex--;

					if (imageIndex == -1)
						imageIndex = intimages.size() - 1;
				}
				imageSwitcher.setInAnimation(in);
				imageSwitcher.setOutAnimation(out);
				imageSwitcher.setImageResource(intimages.get(imageIndex));
			}
		});
		suiteview = (ImageView) findViewById(R.id.img_suites);
		suiteview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves this screen for the suit view, marking Gallaryclick first.
				startActivity(new Intent(GalleryImageActivity.this,SuiteViewActivity.class));
				Gallaryclick = true;
				finish();
			}
		});

	}
	/**
	 * Appends one more page to the flipper on each call; the image loads asynchronously, so the
	 * page may appear empty at first.
	 */
	public void setFlipperImage(String res) {
		Log.e("PAthPAth", res);


		ImageView view = new ImageView(context);

		Picasso.with(context).load("http://media-host.example/images/image/"+res).into(view);
		viewFlippergal.addView(view);

	}
	@Override
	protected void onResume() {
		super.onResume();

	}
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
	/**
	 * The outer test passes on either a distance over 120 pixels or a horizontal speed over 200,
	 * but each branch needs both; for example a 150 pixel drag at speed 100 passes the outer test
	 * and still returns false.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				if (Math.abs(e1.getX() - e2.getX()) > 120
						|| Math.abs(velocityX) > 200) {

					// The finger moved left (start x minus end x over 120), so the flipper shows
					// its next page.
					if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {
						// Switch left
						viewFlippergal.setInAnimation(AnimationUtils.loadAnimation(
								GalleryImageActivity.this, R.anim.left_in));
						viewFlippergal.setOutAnimation(AnimationUtils.loadAnimation(
								GalleryImageActivity.this, R.anim.left_out));
						viewFlippergal.showNext();
					} else if (e2.getX() - e1.getX() > 120
							&& Math.abs(velocityX) > 200) {
						// Switch right
						viewFlippergal.setInAnimation(AnimationUtils.loadAnimation(
								GalleryImageActivity.this, R.anim.right_in));
						viewFlippergal.setOutAnimation(AnimationUtils.loadAnimation(
								GalleryImageActivity.this, R.anim.right_out));
						viewFlippergal.showPrevious();
					} else {
						return false;
					}
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	}

	/**
	 * Returns whether the file was written.
	 */
	private boolean SaveImage(String ImageName,int quality,Bitmap mbitmap) {
		// Recomputed on each save; the same directory FolderActivity creates and lists.
		SCREENSHOTS_LOCATIONS = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera/" + getString(R.string.folder_name);
		try {
			File Root_dir = new File(SCREENSHOTS_LOCATIONS);
			if (!Root_dir.exists()) {
				Root_dir.mkdirs();
			}	
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

			Intent mIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			// A new random name is used for each save, so files are added rather than overwritten.
			File imageFile = new File(SCREENSHOTS_LOCATIONS, fieName+".png");
			try {
				imageFile.createNewFile();
				FileOutputStream file_stream = new FileOutputStream(imageFile, true);
				// The bitmap is compressed into memory first and those bytes are then written to
				// the file in one call.
				mbitmap.compress(Bitmap.CompressFormat.PNG, 40, outputStream);
				file_stream.write(outputStream.toByteArray());
				file_stream.close();
				// Asks the media scanner to index the new file so other gallery apps can see it.
				mIntent.setData(Uri.fromFile(imageFile));
				sendBroadcast(mIntent);
				// True is returned only after the file is written and the scan is requested; any
				// exception falls through to false.
				return true;

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}




	/**
	 * Loads one interstitial when the activity is created; Go_GalleryImageSave checks whether it
	 * has loaded.
	 */
	private void LoadAd() {
		admob_interstitial = new InterstitialAd(GalleryImageActivity.this);
		admob_interstitial.setAdUnitId(shardPreferance.getAdmIntersitials());
		interstial_adRequest = new AdRequest.Builder().build();
		admob_interstitial.loadAd(interstial_adRequest);
		admob_interstitial.setAdListener(new GalleryAdListener());
	}

	/**
	 * With a loaded ad, navigation waits for GalleryAdListener.onAdClosed; without one,
	 * GalleryImageSave opens now with the "save" extra and this screen finishes.
	 */
	private void Go_GalleryImageSave() {
		if (admob_interstitial.isLoaded()) {
			admob_interstitial.show();
		} else {

			Intent intent=new Intent(GalleryImageActivity.this, GalleryImageSave.class);
			intent.putExtra("save", "passbitmap");
			startActivity(intent);
			finish();
		}
	}
	class GalleryAdListener extends AdListener {
		@Override
		public void onAdLoaded() {
			Log.e("Ad mob", "Ad loading...");
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			Log.e("Ad mob", "Ad Failed to Load...");
		}

		@Override
		public void onAdClosed() {

			// Opens the same screen as Go_GalleryImageSave with the same extra, but does not call
			// finish.
			Intent intent=new Intent(GalleryImageActivity.this, GalleryImageSave.class);
			intent.putExtra("save", "passbitmap");
			startActivity(intent);

		}

		@Override
		public void onAdOpened() {
			super.onAdOpened();
			Log.e("AdMob::", "Admob ad Opened...");
		}

		@Override
		public void onAdLeftApplication() {
			super.onAdLeftApplication();
			Log.e("AdMob::", "Admob left application...");
		}

	}
}
