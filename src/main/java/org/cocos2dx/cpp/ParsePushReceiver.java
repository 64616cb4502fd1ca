package org.cocos2dx.cpp;

import android.content.Context;
import android.content.Intent;

import com.parse.ParsePushBroadcastReceiver;

public class ParsePushReceiver extends ParsePushBroadcastReceiver {

    // Opening a push always brings up the game's main activity with the push extras.
    @Override
    public void onPushOpen(Context context, Intent intent) {
        Intent i = new Intent(context, AppActivity.class);

        i.putExtras(intent.getExtras());
        // A receiver's context is not an activity, so starting one from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
