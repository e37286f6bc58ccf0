/*
 * Converts between density-independent pixels and physical pixels and reports the screen size,
 * reading display metrics and the window service through G.app. Size queries use the Display width
 * and height getters below API 13 and the Point-based getSize path from API 13 on.
 */
package com.ye.activity.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.ye.androidlifecycle.G;

public final class Pixel
{
    public static float dpToPixel(float dp)
    {
        // Scales by densityDpi relative to the 160 dpi baseline; for example, at 320 dpi, 10 dp
        // gives 10 * (320 / 160) = 20 px.
        float px = dp * (G.app.getResources().getDisplayMetrics().densityDpi / 160f);
        return px;
    }

    public static float pixelsToDp(float px)
    {
        // This is the inverse of dpToPixel; for example, at 480 dpi, 30 px gives 30 / 3 = 10 dp.
        float dp = px / (G.app.getResources().getDisplayMetrics().densityDpi / 160f);
        return dp;
    }

    public static float getScreenWidth()
    {
        // Display.getSize exists only from API 13, so older versions read the width directly, and
        // the int result widens to float.
        if (Build.VERSION.SDK_INT < 13)
        {
            Display display = getWindowManager().getDefaultDisplay();
            return display.getWidth();
        }

        return getSize().x;
    }

    public static float getScreenHeight()
    {
        if (Build.VERSION.SDK_INT < 13)
        {
            Display display = getWindowManager().getDefaultDisplay();
            return display.getHeight();
        }

        return  getSize().y;
    }

    /**
     * The version checks in the callers keep this method from running below API 13.
     */
    @TargetApi(13)
    private static Point getSize()
    {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return size;
    }

    private static WindowManager getWindowManager()
    {
        return  (WindowManager) G.app.getSystemService(Context.WINDOW_SERVICE);
    }
}
