/*
 * A device id with a date range and distance, all strings.
 */
package taldenia.app.com.gps.Data;

public class Report_Device {
    public String id;
    public String FromDate;
    public String ToDate;
    public String FDate;
    public String distance;
}
