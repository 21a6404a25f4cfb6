package com.bellaza.protocol;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.bellaza.protocol.model.ProtocolMap;

/**
 * 协议入口：把 "in://host/path?params" 这样的协议交给对应的处理器。
 * <p>
 * The pre-processor sees every protocol first and may stop it. The key the parser returns for
 * the uri is looked up in the collected key → processor class table; a new processor of that
 * class gets the protocol, parses its parameters and processes it. An unknown key, or a processor
 * that can't be created, falls to the default processor.
 */
public class Protocol {

    private static final String TAG = "Protocol";

    private static IProtocolParser sProtocolParser;
    private static AbsPreProcessor sPreProcessor;
    private static AbsProtocolProcessor sDefaultProcessor;

    private static final ProtocolMap sProtocols = new ProtocolMap();
    private static final ProtocolCollectGenerator sGenerator = new ProtocolCollectGenerator();

    public static void configProtocol(IProtocolParser parser) {
        sProtocolParser = parser;
    }

    public static void setPreProcessor(AbsPreProcessor preProcessor) {
        sPreProcessor = preProcessor;
    }

    public static void setDefaultProcessor(AbsProtocolProcessor defaultProcessor) {
        sDefaultProcessor = defaultProcessor;
    }

    public static void gotoProtocol(Context context, String protocol) {
        if (context == null || TextUtils.isEmpty(protocol)) {
            return;
        }
        Uri uri = Uri.parse(protocol);

        if (sPreProcessor != null) {
            sPreProcessor.setProtocol(uri);
            if (sPreProcessor.preProcess(context)) {
                return;
            }
        }

        String key = null;
        try {
            key = sProtocolParser != null ? sProtocolParser.parsePath(uri) : null;
        } catch (Exception e) {
            Log.e(TAG, "can't parse protocol: " + protocol, e);
        }

        AbsProtocolProcessor processor = createProcessor(key);
        if (processor == null) {
            processor = sDefaultProcessor;
        }
        if (processor == null) {
            Log.w(TAG, "no processor for protocol: " + protocol);
            return;
        }
        processor.setProtocol(protocol, uri);
        processor.parseParameters();
        processor.process(context);
    }

    private static AbsProtocolProcessor createProcessor(String key) {
        if (key == null) {
            return null;
        }
        String className;
        synchronized (sProtocols) {
            sGenerator.collect(sProtocols);
            className = sProtocols.get(key);
        }
        if (className == null) {
            return null;
        }
        try {
            return (AbsProtocolProcessor) Class.forName(className).newInstance();
        } catch (Exception | LinkageError e) {
            Log.e(TAG, "can't create processor " + className + " for " + key, e);
            return null;
        }
    }
}
