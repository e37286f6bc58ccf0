/*
 * Callback contract for Drive save and load completion and for failures; the int constants 1 to 10
 * are the codes passed to onFatalError and onError.
 */
package com.ye.drive.service.signals;

public interface DriveLifeCycleSignal {
    int FATAL_ERROR_SEARCHING_FOR_FILE = 1;
    int FATAL_ERROR_CREATING_FILE = 2;
    int ERROR_OPENING_FILE = 3;
    int ERROR_SAVING_FILE = 4;
    int FATAL_ERROR_LOADING_FILE = 5;
    int ERROR_READING_METADATA = 6;
    int ERROR_FILE_NOT_PINNABLE = 7;
    int ERROR_SETTING_FILE_PINED = 8;
    int ERROR_SYNCHRONIZING = 9;
    int ERROR_TRASHING_FILE = 10;

    void onSaveComplete();

    void onLoadComplete();

    void onFatalError(int errorCode);

    void onError(int errorCode);
}
