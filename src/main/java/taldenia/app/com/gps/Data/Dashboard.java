/*
 * Holds fleet status counts, each kept as a string, not a number.
 */
package taldenia.app.com.gps.Data;

public class Dashboard {
    public String totalCount;
    public String moving;
    public String stopped;
    public String idle;
    public String offline;
    public String online;
    public String unknown;
}
