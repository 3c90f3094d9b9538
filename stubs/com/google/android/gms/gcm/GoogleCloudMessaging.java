/* Stand-in for Google Cloud Messaging (play-services-gcm), which is not served: a plain replacement with just the
 * members this app calls. It issues a new registration id locally; no push message is ever delivered. */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    private static GoogleCloudMessaging instance;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null)
            instance = new GoogleCloudMessaging();
        return instance;
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds.length == 0)
            throw new IOException("MISSING_SENDER");
        return "gcm-" + senderIds[0] + "-" + UUID.randomUUID();
    }
}
