/*
 * Stand-in for the platform's hidden telephony service interface (ITelephony), which the SDK does
 * not ship. Only the member that PhoneCallListener calls is declared: a() ends the current call.
 */
package com.android.a.a;

public interface a {
    boolean a();
}
