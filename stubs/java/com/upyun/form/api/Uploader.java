/*
 * Stand-in for the UpYun Android SDK form uploader (com.upyun.form.api.Uploader), which no
 * registry serves. There is no UpYun storage service behind it: an upload checks the file and
 * then fails with an UpYunException saying the service is not available.
 */
package com.upyun.form.api;

import com.upyun.form.api.utils.UpYunException;

import org.json.JSONObject;

import java.io.File;

public class Uploader {

    public static JSONObject upload(String policy, String signature, String bucket, String filePath)
            throws UpYunException {
        File file = new File(filePath);
        if (!file.isFile()) {
            throw new UpYunException(-1, "file not found: " + filePath);
        }
        throw new UpYunException(-1, "UpYun upload service not available");
    }
}
