package taldenia.app.com.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import taldenia.app.com.gps.Utils.Util;

public class LoginTest extends AppSetup {

    LoginActivity login;

    void logIn(String username, String password) {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.usernameText)).setText(username);
        ((EditText) login.findViewById(R.id.passText)).setText(password);
        ViewGroup form = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < form.getChildCount(); i++)
            if (form.getChildAt(i) instanceof Button)
                form.getChildAt(i).performClick();
    }

    @Test
    public void emptyFieldsShowTheirErrors() {
        logIn("", "secret");
        assertEquals("Please enter Username", ((EditText) login.findViewById(R.id.usernameText)).getError().toString());
        logIn("demo", "");
        assertEquals("Please enter Password", ((EditText) login.findViewById(R.id.passText)).getError().toString());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void wrongPasswordIsRefused() {
        logIn("demo", "wrong");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Incorrect Credentials", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Util.getSessionId(app));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void rightCredentialsStoreTheSessionSendThePushIdAndOpenHome() {
        Util.setRegistrationID(app, "push-id-1");
        logIn("demo", "demo123");
        waitFor(() -> login.isFinishing());
        assertTrue(Util.getSessionId(app) > 0);
        assertEquals("Demo Owner", Util.getName(app));
        assertEquals("1", Util.getID(app));
        assertEquals("demo@taldenia.example", Util.getEmail(app));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        waitFor(() -> "push-id-1".equals(server.registrationId("1")));
    }

    @Test
    public void serverDownShowsPopup() throws Exception {
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        closed.close();
        try {
            logIn("demo", "demo123");
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
            assertEquals("Somthing wrong, Please try again!", popupMessage());
            assertEquals(0, Util.getSessionId(app));
        } finally {
            System.setProperty("https.proxyPort", String.valueOf(server.port()));
        }
    }

    @Test
    public void backAsksToExitAndNoKeepsTheScreen() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.onBackPressed();
        assertEquals("Are you sure, you want to exit app?", popupMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isFinishing());
        login.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(login.isFinishing());
    }
}
