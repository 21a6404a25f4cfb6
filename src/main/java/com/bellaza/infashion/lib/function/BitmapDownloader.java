/*
 * Downloads groups of bitmaps concurrently and reports once per group whether every image arrived.
 * The caller's items are deduplicated by id, each is given its own BitmapFetcher, and the group is
 * registered as a package in mMapDownloadingPackages. The start is deferred through a Handler post
 * on the calling thread, after which each fetcher runs on a six-thread pool. Fetcher callbacks
 * record each item's state and result bitmap, and checkPackage fires the package listener and
 * unregisters the package once no item is still in progress. cancel(String) stops one package,
 * while cancel() stops everything and shuts the pool down for good.
 */
package com.bellaza.infashion.lib.function;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bellaza.infashion.lib.function.bitmapfetch.BitmapFetcher;
import com.bellaza.infashion.lib.function.bitmapfetch.BitmapFetcherFactory;
import com.bellaza.infashion.lib.function.bitmapfetch.DirectBitmapFetcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 多图打包下载器（并发、打包）
 */
public class BitmapDownloader {

    /**
     * Every method here, including those of the anonymous classes below, first calls
     * PatchProxy.isSupport with this field and a per-method number; when that returns true the
     * call goes to PatchProxy.accessDispatch and the body in the else branch is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = BitmapDownloader.class.getSimpleName();

    /**
     * Called per package with its id and true only when every item succeeded; once cancel() has
     * run, no further call is made.
     */
    public static interface OnResultListener {
        public void onComplete(String id, boolean isOK);
    }

    /**
     * INVALID marks a package or item that is built but not started, DOING is set when the posted
     * start runs, and OK or FAILED is the final state of an item.
     */
    private enum DownloadState {
        INVALID, DOING, FAILED, OK
    }

