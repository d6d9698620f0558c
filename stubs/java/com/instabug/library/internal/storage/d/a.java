/*
 * Stand-in for the Instabug library's (obfuscated) storage callback `d.a`, implemented by the app's
 * CallbackWrapper (class b): told on success with the report data, on failure with a message.
 */
package com.instabug.library.internal.storage.d;

public interface a {
	void a(com.instabug.library.model.a reportData);

	void a(String message);
}
