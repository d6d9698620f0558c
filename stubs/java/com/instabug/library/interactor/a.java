/*
 * Stand-in for the Instabug library's (obfuscated) interactor `a`, which the app's CallbackWrapper
 * (class b) calls: access$3800 sets the owner's pending report, and a_2 is the callback it tells.
 */
package com.instabug.library.interactor;

public class a {

	Object pendingReport;

	static void access$3800(a owner, Object report) {
		owner.pendingReport = report;
	}

	public interface a_2 {
		void a();

		void a(String message);
	}
}
