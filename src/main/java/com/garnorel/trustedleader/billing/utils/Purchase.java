package com.garnorel.trustedleader.billing.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the Play Store reports it, read from its purchase JSON.
 */
public class Purchase {
	private String mPackageName;
	private String mSku;
	private String mToken;

	public Purchase(String jsonPurchaseInfo) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mPackageName = o.optString("packageName");
		mSku = o.optString("productId");
		mToken = o.optString("purchaseToken");
	}

	public String getPackageName() {
		return mPackageName;
	}

	public String getSku() {
		return mSku;
	}

	public String getToken() {
		return mToken;
	}
}
