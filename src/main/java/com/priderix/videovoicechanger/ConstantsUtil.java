/*
 * Holds a hidden temp folder path on shared storage, with and without a trailing slash.
 */
package com.priderix.videovoicechanger;

public class ConstantsUtil {

    public static String PRIDERIX_TEMP_FOLDER = "/storage/emulated/0/.folderMMM";
    public static String PRIDERIX_TEMP_FOLDER_DIR = "/storage/emulated/0/.folderMMM/";
}
