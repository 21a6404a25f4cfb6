/*
 * Reads a text file into a string and turns JSON text into an object of a class named at runtime;
 * the two static methods can be chained, reading a file first and then parsing its string with a
 * fully qualified class name.
 */
package com.bellaza.camera2.dispatcher;

import com.alibaba.fastjson.JSON;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class ResourceParseTool {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getJsonStringFromFile(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, 3764, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, 3764, new Class[]{String.class}, String.class);
        }
        StringBuilder stringBuilder = new StringBuilder();
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(
                    new FileInputStream(filePath), "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line = null;

            // Lines are appended with their line breaks removed, so the lines { and "a":1} join
            // into {"a":1}; an IOException prints its trace and returns whatever was read so far,
            // which may be an empty string.
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            reader.close();
            inputStreamReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString().trim();
    }

    public static Object parseBeanFromJsonString(String jsonString, String fullBeanName) {
        if (PatchProxy.isSupport(new Object[]{jsonString, fullBeanName}, null, changeQuickRedirect, true, 3765, new Class[]{String.class, String.class}, Object.class)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{jsonString, fullBeanName}, null, changeQuickRedirect, true, 3765, new Class[]{String.class, String.class}, Object.class);
        }
        Object json = null;
        try {
            // Class.forName needs the fully qualified name; an unknown name prints the trace and
            // returns null, so callers must handle null, while parse errors from fastjson are not
            // caught here.
            json = JSON.parseObject(jsonString, Class.forName(fullBeanName));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return json;
    }

}
