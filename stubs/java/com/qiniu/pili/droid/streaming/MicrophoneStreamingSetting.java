// Stand-in for the Qiniu Pili streaming SDK (com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting).
package com.qiniu.pili.droid.streaming;

public class MicrophoneStreamingSetting {
    private boolean bluetoothSCOEnabled;

    /**
     * Stored only, unlike the SDK's Bluetooth recording.
     */
    public MicrophoneStreamingSetting setBluetoothSCOEnabled(boolean enabled) {
        this.bluetoothSCOEnabled = enabled;
        return this;
    }

    public boolean isBluetoothSCOEnabled() {
        return bluetoothSCOEnabled;
    }
}
