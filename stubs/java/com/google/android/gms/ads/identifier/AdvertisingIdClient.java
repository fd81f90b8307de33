// Stand-in for Google Play services' advertising id (the device's host program, not here): without
// the package com.google.android.gms there is none; with it, the device keeps one id.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {

    /**
     * The stub has no thread check, unlike the library, which throws IllegalStateException when
     * this is called on the main thread.
     */
    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (result != ConnectionResult.SUCCESS) {
            throw new GooglePlayServicesNotAvailableException(result);
        }
        // The id is kept in this app's own preferences, so clearing app data gives a new one,
        // whereas the real id is held by Play services.
        SharedPreferences preferences = context.getSharedPreferences("gms_ads", Context.MODE_PRIVATE);
        String id = preferences.getString("adid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("adid", id).apply();
        }
        return new Info(id);
    }

    public static class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
