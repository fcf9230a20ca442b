/*
 * Mutable holder that links a tracker id to an SSId string, with plain getters and setters.
 */
package net.pririto.entities;

public class TrackerWiFi 
{
	private int TrackerId;
	private String SSId;
	
	
	public int getTrackerId() { return TrackerId; }
	public void setTrackerId(int TrackerId) { this.TrackerId = TrackerId; }

	public String getSSId() { return SSId; }
	public void setSSId(String SSId) { this.SSId = SSId; }

}
