/*
 * Single-method callback contract that hands a BaseActivity instance to its implementer.
 */
package com.ye.activity.signals;

import com.ye.activity.BaseActivity;

public interface ActivityCreateSignal
{
    void activityCreateHandler(BaseActivity activity);
}
