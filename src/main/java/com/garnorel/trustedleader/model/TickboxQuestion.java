/*
 * A tick box answer choice: its text, fixed at construction, and whether it is ticked, which
 * setSelected can change later.
 */
package com.garnorel.trustedleader.model;

public class TickboxQuestion {
    private boolean mSelected;
    private String mValue;

    public TickboxQuestion(boolean selected, String value) {
        mSelected = selected;
        mValue = value;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public String getValue() {
        return mValue;
    }
}
