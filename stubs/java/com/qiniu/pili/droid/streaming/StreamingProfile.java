// Stand-in for the Qiniu Pili streaming SDK (com.qiniu.pili.droid.streaming.StreamingProfile): what to push and how.
package com.qiniu.pili.droid.streaming;

import org.json.JSONObject;

public class StreamingProfile {
    public enum EncoderRCModes {
        QUALITY_PRIORITY, BITRATE_PRIORITY
    }

    public enum ENCODING_ORIENTATION {
        PORT, LAND
    }

    public static class AudioProfile {
        public final int sampleRate;
        public final int reqBitrate;

        public AudioProfile(int sampleRate, int reqBitrate) {
            this.sampleRate = sampleRate;
            this.reqBitrate = reqBitrate;
        }
    }

    public static class VideoProfile {
        public final int reqFps;
        public final int reqBitrate;
        public final int maxKeyFrameInterval;

        public VideoProfile(int reqFps, int reqBitrate, int maxKeyFrameInterval) {
            this.reqFps = reqFps;
            this.reqBitrate = reqBitrate;
            this.maxKeyFrameInterval = maxKeyFrameInterval;
        }
    }

    public static class AVProfile {
        public final VideoProfile videoProfile;
        public final AudioProfile audioProfile;

        public AVProfile(VideoProfile videoProfile, AudioProfile audioProfile) {
            this.videoProfile = videoProfile;
            this.audioProfile = audioProfile;
        }
    }

    /** The stream to push to, as given by the server (may be null). */
    public static class Stream {
        private final JSONObject json;

        public Stream(JSONObject json) {
            this.json = json;
        }

        public JSONObject toJSONObject() {
            return json;
        }

        /** The rtmp publish url: "publishUrl", or rtmp://hosts.publish.rtmp/hub/title; null when unknown. */
        public String getPublishUrl() {
            if (json == null) {
                return null;
            }
            String url = json.optString("publishUrl", null);
            if (url != null && url.length() > 0) {
                return url;
            }
            JSONObject hosts = json.optJSONObject("hosts");
            JSONObject publish = hosts == null ? null : hosts.optJSONObject("publish");
            String host = publish == null ? null : publish.optString("rtmp", null);
            if (host == null || host.length() == 0) {
                return null;
            }
            return "rtmp://" + host + "/" + json.optString("hub") + "/" + json.optString("title");
        }
    }

    /** Status reports every intervalSecs seconds. */
    public static class StreamStatusConfig {
        public final int intervalSecs;

        public StreamStatusConfig(int intervalSecs) {
            this.intervalSecs = intervalSecs;
        }
    }

    public static class StreamStatus {
        public int audioFps;
        public int videoFps;
        public int totalAVBitrate;
        public int audioBitrate;
        public int videoBitrate;
    }

    private Stream stream;
    private int encodingSizeLevel;
    private EncoderRCModes encoderRCMode = EncoderRCModes.QUALITY_PRIORITY;
    private AVProfile avProfile;
    private StreamStatusConfig streamStatusConfig = new StreamStatusConfig(3);
    private ENCODING_ORIENTATION encodingOrientation = ENCODING_ORIENTATION.PORT;

    public StreamingProfile setStream(Stream stream) {
        this.stream = stream;
        return this;
    }

    public Stream getStream() {
        return stream;
    }

    /**
     * The level is only stored and never read in this stub, while the SDK picks the encoding
     * resolution from it.
     */
    public StreamingProfile setEncodingSizeLevel(int level) {
        this.encodingSizeLevel = level;
        return this;
    }

    /**
     * Only stored here; the SDK's encoder uses the mode for its rate control.
     */
    public StreamingProfile setEncoderRCMode(EncoderRCModes mode) {
        this.encoderRCMode = mode;
        return this;
    }

    public StreamingProfile setAVProfile(AVProfile profile) {
        this.avProfile = profile;
        return this;
    }

    public AVProfile getAVProfile() {
        return avProfile;
    }

    public StreamingProfile setStreamStatusConfig(StreamStatusConfig config) {
        this.streamStatusConfig = config;
        return this;
    }

    public StreamStatusConfig getStreamStatusConfig() {
        return streamStatusConfig;
    }

    /**
     * Only stored here, unlike the SDK, which encodes in the orientation set.
     */
    public StreamingProfile setEncodingOrientation(ENCODING_ORIENTATION orientation) {
        this.encodingOrientation = orientation;
        return this;
    }
}
