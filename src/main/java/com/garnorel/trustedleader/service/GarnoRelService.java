/*
 * Builds each Retrofit API client on its first request and keeps it in a static field, so later
 * calls get the same instance. Each getter hands its interface and a string resource id to create.
 * create resolves that id through GarnoRelFunctions.getContext and sets the result as the
 * RestAdapter endpoint. That context is set only by GarnoRelFunctions.init, so init must run
 * before the first getter call.
 */
package com.garnorel.trustedleader.service;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;

import retrofit.RestAdapter;

/**
 * One Retrofit client per interface, each on the base URL that a resource string gives.
 */
public class GarnoRelService {
	private static GarnoRelAPIs sServices;
	private static GarnoRelAPIsTest sTestServices;
	private static GarnoRelLinkedinAPIs sLinkedinServices;

	public static GarnoRelAPIs getBSSServices() {
		if (sServices == null) {
			sServices = create(R.string.base_url, GarnoRelAPIs.class);
		}
		return sServices;
	}

	public static GarnoRelAPIsTest getTestServices() {
		if (sTestServices == null) {
			sTestServices = create(R.string.base_url_test, GarnoRelAPIsTest.class);
		}
		return sTestServices;
	}

	public static GarnoRelLinkedinAPIs getLinkedinServices() {
		if (sLinkedinServices == null) {
			sLinkedinServices = create(R.string.base_url_linkedin, GarnoRelLinkedinAPIs.class);
		}
		return sLinkedinServices;
	}

	private static <T> T create(int baseUrl, Class<T> api) {
		return new RestAdapter.Builder()
				.setEndpoint(GarnoRelFunctions.getContext().getString(baseUrl))
				.build().create(api);
	}
}
