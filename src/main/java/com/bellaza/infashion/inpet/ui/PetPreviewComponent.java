/*
 * Runs the pet loading screen: it requests the pet's info, then the initial resource package,
 * finds which framework and worn-dress zip packages have no unzipped copy yet, downloads and
 * unzips them, and then enters the pet scene. The request callbacks run in a fixed order: pet info
 * first, so `dresses` is set before the resource package response reads it. That response fills
 * `necessaryList` and starts `doDownLoad`. A `CountDownLatch`, awaited on a private
 * `HandlerThread`, joins the parallel downloads; any failure drains the latch and marks it failed.
 * The progress bar moves 0–10 during the requests, 10–80 as the averaged download progress, and
 * 80–100 in a final stepped animation that ends by hiding the view.
 */
package com.bellaza.infashion.inpet.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellaza.app.inpet.R;
import com.bellaza.infashion.inpet.base.BaseViewComponent;
import com.bellaza.infashion.inpet.bean.BeanMyDress;
import com.bellaza.infashion.inpet.bean.BeanMyFood;
import com.bellaza.infashion.inpet.bean.BeanPetInfo;
import com.bellaza.infashion.inpet.bean.BeanPetInitial;
import com.bellaza.infashion.inpet.center.PetDataFlowCenter;
import com.bellaza.infashion.inpet.event.InpetPlayMusicEvent;
import com.bellaza.infashion.inpet.util.PetFileUtil;
import com.bellaza.infashion.inpet.util.PetSpStore;
import com.bellaza.infashion.inpet.widget.LoadProgressView;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.function.SingleFileDownloader;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.HttpUtils;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * 模块描述：预加载宠物
 */

public class PetPreviewComponent extends BaseViewComponent<Object> {
    private Context mContext;
    /**
     * URLs of packages that still lack an unzipped copy; cleared on each pet info response, and
     * its size sets both the latch count and `downloadSize`.
     */
    private List<String> necessaryList;
    private LoadProgressView progressView;
    /**
     * Dress list from the pet info response; `loadResPackage` reads it, so it must be assigned
     * before that request is made.
     */
    private List<BeanPetInfo.BeanDress> dresses;
    /**
     * The 0→10 request-phase animation; the resource package callback jumps it to its end with
     * `setCurrentPlayTime`.
     */
    private ValueAnimator animator;
    private TextView mTvTip;
    private BeanPetInitial.BeanPetToast mPetToast;

    /**
     * Written on the main thread and counted down from the download and unzip callbacks, so it is
     * volatile to keep every thread on the current instance.
     */
    private volatile CountDownLatch latch;
    /**
     * Holds the latch that a failure drained, so the waiting worker can tell a failed release from
     * a completed one by identity.
     */
    private volatile CountDownLatch mFailedLatch;
    //下载等待在worker线程中进行
    private Handler mHandler;
    /**
     * Posts progress updates and tip changes to the main thread, because the download callbacks
     * may arrive elsewhere.
     */
    private Handler mUiHandler;

    private ValueHandler mValueHandler;//用于进度加载动画

    /**
     * Also the base for every unzip path and key, so it must be set before any download or unzip
     * starts.
     */
    private String mFrameworkUrl;//核心包标示
    private int downloadSize;//需要下载的资源个数
    /**
     * Used as the duration, in milliseconds, of the 0→10 request-phase animation.
     */
    private static final int HTTP_REQUEST = 2000;
    private static final int ENTER_SCENE = 2000;
    /**
     * Latest progress of each download, keyed by the downloader tag (the package URL);
     * `notifyProgress` averages these values.
     */
    private ConcurrentHashMap<String, Float> map = new ConcurrentHashMap<>();

