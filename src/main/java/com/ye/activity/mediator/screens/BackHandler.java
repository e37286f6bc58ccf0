/*
 * Lets the active screen consume a back press by returning true.
 */
package com.ye.activity.mediator.screens;

public interface BackHandler {
	boolean obBackPressed();
}
