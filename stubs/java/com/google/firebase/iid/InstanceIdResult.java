// Stand-in for the instance id service, which needs servers that cannot be reached here.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
