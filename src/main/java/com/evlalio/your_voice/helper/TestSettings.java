/*
 * Holds one mutable static flag, VIP_TEST, which starts as false.
 */
package com.evlalio.your_voice.helper;

public class TestSettings {

	public static boolean VIP_TEST = false;

}
