package com.garnorel.trustedleader.utils;

/**
 * The user's font setting; text sizes are the layout's dimension times the scale.
 */
public enum TextSize {
	SMALL("small", 0.85f), MEDIUM("medium", 1f), LARGE("large", 1.2f);

	private final String mSizeInString;
	private final float mScale;

	TextSize(String sizeInString, float scale) {
		mSizeInString = sizeInString;
		mScale = scale;
	}

	public String getSizeInString() {
		return mSizeInString;
	}

	public float getScale() {
		return mScale;
	}
}
