// Stand-in for MobTech's result callback type (used by MobSDK.submitPolicyGrantResult).
package com.mob;

public abstract class OperationCallback<T> {
    public abstract void onComplete(T data);

    public void onFailure(Throwable t) {
    }
}
