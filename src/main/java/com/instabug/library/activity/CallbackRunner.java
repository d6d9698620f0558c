/*
 * Runnable that, when run, passes its owner's a field to a.access$3800.
 */
package com.instabug.library.activity;

final class c implements Runnable {

    private b owner;

    c(b ownerRef) {
        this.owner = ownerRef;
    }

    public final void run() {
        a.access$3800(this.owner.a);
    }
}
