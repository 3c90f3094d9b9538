/*
 * One stop in a stoppage report: place, coordinates, start, end and duration, all strings.
 */
package taldenia.app.com.gps.Data;

public class Stoppage_Report_Data {

    public String id;
    public String address;
    public String nearby;
    public String lat;
    public String lng;
    public String from;
    public String to;
    public String duration;

}
