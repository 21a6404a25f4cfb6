package com.bellaza.infashion.testhelper.batch.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Traceroute made of pings: one ping per hop with a growing TTL. A router that drops the packet
 * answers "From ADDRESS ... Time to live exceeded"; the host itself answers "bytes from ADDRESS".
 * cancel() stops the run from another thread, also in the middle of a ping.
 */
public class TracerouteWithPingUtilSupportCancel {

    private static final Pattern PATTERN_FROM = Pattern.compile("[Ff]rom ([^\\s:]+)");
    private static final Pattern PATTERN_TIME = Pattern.compile("time=([0-9.]+)");

    private Context mContext;
    private volatile boolean mCancelled;
    private volatile Process mProcess;

    public TracerouteWithPingUtilSupportCancel(Context context) {
        mContext = context;
    }

    /**
     * @return one line per hop ("hop  address  time"), ending when the host answers, after
     * maxTtl hops, or when cancelled
     */
    public String executeTraceroute(String host, int maxTtl) {
        String nr = System.getProperty("line.separator");
        StringBuilder log = new StringBuilder("traceroute to ").append(host).append(", ").append(maxTtl).append(" hops max");
        if (!isNetworkConnected()) {
            return log.append(nr).append("网络未连接").toString();
        }
        for (int ttl = 1; ttl <= maxTtl && !mCancelled; ttl++) {
            long start = System.currentTimeMillis();
            String output = ping(host, ttl);
            long elapsed = System.currentTimeMillis() - start;
            if (mCancelled) {
                log.append(nr).append("cancelled");
                break;
            }
            // no output at all: no ping binary, or the host name did not resolve
            if (output == null || output.isEmpty()) {
                log.append(nr).append(ttl).append("  ping 命令执行失败");
                break;
            }
            Matcher from = PATTERN_FROM.matcher(output);
            if (from.find()) {
                String address = from.group(1);
                Matcher time = PATTERN_TIME.matcher(output);
                String ms = time.find() ? time.group(1) : String.valueOf(elapsed);
                log.append(nr).append(ttl).append("  ").append(address).append("  ").append(ms).append(" ms");
                // an answer from the host itself, not a router reporting an expired TTL
                if (!output.contains("exceeded") && !output.contains("Exceeded")) {
                    break;
                }
            } else {
                log.append(nr).append(ttl).append("  *");
            }
        }
        return log.toString();
    }

    public void cancel() {
        mCancelled = true;
        Process process = mProcess;
        if (process != null) {
            process.destroy();
        }
    }

    private String ping(String host, int ttl) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-W", "3", "-t", String.valueOf(ttl), host});
            mProcess = process;
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append('\n');
            }
            reader.close();
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            mProcess = null;
            if (process != null) {
                process.destroy();
            }
        }
    }

    private boolean isNetworkConnected() {
        if (mContext == null) {
            return true;
        }
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return true;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
