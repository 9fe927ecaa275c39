// Stand-in for the AdMob Facebook mediation adapter (com.google.ads.mediation:facebook, not
// served): only the class that network extras are addressed to; no Facebook ads are loaded.
package com.google.ads.mediation.facebook;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public class FacebookAdapter implements MediationExtrasReceiver {
}
