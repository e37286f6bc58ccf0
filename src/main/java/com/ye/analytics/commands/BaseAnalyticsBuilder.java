/*
 * Base for the analytics commands, where the final execute runs the subclass's onExecute and
 * catches any Exception, only printing its stack trace so it does not reach the caller.
 */
package com.ye.analytics.commands;

import com.ye.androidlifecycle.utils.Command;

public abstract class BaseAnalyticsBuilder implements Command
{
    @Override
    public final void execute()
    {
        try
        {
            onExecute();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    protected abstract void onExecute();
}
