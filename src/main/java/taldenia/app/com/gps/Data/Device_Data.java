/*
 * Plain holder for one device's details. Every field, odometer and overspeed included, is a
 * string.
 */
package taldenia.app.com.gps.Data;

public class Device_Data {

    public String id;  // Device ID
    public String status;
    public String lastUpdate;
    public String name; // Device Name
    public String positionId;
    public String uniqueId;
    public String device_type;
    public String odometer;
    public String overspeed;
    public String licensepn;
}
