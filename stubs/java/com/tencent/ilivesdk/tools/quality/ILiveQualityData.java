// Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk.tools.quality.ILiveQualityData): one sample of room quality.
package com.tencent.ilivesdk.tools.quality;

public class ILiveQualityData {
    private final long timestamp;
    private final int sendLossRate;
    private final int recvLossRate;
    private final int appCPURate;
    private final int sysCPURate;
    private final int sendKbps;
    private final int upFPS;

    public ILiveQualityData(long timestamp, int sendLossRate, int recvLossRate, int appCPURate, int sysCPURate,
                            int sendKbps, int upFPS) {
        this.timestamp = timestamp;
        this.sendLossRate = sendLossRate;
        this.recvLossRate = recvLossRate;
        this.appCPURate = appCPURate;
        this.sysCPURate = sysCPURate;
        this.sendKbps = sendKbps;
        this.upFPS = upFPS;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getSendLossRate() {
        return sendLossRate;
    }

    public int getRecvLossRate() {
        return recvLossRate;
    }

    public int getAppCPURate() {
        return appCPURate;
    }

    public int getSysCPURate() {
        return sysCPURate;
    }

    public int getSendKbps() {
        return sendKbps;
    }

    public int getUpFPS() {
        return upFPS;
    }
}
