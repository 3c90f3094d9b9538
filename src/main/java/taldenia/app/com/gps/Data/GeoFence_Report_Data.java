/*
 * One geofence report row, with coordinates kept as strings.
 */
package taldenia.app.com.gps.Data;

public class GeoFence_Report_Data {

    public String latitude;
    public String longitude;
    public String type;
    public String fencename;
    public String datetime;
}
