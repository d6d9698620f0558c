package com.garnorel.trustedleader.billing.utils;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the Play Store reports it, read from its purchase JSON.
 */
public class Purchase {
	@SerializedName("orderId")
	private String mOrderId;
	@SerializedName("packageName")
	private String mPackageName;
	@SerializedName("productId")
	private String mSku;
	@SerializedName("purchaseToken")
	private String mToken;

	public Purchase(String jsonPurchaseInfo) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mOrderId = o.optString("orderId");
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
