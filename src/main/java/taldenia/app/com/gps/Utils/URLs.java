package taldenia.app.com.gps.Utils;

public class URLs {

    /**
     * GCM Registration Id
     */
    public static final String gcm_register = "http://tracking.example/api/gcmRegister.php?regId=";

    /**
     * Login API
     */
    public static final String login =  "http://tracking.example/api/login.php?";


    /**
     * Device List API
     */
    public static final String device_list =  "http://tracking.example/api/device.php";

    /**
     * Alert List API
     */
    public static final String alert_list =  "http://tracking.example/api/reportAlarms.php?";

    /**
     * Live Data API
     */
    public static final String live =  "http://tracking.example/api/live.php";

    /**
     * Report Stoppage API
     */

    public static final String report_stoppage =  "http://tracking.example/api/reportStoppage.php?";

    /**
     * Report Performance API
     */

    public static final String report_performance =  "http://tracking.example/api/reportPerformance.php?";


    /**
     * Report Ignition API
     */
    public static final String report_ignition =  "http://tracking.example/api/reportIgnition.php?";

    /**
     * Report Daily Distance API
     */
    public static final String report_daily_by_device =  "http://tracking.example/api/reportDailyDistance.php?";
    /**
     * Report Geofence API
     */
    public static final String report_geofence =  "http://tracking.example/api/reportGeofence.php?";

    /**
     * Playback API
     */
    public static final String playback =  "http://tracking.example/api/playback.php?";

    /**
     * Devices Status API
     */
    public static final String device_status =  "http://tracking.example/api/deviceStatus.php";





}
