// Stand-in for the Google Play services Tasks API (not on this machine): an already finished task.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
