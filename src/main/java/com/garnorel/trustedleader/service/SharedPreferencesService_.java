/*
 * Typed access to one SharedPreferences file. Each reader method returns a field object bound to a
 * fixed key and default, while edit() hands out an editor whose methods write the same keys. Every
 * key string appears twice, once in the reader methods and once in the editor, so both copies must
 * change together or reads and writes will target different entries. The file opened depends on
 * the Context passed to the constructor, so callers holding different Context classes see separate
 * stores.
 */
package com.garnorel.trustedleader.service;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * Extends SharedPreferencesHelper, which keeps the SharedPreferences opened in the constructor and
 * returns it from getSharedPreferences.
 */
public final class SharedPreferencesService_ extends SharedPreferencesHelper {

    public SharedPreferencesService_(Context context_) {
        // The file name depends on the Context's class, so different Context classes open
        // different files. Example: package "a.b" with context class "a.b.ui.Home" gives
        // "ui.Home_SharedPreferencesService".
        super(context_.getSharedPreferences(getLocalClassName(context_) + "_" + "SharedPreferencesService", Context.MODE_PRIVATE));
    }

    /**
     * Each call builds a new editor over the same SharedPreferences; its setters return the editor
     * for chaining, and nothing is stored until that editor's apply is called.
     */
    public SharedPreferencesServiceEditor_ edit() {
        return new SharedPreferencesServiceEditor_(getSharedPreferences());
    }

    /**
     * Strips the package prefix only when a dot follows it: with package "a.b", class "a.bc.Home"
     * keeps its full name because the character after "a.b" is "c", and a class named exactly
     * "a.b" fails the length check and is kept whole.
     */
    private static String getLocalClassName(Context context_) {
        String packageName = context_.getPackageName();
        String className = context_.getClass().getName();
        int packageLen = packageName.length();
        return className.startsWith(packageName) && className.length() > packageLen && className.charAt(packageLen) == '.' ? className.substring(packageLen + 1) : className;
    }

    /**
     * Each reader call returns a new field object bound to its key and default, and reading a key
     * that was never written returns the default given here.
     */
    public StringPrefField email() {
        return this.stringField("email", "");
    }

    public StringPrefField password() {
        return this.stringField("password", "");
    }

    public StringPrefField textSize() {
        return this.stringField("textSize", "");
    }

    public StringPrefField deviceID() {
        return this.stringField("deviceID", "");
    }

    public StringPrefField accessToken() {
        return this.stringField("accessToken", "");
    }

    public StringPrefField purchasedModuleToken() {
        return this.stringField("purchasedModuleToken", "");
    }

    public StringPrefField purchaseJson() {
        return this.stringField("purchaseJson", "");
    }

    public StringPrefField purchaseModuleJson() {
        return this.stringField("purchaseModuleJson", "");
    }

    /**
     * Boolean fields default to false, so an unset flag reads the same as a stored false.
     */
    public BooleanPrefField isNormalAccount() {
        return this.booleanField("isNormalAccount", false);
    }

    public StringPrefField purchasingModule() {
        return this.stringField("purchasingModule", "");
    }

    public BooleanPrefField userClickedGetStarted() {
        return this.booleanField("userClickedGetStarted", false);
    }

    /**
     * Each key string in these reader methods must match its counterpart in the editor below.
     */
    public StringPrefField lastSectionOpenModules() {
        return this.stringField("lastSectionOpenModules", "");
    }

    /**
     * The self-typed generic parameter lets each field setter return this editor, so several
     * writes chain before apply.
     */
    public static final class SharedPreferencesServiceEditor_ extends EditorHelper<SharedPreferencesService_.SharedPreferencesServiceEditor_> {

        /**
         * Package-private, so code outside this package obtains an editor only through edit().
         */
        SharedPreferencesServiceEditor_(SharedPreferences sharedPreferences_) {
            super(sharedPreferences_);
        }

        /**
         * Editor fields carry no default, and the key text must equal the reader's key, for
         * example "email" in both places.
         */
        public StringPrefEditorField<SharedPreferencesService_.SharedPreferencesServiceEditor_> email() {
            return this.stringField("email");
        }

        public StringPrefEditorField<SharedPreferencesService_.SharedPreferencesServiceEditor_> password() {
            return this.stringField("password");
        }

        public StringPrefEditorField<SharedPreferencesService_.SharedPreferencesServiceEditor_> textSize() {
            return this.stringField("textSize");
        }

        public StringPrefEditorField<SharedPreferencesService_.SharedPreferencesServiceEditor_> deviceID() {
            return this.stringField("deviceID");
        }

        public StringPrefEditorField<SharedPreferencesService_.SharedPreferencesServiceEditor_> accessToken() {
            return this.stringField("accessToken");
        }

        public StringPrefEditorField<SharedPreferencesService_.SharedPreferencesServiceEditor_> purchasedModuleToken() {
            return this.stringField("purchasedModuleToken");
        }

        public StringPrefEditorField<SharedPreferencesService_.SharedPreferencesServiceEditor_> purchaseJson() {
            return this.stringField("purchaseJson");
        }

        public StringPrefEditorField<SharedPreferencesService_.SharedPreferencesServiceEditor_> purchaseModuleJson() {
            return this.stringField("purchaseModuleJson");
        }

        public BooleanPrefEditorField<SharedPreferencesService_.SharedPreferencesServiceEditor_> isNormalAccount() {
            return this.booleanField("isNormalAccount");
        }

        public StringPrefEditorField<SharedPreferencesService_.SharedPreferencesServiceEditor_> purchasingModule() {
            return this.stringField("purchasingModule");
        }

        public BooleanPrefEditorField<SharedPreferencesService_.SharedPreferencesServiceEditor_> userClickedGetStarted() {
            return this.booleanField("userClickedGetStarted");
        }

        public StringPrefEditorField<SharedPreferencesService_.SharedPreferencesServiceEditor_> lastSectionOpenModules() {
            return this.stringField("lastSectionOpenModules");
        }
    }
}
