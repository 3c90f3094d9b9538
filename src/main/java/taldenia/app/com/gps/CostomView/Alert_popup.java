/*
 * Shows a translucent dialog whose heading is the app name and whose body is the caller's message.
 * Tapping the cancel view dismisses it. The action code chosen by the caller decides what happens
 * after dismissal. With action 1 the context must be an Activity, since it is cast and finished.
 */
package taldenia.app.com.gps.CostomView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import taldenia.app.com.gps.R;

public class Alert_popup extends Dialog implements
        View.OnClickListener {

    public Context context;
    public Dialog d;
    String Message;
    int action;

    public Alert_popup(Context context,String Message,int action) {
        // The translucent, no-title theme lets the alert layout float over the screen behind it.
        super(context,android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.Message=Message;
        this.action=action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert);

        TextView text=(TextView)findViewById(R.id.textDialog);
        text.setText(context.getResources().getString(R.string.app_name));

        TextView message=(TextView)findViewById(R.id.message);
        message.setText(Message);

        TextView cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);



        // action 1 closes the owning activity once the dialog is dismissed
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Any other value, such as 0, closes only the dialog. With 1, a non-Activity
                // context would throw ClassCastException here.
                if(action==1)
                {
                    ((Activity) context).finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view registers this listener, so other ids fall to the empty default.
        switch (v.getId()) {

            case R.id.cancel:

                dismiss();
                break;

            default:
                break;
        }
    }



}
