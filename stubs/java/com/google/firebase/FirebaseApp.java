// Stand-in for the instance id service, which needs servers that cannot be reached here.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static Context context;

    public static void initializeApp(Context context) {
        FirebaseApp.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
