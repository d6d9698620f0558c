/*
 * Stand-in for Google Cloud Messaging (Play services), which can't be had here: register() gives a
 * new device token for this app instance; nothing is sent anywhere.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	private final String mPackageName;

	private GoogleCloudMessaging(Context context) {
		mPackageName = context.getPackageName();
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public String register(String... senderIds) throws IOException {
		return mPackageName + ":" + senderIds[0] + ":" + UUID.randomUUID();
	}
}
