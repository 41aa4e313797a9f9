/*
 * The fields are mutable statics rather than final constants, so they act as process-wide flags
 * that any class can read or change; isFirstRun alone starts true.
 */
package com.jalnoren.bbmodule.utils.constant;

/**
 * 存放BBUtils模块中的常量
 *
 */
public class BBUtilsConst {
	
	public static boolean isReceivePhone 		= false;
	public static boolean isBackFromPhoneDialog = false;
	
	
	public static boolean isShowingExitDialog = false;
	public static boolean isBackFromExitDialog = false;

	public static boolean isFirstRun = true;
}
