package com.brarovan.android.api;

import com.bramerel.sharekit.CrossPromotionList;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The publisher's API: the cross-promotion version and the list of promoted apps.
 */
public interface ApiService {
    /**
     * Paths are resolved against the base URL, which must end in a slash.
     */
    @GET("version.json")
    Call<VersionList> getVersion();

    @GET("apps.json")
    Call<CrossPromotionList> getMyJSON();
}
