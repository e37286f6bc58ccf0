/*
 * Shared string constants: four API key parts, kept as separate fields, and one temporary folder
 * path under external storage.
 */
package com.evlalio.your_voice;

public class ConstantsUtil {

    public static final String API_KEY_PART_1 = "YOUR_API_KEY_PART_1";
    public static final String API_KEY_PART_2 = "YOUR_API_KEY_PART_2";
    public static final String API_KEY_PART_3 = "YOUR_API_KEY_PART_3";
    public static final String API_KEY_PART_4 = "YOUR_API_KEY_PART_4";

    /**
     * These two paths are not final, so other code can reassign them, and they differ only by the
     * trailing slash.
     */
    public static String PRIDERIX_TEMP_FOLDER = "/storage/emulated/0/.folderMMM";
    public static String PRIDERIX_TEMP_FOLDER_DIR =  "/storage/emulated/0/.folderMMM/";

}
