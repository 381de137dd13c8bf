/*
 * Shows the image files kept in a folder under the external storage camera directory as a grid,
 * and lets the user open one full screen, share it or delete it. onCreate lists the folder once
 * into parallel path and name arrays that feed the grid adapter, and zoomImage indexes them by
 * grid position. Deleting restarts the activity so the listing is built again. The back key shows
 * the interstitial ad first when it has loaded, and closing that ad finishes the activity.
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
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.video.vikaramthakorvideo.Classes.ShardPreferance;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class FolderActivity extends Activity{
	
	/**
	 * Folder whose files are listed; set only when external storage is mounted.
	 */
	File file;
	GridView gv;
	GridViewAdapter adapter;
	/**
	 * Filled together in onCreate: entry i of listFile, FilePathStrings and FileNameStrings
	 * describe the same file, and grid position i indexes them.
	 */
	private File[] listFile;
	private String[] FilePathStrings;
	private String[] FileNameStrings;
	ShardPreferance shardPreferance;

	AdView admob_banner_view;
	AdRequest banner_adRequest;
	AdRequest interstial_adRequest;

	private InterstitialAd admob_interstitial;
	/**
	 * Static so that the static SetTEXTNOFAV can reach it; it is only assigned in onCreate, so
	 * SetTEXTNOFAV needs onCreate to have run.
	 */
	static LinearLayout txt_nofav;
	public static Activity folder_activity;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.folderactivity);
		folder_activity = this;
		shardPreferance= new ShardPreferance();
		// Runs after shardPreferance is created because LoadAd reads the interstitial ad unit id
		// from it.
		LoadAd();
		txt_nofav = (LinearLayout) findViewById(R.id.ll_nofav);
		gv= (GridView) findViewById(R.id.img_gridview);
		
		try{
			String state = android.os.Environment.getExternalStorageState();
			
			if(state.equals(android.os.Environment.MEDIA_MOUNTED)){
				// mkdirs creates the folder on first run, so a fresh install lists an empty
				// directory rather than a missing one.
				file= new File(android.os.Environment.getExternalStorageDirectory()+ File.separator + "/DCIM/Camera/" + getString(R.string.folder_name));
				file.mkdirs();
			}
			else{
				Toast.makeText(FolderActivity.this, "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
			}
			
			if (file.isDirectory())
			{
				Log.i("in if of isdirectory", "if");
				listFile = file.listFiles();

				// Create a String array for FilePathStrings
				FilePathStrings = new String[listFile.length];

				// Create a String array for FileNameStrings
				FileNameStrings = new String[listFile.length];
				for (int i = 0; i < listFile.length; i++) 
				{
					// Get the path of the image file
					FilePathStrings[i] = listFile[i].getAbsolutePath();
					// Get the name image file
					FileNameStrings[i] = listFile[i].getName();
					
				}
			}
			
			// An empty folder shows the empty-state layout, but the adapter is still built below
			// with zero-length arrays.
			if (listFile.length==0) {
				Log.i("empty", "asdfasdf");
				SetTEXTNOFAV();
			}
			adapter= new GridViewAdapter(this,FilePathStrings,FileNameStrings);
			gv.setAdapter(adapter);
			
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				zoomImage(position);
			}
		});
	}
	
	
	/**
	 * Builds a full-screen dialog for the file at this grid position; the bitmap is decoded from
	 * disk each time a cell is tapped and is reused by the share action.
	 */
	private void zoomImage(final int position) {
		Dialog dialog = new Dialog(FolderActivity.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setContentView(R.layout.image_zoomdialog);

		ImageView imgView = (ImageView) dialog.findViewById(R.id.imageView1);

		Bitmap bmp = BitmapFactory.decodeFile(FilePathStrings[position]);

		/* Associate the Bitmap to the ImageView */

		imgView.setImageBitmap(bmp);
		dialog.show();
		ImageView share=(ImageView) dialog.findViewById(R.id.img_share);
		share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each share tap inserts another copy of the bitmap into the media store and
				// streams that copy's content URI.
				Uri stream = getImageUri(getApplicationContext(), bmp);
				if (stream == null) {
					Toast.makeText(FolderActivity.this, "Image not shared", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/jpeg");
				share.putExtra(Intent.EXTRA_STREAM, stream);
				startActivity(Intent.createChooser(share, "Share image using"));
			}
		});
		ImageView delete=(ImageView) dialog.findViewById(R.id.img_delete);
		delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
								
				// A second, smaller confirmation dialog; its name shadows the zoom dialog, so
				// dismiss below closes only this one.
				final Dialog dialog=new Dialog(FolderActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.d_delete);
				
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.show();
				
				TextView title=(TextView) dialog.findViewById(R.id.title);
				
				Button d_do = (Button) dialog.findViewById(R.id.done);
				Button d_r = (Button) dialog.findViewById(R.id.reject);
				
				d_do.setOnClickListener(new View.OnClickListener() {
					
						@Override
					public void onClick(View v) {
						// Removes the file on disk only; the path and name arrays still hold its
						// entry, which is why the activity is restarted below.
						File fdelete = new File(FilePathStrings[position]);
		                   fdelete.delete();
		                   adapter.notifyDataSetChanged();
		           		   gv.setAdapter(adapter);
		           		// Restart the activity so the grid reloads the folder
		           		Intent intent= getIntent();
		           		finish();
		           		startActivity(intent);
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
	}
	/**
	 * Each call inserts another copy of the bitmap into the media store, titled "Title". The
	 * content URI string that comes back is what the share intent streams; null when the media
	 * store takes no image.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		  ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		  inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		  String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
		  return path == null ? null : Uri.parse(path);
		}
	/**
	 * Only ever shows the empty-state layout; nothing in this class hides it again.
	 */
	public static void SetTEXTNOFAV(){
		txt_nofav.setVisibility(View.VISIBLE);
	}
	
	
	
	/**
	 * Fills the banner layout and starts loading one interstitial when the activity is created;
	 * onBackPressed relies on that ad.
	 */
	private void LoadAd() {
		LinearLayout mlayoutBanner = (LinearLayout) findViewById(R.id.banner_ad);
		AdmobBanner admobBanner = new AdmobBanner();
		admobBanner.Banner(FolderActivity.this, mlayoutBanner);
		// Load Google interstitial view
		admob_interstitial = new InterstitialAd(FolderActivity.this);
		admob_interstitial.setAdUnitId(shardPreferance.getAdmIntersitials());
		interstial_adRequest = new AdRequest.Builder().build();
		admob_interstitial.loadAd(interstial_adRequest);
		admob_interstitial.setAdListener(new FolderAdListener());

	}

	@Override
	public void onBackPressed() {
		// If the ad has not loaded (still loading or failed), the activity finishes at once;
		// otherwise FolderAdListener.onAdClosed finishes it after the ad.
		if (admob_interstitial.isLoaded()) {
			admob_interstitial.show();
		} else {
			finish();
		}
	}

	/**
	 * Apart from logging, onAdClosed is the one callback that acts: it ends the activity once the
	 * back-key interstitial is dismissed.
	 */
	class FolderAdListener extends AdListener {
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

			finish();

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
