package com.bugsense.trace;

import android.content.Context;

/**
 * Stand-in for the BugSense crash-reporting service, which can't be had here: starting a session
 * reports nothing anywhere.
 */
public class BugSenseHandler
{
    public static void initAndStartSession(Context context, String apiKey)
    {
    }
}
