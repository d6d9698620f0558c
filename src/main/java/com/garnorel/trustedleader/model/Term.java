/*
 * Serializable pair of a name and content, set only in the constructor, with no SerializedName
 * keys.
 */
package com.garnorel.trustedleader.model;

import java.io.Serializable;

public class Term implements Serializable {
    private String mName;
    private String mContent;

    public Term(String name, String content) {
        mName = name;
        mContent = content;
    }

    public String getName() {
        return mName;
    }

    public String getContent() {
        return mContent;
    }
}
