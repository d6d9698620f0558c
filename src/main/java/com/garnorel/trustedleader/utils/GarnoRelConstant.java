/*
 * Holds fixed strings shared across the app, plus static fields that act as app-wide mutable
 * state, set at run time and read from anywhere.
 */
package com.garnorel.trustedleader.utils;

import com.garnorel.trustedleader.model.ConfigMenu;
import com.garnorel.trustedleader.model.Country;
import com.garnorel.trustedleader.model.Module;
import com.garnorel.trustedleader.model.SettingData;
import com.garnorel.trustedleader.model.SignupResponse;

import java.util.ArrayList;
import java.util.List;

public class GarnoRelConstant {
	public static final String BUNDLE = "bundle";
	public static final String TIMEOUT = "The connection timed out. Please try again";
	public static final String CONNECTION_LOST = "Connection's lost. Please check your internet connection";
	/** moduleID that stands for the purchase of the whole program (the first five modules). */
	public static final String FULL_MODULES = "full_modules";
	public static final String GCM_SENDER_ID = "trustedleader";

	/**
	 * GarnoRelFunctions.SetViewTextSize reads this on every call, so a change affects only views
	 * sized afterwards.
	 */
	public static TextSize TEXTSIZE = TextSize.MEDIUM;
	public static SignupResponse USERINFO;
	public static SettingData SETTING_DATA;
	public static ConfigMenu CONFIG_MENU;
	/**
	 * Null until a country list request succeeds; GarnoRelFunctions.getCountryList fetches only
	 * while it is null.
	 */
	public static List<Country> COUNTRIES;
	public static List<Module> CORE_MODULES;
	public static ArrayList<Module> sFullModule;
}
