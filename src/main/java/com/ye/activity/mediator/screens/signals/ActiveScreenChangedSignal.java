/*
 * Callback contract that receives the screen that has just become the active one.
 */
package com.ye.activity.mediator.screens.signals;

import com.ye.activity.mediator.screens.BaseScreen;

public interface ActiveScreenChangedSignal
{
    void onActiveScreenChanged(BaseScreen baseScreen);
}
