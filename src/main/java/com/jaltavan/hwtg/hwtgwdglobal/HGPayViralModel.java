/*
 * Holds mutable state in public fields, five strings and one Firebase Analytics reference, with no
 * methods.
 */
package com.jaltavan.hwtg.hwtgwdglobal;

import com.google.firebase.analytics.FirebaseAnalytics;

class HGPayViralModel {
    public String safeCode = "";
    public String currency = "";
    public String preorderToken = "";
    public String orderToken = "";
    /**
     * Unlike the string fields, this starts null until something assigns it.
     */
    public FirebaseAnalytics gpFirebaseAnalytics;
    public String pre = "";
}
