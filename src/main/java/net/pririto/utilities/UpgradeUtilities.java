/*
 * Keeps the app's upgrade state in shared preferences as three values: upgrade source, version
 * tier and expiry time in milliseconds. Upgrade writes them together and mirrors the tier into the
 * app object. The getters fall back to none, basic and the not-set sentinel when a value is
 * absent. CheckCurrentVersionType decides which tier is really in force and clears an expired
 * license-key upgrade.
 */
package net.pririto.utilities;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

import net.pririto.PririToApp;

public class UpgradeUtilities
{

    public static String PURCHASE_INAPP_FULLVERSION = "full_version";
    public static String PURCHASE_INAPP_PREMIUMVERSION = "premium_version";

    public static String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    public static int UPGRADETYPE_NONE = 0;
    public static int UPGRADETYPE_GOOGLEPLAY = 1;
    public static int UPGRADETYPE_FACEBOOK = 2;
    public static int UPGRADETYPE_LICENSEKEY = 3;

    public static int VERSIONTYPE_BASIC = 0;
    public static int VERSIONTYPE_PREMIUM = 1;
    public static int VERSIONTYPE_ENTERPRISE = 2;

    private static String UpgradeTypeKey = "UPGRADE_TYPE";
    private static String VersionTypeKey = "VERSION_TYPE";
    private static String ExpiryDateKey = "UPGRADE_EXPIRYDATE";

    /**
     * Sentinel for "no expiry stored"; also the fallback GetUpgradeExpiryDate uses when the key is
     * absent.
     */
    public static Date EXPIRYDATE_NOT_SET()
    {
        return DateUtilities.getDate(2001, 1, 1);
    }

    /**
     * Sentinel for an upgrade that does not lapse; the formatter matches it by exact milliseconds.
     */
    public static Date EXPIRYDATE_NEVER()
    {
        return DateUtilities.getDate(2030, 1, 1);
    }

    /**
     * Never downgrades: a lower tier than the stored one is ignored, and the same tier is stored
     * only if its expiry is not earlier than the stored one. With premium stored until T,
     * enterprise is accepted with any expiry, premium only from T onward, and basic never.
     * expiryDate must be non-null unless the tier is lower, since it is read on every accepted
     * write.
     */
    public static void Upgrade(final Context context, PririToApp app, int upgradeType, int versiontype, Date expiryDate)
    {
        int currentVersionType = GetVersionType(context);
        if (versiontype >= currentVersionType)
        {
            Date currentExpiryDate = GetUpgradeExpiryDate(context);
            if (versiontype != currentVersionType || expiryDate.getTime() >= currentExpiryDate.getTime())
            {
                SharedPreferencesUtilities.setInt(context, UpgradeTypeKey, upgradeType);
                SharedPreferencesUtilities.setInt(context, VersionTypeKey, versiontype);
                SharedPreferencesUtilities.setLong(context, ExpiryDateKey, expiryDate.getTime());

                app.setVersionType(versiontype);
                app.setCheckedForUpgrade(true);
            }
        }
    }

    public static int GetUpgradeType(Context context)
    {
        int retval = SharedPreferencesUtilities.getInt(context, UpgradeTypeKey, UPGRADETYPE_NONE);
        return retval;
    }

    public static int GetVersionType(Context context)
    {
        int retval = SharedPreferencesUtilities.getInt(context, VersionTypeKey, VERSIONTYPE_BASIC);
        return retval;
    }

    public static Date GetUpgradeExpiryDate(Context context)
    {
        long t = SharedPreferencesUtilities.getLong(context, ExpiryDateKey, EXPIRYDATE_NOT_SET().getTime());
        Date retval = new Date(t);
        return retval;
    }

    public static String GetUpgradeExpiryDateAsFormattedString(Context context)
    {
        String retval = "";
        Date expiryDate = GetUpgradeExpiryDate(context);
        // Either sentinel yields an empty string, so no date is shown for unset or non-expiring
        // upgrades.
        if (expiryDate.getTime() == EXPIRYDATE_NEVER().getTime() || expiryDate.getTime() == EXPIRYDATE_NOT_SET().getTime())
        {
            return retval;
        }
        else
        {
            // Formats with the device's locale date format, taken from the application context.
            return DateFormat.getDateFormat(context.getApplicationContext()).format(expiryDate);
        }
    }

    /**
     * Google Play keeps the stored tier. A license key keeps it until the current time passes the
     * expiry; then all three values are reset and basic is returned. Any other source, including
     * none and Facebook, returns basic without changing what is stored.
     */
    public static int CheckCurrentVersionType(Context context)
    {
        int retval;
        retval = GetVersionType(context);

        int upgradeType = GetUpgradeType(context);
        Date expiryDate = GetUpgradeExpiryDate(context);

        if (upgradeType == UPGRADETYPE_GOOGLEPLAY)
        {
            // Google Play upgrades keep the stored version type
        }
        else if (upgradeType == UPGRADETYPE_LICENSEKEY)
        {
            if ((new Date()).getTime() > expiryDate.getTime())
            {
                SharedPreferencesUtilities.setInt(context, UpgradeTypeKey, UPGRADETYPE_NONE);
                SharedPreferencesUtilities.setInt(context, VersionTypeKey, VERSIONTYPE_BASIC);
                SharedPreferencesUtilities.setLong(context, ExpiryDateKey, EXPIRYDATE_NOT_SET().getTime());

                retval = VERSIONTYPE_BASIC;
            }
        }
        else
        {
            retval = VERSIONTYPE_BASIC;
        }

        return retval;
    }
}
