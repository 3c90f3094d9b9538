/*
 * One performance event row, with speed range and coordinates as strings.
 */
package taldenia.app.com.gps.Data;

public class Performance_Data {

    public String type;
    public String datetime;
    public String speedfrom;
    public String speedto;
    public String lat;
    public String lng;
    public String typecode;

}
