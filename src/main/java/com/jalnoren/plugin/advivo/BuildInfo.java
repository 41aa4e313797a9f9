/*
 * Compile-time constants that identify this library's package, its release build type and its
 * version.
 */
package com.jalnoren.plugin.advivo;

public final class BuildInfo {

    public static final String LIBRARY_PACKAGE_NAME = "com.jalnoren.plugin.advivo";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 9635000;
    public static final String VERSION_NAME = "9.63.50.00";
    public static final String BUILD_TYPE = "release";
}
