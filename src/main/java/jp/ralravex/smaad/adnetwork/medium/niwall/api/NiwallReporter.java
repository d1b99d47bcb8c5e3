/*
 * Sends impression and install reports on new minimum-priority threads, so callers do not wait for
 * the network. Each call starts its own thread, and nothing tracks when it finishes or whether it
 * failed.
 */
package jp.ralravex.smaad.adnetwork.medium.niwall.api;

import android.content.Context;

public class NiwallReporter {
    public static void reportImpression( final Context context, final String zoneId ) {
        // The zone id is used as the path appended to the impression base URL.
        final Thread t = new Thread( new ImpressionTask( zoneId, context ) );
        t.setPriority( Thread.MIN_PRIORITY );
        t.start();
    }

    public static void reportInstall( final Context context, final String zoneId ) {
        final Thread t = new Thread( new InstallTask( zoneId, context ) );
        t.setPriority( Thread.MIN_PRIORITY );
        t.start();
    }
}
