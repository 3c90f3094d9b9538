/*
 * Plain holder for one alarm event of a device, including its speed.
 */
package taldenia.app.com.gps.Data;

public class Alert_Data {
    public String id;
    public String alarm;
    public String deviceId;
    public String deviceTime;
    public Double speed;
    public String device_name;

}
