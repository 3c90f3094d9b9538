package taldenia.app.com.gps.Utils;

/**
 * Endpoints ending in "?" take their query string appended directly, so callers add no extra "?".
 * gcm_register already ends in "regId=", so only the id value follows it. Endpoints without "?"
 * are used as they stand or need the separator added by the caller.
 */
public class URLs {

    /**
     * GCM Registration Id
     */
    public static final String gcm_register = "https://tracking.example/api/gcmRegister.php?regId=";

    /**
     * Login API
     */
    public static final String login =  "https://tracking.example/api/login.php?";


    /**
     * Device List API
     */
    public static final String device_list =  "https://tracking.example/api/device.php";

    /**
     * Alert List API
     */
    public static final String alert_list =  "https://tracking.example/api/reportAlarms.php?";

    /**
     * Live Data API
     */
    public static final String live =  "https://tracking.example/api/live.php";

    /**
     * Report Stoppage API
     */

    public static final String report_stoppage =  "https://tracking.example/api/reportStoppage.php?";

    /**
     * Report Performance API
     */

    public static final String report_performance =  "https://tracking.example/api/reportPerformance.php?";


    /**
     * Report Ignition API
     */
    public static final String report_ignition =  "https://tracking.example/api/reportIgnition.php?";

    /**
     * Report Daily Distance API
     */
    public static final String report_daily_by_device =  "https://tracking.example/api/reportDailyDistance.php?";
    /**
     * Report Geofence API
     */
    public static final String report_geofence =  "https://tracking.example/api/reportGeofence.php?";

    /**
     * Playback API
     */
    public static final String playback =  "https://tracking.example/api/playback.php?";

    /**
     * Devices Status API
     */
    public static final String device_status =  "https://tracking.example/api/deviceStatus.php";





}
