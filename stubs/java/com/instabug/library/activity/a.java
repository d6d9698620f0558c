/*
 * Stand-in for the Instabug library's (obfuscated) activity class `a`, which the app's
 * CallbackRunner (class c) calls: access$3800 runs the owner's routine.
 */
package com.instabug.library.activity;

public class a {

	private final Runnable routine;

	public a(Runnable routine) {
		this.routine = routine;
	}

	static void access$3800(a owner) {
		owner.routine.run();
	}
}
