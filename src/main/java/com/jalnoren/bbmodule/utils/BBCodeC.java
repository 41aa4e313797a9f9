/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalnoren.bbmodule.utils;

public class BBCodeC {

}
