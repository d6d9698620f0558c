package com.garnorel.trustedleader.model;

/**
 * EventBus event: a module was bought.
 */
public class PurchaseModuleEvent {
    private String mModuleID;

    public PurchaseModuleEvent(String moduleID) {
        mModuleID = moduleID;
    }

    public String getModuleID() {
        return mModuleID;
    }
}
