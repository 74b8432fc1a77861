/*
 * Pages a list of local ads inside a ViewPager, one inflated page per ad, each showing the ad's
 * logo image. Tapping a page opens the advertised app when it is marked as installed. Otherwise it
 * hands the ad's remote URL to the app-level chooser and posts an impression for that ad id
 * through the shared Volley request queue. The pager reads the current list on every getCount and
 * instantiateItem call. No page state is saved or restored.
 */
package com.ralvimex.recordcall.adapters;

import android.app.Activity;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvimex.recordcall.MyApplication;
import com.ralvimex.recordcall.R;
import com.ralvimex.recordcall.api.AllUrl;
import com.ralvimex.recordcall.models.LocalAdDto;
import com.ralvimex.recordcall.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The list reference passed in is stored as is, so later changes the caller makes to it are seen
 * here.
 */
public class AdsPagerAdapter extends PagerAdapter {

    private ArrayList<LocalAdDto> localAdsList = new ArrayList<>();
    private Activity activity;
    private String TAG = AdsPagerAdapter.class.getSimpleName();

    public AdsPagerAdapter(Activity activity, ArrayList<LocalAdDto> localAdsList) {
        this.activity = activity;
        this.localAdsList = localAdsList;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages instead of throwing.
        return localAdsList != null && localAdsList.size() > 0 ? localAdsList.size() : 0;
    }


    /**
     * Only swaps the reference; a ViewPager picks up the new count after notifyDataSetChanged is
     * called on this adapter.
     */
    public void setAdapterData(ArrayList<LocalAdDto> localAdsList) {
        this.localAdsList = localAdsList;
    }


    @Override
    public boolean isViewFromObject(View v, Object o) {
        // Works because instantiateItem returns the page View itself as the key object.
        return v == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Relies on the same rule: the object handed back is the View added in instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false so the view can be added explicitly below and returned
        // as the page key.
        View view = activity.getLayoutInflater().inflate(R.layout.item_ads_pager, container, false);

        LocalAdDto localAdDto = localAdsList.get(position);

        ImageView imageView = view.findViewById(R.id.image);
        Constants.loadAds(AllUrl.getAddImageUrl(localAdDto.getLogo()), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Installed ads only launch the app; the impression is posted only on the
                // not-installed path.
                if (localAdDto.isInstalled()) {
                    Constants.openApps(activity, localAdDto.getPackageName());
                } else {
                    Constants.likeFollowOrRateAppChooser(activity, localAdDto.getRemoteUrl());
                    addLocalAdsImpression(String.valueOf(localAdDto.getId()));
                }
            }
        });


        container.addView(view, 0);
        return view;
    }


    /**
     * Sends a form-encoded POST whose body carries the ad id as "id". The id is passed as a
     * string, for example 42 becomes "42". The request is tagged with this class's simple name
     * when queued.
     */
    private void addLocalAdsImpression(final String mId) {
        String request_url = AllUrl.getAddImpressionAdsUrl();
        StringRequest myReq = new StringRequest(Request.Method.POST, request_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Constants.debugLog(TAG, "response == " + response);
                            }
                        }).start();


                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("api_key", "YOUR_API_KEY");
                params.put("id", mId);
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(myReq, TAG);
    }


    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
