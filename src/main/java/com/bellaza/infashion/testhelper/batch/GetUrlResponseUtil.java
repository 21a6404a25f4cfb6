package com.bellaza.infashion.testhelper.batch;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads the body of a plain GET request, for the network checks.
 */
public class GetUrlResponseUtil {

    /**
     * @return the body with its lines joined and trimmed, or "" when the request fails
     */
    public static String getURLResponse(String urlString) {
        HttpURLConnection conn = null;
        StringBuilder builder = new StringBuilder();
        try {
            conn = (HttpURLConnection) new URL(urlString).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("GET");
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return builder.toString().trim();
    }
}
