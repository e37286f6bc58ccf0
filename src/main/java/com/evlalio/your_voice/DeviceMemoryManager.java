/*
 * Static helpers that read free, total and used storage through StatFs and scale byte counts down
 * to smaller units. They read external storage for free space and the data directory for total and
 * used space. A private helper maps the active network to a type label.
 */
package com.evlalio.your_voice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;

public class DeviceMemoryManager {

    public static int getAvailableMemory() {

        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize, availableBlocks, availableMemory;
        // getBlockSizeLong and getAvailableBlocksLong exist only from JELLY_BEAN_MR2 onward, so
        // older devices fall back to the int getters.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = (long) stat.getBlockSize();
            availableBlocks = (long) stat.getAvailableBlocks();
        } else {
            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
        }
        // 1048576 is 1024 × 1024, so the result is free megabytes, truncated: 262144 free blocks
        // of 4096 bytes give 1024.
        availableMemory = (blockSize * availableBlocks) / 1048576L;
        Log.e("PrideRixFGFGFG", "Available MB : " + availableMemory);
        return (int) availableMemory;
    }

    public static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        // The byte total goes through formatSize, so its unit depends on its size.
        return formatSize(totalBlocks * blockSize);
    }

    //메모리의 사용량을 구해주는 함수
    public static int getUsedInternalMemorySize() {

        File path = Environment.getDataDirectory();
        android.os.StatFs stat = new android.os.StatFs(path.getPath());
        long blockSize, availableBlocks, availableMemory;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = (long) stat.getBlockSize();
            availableBlocks = (long) stat.getAvailableBlocks();
        } else {
            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
        }
        availableMemory = blockSize * availableBlocks;

        // Used space is total bytes minus free bytes, then scaled by formatSize.
        return formatSize(stat.getBlockCount() * blockSize - availableMemory);

    }

    /**
     * Divides by 1024 at most twice, so the result is in bytes, KB or MB depending on size:
     * 5,000,000 gives 4882 and then 4, while 900 stays 900.
     */
    public static int formatSize(long size) {
        if (size >= 1024) {
            size /= 1024;
            if (size >= 1024) {
                size /= 1024;
            }
        }
        // Integer.parseInt throws NumberFormatException when the scaled value is larger than int
        // can hold.
        return Integer.parseInt(new StringBuilder(Long.toString(size)).toString());
    }


    private String checkNetworkStatus(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNet = connMgr.getActiveNetworkInfo();
        NetworkInfo wifi = connMgr.getActiveNetworkInfo();

        // Both variables hold the same active network, so this returns "noNetwork" only when no
        // network is active.
        if (activeNet == null || wifi == null) {
            return "noNetwork";
        }

        //wifi 네트워크에 붙었을때
        if (activeNet.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";

        } else if (wifi.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobileData";
        } else {
            return "noNetwork";
        }

    }

}
