/*
 * Stand-in for the Instabug library's (obfuscated) class `b`: the owner whose `a` the app's
 * CallbackRunner (class c) runs.
 */
package com.instabug.library.activity;

public class b {

	final a a;

	public b(a owner) {
		this.a = owner;
	}
}
