package com.is.android.tools;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

// View helpers; color() reads the application Context kept by init(), called at the app's start.
public final class Tools {

    private static Context appContext;

    private Tools() {
    }

    public static void init(Context context) {
        // Only the application context is kept, so the static field holds no Activity.
        appContext = context.getApplicationContext();
    }

    /**
     * init must have run, or appContext is still null.
     */
    public static int color(@ColorRes int colorRes) {
        return ContextCompat.getColor(appContext, colorRes);
    }

    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
