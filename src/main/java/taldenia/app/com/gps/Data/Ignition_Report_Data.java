/*
 * One ignition report row. The ignition state is a string here.
 */
package taldenia.app.com.gps.Data;

public class Ignition_Report_Data {

    public String id;
    public String ignition;
    public String address;
    public String dateTime;
    public String lat;
    public String lng;
}
