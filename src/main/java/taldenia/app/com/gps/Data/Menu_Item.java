/*
 * One menu entry that can hold nested child entries. type starts at 0.
 */
package taldenia.app.com.gps.Data;

import java.util.ArrayList;

public class Menu_Item {
    public String Heading;
    public int action;
    public ArrayList<Menu_Item> invisiblechilds;
    public int type=0;
    public  int report_index;
}
