/*
 * Declares an empty final class, which therefore cannot be subclassed.
 */
package com.jalnoren.bbmodule.utils;

public final class BBZipUtil {

}
