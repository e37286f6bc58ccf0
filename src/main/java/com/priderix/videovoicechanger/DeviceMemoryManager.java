/*
 * Reads storage figures through StatFs and scales them to megabytes, and classifies the active
 * network. getAvailableMemory covers external storage, while the two internal-size methods read
 * the data partition. The internal-size methods share formatSize, which divides by 1024 at most
 * twice. That means small byte counts come back in kB or bytes rather than MB.
 */
package com.priderix.videovoicechanger;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

public class DeviceMemoryManager {
    /**
     * Free external bytes are divided by 1048576 (1 MiB) and truncated. For example, 262144 free
     * blocks of 4096 bytes is 1073741824 bytes, which returns 1024.
     */
    public static int getAvailableMemory() {

        StatFs externalStat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long bytesAvailable;
        // The long getters exist from API 18. On older devices the int block size is cast to long
        // before multiplying, so the product cannot overflow int.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bytesAvailable = externalStat.getBlockSizeLong() * externalStat.getAvailableBlocksLong();
        } else {
            bytesAvailable = (long) externalStat.getBlockSize() * externalStat.getAvailableBlocks();
        }
        long bytesMB = bytesAvailable / 1048576;
        Log.e("PrideRixFGFGFG","Available MB : "+bytesMB);
        return (int) bytesMB;
    }

    /**
     * Returns formatSize of the data partition's total bytes, widened to long. A 64 GiB partition
     * gives 65536.
     */
    public static long getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return formatSize(totalBlocks * blockSize);
    }

    /**
     * Used space is total minus available on the data partition. For example, 8 GiB total with 3
     * GiB free gives 5 GiB used, and formatSize turns that into 5120.
     */
    public static int getUsedInternalMemorySize() {

        //  internal storage

        StatFs externalStat = new StatFs(Environment.getDataDirectory().getPath());
        long bytesAvailable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bytesAvailable = externalStat.getBlockSizeLong() * externalStat.getAvailableBlocksLong();
        } else {
            bytesAvailable = (long) externalStat.getBlockSize() * externalStat.getAvailableBlocks();
        }
        long blockSize = externalStat.getBlockSize();
        long toatlSpace = externalStat.getBlockCount() * blockSize;
        long usedSpace = toatlSpace - bytesAvailable;
        long usedSpaceMB = formatSize(usedSpace);
        return (int) usedSpaceMB;
    }

    /**
     * Scales the given size down by up to two factors of 1024 (bytes to kB to MB), truncating.
     *
     * @param size The size in bytes.
     * @return The scaled value, without units.
     */
    public static int formatSize(long size) {
        long KB = 1024;

        if (size >= KB) {
            size /= KB;
            if (size >= KB)
                size /= KB;
        }
        String retSize = Long.toString(size);
        retSize = retSize + "";
        // If the scaled value exceeds Integer.MAX_VALUE, parseInt throws NumberFormatException
        // instead of returning. Negative or sub-1024 inputs pass through unchanged.
        int retSizeInInt = Integer.parseInt(retSize);
        return retSizeInInt;
    }

    /**
     * Reports "wifi" or "mobileData" for those network types, and "noNetwork" for every other
     * type.
     */
    private String checkNetworkStatus(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        String currentNetworkStatus = "";

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        NetworkInfo checkNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            currentNetworkStatus = "wifi";
        } else if (checkNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            currentNetworkStatus = "mobileData";
        } else {
            currentNetworkStatus = "noNetwork";
        }

        return currentNetworkStatus;
    }
}
