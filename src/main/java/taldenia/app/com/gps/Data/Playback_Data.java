/*
 * One recorded point of a playback track. Unlike Live_Data, deviceId and sat are ints and ignition
 * is a boolean.
 */
package taldenia.app.com.gps.Data;

public class Playback_Data {
    public int deviceId;
    public String dt_image;
    public String name;
    public String lat;
    public String lng;
    public String deviceTime;
    public String address;
    public String tdiff;
    public double speed;
    public int sat;
    public String course;
    public boolean ignition;
}
