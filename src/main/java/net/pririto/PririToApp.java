package net.pririto;

import android.app.Application;
import android.content.pm.PackageManager;

import net.pririto.utilities.AlarmUtilities;
import net.pririto.utilities.UpgradeUtilities;

/**
 * Process-wide state shared by every activity. The values live only in memory, so they reset to
 * their defaults whenever the process restarts.
 */
public class PririToApp extends Application
{
	private boolean welcomeShown = false;

    private int versionType = UpgradeUtilities.VERSIONTYPE_BASIC;
    /**
     * Set once the first activity has run the upgrade check, so later activities in the same
     * process skip the billing query.
     */
    private boolean checkedForUpgrade = false;

    // define app wide objects (locks e.g.) used by all activities and services
	public static final Object sDataLock = new Object();
    public static final Object sBackupFileLock = new Object();

    ////////////////////////////////////////////////////////////////////////////////////
	// ENTRY POINT
	////////////////////////////////////////////////////////////////////////////////////
	
	/* (non-Javadoc)
	 * @see android.app.Application#onCreate()
	 */
	@Override
	public void onCreate()
	{
        super.onCreate();

        // The scheduled WiFi scan and backup start with the app
        AlarmUtilities.ScheduleWifiScan(this);
        AlarmUtilities.ScheduleBackup(this);
	}

	////////////////////////////////////////////////////////////////////////////////////
	// Getters and Setters
	////////////////////////////////////////////////////////////////////////////////////
	

	/**
	 * @return the welcomeShown
	 */
	public boolean getWelcomeShown() {
		return welcomeShown;
	}

	/**
	 * @param welcomeShown the welcomeShown to set
	 */
	public void setWelcomeShown(boolean welcomeShown) {
		this.welcomeShown = welcomeShown;
	}

    /**
     * @return the versionType
     */
    public int getVersionType() {
        return versionType;
    }

    /**
     * @param versionType the versionType to set
     */
    public void setVersionType(int versionType) {
        this.versionType = versionType;
    }

    public boolean getCheckedForUpgrade() {
        return checkedForUpgrade;
    }

    public void setCheckedForUpgrade(boolean checkedForUpgrade) {
        this.checkedForUpgrade = checkedForUpgrade;
    }

    /**
     * Falls back to a localized "unknown" text if the package manager cannot find this package's
     * info.
     */
    public String getAppVersion()
    {
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e)
        {
            version = getResources().getString(R.string.wifitimetrackerapp_unknown_version);
        }
        return version;
    }

}
