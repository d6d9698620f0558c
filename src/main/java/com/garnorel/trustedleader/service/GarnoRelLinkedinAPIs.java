/*
 * Retrofit interface for LinkedIn's OAuth token exchange, whose reply is parsed straight into
 * LinkedInAuthorization with no ApiResponse envelope.
 */
package com.garnorel.trustedleader.service;

import com.garnorel.trustedleader.model.LinkedInAuthorization;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface GarnoRelLinkedinAPIs {
    /**
     * All five values travel as URL query parameters on a GET request.
     */
    @GET("/uas/oauth2/accessToken")
    void PostRequestAccessToken(
            @Query("grant_type") String grant_type, @Query("code") String code, @Query("client_id") String client_id,
            @Query("redirect_uri") String redirect_uri, @Query("client_secret") String client_secret,
            Callback<LinkedInAuthorization> callback
    );
}
