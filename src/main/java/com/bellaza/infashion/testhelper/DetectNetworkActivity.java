/*
 * Runs a batch of network diagnostics from a test screen, prints each result as log text, and
 * packs the combined statistics into an image that can be sent by email. Tapping the circular
 * progress view builds a NetworkTestHelper, collects its tasks (plus a web-page task outside the
 * internal test version) and starts them. The listener callbacks drive the progress ring and
 * append log text; on success they serialize the statistics to JSON, Base64-encode it and append
 * it to a generated JPEG. The web-page task is held back until the ping and traceroute results
 * have been reported, and a delayed runnable re-enables sending once the image is written. Each
 * method first checks PatchProxy for its numeric id and, when it reports support, dispatches
 * through it and skips the body.
 */
package com.bellaza.infashion.testhelper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bellaza.app.testhelper.R;
import com.bellaza.infashion.common.storage.FileStore;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.download.BaseTask;
import com.bellaza.infashion.lib.download.BaseTaskResult;
import com.bellaza.infashion.lib.download.BatchTaskHelper;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.testhelper.batch.NetworkTestHelper;
import com.bellaza.infashion.testhelper.batch.bean.BeanBase;
import com.bellaza.infashion.testhelper.batch.bean.BeanDetectNetworkStatistics;
import com.bellaza.infashion.testhelper.batch.bean.BeanHtmlResponse;
import com.bellaza.infashion.testhelper.batch.progress.CircleProgress;
import com.bellaza.infashion.testhelper.batch.task.DetectNetworkResult;
import com.bellaza.infashion.testhelper.batch.task.GetHtmlResponseTask;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reachable through the router path or launchDetectNetworkActivity; the activity's own onClick
 * serves only the three speed-test entries.
 */
