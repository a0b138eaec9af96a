// Stand-in for Google's consent SDK (com.google.ads.consent), an ad service that no registry here
// serves: only the status that PrefsFragment sets.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN
}
