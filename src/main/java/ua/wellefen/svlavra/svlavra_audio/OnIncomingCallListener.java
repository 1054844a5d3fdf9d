/*
 * Callback with one method, which ServiceReceiver invokes for each broadcast it receives.
 */
package ua.wellefen.svlavra.svlavra_audio;

public interface OnIncomingCallListener {
    void onIncomingCall();

}
