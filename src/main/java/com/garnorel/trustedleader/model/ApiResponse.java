/*
 * Gson envelope that maps a JSON response's "data" member into a typed payload field.
 */
package com.garnorel.trustedleader.model;

import com.google.gson.annotations.SerializedName;

public class ApiResponse<T> {
    @SerializedName("data")
    private T mData;


    public void setData(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }
}
