/*
 * Shows a translucent confirmation dialog with the app name as its title and a message from the
 * caller. "No" only dismisses it. "Yes" dismisses it and finishes the host activity, but when
 * action is 1 it first clears the session and opens the login screen. The context must be an
 * Activity, because the yes branch casts it in order to finish it.
 */
package taldenia.app.com.gps.CostomView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import taldenia.app.com.gps.LoginActivity;
import taldenia.app.com.gps.R;
import taldenia.app.com.gps.Utils.Util;

public class Alert_popup_Exit extends Dialog implements
        View.OnClickListener {

    public Context context;
    String Message;
    int action;

    public Alert_popup_Exit(Context context, String Message, int action) {
        // The platform's translucent no-title theme leaves the alert_exit layout to supply the
        // whole look, with the activity below visible wherever that layout leaves space.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.Message = Message;
        this.action = action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert_exit);

        TextView text = (TextView) findViewById(R.id.textDialog);
        // The title is always the app name; the caller's text goes only into the message view.
        text.setText(context.getResources().getString(R.string.app_name));

        TextView message = (TextView) findViewById(R.id.message);
        message.setText(Message);

        TextView no = (TextView) findViewById(R.id.no);
        no.setOnClickListener(this);
        TextView yes = (TextView) findViewById(R.id.yes);
        yes.setOnClickListener(this);
    }

    // action 0 exits the app, action 1 logs out
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.no:
                dismiss();
                break;

            case R.id.yes:
                dismiss();
                // Any action other than 1, including 0, skips the logout and only finishes the
                // activity.
                if (action == 1) {
                    // A session id of 0 is stored, and the login activity is started before the
                    // current activity finishes, so login takes this screen's place.
                    Util.setSessionId(context, 0);
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
                ((Activity) context).finish();
                break;

            default:
                break;
        }
    }
}
