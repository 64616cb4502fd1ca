/*
 * Runs before any activity of the process is created, so Parse is configured by the time
 * AppActivity or a push receiver needs it.
 */
package org.cocos2dx.cpp;

import android.app.Application;
import android.content.pm.PackageManager;

import com.parse.Parse;

// Initialises Parse once per process, with the settings of the manifest's meta-data.
public class AppApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // GET_META_DATA is required, because without that flag ApplicationInfo.metaData is not
            // filled in.
            String server = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("com.parse.SERVER_URL");
            Parse.initialize(new Parse.Configuration.Builder(this).server(server).build());
        } catch (PackageManager.NameNotFoundException e) {
            // Startup is stopped with an unchecked exception rather than letting the app run
            // without Parse.
            throw new IllegalStateException(e);
        }
    }
}