    private static int mUniquePackageId = 1;
    /**
     * The counter starts at 1 and is incremented before use, so the first call returns the current
     * millisecond time followed by -2, the next by -3; the counter, not the time, keeps two ids
     * made in the same millisecond apart.
     */
    public static String generateUniqueId() {
        if(PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 10083, new Class[]{}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 10083, new Class[]{}, String.class);
        }else{
            mUniquePackageId++;
            return System.currentTimeMillis() + "-" + mUniquePackageId;
        }
    }

    /**
     * Owned by the caller: id is the deduplication key within a list, uri and config are handed to
     * the fetcher, and result is filled on success and set to null on failure.
     */
    public static class DownloadItem {

        public String id;
        public String uri;
        public BitmapFetcher.Config config;
        /**
         * 下载完成后的结果图
         */
        public Bitmap result;

        public DownloadItem(String id, String uri) {
            this.id = id;
            this.uri = uri;
        }
    }

    /**
     * One download request; id is its key in mMapDownloadingPackages and state goes from INVALID
     * to DOING, then to OK or FAILED.
     */
    private static class Package {
        public String id;
        public DownloadState state;
        public List<ItemWrapper> wrappers;
        public OnResultListener listener;
    }

    /**
     * Non-static, so it belongs to one downloader instance; pairs a caller item with its own
     * fetcher and the progress state that checkPackage counts.
     */
    private class ItemWrapper {
        public DownloadItem item;
        public DownloadState state;
        public BitmapFetcher downloader;
    }
    /**
     * 当前/最大共用6个线程
     */
    private int mCoreThreadCount = 6;
    /**
     * Fixed pool of mCoreThreadCount threads created in the constructor; cancel() shuts it down
     * and nothing recreates it.
     */
    private ExecutorService mTheadPool;
    private Context mContext;
    /**
     * Packages that are queued or running. It is used both on the caller's thread and from fetcher
     * callbacks, hence ConcurrentHashMap, and an entry leaves it on completion or cancel.
     */
    private Map<String /* package id */, Package> mMapDownloadingPackages = new ConcurrentHashMap<String, Package>();
    private BitmapFetcherFactory mBitmapFetcherFactory;
    /**
     * Set by cancel() and never cleared; it makes pending starts return and makes checkPackage
     * ignore late results.
     */
    private boolean mIsCanceled;

    public BitmapDownloader(Context context) {
        mContext = context;
        mTheadPool = Executors.newFixedThreadPool(mCoreThreadCount);
    }

    /**
     * Only packages built after this call use the factory, because pack() chooses the fetcher when
     * a package is built; with null, DirectBitmapFetcher is used.
     */
    public void setBitmapFetcherFactory(BitmapFetcherFactory factory) {
        mBitmapFetcherFactory = factory;
    }

    /**
     * Builds the package without registering or starting it; the package and every wrapper begin
     * as INVALID.
     */
    private Package pack(String packageId, List<DownloadItem> items, OnResultListener l) {
        if(PatchProxy.isSupport(new Object[]{packageId, items, l}, this, changeQuickRedirect, false, 10084, new Class[]{String.class, List.class, OnResultListener.class}, Package.class)) {
            return (Package) PatchProxy.accessDispatch(new Object[]{packageId, items, l}, this, changeQuickRedirect, false, 10084, new Class[]{String.class, List.class, OnResultListener.class}, Package.class);
        }else{

            Package pack = new Package();

            List<ItemWrapper> wrappers = new ArrayList<ItemWrapper>();
            for (DownloadItem item : items) {
                ItemWrapper wrapper = new ItemWrapper();
                wrapper.item = item;
                wrapper.state = DownloadState.INVALID;
                // Each item gets its own fetcher, bound to its id and uri.
                wrapper.downloader = (mBitmapFetcherFactory == null ? new DirectBitmapFetcher(mContext,
                        item.id, item.uri) : mBitmapFetcherFactory.newInstance(mContext, item.id, item.uri));
                // item.config is passed as is, so an item whose config was never set hands null to
                // the fetcher.
                wrapper.downloader.setConfig(item.config);
                wrappers.add(wrapper);
            }
            pack.wrappers = wrappers;
            pack.id = packageId;
            pack.state = DownloadState.INVALID;
            pack.listener = l;
            return pack;
        }
    }

    public void cancel() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 10085, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 10085, new Class[]{}, void.class);
        }else{
            // The flag is set first, so a start Runnable still queued, or a callback still
            // arriving, sees it and returns.
            mIsCanceled = true;
            for (Package pack : mMapDownloadingPackages.values()) {
                for (ItemWrapper w : pack.wrappers) {
                    w.downloader.cancel();
                }
            }
            mMapDownloadingPackages.clear();
            // shutdownNow interrupts running fetch tasks and drops queued ones; with the flag set
            // and the pool shut, this downloader does no further downloads.
            mTheadPool.shutdownNow();
        }
    }

    public void cancel(String packageId) {
        if(PatchProxy.isSupport(new Object[]{packageId}, this, changeQuickRedirect, false, 10086, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{packageId}, this, changeQuickRedirect, false, 10086, new Class[]{String.class}, void.class);
        }else{

            if (TextUtils.isEmpty(packageId)) {
                return;
            }
            Package pack = mMapDownloadingPackages.get(packageId);
            if (pack != null) {
                // A package still INVALID has not started, so there is no fetcher to cancel;
                // removing it from the map is enough, because the posted start checks the map for
                // this exact package and returns.
                if (pack.state == DownloadState.DOING) {
                    for (ItemWrapper w : pack.wrappers) {
                        w.downloader.cancel();
                    }
                }
                mMapDownloadingPackages.remove(packageId);
            }
        }
    }

    /**
     * Deduplicates by id through a HashMap, so the last item for an id wins and the output follows
     * HashMap order, not input order. Example: [a(id 1), b(id 2), c(id 1)] yields b and c in some
     * order.
     */
    private List<DownloadItem> filterRepeat(List<DownloadItem> items) {
        if(PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 10087, new Class[]{List.class}, List.class)) {
            return (List<DownloadItem>) PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 10087, new Class[]{List.class}, List.class);
        }else{
            Map<String, DownloadItem> map = new HashMap<String, BitmapDownloader.DownloadItem>();
            for (DownloadItem item : items) {
                map.put(item.id, item);
            }
            List<DownloadItem> results = new ArrayList<BitmapDownloader.DownloadItem>();
            results.addAll(map.values());
            return results;
        }
    }

    /**
     * Single-item path: there is nothing to deduplicate, and packageId is used as given.
     */
    public void download(String packageId, DownloadItem item, OnResultListener l) {
        if(PatchProxy.isSupport(new Object[]{packageId, item, l}, this, changeQuickRedirect, false, 10088, new Class[]{String.class, DownloadItem.class, OnResultListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{packageId, item, l}, this, changeQuickRedirect, false, 10088, new Class[]{String.class, DownloadItem.class, OnResultListener.class}, void.class);
        }else{
            List<DownloadItem> items = new ArrayList<BitmapDownloader.DownloadItem>();
            items.add(item);
            downloadPackage(pack(packageId, items, l));
        }
    }

    public void download(DownloadItem item, OnResultListener l) {
        if(PatchProxy.isSupport(new Object[]{item, l}, this, changeQuickRedirect, false, 10089, new Class[]{DownloadItem.class, OnResultListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{item, l}, this, changeQuickRedirect, false, 10089, new Class[]{DownloadItem.class, OnResultListener.class}, void.class);
        }else{
            // Uses a fresh id from generateUniqueId, so this package is not matched with one that
            // has an id from an earlier call.
            download(generateUniqueId(), item, l);
        }
    }

    public void download(List<DownloadItem> items, OnResultListener l) {
        if(PatchProxy.isSupport(new Object[]{items, l}, this, changeQuickRedirect, false, 10090, new Class[]{List.class, OnResultListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{items, l}, this, changeQuickRedirect, false, 10090, new Class[]{List.class, OnResultListener.class}, void.class);
        }else{
            download(generateUniqueId(), items, l);
        }
    }

    public void download(String packageId, List<DownloadItem> items, OnResultListener l) {
        if(PatchProxy.isSupport(new Object[]{packageId, items, l}, this, changeQuickRedirect, false, 10091, new Class[]{String.class, List.class, OnResultListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{packageId, items, l}, this, changeQuickRedirect, false, 10091, new Class[]{String.class, List.class, OnResultListener.class}, void.class);
        }else{
            List<DownloadItem> filtered = filterRepeat(items);
            // The caller's list is rewritten in place with the deduplicated items, so it must be
            // mutable; afterwards it holds the very objects whose result fields get filled.
            items.clear();
            items.addAll(filtered);
            // With an empty list the package has no wrappers, so doDownload submits nothing and
            // checkPackage is never reached for it.
            downloadPackage(pack(packageId, filtered, l));
        }
    }

    private void downloadPackage(final Package pkg) {
        if(PatchProxy.isSupport(new Object[]{pkg}, this, changeQuickRedirect, false, 10092, new Class[]{Package.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{pkg}, this, changeQuickRedirect, false, 10092, new Class[]{Package.class}, void.class);
        }else{

            // If the id is already in the map, the request does nothing: the new package is
            // neither stored nor started, and its listener is never called.
            if (!mMapDownloadingPackages.containsKey(pkg.id)) {
                mMapDownloadingPackages.put(pkg.id, pkg);

                // new Handler() binds to the calling thread's Looper, so downloads must start on a
                // thread that has one, such as the main thread; the post defers the start to a
                // later turn of that loop.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 10095, new Class[]{}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 10095, new Class[]{}, void.class);
                        }else{

                            // Between post and run the downloader may have been cancelled, or this
                            // id removed by cancel(String) and possibly reused by another package;
                            // the identity check makes such a stale start return.
                            if (mIsCanceled || mMapDownloadingPackages.get(pkg.id) != pkg) {
                                return;
                            }
                            // All items are marked DOING before any fetch is submitted; otherwise
                            // an early callback would see INVALID siblings, count current as 0 and
                            // finish the package too soon.
                            pkg.state = DownloadState.DOING;
                            for (ItemWrapper wrapper : pkg.wrappers) {
                                wrapper.state = DownloadState.DOING;
                            }
                            doDownload(pkg);
                        }
                    }
                });
            }
        }
    }

    private void doDownload(final Package pkg) {
        if(PatchProxy.isSupport(new Object[]{pkg}, this, changeQuickRedirect, false, 10093, new Class[]{Package.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{pkg}, this, changeQuickRedirect, false, 10093, new Class[]{Package.class}, void.class);
        }else{

            for (final ItemWrapper wrapper : pkg.wrappers) {

                // The observer is set before submit, so a fetcher that finishes at once still
                // reports; it closes over this wrapper, so the uri argument is not needed to find
                // the item.
                wrapper.downloader.setOnResultObserver(new BitmapFetcher.OnResultObserver() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(String uri, Bitmap bitmap) {
                        if(PatchProxy.isSupport(new Object[]{uri, bitmap}, this, changeQuickRedirect, false, 10096, new Class[]{String.class, Bitmap.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{uri, bitmap}, this, changeQuickRedirect, false, 10096, new Class[]{String.class, Bitmap.class}, void.class);
                        }else{
                            // State is written before checkPackage runs, so this item counts as OK
                            // in the tally.
                            wrapper.state = DownloadState.OK;
                            wrapper.item.result = bitmap;
                            checkPackage(pkg);
                        }
                    }

                    @Override
                    public void onFailed(String uri) {
                        if(PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 10097, new Class[]{String.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 10097, new Class[]{String.class}, void.class);
                        }else{
                            Log.d(TAG, "onFailed " + uri);
                            wrapper.state = DownloadState.FAILED;
                            wrapper.item.result = null;
                            checkPackage(pkg);
                        }
                    }
                });
                // At most six fetchers run at once; the rest wait in the pool's queue.
                mTheadPool.submit(wrapper.downloader);
            }
        }
    }

    private void checkPackage(Package pkg) {
        if(PatchProxy.isSupport(new Object[]{pkg}, this, changeQuickRedirect, false, 10094, new Class[]{Package.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{pkg}, this, changeQuickRedirect, false, 10094, new Class[]{Package.class}, void.class);
        }else{

            // After cancel(), late results neither change package state nor reach the listener.
            if (mIsCanceled) {
                return;
            }
            int total = pkg.wrappers.size();
            int ok = 0;
            int failed = 0;
            int current = 0;

            for (ItemWrapper wrapper : pkg.wrappers) {
                if (wrapper.state == DownloadState.OK) {
                    ok++;
                }
                if (wrapper.state == DownloadState.FAILED) {
                    failed++;
                }
                if (wrapper.state == DownloadState.DOING) {
                    current++;
                }
            }

            // Example: 3 items with 2 OK and 1 DOING give current 1, so nothing happens; when the
            // last one fails, current is 0 and ok 2 differs from total 3, so the listener gets
            // false.
            if (current == 0) {

                // One failure fails the whole package, but the items that succeeded keep their
                // bitmaps in DownloadItem.result.
                if (ok == total) {
                    pkg.state = DownloadState.OK;
                    if (pkg.listener != null) {
                        pkg.listener.onComplete(pkg.id, true);
                    }

                    // The listener runs before the package leaves the map, so during the callback
                    // its id is still registered and a download reusing that id would be ignored.
                    mMapDownloadingPackages.remove(pkg.id);

                } else {
                    pkg.state = DownloadState.FAILED;
                    if (pkg.listener != null) {
                        pkg.listener.onComplete(pkg.id, false);
                    }

                    mMapDownloadingPackages.remove(pkg.id);

                }

            }
        }
    }
}
