// Stand-in for Google's consent SDK (com.google.ads.consent), an ad service that no registry here
// serves: the members PrefsFragment calls, kept in the app's SharedPreferences. With no consent
// server to ask, the location is unknown, so isRequestLocationInEeaOrUnknown() is true unless a
// stored "inEeaOrUnknown" says otherwise.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {
    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        prefs = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return prefs.getBoolean("inEeaOrUnknown", true);
    }

    public void setConsentStatus(ConsentStatus status) {
        prefs.edit().putString("consentStatus", status.name()).apply();
    }
}
