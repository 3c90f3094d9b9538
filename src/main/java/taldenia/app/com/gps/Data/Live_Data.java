/*
 * Carries the latest state of one tracked device and can be passed between Android components as a
 * Parcelable. writeToParcel writes the fields in one fixed order, and the private Parcel
 * constructor reads them back in that same order. The platform calls CREATOR to rebuild an
 * instance, so a field added or moved must change both methods in step. The copy constructor gives
 * a new object with the same field values, sharing the immutable strings.
 */
package taldenia.app.com.gps.Data;

import android.os.Parcel;
import android.os.Parcelable;

public class Live_Data implements Parcelable {
    public String id;
    public String name;
    public String course;
    public String dt_image;
    public String deviceId;
    public String fixTime;
    public double speed;
    public String latitude;
    public String longitude;
    public String status;
    public String address;
    public String lastUpdate;
    public String sat;
    /**
     * Held as an int, unlike the boolean ignition in Attributes_Data and Playback_Data. It travels
     * through writeInt and readInt.
     */
    public int ignition;
    public String mcc;
    public String mnc;
    public String lac;
    public String cid;
    public String index;
    public String distance;
    public String ip;


    /**
     * Copies each field by hand. A field left out here keeps its default: null for strings, 0 for
     * speed and ignition. A null argument throws NullPointerException on the first read.
     */
    public Live_Data(Live_Data live_data) {

        this.id = live_data.id;
        this.name = live_data.name;
        this.course = live_data.course;
        this.dt_image = live_data.dt_image;
        this.deviceId = live_data.deviceId;
        this.fixTime = live_data.fixTime;
        this.speed = live_data.speed;
        this.latitude = live_data.latitude;
        this.longitude = live_data.longitude;
        this.status = live_data.status;
        this.address = live_data.address;
        this.lastUpdate = live_data.lastUpdate;
        this.sat = live_data.sat;
        this.ignition = live_data.ignition;
        this.mcc = live_data.mcc;
        this.mnc = live_data.mnc;
        this.lac = live_data.lac;
        this.cid = live_data.cid;
        this.index = live_data.index;
        this.distance = live_data.distance;
        this.ip = live_data.ip;
    }

    public Live_Data() {

    }

    @Override
    public int describeContents() {
        // 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores no field names, so the order here must match the reads in
        // Live_Data(Parcel) exactly. Swapping two strings would load them silently into each
        // other's fields.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.course);
        dest.writeString(this.dt_image);
        dest.writeString(this.deviceId);
        dest.writeString(this.fixTime);
        // The double and the int sit at fixed slots between the strings, and readDouble and
        // readInt must meet them at the same slots.
        dest.writeDouble(this.speed);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeString(this.status);
        dest.writeString(this.address);
        dest.writeString(this.lastUpdate);
        dest.writeString(this.sat);
        dest.writeInt(this.ignition);
        dest.writeString(this.mcc);
        dest.writeString(this.mnc);
        dest.writeString(this.lac);
        dest.writeString(this.cid);
        dest.writeString(this.index);
        dest.writeString(this.distance);
        dest.writeString(this.ip);
    }

    /**
     * Private, so only CREATOR rebuilds from a Parcel. Each read mirrors the matching write in
     * writeToParcel.
     */
    private Live_Data(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.course = in.readString();
        this.dt_image = in.readString();
        this.deviceId = in.readString();
        this.fixTime = in.readString();
        this.speed = in.readDouble();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.status = in.readString();
        this.address = in.readString();
        this.lastUpdate = in.readString();
        this.sat = in.readString();
        this.ignition = in.readInt();
        this.mcc = in.readString();
        this.mnc = in.readString();
        this.lac = in.readString();
        this.cid = in.readString();
        this.index = in.readString();
        this.distance = in.readString();
        this.ip = in.readString();
    }

    public static final Parcelable.Creator<Live_Data> CREATOR = new Parcelable.Creator<Live_Data>() {
        @Override
        public Live_Data createFromParcel(Parcel source) {
            return new Live_Data(source);
        }

        @Override
        public Live_Data[] newArray(int size) {
            // Returns an array of the requested size, with every element still null.
            return new Live_Data[size];
        }
    };
}
