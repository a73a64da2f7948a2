/*
 * Fills a three-column grid of promoted apps in the AppLaunch screen's collapsing header, either
 * from a JSON list cached in the "user" preferences or by fetching it through Retrofit and caching
 * the result. crossPromotion() is the entry point: it looks up the views and styles the header by
 * connectivity and by the "crosspromo_home" flag, which FirebaseRemote writes to the default
 * preferences. It then compares two stored version ints to choose the cached or the network path.
 * Both LoadCross callbacks end in getSavedCrossPrmtList, which drops this app's own package from
 * the list and binds FirstScreenCrossPromoAdapter. When the flag is "0" or no JSON is stored, it
 * instead hides the list and stretches the header to full screen height with dragging turned off.
 */
package com.brarovan.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarovan.android.api.RetroClient;
import com.bramerel.sharekit.AppsList;
import com.bramerel.sharekit.CrossPromotionList;
import com.bramerel.sharekit.FirstScreenCrossPromoAdapter;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CrossPromotion {

    /**
     * The list bound most recently, replaced on each load; ReomveExistingAppsListPkgName removes
     * entries from it in place.
     */
    private List<AppsList> appsLists;
    private View toolbarView;
    Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolbarLayout;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Read from "fbOutDoingVersion" in the "user" preferences and compared with the stored
     * "server_version_photo".
     */
    int fbphotoVersion;

    TextView cross_promo_heading;
    DisplayMetrics display;
    private RecyclerView recycler_view_crosspromtionl;
    private AppBarLayout appBarLayout;

    private Toolbar toolbarView1;


    Typeface typeface;
    private Context context;
    private SharedPreferences prefernce;

    /**
     * The context must be an AppLaunch activity, because every view lookup casts it; nothing else
     * happens until crossPromotion is called.
     */
    public CrossPromotion(Context context) {
        this.context = context;
    }

    /**
     * Call this only after the activity's layout holding these ids is set, since each looked-up
     * view is used without a null check.
     */
    public void crossPromotion() {

        appBarLayout = ((AppLaunch) context).findViewById(R.id.appBarLayout);
        collapsingToolbarLayout = ((AppLaunch) context).findViewById(R.id.collapsingLayout);

        prefernce = PreferenceManager.getDefaultSharedPreferences(context);
        toolbarView1 = ((AppLaunch) context).findViewById(R.id.toolbar);

        // Kept in a field because the offset listener applies it to both title states each time it
        // fires.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/comfortaabold.ttf");

        toolbar = ((AppLaunch) context).findViewById(R.id.toolbar);
        display = new DisplayMetrics();
        (((AppLaunch) context)).getWindowManager().getDefaultDisplay().getMetrics(display);
        recycler_view_crosspromtionl = ((AppLaunch) context).
                findViewById(R.id.recycler_view_crosspromtion);

        // This branch only sets up the header's look; whether the list is loaded from cache or
        // network is decided further down.
        if (((AppLaunch) context).isConnectedToInternet()) {

            viewWhenInternetConnected();
        } else {

            if (prefernce.getString("crosspromo_home", "0").equals("1")) {

                getSavedCrossPrmtList();
            } else {

                // Offline with no cached list enabled: the list is hidden, the header fills the
                // screen height and cannot be collapsed by dragging.
                recycler_view_crosspromtionl.setVisibility(View.GONE);
                collapsingToolbarLayout.setBackgroundResource(R.drawable.ipc_background);
                ViewGroup.LayoutParams layoutParams = collapsingToolbarLayout.getLayoutParams();
                layoutParams.height = context.getResources().getDisplayMetrics().heightPixels;
                collapsingToolbarLayout.setLayoutParams(layoutParams);
                ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).setBehavior(new AppBarLayout.Behavior());
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        return false;
                    }
                });
            }
        }

        // Three columns; both binding paths set this field on the RecyclerView, including the
        // later asynchronous one.
        layoutManager = new GridLayoutManager(context, 3);

        SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        int serverVersionPhoto = sharedPreferences.getInt("server_version_photo", 0);

        fbphotoVersion = sharedPreferences.getInt("fbOutDoingVersion", 0);

        // A stored 0 means no version has been saved, so the network is used. With 3 stored and
        // fbOutDoingVersion 2, the cache is used; with 2 stored and 3, LoadCross runs.
        if (serverVersionPhoto != 0) {

            if (serverVersionPhoto >= fbphotoVersion) {


                getSavedCrossPrmtList();

            } else {
                LoadCross();
            }
        } else {
            LoadCross();
        }
    }

    /**
     * Gives the header its half-size background, a centred collapsed title and a visible toolbar.
     * Each call adds one more offset listener.
     */
    private void viewWhenInternetConnected() {
        ViewGroup.LayoutParams layoutParams = collapsingToolbarLayout.getLayoutParams();
        collapsingToolbarLayout.setBackgroundResource(R.drawable.half_bg);
        collapsingToolbarLayout.setCollapsedTitleGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        toolbarView1.setVisibility(View.VISIBLE);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The total scroll range is fetched on the first offset callback and then kept for
                // later ones.
                if (scrollRange == -1) scrollRange = appBarLayout.getTotalScrollRange();

                // The header is fully collapsed when the offset equals minus the range: with a
                // range of 400 and an offset of -400 the sum is 0. Both branches set the same
                // title; isShow only records whether the last state was collapsed.
                if ((scrollRange + verticalOffset) == 0) {
                    collapsingToolbarLayout.setTitle("Try our new Apps");
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbarLayout.setTitle("Try our new Apps");
                    isShow = false;
                }

                // Colours and typeface are reapplied on every offset change.
                collapsingToolbarLayout.setExpandedTitleColor(context.getResources().getColor(R.color.white));
                collapsingToolbarLayout.setCollapsedTitleTextColor(context.getResources().getColor(R.color.white));
                collapsingToolbarLayout.setCollapsedTitleTypeface(typeface);
                collapsingToolbarLayout.setExpandedTitleTypeface(typeface);
            }
        });
    }

    /**
     * The JSON comes from the "user" file, while the flag comes from the default preferences,
     * where it defaults to "0" when it is absent. The list is therefore shown only when the flag
     * is not "0" and a JSON string is stored.
     */
    private void getSavedCrossPrmtList() {

        SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String jsonString = sharedPreferences.getString("json_string", "");

        String crsspromoHome = prefernce.getString("crosspromo_home", "0");
        Log.e("TAG", "Crosspromo_Home: " + crsspromoHome);
        // Only "0" clears the JSON; "1" or any other value keeps it.
        switch (crsspromoHome) {
            case "0":
                jsonString = "";
                break;
        }


        try {
            // No usable list: full-height header, title off, toolbar hidden and dragging disabled,
            // the same as the offline fallback in crossPromotion.
            if (jsonString.isEmpty()) {

                recycler_view_crosspromtionl.setVisibility(View.GONE);
                collapsingToolbarLayout.setBackgroundResource(R.drawable.ipc_background);
                ViewGroup.LayoutParams layoutParams = collapsingToolbarLayout.getLayoutParams();
                layoutParams.height = context.getResources().getDisplayMetrics().heightPixels;
                collapsingToolbarLayout.setLayoutParams(layoutParams);
                collapsingToolbarLayout.setTitleEnabled(false);
                toolbarView1.setVisibility(View.GONE);
                ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).setBehavior(new AppBarLayout.Behavior());
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        return false;
                    }
                });
            } else {

                viewWhenInternetConnected();

                recycler_view_crosspromtionl.setVisibility(View.VISIBLE);
                Type type = new TypeToken<List<AppsList>>() {
                }.getType();
                // Malformed JSON throws here and is caught and logged by the outer catch.
                appsLists = gson.fromJson(jsonString, type);

                // Failures while filtering or binding are only printed; the list stays visible.
                try {
                    ReomveExistingAppsListPkgName(appsLists);
                    RecyclerView.Adapter adapter = new FirstScreenCrossPromoAdapter(context, appsLists);
                    recycler_view_crosspromtionl.setAdapter(adapter);
                    recycler_view_crosspromtionl.setLayoutManager(layoutManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("getSavedCrossPrmtList", "getSavedCrossPrmtList: " + e.getMessage());
        }

    }

    /**
     * Requests the list asynchronously; Retrofit on Android delivers these callbacks on the main
     * thread, so the view updates inside them are allowed.
     */
    private void LoadCross() {
        Call<CrossPromotionList> call = RetroClient.getApiService().getMyJSON();
        call.enqueue(new Callback<CrossPromotionList>() {
            @Override
            public void onResponse(Call<CrossPromotionList> call, Response<CrossPromotionList> response) {

                // The body is used without a null check.
                if (response.isSuccessful()) {

                    Log.e("Success", "Success");
                    CrossPromotionList crossPromotionList = response.body();

                    // Get array list of apps
                    int photoVersion = crossPromotionList.getPhotoVersion();
                    appsLists = response.body().getItemArray();

                    // Converting array list to json string
                    Gson gson = new Gson();
                    // Serialised before the own-package filter runs, so the cached copy still
                    // holds this app's entry; each read filters it again.
                    String json = gson.toJson(appsLists);

                    // Saving converted jsonString to shared pref
                    SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("json_string", json);

                    // The version is stored only when photoVersion <= fbOutDoingVersion, and the
                    // value stored is fbOutDoingVersion. With photo 2 and fb 3, 3 is stored, so
                    // next time 3 >= 3 takes the cached path; with photo 5 and fb 3 nothing is
                    // stored, so the next launch fetches again.
                    fbphotoVersion = sharedPreferences.getInt("fbOutDoingVersion", 0);
                    if (photoVersion <= fbphotoVersion)
                        editor.putInt("server_version_photo", fbphotoVersion);

                    // apply() updates the in-memory preferences at once, so the
                    // getSavedCrossPrmtList call at the end of this callback reads the new JSON.
                    editor.apply();

                    recycler_view_crosspromtionl.setVisibility(View.VISIBLE);

                    try {
                        ReomveExistingAppsListPkgName(appsLists);
                        RecyclerView.Adapter adapter = new FirstScreenCrossPromoAdapter(context, appsLists);
                        recycler_view_crosspromtionl.setAdapter(adapter);
                        recycler_view_crosspromtionl.setLayoutManager(layoutManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs the cached path again, which reapplies the header and may replace the
                // adapter just set. It can also hide the list when "crosspromo_home" is "0". On an
                // error status it falls back to the cached list, as onFailure does.
                getSavedCrossPrmtList();
            }

            @Override
            public void onFailure(Call<CrossPromotionList> call, Throwable t) {
                // On a network failure the cached list, or the full-screen fallback, is shown.
                getSavedCrossPrmtList();
            }
        });
    }

    /**
     * Drops every entry whose package matches this app's, ignoring case. The i-- after a removal
     * re-checks the element that shifted into that slot: in [a, self, self, b], removing index 1
     * brings the second self to index 1, which is checked next. A null package throws, and the
     * callers' catch blocks absorb it.
     */
    private void ReomveExistingAppsListPkgName(List<AppsList> apps) {
        for (int i = 0; i < apps.size(); i++) {
            if (apps.get(i).getAppPackage().equalsIgnoreCase(context.getPackageName())) {

                apps.remove(i--);
            }
        }
    }
}
