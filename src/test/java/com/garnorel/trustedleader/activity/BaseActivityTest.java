/*
 * Checks that two different screens read and write the same stored preference values.
 */
package com.garnorel.trustedleader.activity;

import static org.junit.Assert.assertEquals;

import com.garnorel.trustedleader.AppTestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BaseActivityTest extends AppTestSupport {

	@Test
	public void screensShareOnePreferencesFile() {
		BackgroundActivity_ background = Robolectric.buildActivity(BackgroundActivity_.class).create().get();
		AboutActivity2_ about = Robolectric.buildActivity(AboutActivity2_.class).create().get();
		background.getSharedPreferencesService().email().put("lee@example.com");
		assertEquals("lee@example.com", about.getSharedPreferencesService().email().get());
		// Written through the second screen and read through the first, so the sharing is checked
		// in both directions.
		about.getSharedPreferencesService().userClickedGetStarted().put(true);
		assertEquals(true, background.getSharedPreferencesService().userClickedGetStarted().get());
	}
}
