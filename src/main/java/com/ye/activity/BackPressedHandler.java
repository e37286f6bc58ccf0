/*
 * Handles back presses by running an ExitAlertCommand, which shows the exit dialog. The command is
 * fetched from Factory once, in the constructor.
 */
package com.ye.activity;

import com.ye.androidlifecycle.Factory;

public class BackPressedHandler implements BackPressed {
    private ExitAlertCommand exitAlertCommand;

    public BackPressedHandler() {
        super();
        this.exitAlertCommand = Factory.inject(ExitAlertCommand.class);
    }

    @Override
    public void onBackPressed() {
        exitAlertCommand.execute();
    }
}
