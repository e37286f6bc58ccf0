package com.ye.androidlifecycle;

/**
 * Settings use for set logger and allow logs
 * allowLogs is enable/ disable loging
 * */
public class Settings
{
    /**
     * Enables or disables logging.
     */
    public static boolean allowLogs;
    public static final SettingsInstance instance = new SettingsInstance();
}
