/*
 * Fetches this app's image list from the server and shows it as a grid of thumbnails; tapping one
 * passes its image name to the screen that asked for a pick. getData posts app_id to
 * GetServices.ImageUrl with Volley, turns each entry of the result array into an Image and
 * installs ImageAdapter in grid mode. The pick is routed by static flags on CameraPreviewActivity
 * and GalleryImageActivity, which the adapter resets after use, and each pick also sets from_grid.
 */
package com.video.vikaramthakorvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.video.vikaramthakorvideo.Classes.GetServices;
import com.video.vikaramthakorvideo.Classes.Image;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuiteViewActivity extends Activity {

    GridView gridView;
    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;
    String imgurl;
    /**
     * Created once in onCreate; getData appends to it, and the adapter reads this same list.
     */
    ArrayList<Image> arrayList;
    Image image;
    ProgressBar progressBar;
    AdRequest banner_adRequest;
    AdView admob_banner_view;
    /**
     * Static handle that Save's HomeScreen and FolderScreen use to finish this screen.
     */
    public static Activity suit_view_activity;
    /**
     * Set true whenever a grid pick opens another screen; this class only writes it.
     */
    static Boolean from_grid=false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.suiteviewactivity);

            arrayList=new ArrayList<>();
            progressBar=findViewById(R.id.simpleProgressBar);
            LoadAd();
            suit_view_activity=this;
            gridView = (GridView) findViewById(R.id.grid_view);
            getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * mode picks the row layout: grid rows load the thumbnail and route taps, gallery rows only
     * load the thumbnail.
     */
    public class ImageAdapter extends BaseAdapter
    {
        private LayoutInflater inflater = null;
        private String mode = "";
        public ImageAdapter(Context c,ArrayList<Image> imageiconpathlist,String mode)
        {
            this.mContext = c;
            this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.mode = mode;
            this.list = imageiconpathlist;
        }

        public int getCount() {
            return list.size();
        }

        public Image getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }
        ArrayList<Image> list = new ArrayList<>();
        String[] getnewImage;
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view=convertView;

            final Image image = getItem(position);

            if(mode.equalsIgnoreCase("grid")) {
                // A recycled row is reused as it is; Picasso replaces its old picture and drops
                // any earlier load still pending for that ImageView.
                if(convertView == null)
                {
                    view = inflater.inflate(R.layout.eachimg, null);
                }
                else
                    view = convertView;
                ImageView imageview_grid = (ImageView) view.findViewById(R.id.imageView);
                // The URL joins a fixed images path with the entry's image field.
                Picasso.with(mContext).load("http://app-server.example/images/image/"+image.getImage()).into(imageview_grid);

                // The listener is set on every bind, replacing the one from the row's earlier
                // position, so a recycled row opens the image it now shows.
                imageview_grid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The camera flag is checked first, and each flag is cleared once used. A
                        // tap with neither flag set does nothing, and the grid stays open.
                        if (CameraPreviewActivity.clickonsuiteview) {
                            Intent intent = new Intent(getApplicationContext(), CameraPreviewActivity.class);
                            intent.putExtra("image", image.getImage());
                            SuiteViewActivity.from_grid = true;
                            CameraPreviewActivity.clickonsuiteview = false;
                            // CLEAR_TOP returns to a CameraPreviewActivity already in the task and
                            // closes the screens above it, instead of stacking a second copy.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else if (GalleryImageActivity.Gallaryclick) {
                            Intent i = new Intent(getApplicationContext(), GalleryImageActivity.class);
                            i.putExtra("image", image.getImage());
                            SuiteViewActivity.from_grid = true;
                            GalleryImageActivity.Gallaryclick = false;
                            startActivity(i);
                            finish();

                        }
                    }
                });
            }
            else if(mode.equalsIgnoreCase("gallery")) {
                if(convertView == null)
                {
                    view = inflater.inflate(R.layout.eachimage,null);
                }
                else
                    view = convertView;
                ImageView imageview_gallery = (ImageView) view.findViewById(R.id.imageView);
                Picasso.with(mContext).load("http://app-server.example/images/image/"+image.getImage()).into(imageview_gallery);
            }


            return view;
        }
        private Context mContext;
    }


    /**
     * Shows the spinner, queues the request and returns. The response or error listener runs later
     * on the main thread, and every one of its outcomes hides the spinner.
     */
    public void getData() {
        progressBar.setVisibility(View.VISIBLE);

        mRequestQueue = Volley.newRequestQueue(this);
        mStringRequest = new StringRequest(Request.Method.POST, GetServices.ImageUrl,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("getImagenew", "" + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            imgurl = jsonObject.getString("IMAGE_URL");
                            Log.e("getImage1234", ":" + imgurl);
                            JSONArray jsonArray= jsonObject.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // A malformed entry is logged and skipped, and the rest still
                                // load. A response that isn't JSON, or lacks IMAGE_URL or result,
                                // falls to the outer catch, and no adapter is set.
                                try {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    image = new Image(object.getString("id"), object.getString("app_id"), object.getString("image"), object.getString("datetime"));
                                    image.setId(object.getString("id"));
                                    image.setApp_id(object.getString("app_id"));
                                    image.setDatetime(object.getString("datetime"));
                                    image.setImage(object.getString("image"));
                                    arrayList.add(image);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The adapter is created once, after the loop, with the full list.
                            gridView.setAdapter(new ImageAdapter(SuiteViewActivity.this,arrayList,"grid"));
                            progressBar.setVisibility(View.GONE);
                        } catch (Exception e)
                        {
                            Log.e("error", ": "  +e.getMessage());
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
            }
        }) {

            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();
                // Volley encodes these params as form fields of the POST body.
                params.put("app_id", "21");
                return params;
            }
        };

        // A 250000 ms timeout (about four minutes) and 0 retries, so a slow or failed request
        // reaches onErrorResponse once and is never resent.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                250000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        mRequestQueue.add(mStringRequest);
    }

    /**
     * Stops the request queue's threads with the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRequestQueue != null)
            mRequestQueue.stop();
    }

   private void LoadAd()
    {

        // The banner goes into the banner_ad container through AdmobBanner.Banner.
        LinearLayout admobBannerViewLayout = (LinearLayout) findViewById(R.id.banner_ad);
        AdmobBanner admobBanner = new AdmobBanner();

        admobBanner.Banner(this, admobBannerViewLayout);
    }
}
