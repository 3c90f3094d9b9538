/*
 * Plain holder for a position's extra attributes, with ignition kept as a boolean.
 */
package taldenia.app.com.gps.Data;

public class Attributes_Data {

    public String lac;
    public String ip;
    public String distance;
    public String index;
    public String cid;
    public String mcc;
    public String mnc;
    public String sat;
    public boolean ignition;
}
