/*
 * Stand-in for the Instabug library's (obfuscated) report data class `a`.
 */
package com.instabug.library.model;

public class a {
}
