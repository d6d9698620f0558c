/*
 * Declares each stored preference by name, type and default, so strings read as empty and booleans
 * as false until written. SharedPreferencesService_ uses the same key strings, so renaming a
 * method here must be matched there.
 */
package com.garnorel.trustedleader.service;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultString;

interface SharedPreferencesService {
    @DefaultString("")
    String email();

    @DefaultString("")
    String password();

    @DefaultString("")
    String textSize();

    @DefaultString("")
    String deviceID();

    @DefaultString("")
    String accessToken();

    @DefaultString("")
    String purchasedModuleToken();

    @DefaultString("")
    String purchaseJson();

    @DefaultString("")
    String purchaseModuleJson();

    @DefaultBoolean(false)
    boolean isNormalAccount();

    @DefaultString("")
    String purchasingModule();

    @DefaultBoolean(false)
    boolean userClickedGetStarted();

    @DefaultString("")
    String lastSectionOpenModules();
}