@RouterPath(path = "testhelper/checknetwork")
public class DetectNetworkActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared by all instances and by the inner listeners, which each pass it to PatchProxy with
     * their own method ids.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private LinearLayout mTestSpeedContaier;
    private LinearLayout mInServiceContainer;

    private TextView mTvSaveResult;

    private Button sendButton;
    /**
     * Sole recipient array placed in EXTRA_EMAIL by sendImageByEmail.
     */
    private final String[] mailToAddress = {"feedback@support.example"};

    /**
     * 生成的待分享图片地址
     */
    private String mTestImageFilePath;
    /**
     * Output folder for the generated image and text file, set in onCreate by initStoreImageFile
     * before any run can start.
     */
    private String FOLDER_IN;

    /**
     * Created during construction on the main thread, so mRunnable runs there and may touch views.
     */
    Handler mHandler = new Handler();
    /**
     * Posted 800 ms after the image is written; it re-enables sending, shows the saved-result text
     * and zeroes the ring so a new run can start.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            sendButton.setEnabled(true);
            mTvSaveResult.setVisibility(View.VISIBLE);
            reset();
        }
    };

    /** 邮件的抄送地址 */
    private String[] ccs = {};

    /** 邮件的暗送地址 */
    private String[] bccs = {};

    /**
     * One listener shared by the two contact entries; it tells them apart by view id.
     */
    private OnConnectWithCustomCallCenterListener mListener = new OnConnectWithCustomCallCenterListener();

    /**
     * Read from the launch intent; it picks the visible container and decides whether the web-page
     * task is added.
     */
    private boolean mInternalTestVersion = false;

    private NetworkTestHelper mNetworkTestHelper;
    private LinearLayout mWebViewContainer;
    private CircleProgress circleProgress;
    private Button btnClearLog;
    /*显示Log的TextView*/
    private TextView tvShowLog;
    /**
     * 需要等待完成的任务列表
     */
    List<BaseTaskResult> waitForFinishTaskResults = new ArrayList<>();

    /**
     * Caption size in pixels for the generated image: 12 scaled by screen density.
     */
    float mTextSize;

    /**
     * html responsed task
     */
    private GetHtmlResponseTask getHtmlResponseTask = null;

    /**
     * 需要等待其执行完成的ping以及traceroute任务id
     */

    private final String PING_TASK_ID = "ping";
    private final String GET_TRACEROUTE_INFO_ID = "getTracerouteInfo";


    /**
     * Given to GetHtmlResponseTask to load pages, cleared after each run and destroyed in
     * onDestroy.
     */
    private WebView mWebView;
    /**
     * Order matters: onSuccess compares response addresses with element 0 to fill in a missing
     * public IP.
     */
    private List<String> mHtmlResponsePathList;

    /**
     * Removes whole script elements, matching tags case-insensitively and allowing spaces inside
     * the brackets. The lazy body match stops at the first closing tag, so "<p>a</p><SCRIPT
     * src=x>f()</script>b" becomes "<p>a</p>b", and two script blocks are removed separately
     * without swallowing the text between them.
     */
    public static String removeJavaScriptTag(String html) {
        if (PatchProxy.isSupport(new Object[]{html}, null, changeQuickRedirect, true, 20955, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{html}, null, changeQuickRedirect, true, 20955, new Class[]{String.class}, String.class);
        } else {
            Pattern pattern = Pattern.compile("<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?script[\\s]*?>", Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(html);
            return matcher.replaceAll("");
        }
    }

    public static final String IS_INTERNAL_TEST_VERSION = "internal_test_version";

    public static void launchDetectNetworkActivity(Context ctx, boolean isInnerTestVersion) {
        // The boolean is boxed as a Byte of 1 or 0 for the PatchProxy argument array.
        if (PatchProxy.isSupport(new Object[]{ctx, new Byte(isInnerTestVersion ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 20956, new Class[]{Context.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ctx, new Byte(isInnerTestVersion ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 20956, new Class[]{Context.class, boolean.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent();
        // Read back in onCreate under the same key, defaulting to false when absent.
        intent.putExtra(IS_INTERNAL_TEST_VERSION, isInnerTestVersion);
        intent.setClass(ctx, DetectNetworkActivity.class);
        InLauncher.startActivity(ctx, intent);
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        if (PatchProxy.isSupport(new Object[]{savedInstance}, this, changeQuickRedirect, false, 20957, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstance}, this, changeQuickRedirect, false, 20957, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_detect_network);
        Intent intent = getIntent();
        if (intent != null) {
            mInternalTestVersion = intent.getBooleanExtra(IS_INTERNAL_TEST_VERSION, false);
        }

        sendButton = (Button) findViewById(R.id.send_button);
        mTvSaveResult = (TextView) findViewById(R.id.save_result_tv);

        // Sending stays disabled and the result hint hidden until a run has produced an image;
        // mRunnable reverses both.
        sendButton.setEnabled(false);
        mTvSaveResult.setVisibility(View.INVISIBLE);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendImageByEmail();
            }
        });

        circleProgress = (CircleProgress) findViewById(R.id.circle_progressbar);
        tvShowLog = (TextView) findViewById(R.id.display_log);
        btnClearLog = (Button) findViewById(R.id.clear_text);

        btnClearLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvShowLog.setText("");
            }
        });

        // These three views use the activity's own onClick, which maps each id to a speed-test
        // URL.
        findViewById(R.id.tv_ip138_net).setOnClickListener(this);
        findViewById(R.id.tv_ipip_net).setOnClickListener(this);
        findViewById(R.id.tv_upaiyun).setOnClickListener(this);
        findViewById(R.id.tv_connect_with_qq).setOnClickListener(mListener);
        findViewById(R.id.tv_connect_with_wechat).setOnClickListener(mListener);

        mInServiceContainer = (LinearLayout) findViewById(R.id.in_custom_service);
        mWebView = (WebView) findViewById(R.id.webview);

        mWebViewContainer = (LinearLayout) findViewById(R.id.container);
        mTestSpeedContaier = (LinearLayout) findViewById(R.id.speed_test_container);

        circleProgress.setProgress(0);
        // These must be done before the progress view becomes clickable, because a run reads
        // mTextSize, mHtmlResponsePathList and FOLDER_IN.
        updateTextSize();
        initVisitHtmlResponseUrls();
        initStoreImageFile();
        circleProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isStart guard ignores taps while a run is in progress, so a second batch
                // cannot start over the first.
                if (!circleProgress.isStart()) {
                    circleProgress.start();
                    doTestNetworkTask();
                    sendButton.setEnabled(false);
                    mTvSaveResult.setVisibility(View.INVISIBLE);
                }
            }
        });

        ((TextView) findViewById(R.id.tv_title)).setText("测试页面");
        findViewById(R.id.tv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs after the intent flag has been read, so the visible container matches the launch
        // mode.
        switchTestMode();
    }

    /**
     * 根据是否是内部测试版本显示UI：内部测试版本显示测速入口，否则显示客服入口
     */
    private void switchTestMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20958, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20958, new Class[0], Void.TYPE);
            return;
        }
        // The two containers are always set opposite to each other.
        mTestSpeedContaier.setVisibility(mInternalTestVersion ? View.VISIBLE : View.GONE);
        mInServiceContainer.setVisibility(mInternalTestVersion ? View.GONE : View.VISIBLE);
    }

    private void initStoreImageFile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20959, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20959, new Class[0], Void.TYPE);
            return;
        }
        // Builds a path under the shared pictures directory; the folder itself is created later by
        // createImageFile or createTextFile.
        String FOLDER_EXTERNAL_STORAGE = Environment.getExternalStorageDirectory().getPath() + File.separator + Environment.DIRECTORY_PICTURES;
        FOLDER_IN = FOLDER_EXTERNAL_STORAGE + File.separator + "INFile";
    }

    /**
     * 初始化需要访问的网页地址
     */
    private void initVisitHtmlResponseUrls() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20960, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20960, new Class[0], Void.TYPE);
            return;
        }
        // A fresh list on each call; its three pages are fetched by the web-page task, and the
        // first also serves as the public IP source.
        mHtmlResponsePathList = new ArrayList<String>();
        mHtmlResponsePathList.add("http://ipip.net");
        mHtmlResponsePathList.add("http://ip138.com");
        mHtmlResponsePathList.add("http://pubstatic.b0.upaiyun.com/cdn-health.html?source=in");
    }

    /**
     * 以邮件形式发送生成的图片
     */
    private void sendImageByEmail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20961, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20961, new Class[0], Void.TYPE);
            return;
        }
        // The send button is only enabled after createImageFile has set this path and posted
        // mRunnable; if the file is gone, a failure toast is shown instead.
        File file = new File(mTestImageFilePath);
        if (file.exists()) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_EMAIL, mailToAddress);
            if (ccs != null && ccs.length > 0) {
                sendIntent.putExtra(Intent.EXTRA_CC, ccs);
            }
            if (bccs != null && bccs.length > 0) {
                sendIntent.putExtra(Intent.EXTRA_BCC, bccs);
            }
            sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.mail_text));
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.mail_subject));
            // The image is attached by file URI, with subject and body taken from string
            // resources.
            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            sendIntent.setType("image/*");
            sendIntent.setType("message/rfc822");
            startActivity(Intent.createChooser(sendIntent, "Choose Email Client"));
        } else {
            Toast.makeText(this, getResources().getString(R.string.detect_network_fail), Toast.LENGTH_SHORT).show();
        }
    }

    private void updateTextSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20962, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20962, new Class[0], Void.TYPE);
            return;
        }
        // Example: on a screen with density 2.0 the caption is drawn at 24 px.
        float factor = getResources().getDisplayMetrics().density;
        mTextSize = 12 * factor;
    }

    /**
     * Requires mNetworkTestHelper to be set, which doTestNetworkTask does just before calling
     * this; the helper's list is extended in place.
     */
    public List<BaseTask> getTasks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20963, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20963, new Class[0], List.class);
        } else {
            List<BaseTask> taskList = mNetworkTestHelper.getTasks();
            if (!mInternalTestVersion) {/**非内部测试版本才访问网页*/
                // A new task for each run, given the URL list and the WebView to load pages in;
                // kept in a field so onNotify and onDestroy can release it.
                getHtmlResponseTask = new GetHtmlResponseTask("getHtmlResponse", mHtmlResponsePathList, mWebView);
                taskList.add(getHtmlResponseTask);
            }
            return taskList;
        }
    }

    private void doTestNetworkTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20964, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20964, new Class[0], Void.TYPE);
            return;
        }
        // A new helper per run, so a previous run's listener and results are not reused.
        mNetworkTestHelper = new NetworkTestHelper(this);
        List<BaseTask> taskList = getTasks();
        // Per-task results arrive in onNotify, overall progress in onProgress, and the final
        // statistics in onSuccess.
        mNetworkTestHelper.setOnResultListener(new BatchTaskHelper.SimlpeOnResultListener() {
            @Override
            public void onSuccess(List results, Object data) {
                if (PatchProxy.isSupport(new Object[]{results, data}, this, changeQuickRedirect, false, 20977, new Class[]{List.class, Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{results, data}, this, changeQuickRedirect, false, 20977, new Class[]{List.class, Object.class}, Void.TYPE);
                    return;
                }
                // Only a statistics bean produces an image; any other data leaves the send button
                // disabled.
                if (data instanceof BeanDetectNetworkStatistics) {
                    // When the base info has no public IP, it is taken from the message of the
                    // response whose address equals the first URL in mHtmlResponsePathList.
                    if (TextUtils.isEmpty(((BeanDetectNetworkStatistics) data).getNetBaseInfo().getPublicIp()) && ((BeanDetectNetworkStatistics) data).getResponses() != null) {
                        for (BeanHtmlResponse response : ((BeanDetectNetworkStatistics) data).getResponses()) {
                            if (response.getAddress().equals(mHtmlResponsePathList.get(0))) {
                                ((BeanDetectNetworkStatistics) data).getNetBaseInfo().setPublicIp(response.getMessage());
                            }
                        }

                    }
                    // The statistics become JSON through fastjson, then Base64 text with default
                    // flags, which breaks lines every 76 characters, before being embedded in the
                    // image.
                    String jsontext = JSONObject.toJSONString(data);
                    String infoBase64 = Base64.encodeToString(jsontext.getBytes(), Base64.DEFAULT);
                    createImageFile(infoBase64);
                    // WebView cache and history are cleared on both success and failure, so pages
                    // from one run are not served from cache in the next.
                    resetWebView();
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, 20978, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, 20978, new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                resetWebView();
            }

            @Override
            public void onProgress(int progress) {
                if (PatchProxy.isSupport(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 20976, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 20976, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // At 100 the ring is finished first and then given the final value.
                if (progress == 100) {
                    circleProgress.finish();
                }
                circleProgress.setProgress(progress);
            }

            @Override
            public void onNotify(BaseTaskResult me) {
                if (PatchProxy.isSupport(new Object[]{me}, this, changeQuickRedirect, false, 20979, new Class[]{BaseTaskResult.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{me}, this, changeQuickRedirect, false, 20979, new Class[]{BaseTaskResult.class}, Void.TYPE);
                    return;
                }
                // Results of other types have no description or data source to print and are
                // ignored.
                if (me == null || !(me instanceof DetectNetworkResult)) {
                    return;
                }

                // The web-page task waits on these two ids; once two matching results are
                // collected it is told it may start, and the list is emptied for the next run.
                if (PING_TASK_ID.equals(me.getId()) || GET_TRACEROUTE_INFO_ID.equals(me.getId())) {
                    waitForFinishTaskResults.add(me);
                    if (waitForFinishTaskResults.size() == 2) {
                        if (getHtmlResponseTask != null) {
                            getHtmlResponseTask.notifyTaskCanStart();
                        }
                        waitForFinishTaskResults.clear();
                    }

                }

                // Each result becomes a banner line with its description, followed by its data
                // printed from a single bean or from a list of beans; null list entries are
                // skipped.
                String headDesc = "==============" + ((DetectNetworkResult) me).getDescription() + "==============";
                Object dataSource = ((DetectNetworkResult) me).getDataSource();
                StringBuilder contentIfo = new StringBuilder();
                if (dataSource instanceof BeanBase) {
                    contentIfo.append(((BeanBase) dataSource).getPrintString());
                } else if (dataSource instanceof List) {
                    // A separator precedes each entry after index 0, so entries sit on their own
                    // lines without a leading blank line.
                    for (int index = 0; index < ((List) dataSource).size(); index++) {
                        BeanBase beanBase = (BeanBase) ((List) dataSource).get(index);
                        if (beanBase != null) {
                            if (index != 0) {
                                contentIfo.append(System.getProperty("line.separator"));
                            }
                            contentIfo.append(beanBase.getPrintString());
                        }
                    }
                }
                // The log grows by appending to the current text; only the clear button empties
                // it.
                tvShowLog.setText(tvShowLog.getText() + System.getProperty("line.separator") + headDesc + System.getProperty("line.separator") + contentIfo.toString());
            }
        });
        // Starts the batch; the callbacks above report back as the tasks finish.
        mNetworkTestHelper.doBatchTask(taskList);
    }

    /**
     * Writes the Base64 statistics as plain text to jsontext.txt in the output folder, creating
     * the folder if needed; empty or null input writes nothing.
     */
    private void createTextFile(String infoBase64) {
        if (PatchProxy.isSupport(new Object[]{infoBase64}, this, changeQuickRedirect, false, 20965, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{infoBase64}, this, changeQuickRedirect, false, 20965, new Class[]{String.class}, Void.TYPE);
            return;
        }

        if (!TextUtils.isEmpty(infoBase64)) {
            File folderFile = new File(FOLDER_IN);
            if (!folderFile.exists()) {
                folderFile.mkdirs();
            }
            String textPath = FOLDER_IN + File.separator + "jsontext" + ".txt";
            FileStore.instance().store(textPath, infoBase64.getBytes());
        }
    }

    /**
     * Clears only while the WebView still has a parent, which stops being true once onDestroy
     * removes it.
     */
    private void resetWebView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20966, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20966, new Class[0], Void.TYPE);
        } else {
            /** 清除webview的缓存和历史记录 */
            if (mWebView != null && mWebView.getParent() != null) {
                mWebView.clearCache(true);
                mWebView.clearHistory();
            }
        }
    }

    /**
     * Draws an 800 x 400 white bitmap with the icon and a red caption centered as a group and
     * saves it as JPEG at quality 80, then appends a line separator and the Base64 statistics to
     * the same file.
     */
    private void createImageFile(String infoBase64) {
        if (PatchProxy.isSupport(new Object[]{infoBase64}, this, changeQuickRedirect, false, 20967, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{infoBase64}, this, changeQuickRedirect, false, 20967, new Class[]{String.class}, Void.TYPE);
            return;
        }

        File folderFile = new File(FOLDER_IN);
        if (!folderFile.exists()) {
            folderFile.mkdirs();
        }
        // A fixed name, so each successful run overwrites the previous image.
        mTestImageFilePath = FOLDER_IN + File.separator + "in_test_image_in.jpg";
        Bitmap gen = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(gen);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setTextSize(mTextSize);
        paint.setAntiAlias(true);
        paint.setTextSize(mTextSize);
        String imageText = getResources().getString(R.string.image_text);
        float widthOfText = paint.measureText(imageText);
        Rect bounds = new Rect();
        paint.getTextBounds(imageText, 0, imageText.length(), bounds);
        float height = bounds.height();

        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.test_in_icon);
        int spaceBetweenBmAndText = 20;

        int iconSideLength = 100;

        // 700 is the bitmap width 800 minus the 100 px icon, so left = (800 - 100 - 20 -
        // textWidth) / 2 centers icon, gap and text together. Example: a 200 px caption gives left
        // 240; the icon spans x 240 to 340, the text starts at 360, and the group ends at 560,
        // leaving 240 px on each side.
        int left = (int) (((700 - widthOfText - spaceBetweenBmAndText)) / 2);
        // The 100 px icon spans y 150 to 250, centered in the 400 px height.
        Rect bmRect = new Rect(left, (400 - iconSideLength) / 2, left + iconSideLength, (400 + iconSideLength) / 2);
        canvas.drawBitmap(icon, new Rect(0, 0, icon.getWidth(), icon.getHeight()), bmRect, paint);
        // The baseline is at (400 + textHeight) / 2, so a caption 30 px tall gets baseline 215 and
        // sits roughly centered.
        canvas.drawText(imageText, left + iconSideLength + spaceBetweenBmAndText, (400 + height) / 2, paint);

        FileStore.instance().store(mTestImageFilePath, gen, Bitmap.CompressFormat.JPEG, 80);
        /*在图片尾部追加base64数据*/
        File file = new File(mTestImageFilePath);
        // The stream opens in append mode, so the text goes after the compressed image bytes and
        // the JPEG data itself is left as written.
        if (file.exists()) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file, true);
                // Uses the platform default charset; Base64 output is ASCII, so the written bytes
                // are the same under common charsets.
                OutputStreamWriter outWriter = new OutputStreamWriter(out);
                String head = System.getProperty("line.separator");/**换行符*/
                outWriter.append(head + infoBase64);
                outWriter.close();
                out.close();
            } catch (Exception e) {
                // On a write failure the partial file is deleted, a toast shown and the ring
                // reset; returning here skips mRunnable, so sending stays disabled.
                file.delete();
                Toast.makeText(this, getResources().getString(R.string.detect_network_fail), Toast.LENGTH_SHORT).show();
                reset();
                return;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        // Also reached when the file did not exist after storing, in which case sendImageByEmail
        // later shows its failure toast.
        mHandler.postDelayed(mRunnable, 800);/**延迟后恢复发送按钮并显示保存结果*/
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20968, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20968, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        if (mHandler != null) {
            // Drops a pending mRunnable so it does not touch views after the activity is
            // destroyed.
            mHandler.removeCallbacks(mRunnable);
        }
        if (mNetworkTestHelper != null) {
            // Releases the web-page task in case it is still waiting for the ping and traceroute
            // results, then cancels the batch.
            if (getHtmlResponseTask != null) {
                getHtmlResponseTask.notifyTaskCanStart();
            }
            mNetworkTestHelper.cancel();
        }

        if (mWebView != null) {
            // Detached from its container before destroy, which also makes resetWebView skip it
            // afterward.
            mWebViewContainer.removeView(mWebView);
            mWebView.destroy();
        }
    }

    private void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20969, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20969, new Class[0], Void.TYPE);
            return;
        }
        // Only the progress value is reset; button state is handled by mRunnable and by the start
        // tap.
        circleProgress.setProgress(0);
    }

    /** 点击打开各个在线测速页面 */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20970, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20970, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Each registered view maps to one speed-test page opened in TestSpeedActivity; the second
        // page uses the www host, unlike the batch list.
        int id = v.getId();
        String url = "";
        if (id == R.id.tv_ip138_net) {
            url = "http://ip138.com";
        } else if (id == R.id.tv_ipip_net) {
            url = "http://www.ipip.net";
        } else if (id == R.id.tv_upaiyun) {
            url = "http://pubstatic.b0.upaiyun.com/cdn-health.html?source=in";
        }
        startActivity(TestSpeedActivity.getLaunchIntent(this, url));
    }

    /**
     * Handles the two contact entries; each opens an external app and swallows any exception, such
     * as when no activity matches the intent.
     */
    private class OnConnectWithCustomCallCenterListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20980, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20980, new Class[]{View.class}, Void.TYPE);
                return;
            }
            int id = v.getId();
            if (id == R.id.tv_connect_with_wechat) {
                try {
                    Intent intent = new Intent();
                    // Targets one package's launcher activity explicitly, with NEW_TASK so it
                    // opens in its own task.
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivity(intent);
                } catch (Exception e) {
                }
            } else if (id == R.id.tv_connect_with_qq) {
                try {
                    // A VIEW intent on an app-specific URI scheme; it only resolves if an
                    // installed app handles that scheme.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789"));// uin是发送过去的qq号码
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        }
    }

}
