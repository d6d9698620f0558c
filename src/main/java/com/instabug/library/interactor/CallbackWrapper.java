/*
 * Listener for the storage d.a events. Each of its two callbacks first calls a.access$3800 with
 * the owner and null, then passes the event on to the wrapped callback.
 */
package com.instabug.library.interactor;

final class b implements com.instabug.library.internal.storage.d.a {

    private a owner;
    private a.a_2 callback;

    b(a ownerRef, a.a_2 callbackRef) {
        this.owner = ownerRef;
        this.callback = callbackRef;
    }

    public final void a(com.instabug.library.model.a reportData) {
        // The report data is not forwarded; the callback gets no arguments.
        a.access$3800(this.owner, null);
        this.callback.a();
    }

    public final void a(String message) {
        a.access$3800(this.owner, null);
        this.callback.a(message);
    }
}
