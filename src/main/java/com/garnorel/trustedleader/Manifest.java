package com.garnorel.trustedleader;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Prefixed with the app package, so this must change with the package name.
     */
    public static final String C2D_MESSAGE="com.garnorel.trustedleader.permission.C2D_MESSAGE";
  }
}
