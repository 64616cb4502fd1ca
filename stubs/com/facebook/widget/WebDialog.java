// Stand-in for the Facebook SDK 3.x web dialog: a plain, empty dialog that the requests builder makes.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.facebook.Session;

public class WebDialog extends Dialog {
    public WebDialog(Context context) {
        super(context);
    }

    public static class RequestsDialogBuilder {
        private final Context context;

        /**
         * Ignores session and parameters, unlike the SDK.
         */
        public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
            this.context = context;
        }

        public WebDialog build() {
            return new WebDialog(context);
        }
    }
}
