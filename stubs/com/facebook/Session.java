// Stand-in for the Facebook SDK 3.x session (a sign-in service): no one is ever signed in.
package com.facebook;

public class Session {
    /**
     * Always null, unlike the SDK, which returns the active session.
     */
    public static Session getActiveSession() {
        return null;
    }
}
