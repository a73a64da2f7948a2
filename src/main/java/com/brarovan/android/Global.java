/*
 * Holds one static, mutable int shared app-wide, starting at -1.
 */
package com.brarovan.android;

public class Global {
	public static int RESULT_LOAD_IMAGE = -1;
}
