/*
 * Looks up a string resource by id through the context's Resources.
 */
package com.velverio.iqdii.util;

import android.content.Context;

public class ResourcesUtil {

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
