package com.bellaza.router;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 路由：按路由地址（如 "usercenter/setting"）找到 Activity、Fragment 或 Service 并启动。
 * <p>
 * The tables are built by {@link #init(Context)} from the {@link RouterPath} annotations the
 * app's classes carry. The classes are found at run time: on the JVM (Robolectric) the class
 * files under com/bellaza on the class path (directories or jars) are read and only those naming
 * the annotation are loaded; on a device the app's dex entries under com.bellaza are loaded and
 * checked.
 */
public class Router {

    private static final String TAG = "Router";

    /** The package whose classes are scanned, as a resource path and as a class name prefix. */
    private static final String SCAN_DIR = "com/bellaza";
    private static final String SCAN_PACKAGE = "com.bellaza.";

    /** How the annotation appears in the constant pool of a class that carries it. */
    private static final byte[] ANNOTATION_DESCRIPTOR =
            ("L" + RouterPath.class.getName().replace('.', '/') + ";").getBytes(StandardCharsets.UTF_8);

    private static final Map<String, String> sActivities = new HashMap<>();
    private static final Map<String, String> sFragments = new HashMap<>();
    private static final Map<String, String> sServices = new HashMap<>();

    private static IProtocolParser sProtocolParser;
    private static RouterNotFoundHandler sNotFoundHandler;
    private static boolean sInited = false;

    /**
     * Builds the route tables. Later calls do nothing.
     */
    public static synchronized void init(Context context) {
        if (sInited) {
            return;
        }
        sInited = true;
        long start = System.currentTimeMillis();
        ClassLoader loader = Router.class.getClassLoader();
        TreeSet<String> classNames = new TreeSet<>();
        scanClassPath(loader, classNames);
        if (!classNames.isEmpty()) {
            for (String className : classNames) {
                register(loader, className);
            }
        } else if (context != null) {
            scanDex(context, loader);
        } else {
            sInited = false;
            return;
        }
        Log.i(TAG, "routes: " + sActivities.size() + " activities, " + sFragments.size() + " fragments, "
                + sServices.size() + " services in " + (System.currentTimeMillis() - start) + "ms");
    }

    /**
     * Parser for paths given as a uri, e.g. "in://usercenter/setting".
     */
    public static void configProtocol(IProtocolParser parser) {
        sProtocolParser = parser;
    }

    public static void setNotFoundHandler(RouterNotFoundHandler handler) {
        sNotFoundHandler = handler;
    }

    public static ParamBuilder buildParams() {
        return new ParamBuilder();
    }

    public static void toActivity(Context context, String path) {
        new ParamBuilder().toActivity(context, path);
    }

    public static void toActivityForResult(Activity activity, String path, int requestCode) {
        new ParamBuilder().toActivityForResult(activity, path, requestCode);
    }

    /**
     * The activity class of path; for an unknown path the not-found handler's class.
     */
    public static String getActivityClassName(String path) {
        String className = findActivityClassName(path);
        if (className == null && sNotFoundHandler != null) {
            className = sNotFoundHandler.getActivityClassName(path);
        }
        return className;
    }

    /**
     * Points path at another activity class from now on.
     */
    public static void setActivityClassName(String path, String className) {
        ensureInit();
        synchronized (Router.class) {
            sActivities.put(normalize(path), className);
        }
    }

    public static String getFragmentClassName(String path) {
        ensureInit();
        synchronized (Router.class) {
            return sFragments.get(normalize(path));
        }
    }

    public static Class<?> getFragmentClass(String path) {
        String className = getFragmentClassName(path);
        if (className == null) {
            return null;
        }
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "fragment class not found: " + className);
            return null;
        }
    }

    /**
     * A new instance of the fragment of path, or null.
     */
    public static Object getFragmentInstance(String path) {
        Class<?> fragmentClass = getFragmentClass(path);
        if (fragmentClass == null) {
            return null;
        }
        try {
            return fragmentClass.newInstance();
        } catch (Exception e) {
            Log.e(TAG, "can't create fragment " + fragmentClass.getName(), e);
            return null;
        }
    }

    public static String getServiceClassName(String path) {
        ensureInit();
        synchronized (Router.class) {
            return sServices.get(normalize(path));
        }
    }

    /**
     * No class in the app marks fields for injection, so there is nothing to fill in.
     */
    public static void inject(Object target) {
    }

    static String findActivityClassName(String path) {
        ensureInit();
        synchronized (Router.class) {
            return path == null ? null : sActivities.get(normalize(path));
        }
    }

    static String parsePath(Uri uri) {
        return sProtocolParser != null ? sProtocolParser.parsePath(uri) : null;
    }

    static void onActivityNotFound(Context context, String path, String protocol) {
        Log.w(TAG, "no activity for path: " + path);
        if (sNotFoundHandler != null) {
            sNotFoundHandler.noActivityFound(context, path, protocol);
        }
    }

    private static void ensureInit() {
        if (!sInited) {
            init(null);
        }
    }

    private static String normalize(String path) {
        if (path != null && path.startsWith("/")) {
            return path.substring(1);
        }
        return path;
    }

    // ---- building the tables ----

    /**
     * Collects the names of the classes under com/bellaza whose class file names the annotation.
     */
    private static void scanClassPath(ClassLoader loader, TreeSet<String> classNames) {
        if (loader == null) {
            return;
        }
        try {
            Enumeration<URL> roots = loader.getResources(SCAN_DIR);
            TreeSet<String> seen = new TreeSet<>();
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (!seen.add(root.toString())) {
                    continue;
                }
                if ("file".equals(root.getProtocol())) {
                    scanDirectory(new File(root.toURI()), SCAN_DIR, classNames);
                } else if ("jar".equals(root.getProtocol())) {
                    URLConnection connection = root.openConnection();
                    if (connection instanceof JarURLConnection) {
                        scanJar(((JarURLConnection) connection).getJarFile(), classNames);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "class path scan failed", e);
        }
    }

    private static void scanDirectory(File dir, String resourcePath, TreeSet<String> classNames) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = resourcePath + "/" + file.getName();
            if (file.isDirectory()) {
                scanDirectory(file, name, classNames);
            } else if (name.endsWith(".class")) {
                try (InputStream in = new FileInputStream(file)) {
                    if (namesAnnotation(in)) {
                        classNames.add(toClassName(name));
                    }
                }
            }
        }
    }

    private static void scanJar(JarFile jar, TreeSet<String> classNames) throws IOException {
        Enumeration<JarEntry> entries = jar.entries();
        while (entries.hasMoreElements()) {
            JarEntry entry = entries.nextElement();
            String name = entry.getName();
            if (name.startsWith(SCAN_DIR + "/") && name.endsWith(".class")) {
                try (InputStream in = jar.getInputStream(entry)) {
                    if (namesAnnotation(in)) {
                        classNames.add(toClassName(name));
                    }
                }
            }
        }
    }

    private static String toClassName(String resourceName) {
        return resourceName.substring(0, resourceName.length() - ".class".length()).replace('/', '.');
    }

    private static boolean namesAnnotation(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        byte[] bytes = out.toByteArray();
        byte[] mark = ANNOTATION_DESCRIPTOR;
        outer:
        for (int i = 0; i <= bytes.length - mark.length; i++) {
            for (int j = 0; j < mark.length; j++) {
                if (bytes[i + j] != mark[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * On a device the classes are in dex files, which can't be read as class files: every
     * com.bellaza class of the app is loaded (not initialised) and checked.
     */
    @SuppressWarnings("deprecation")
    private static void scanDex(Context context, ClassLoader loader) {
        String codePath = context.getApplicationInfo() != null ? context.getApplicationInfo().sourceDir : null;
        if (codePath == null) {
            return;
        }
        dalvik.system.DexFile dexFile = null;
        try {
            dexFile = new dalvik.system.DexFile(codePath);
            TreeSet<String> classNames = new TreeSet<>();
            Enumeration<String> entries = dexFile.entries();
            while (entries.hasMoreElements()) {
                String className = entries.nextElement();
                if (className.startsWith(SCAN_PACKAGE) && className.indexOf('$') < 0) {
                    classNames.add(className);
                }
            }
            for (String className : classNames) {
                register(loader, className);
            }
        } catch (Exception e) {
            Log.e(TAG, "dex scan failed: " + codePath, e);
        } finally {
            if (dexFile != null) {
                try {
                    dexFile.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Adds the class to the table of its kind when it carries the annotation. The first class
     * (in name order) declaring a path in a table keeps it.
     */
    private static void register(ClassLoader loader, String className) {
        Class<?> cls;
        RouterPath routerPath;
        try {
            cls = Class.forName(className, false, loader);
            routerPath = cls.getAnnotation(RouterPath.class);
        } catch (Throwable e) {
            return;
        }
        if (routerPath == null) {
            return;
        }
        String path = normalize(routerPath.path());
        Map<String, String> table;
        try {
            if (isFragment(cls)) {
                table = sFragments;
            } else if (Service.class.isAssignableFrom(cls)) {
                table = sServices;
            } else {
                table = sActivities;
            }
        } catch (Throwable e) {
            return;
        }
        synchronized (Router.class) {
            String old = table.get(path);
            if (old == null) {
                table.put(path, className);
            } else {
                Log.w(TAG, "path " + path + " of " + className + " already taken by " + old);
            }
        }
    }

    private static boolean isFragment(Class<?> cls) {
        if (android.app.Fragment.class.isAssignableFrom(cls)) {
            return true;
        }
        try {
            return android.support.v4.app.Fragment.class.isAssignableFrom(cls);
        } catch (Throwable e) {
            return false;
        }
    }
}
