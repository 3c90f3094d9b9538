/*
 * A dialog fragment that only keeps the TextView handed to its second constructor; no other
 * behaviour is defined.
 */
package taldenia.app.com.gps.Fragment;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.widget.TextView;

public class DateDialog extends DialogFragment {
    TextView date_show;
    public DateDialog(){

    }
    @SuppressLint("ValidFragment")
    public DateDialog(TextView date_show){
        this.date_show=date_show;
    }
}
