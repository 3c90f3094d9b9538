/*
 * One device's total distance entry, with all fields held as strings.
 */
package taldenia.app.com.gps.Data;

public class Report_All_Data {

    public String deviceId;
    public String deviceName;
    public String distance;
}
