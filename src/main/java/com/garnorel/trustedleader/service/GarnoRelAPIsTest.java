package com.garnorel.trustedleader.service;

import com.garnorel.trustedleader.model.ApiResponse;
import com.garnorel.trustedleader.model.Module;
import com.garnorel.trustedleader.model.Survey;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;

/**
 * Endpoints that serve static JSON files. getAllModules and getMyModules expect a bare list
 * without the "data" envelope, unlike their counterparts in GarnoRelAPIs.
 */
public interface GarnoRelAPIsTest {
    @GET("/modules.json")
    void getAllModules(Callback<List<Module>> callback);

    @GET("/mymodules.json")
    void getMyModules(Callback<List<Module>> callback);

    @GET("/moduleerror.json")
    void getModulesDetail(Callback<ApiResponse<Module>> callback);

    @GET("/modulefreetextmultiquestion.json")
    void getModulesFreetextMultiQuestions(Callback<ApiResponse<Module>> callback);
    
    @GET("/surveyerror.json")
    void getSurveyDetail(Callback<ApiResponse<Survey>> callback);
}
