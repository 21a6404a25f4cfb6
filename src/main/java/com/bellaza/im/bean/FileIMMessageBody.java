package com.bellaza.im.bean;

/**
 * Body that refers to a file: its name, the local copy and the server copy.
 */
public abstract class FileIMMessageBody extends IMMessageBody {
    String fileName;
    String localUrl;
    String remoteUrl;

    public String getFileName() {
        return fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }
}