    public PetPreviewComponent(@NonNull Context context) {
        super(context);
        mValueHandler = new ValueHandler();
        mContext = context;
        necessaryList = new ArrayList<>();

        // The latch await blocks, so it runs on this dedicated thread rather than the main looper.
        HandlerThread thread = new HandlerThread("pet_daemon");
        thread.start();
        mHandler = new Handler(thread.getLooper());

        mUiHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void handleData(int type, Object data) {
        // 116 is the value `showErrorView` sends with type 115; when a 116 message arrives while
        // the view is shown, the whole load restarts from the pet info request and the bar
        // restarts at 0.
        if (type == 116 && getVisibility() == View.VISIBLE) {
            loadPetInfo();
            animation(0, 10, HTTP_REQUEST);
        }
    }

    @Override
    protected void initView(Context context) {
        inflate(context, R.layout.layout_pet_loading, this);
        progressView = findViewById(R.id.view_pet_loading);
        mTvTip = findViewById(R.id.tv_pet_preview_tip);
        FrameLayout mFlBg = findViewById(R.id.fl_pet_preview_bg);

        InViewUtil.setSolidRoundBgIgnoreGender(mContext, mFlBg, R.color.dcolor_000000_20,
                DisplayUtil.dip2px(mContext, 8));
        findViewById(R.id.v_inpet_main_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the host screen only when the context is an Activity; otherwise the click
                // does nothing.
                if (mContext instanceof Activity)
                    ((Activity) mContext).finish();
            }
        });
    }


    /**
     * Not reset anywhere shown, so once all four tips have been shown they do not cycle again.
     */
    private int tipIndex = 0;
    private static final String[] tips = {"一只生活在相机的萌犬", "集呆萌、可爱于一身", "挑逗、装扮你的球球吧", "小主即将出现，速来迎驾！"};

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Shows one tip every 2000 ms and stops posting itself after the fourth, so the last
            // tip stays on screen.
            if (tipIndex < tips.length) {
                mTvTip.setText(tips[tipIndex]);
                tipIndex++;
                mUiHandler.postDelayed(this, 2000);
            }
        }
    };

    @Override
    protected void firstBindData(Object data) {

    }

    @Override
    protected void onOpen() {
        // The tip rotation starts first so a tip is visible while the network requests are still
        // pending.
        mUiHandler.post(mRunnable);
        loadPetInfo();
        animation(0, 10, HTTP_REQUEST);
    }

    @Override
    public void hide() {
        super.hide();
        // Cancels pending tip changes and any queued, not yet started, wait task on the worker
        // thread.
        mUiHandler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        // Passes the framework's own unzip directory (the framework URL used as both base and
        // package) with message type 90.
        sendData(90, PetFileUtil.generateUniqueUnzipPath(mFrameworkUrl, mFrameworkUrl));
    }

    private void animation(int from, int to, int hold) {
        // A new animator replaces the field on each call, and `loadResPackage` later reads the
        // field.
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(hold);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                progressView.setProgress(animatedValue);
            }
        });
        animator.start();
    }

    /**
     * 资源文件加载失败时发出失败通知
     */
    private void showErrorView() {
        // Sends 116 as the payload of type 115; `handleData` reloads everything when it receives
        // type 116.
        sendData(115, 116);
    }

    /**
     * 请求核心资源包
     */
    private void loadResPackage() {
        HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/inpet/initial");
        launcher.putParam("usage_scenario_type", "inpet");

        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object o) {
                BeanPetInitial mObject = (BeanPetInitial) o;
                // Without a resource package there is no framework URL to unzip against, so
                // loading stops with the error message.
                if (!mObject.succ || mObject.data == null || mObject.data.res_pkg == null) {
                    showErrorView();
                    return;
                }
                BeanPetInitial.BeanResPackage resPackage = mObject.data.res_pkg;
                // Must be assigned before the `isUnZipExist` checks below, because they locate
                // unzipped copies relative to it.
                mFrameworkUrl = resPackage.framework.url;
                sendData(119, mFrameworkUrl);
                mPetToast = mObject.data.pet_toast;
                //加载皮肤
                if (dresses != null && dresses.size() > 0) {
                    for (BeanPetInfo.BeanDress dress : dresses) {
                        // Only dresses with no unzipped copy under the current framework are
                        // queued; null entries are skipped.
                        if (dress != null && !PetFileUtil.isUnZipExist(mFrameworkUrl, dress.res_url)) {
                            necessaryList.add(dress.res_url);//必须加载的核心资源
                        }
                    }
                }
                // The framework package is checked against its own URL as the base, the same pair
                // used for its unzip path.
                if (!PetFileUtil.isUnZipExist(mFrameworkUrl, resPackage.framework.url)) {
                    necessaryList.add(resPackage.framework.url);
                }
                if (animator.isRunning()) {
                    // Snaps the request-phase bar to its end value of 10, so download progress
                    // starts from the bottom of the 10–80 range.
                    animator.setCurrentPlayTime(2000);
                }
                doDownLoad();
            }

            @Override
            public void doFailure(int code, String msg) {
                showErrorView();
            }
        });
        launcher.excute(BeanPetInitial.class);
    }

    private void loadPetInfo() {
        HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/inpet/pet_info");
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object o) {
                BeanPetInfo mObject = (BeanPetInfo) o;
                if (!mObject.succ || mObject.data == null) {
                    showErrorView();
                    return;
                }
                ((PetDataFlowCenter) mCenter).setPetInfo(mObject.data);
                //先从宠物信息中获取出本地资源
                dresses = mObject.data.dresses;
                // Cleared here so a reload after an error starts from an empty list instead of
                // adding packages twice.
                necessaryList.clear();

                // The dress and food requests run in parallel with the resource request; their
                // failures are ignored and do not block loading.
                preLoadDress(mObject.data.pet_id);//衣服信息加载
                preLoadFood(mObject.data.pet_id);//食物信息加载

                // Chained here rather than started from `onOpen`, so `dresses` is already filled
                // when its response arrives.
                loadResPackage();
            }

            @Override
            public void doFailure(int code, String msg) {
                showErrorView();
            }
        });
        launcher.excute(BeanPetInfo.class);
    }

    /**
     * 下载解压资源
     */
    private void doDownLoad() {
        if (necessaryList != null && necessaryList.size() > 0) {
            // Used by `notifyProgress` as the divisor. Packages that have not reported yet count
            // as 0 in the average.
            downloadSize = necessaryList.size();
            // Created with one count per pending package before any download starts. A successful
            // unzip counts it down and a failure releases it as failed, so the main-thread finish
            // below runs only after every package in necessaryList has been unzipped.
            latch = new CountDownLatch(necessaryList.size());
            // The waiter keeps this local copy, so a later reload that replaces `latch` cannot
            // change which latch it compares with `mFailedLatch`.
            final CountDownLatch waitLatch = latch;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Blocks the worker thread until every package is unzipped or a failure
                        // drains the count to zero.
                        waitLatch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Equal only when `releaseLatchOnFailure` drained this latch; then the error
                    // message has already been sent and the scene is not entered.
                    if (waitLatch == mFailedLatch) {
                        return;
                    }
                    //全部解压完成后回到主线程播放剩余进度动画
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Counts from 80, so the bar goes on from where download progress tops
                            // out; the updates show 81 to 101, one every 20 ms.
                            mValueHandler.setCount(80, 100);
                            mValueHandler.setFrameDelay(20);
                            mValueHandler.setAnimatorUpdateListener(new ValueHandler.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(int value) {
                                    progressView.setProgress(value);
                                }

                                @Override
                                public void onAnimationEnd() {
                                    // Hides the view before posting the music event with the
                                    // framework's unzip directory.
                                    hide();
                                    EventBus.getDefault().post(new InpetPlayMusicEvent(PetFileUtil.generateUniqueUnzipPath(mFrameworkUrl, mFrameworkUrl)));
                                }
                            });
                            mValueHandler.start();

                            //最后一次下载完成再进入场景
                            enterScene();
                        }
                    });

                }
            });
            // Downloads start only after the latch exists and the waiter is queued, so even an
            // immediate unzip callback finds `latch` set.
            for (String url : necessaryList) {
                downloadSingle(url);
            }
        } else {//如果全部存在不需要启动下载
            // Nothing to download, so the bar runs straight from 10 to the end with no 10–80
            // download phase.
            mValueHandler.setCount(10, 100);
            mValueHandler.setFrameDelay(20);
            mValueHandler.setAnimatorUpdateListener(new ValueHandler.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(int value) {
                    progressView.setProgress(value);
                }

                @Override
                public void onAnimationEnd() {
                    hide();
                    EventBus.getDefault().post(new InpetPlayMusicEvent(PetFileUtil.generateUniqueUnzipPath(mFrameworkUrl, mFrameworkUrl)));
                }
            });
            mValueHandler.start();
            enterScene();
        }
    }

    private void releaseLatchOnFailure() {
        // Works on a snapshot so the field can be swapped without affecting the latch being
        // released.
        CountDownLatch current = latch;
        if (current != null) {
            // Set before counting down, so the waiter sees its own latch marked failed as soon as
            // `await` returns; in the opposite order it could go on to enter the scene.
            mFailedLatch = current;
            // Drains every remaining count; a second failure finds the count already 0 and changes
            // nothing.
            while (current.getCount() > 0) {
                current.countDown();
            }
        }
    }

    /**
     * 加载完毕，进入场景
     */
    private void enterScene() {
        // The pet toast is null when the resource response had no `pet_toast`.
        sendData(120, mPetToast);
        sendData(118, null);
        sendData(80, PetFileUtil.generateUniqueUnzipPath(mFrameworkUrl, mFrameworkUrl));
    }

    /**
     * 下载并解压宠物资源
     */
    private void downloadSingle(String url) {
        // When offline, the batch is failed at once instead of waiting on a download that cannot
        // finish.
        if (HttpUtils.isNetworkConnected(mContext)) {
            SingleFileDownloader downloader = new SingleFileDownloader(mContext);
            // The URL is both the download tag (the key in `map`) and the identifier; the zip path
            // is derived from the URL alone.
            downloader.download(url, url, PetFileUtil.generateUniqueZipPath(url), new SingleFileDownloader.OnResultObserver() {
                @Override
                public void onProgress(String tag, float progress) {
                    map.put(tag, progress);
                    // The map is concurrent, so the callback can write to it directly; the bar
                    // itself is updated on the main thread.
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyProgress();
                        }
                    });
                }

                @Override
                public void onFailed(String url) {
                    releaseLatchOnFailure();
                    showErrorView();
                }

                @Override
                public void onSuccess(String url) {
                    // Unzips into a directory derived from both the framework URL and this
                    // package, and reports to the shared `unZipListener`.
                    PetFileUtil.unzip(url, PetFileUtil.generateUniqueZipPath(url), PetFileUtil.generateUniqueUnzipPath(mFrameworkUrl, url), unZipListener);
                }
            });
        } else {
            releaseLatchOnFailure();
            showErrorView();
        }
    }

    /**
     * 采用统计平均值的方式设置进度
     */
    private void notifyProgress() {
        if (map == null || map.size() == 0)
            return;
        float progress = 0;
        for (Map.Entry<String, Float> entry : map.entrySet()) {
            progress += entry.getValue();
        }
        // Example: with two packages at 50 and 100, the sum is 150, and 150 / 2 = 75, which maps
        // to 62.5 on the bar.
        progress /= downloadSize;
        progressView.setProgress(constraintProgress(progress, 10, 80));//限制一下进度条的范围
    }

    private float constraintProgress(float progress, int from, int to) {
        // Treats progress as a percentage and maps 0–100 into [from, to]; for example 50 with
        // 10..80 gives 10 + 70 × 50 / 100 = 45.
        return from + (to - from) * progress / 100;
    }

    private PetFileUtil.OnUnzipListener unZipListener = new PetFileUtil.OnUnzipListener() {
        @Override
        public void onSuccess(String url) {
            // Counts down even for the last package before its path is stored, so the waiter may
            // wake before this write.
            latch.countDown();
            String key = PetFileUtil.generateUniqueUnzipKey(mFrameworkUrl, url);
            String value = PetFileUtil.generateUniqueUnzipPath(mFrameworkUrl, url);
            // Records where this package was unzipped, keyed per framework and package URL.
            PetSpStore.getInstance().put(key, value);
        }

        @Override
        public void onFailed(String url) {
            releaseLatchOnFailure();
            showErrorView();
        }
    };

    /**
     * 拿到宠物id，再加载皮肤信息
     */
    private void preLoadDress(String petId) {
        HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/inpet/mydress");
        launcher.putParam("pet_id", petId);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object o) {
                BeanMyDress mObject = (BeanMyDress) o;
                // An unsuccessful response is dropped silently, and the center keeps whatever
                // dress info it had before.
                if (!mObject.succ || mObject.data == null)
                    return;
                sendData(111, mObject);
                ((PetDataFlowCenter) mCenter).setDressInfo(mObject);
            }

            @Override
            public void doFailure(int code, String msg) {

            }
        });
        launcher.excute(BeanMyDress.class);
    }

    /**
     * 加载食物数据
     */
    private void preLoadFood(String petId) {
        HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/inpet/food");
        launcher.putParam("pet_id", petId);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object o) {
                BeanMyFood mObject = (BeanMyFood) o;
                if (!mObject.succ || mObject.data == null)
                    return;
                sendData(112, mObject);
                ((PetDataFlowCenter) mCenter).setFoodInfo(mObject);
            }

            @Override
            public void doFailure(int code, String msg) {

            }
        });
        launcher.excute(BeanMyFood.class);
    }

    /**
     * Sorts auto-loading dresses into worn (`useUrls`) and not worn (`unuseUrls`) lists. Null
     * groups, empty groups and null dresses are skipped, and `needPreDresses` itself must not be
     * null.
     */
    private void parsePreLoadList(List<BeanMyDress.BeanDressList> needPreDresses, List<String> useUrls, List<String> unuseUrls) {
        if (needPreDresses.size() == 0)
            return;
        for (BeanMyDress.BeanDressList dressList : needPreDresses) {
            if (dressList == null || dressList.dresses == null || dressList.dresses.size() == 0)
                continue;
            for (BeanMyDress.BeanDress dress : dressList.dresses) {
                if (dress == null)
                    continue;
                if (dress.auto_loading) {
                    if (dress.is_use)
                        useUrls.add(dress.res_url);
                    else
                        unuseUrls.add(dress.res_url);
                }
            }
        }
    }

    /**
     * A step counter driven by delayed messages on the looper of the thread that builds it.
     * `setCount` and the listener must be set before `start`, or `handleMessage` has no listener
     * to call.
     */
    private static class ValueHandler extends Handler {
        private int count;
        private int max;
        private AnimatorUpdateListener mListener;
        private int delayTime = 50;

        private void setCount(int minCount, int maxCount) {
            count = minCount;
            max = maxCount;
        }

        private void setFrameDelay(int delayTime) {
            this.delayTime = delayTime;
        }

        private void start() {
            sendEmptyMessage(0);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each message adds one and reports it, so the reported values run from min+1 to
            // max+1; the first message after `count` passes `max` ends the animation.
            if (count <= max) {
                count++;
                mListener.onAnimationUpdate(count);
                sendEmptyMessageDelayed(0, delayTime);
            } else {
                mListener.onAnimationEnd();
            }
        }

        private interface AnimatorUpdateListener {
            void onAnimationUpdate(int value);

            void onAnimationEnd();
        }

        private void setAnimatorUpdateListener(AnimatorUpdateListener listener) {
            this.mListener = listener;
        }
    }

}
