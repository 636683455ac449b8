// Stand-in for the instance id service, which needs servers that cannot be reached here.
package com.google.firebase.iid;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

/**
 * The token is made once for this install and kept in its preferences.
 */
public class FirebaseInstanceId {

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId();
    }

    public Task<InstanceIdResult> getInstanceId() {
        if (FirebaseApp.getContext() == null) {
            return Tasks.forException(new IllegalStateException("FirebaseApp is not initialized"));
        }
        SharedPreferences prefs = FirebaseApp.getContext().getSharedPreferences("instance_id", 0);
        if (!prefs.contains("token")) {
            prefs.edit().putString("token", UUID.randomUUID().toString()).apply();
        }
        final String token = prefs.getString("token", null);
        return Tasks.forResult((InstanceIdResult) new InstanceIdResult() {
            @Override
            public String getToken() {
                return token;
            }
        });
    }
}
