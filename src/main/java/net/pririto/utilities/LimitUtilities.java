package net.pririto.utilities;

import java.util.Calendar;
import java.util.Date;

import net.pririto.PririToApp;

public class LimitUtilities
{
    public static final int BASIC_VERSION_DAYS = 7;

    /**
     * The first day that the lists show: in the basic version the last seven days, today
     * included; no limit (null) in the other versions.
     */
    public static Date GetTrackerLimit(PririToApp application)
    {
        if (application.getVersionType() != UpgradeUtilities.VERSIONTYPE_BASIC)
        {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(DateUtilities.stripTimeFromDate(new Date()));
        cal.add(Calendar.DAY_OF_MONTH, 1 - BASIC_VERSION_DAYS);
        return cal.getTime();
    }
}
