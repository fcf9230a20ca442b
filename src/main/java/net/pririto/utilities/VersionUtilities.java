/*
 * Holds named Android API levels for comparison with Build.VERSION.SDK_INT.
 */
package net.pririto.utilities;

import android.os.Build;

public class VersionUtilities {

    public static int SDK_Marshmallow = Build.VERSION_CODES.M;      // 23
    public static int SDK_KitKat = Build.VERSION_CODES.KITKAT;      // 19

}
