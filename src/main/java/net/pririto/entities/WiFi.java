/*
 * Scan result record holding an SSID, a BSSID and a signal level, sortable with the strongest
 * level first.
 */
package net.pririto.entities;

public class WiFi implements Comparable
{
	private String SSID;
	private String BSSID;
	private int level;
	
	
	public String getBSSID() { return BSSID; }
	public void setBSSID(String bSSID) { BSSID = bSSID; }
	
	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }
	
	public String getSSID() { return SSID; }
	public void setSSID(String sSID) { SSID = sSID; }


	/**
	 * A higher level sorts first, so comparing -40 with -70 returns -1. Equal levels fall back to
	 * the SSID ignoring case, and a null SSID on either side throws.
	 */
	@Override
	public int compareTo(Object arg0) 
	{
		int retVal = 0;
		
		WiFi wifi = (WiFi) arg0;
		
		if ( this.level < wifi.level ) 
			retVal = 1; 
		else if ( this.level > wifi.level ) 
			retVal = -1;
		else
			retVal = this.SSID.toLowerCase().compareTo( wifi.SSID.toLowerCase() );
		
		return retVal;
	}
	
	
}
