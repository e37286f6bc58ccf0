package com.ye.restore;

/**
 * Whenever something changed with the objects saved to json you have to update this version number.
 * It will prevent loading of obsolete json files. Just update "version" and app in the next launch
 * will use the new fileName.
 */
public final class RestoreVersion {
    /**
     * Raise this number whenever the shape of any saved class changes.
     */
    public static int version = 1;   //change this when change the type of an object saved
}
