/*
 * Holds an error body's "errors" array and returns its first entry, or null when the array is
 * absent or empty.
 */
package com.garnorel.trustedleader.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ErrorRetrofit {
    @SerializedName(value = "errors")
    private List<Error> errors;

    public Error getError() {
        if (errors != null && errors.size() > 0) {
            return errors.get(0);
        } else {
            return null;
        }
    }
}
