/*
 * Contract for objects that expose a readable and writable integer id.
 */
package com.garnorel.trustedleader.model;

public interface IActivity {
    public int getId();
    public void setId(int id);
}
