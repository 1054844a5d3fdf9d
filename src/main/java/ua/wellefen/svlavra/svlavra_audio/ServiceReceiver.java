/*
 * Forwards every broadcast it receives, whatever its action or extras, to the listener given at
 * construction.
 */
package ua.wellefen.svlavra.svlavra_audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ServiceReceiver extends BroadcastReceiver {
    private OnIncomingCallListener onIncomingCallListener;

    public ServiceReceiver(OnIncomingCallListener onIncomingCallListener) {
        this.onIncomingCallListener = onIncomingCallListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The listener is called without a null check, so the constructor must be given a non-null
        // one.
        onIncomingCallListener.onIncomingCall();
    }
}
