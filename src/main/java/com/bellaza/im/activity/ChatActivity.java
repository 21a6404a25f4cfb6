/*
 * Runs a single or group chat screen. It reads the peer from the launching intent and builds a
 * BridgeSwitchUtil for that peer. Every send in the class goes through that util, and the returned
 * message is appended to MessageAdapter2. History arrives page by page through loadMessages and
 * convertMessages, and older pages are prepended when the list is scrolled to the top. Live
 * messages arrive as an UpdateIMMsgEvent on the EventBus and are merged by addNewMessages. The
 * global bridge_switch preference decides whether history is fetched, which id names the peer and
 * whether pushed messages are handled, while a relation request and heartbreak messages switch
 * input on or off through setChatInputEnabled.
 */
package com.bellaza.im.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.app.usercenter.R;
import com.bellaza.im.adapter.ExpressionAdapter;
import com.bellaza.im.adapter.ExpressionPagerAdapter;
import com.bellaza.im.adapter.MessageAdapter2;
import com.bellaza.im.adapter.VoicePlayClickListener2;
import com.bellaza.im.bean.BeanDataImChatMsg;
import com.bellaza.im.bean.BeanIMMsgItem;
import com.bellaza.im.bean.BeanItemImChatMsg;
import com.bellaza.im.bean.BussinessIMMessage;
import com.bellaza.im.bean.IMMessage;
import com.bellaza.im.bean.ImageIMMessageBody;
import com.bellaza.im.bean.TextIMMessageBody;
import com.bellaza.im.bean.VoiceIMMessageBody;
import com.bellaza.im.event.ResetMessageEvent;
import com.bellaza.im.event.SendHeartBreakEvent;
import com.bellaza.im.event.UpdateIMMsgEvent;
import com.bellaza.im.listener.IBusinessIMCallBack;
import com.bellaza.im.utils.BridgeSwitchUtil;
import com.bellaza.im.utils.CommonUtils;
import com.bellaza.im.utils.SmileUtils;
import com.bellaza.im.utils.VoiceRecorder;
import com.bellaza.im.widget.ExpandGridView;
import com.bellaza.im.widget.PasteEditText;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.http.encrypt.Encrypt;
import com.bellaza.infashion.lib.prefs.GlobalPrefs;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.KeyboardHelper;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.InIMUtil;
import com.bellaza.infashion.usercenter.bean.BeanBaseNormalMsg;
import com.bellaza.infashion.usercenter.bean.BeanDataIMRelation;
import com.bellaza.infashion.usercenter.event.HeartBreakEvent;
import com.bellaza.infashion.usercenter.model.LastChatInfo;
import com.bellaza.infashion.usercenter.model.User;
import com.bellaza.infashion.usercenter.util.DatabaseUtil;
import com.bellaza.infashion.usercenter.util.UCInit;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.infashion.usercenter.util.UserCenterUtils;
import com.bellaza.router.ParamBuilder;
import com.bellaza.router.Router;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天页面
 *
 */
@RouterPath(path = "usercenter/chat")
public class ChatActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Patch slot read by every PatchProxy guard in this class: when a patch object is installed
     * here, isSupport reports it and accessDispatch runs the patch instead of the body shown.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static int messagePosition;

    /**
     * Set to this screen in initData and cleared to null in onDestroy, so from outside it is
     * non-null only while a chat screen is between those two calls.
     */
    public static ChatActivity activityInstance = null;
    /**
     * Built in the constructor and passed to VoiceRecorder in initView; the messages it receives
     * only swap the microphone level frame.
     */
    private Handler handler;


    /**
     * Taken from the hx_id extra and copied into the summary item posted from onDestroy;
     * initBridge's stored hxid only reaches the BridgeSwitchUtil, not this field.
     */
    private String hxId;
    /**
     * Stored user looked up by toChatUsername in initData; null when the local database has no
     * entry, and each later use checks for that before reading it.
     */
    private User chatUser;

    // gridview表情列表
    private List<String> expressionNames;

    private RelativeLayout inputBarLayout;
    private PasteEditText inputEditText;
    private ListView messageList;
    /**
     * Holds the shown messages; appends, prepends and merges all go through it, and the item at
     * getCount() - 1 is treated as the newest message.
     */
    MessageAdapter2 messageAdapter;
    /**
     * Output file chosen in selectPicFromCamera and read back in onActivityResult; it is the only
     * link between starting the camera and sending the photo.
     */
    private File cameraImageFile;
    private LinearLayout buttonContainer;

    // audio
    private AnimationDrawable heartAnimation = null;
    private VoiceRecorder voiceRecorder;
    private Drawable[] recordAnimFrames; // 录音振幅图片数组

    private View recordingContainer;
    private ImageView micImage;
    private TextView recordingHint;
    private ProgressBar loadMoreProgress;
    private DatabaseUtil databaseUtil;

    private String historyCursor = "";//用于请求历史数据游标
    /**
     * Cleared when a page comes back empty or the request fails; ListScrollListener asks for older
     * pages only while it is still true.
     */
    private boolean hasMoreHistory = true;

    /**
     * Id of the newest message used as the unread-clear mark; set from the first page and raised
     * by UpdateIMMsgEvent only when a numerically higher id arrives, empty until then.
     */
    String lastMessageId = "";

    public String playMsgId;
    /**
     * CHATTYPE_SINGLE unless the intent passes chatType; any other value takes the group branch in
     * initData.
     */
    private int chatType;

    /**
     * The from extra. from_chat_request makes the first history callback insert the request text
     * and an agree message, then it is cleared so that happens once. from_diaryinrecordactivity
     * makes the profile button just finish this screen.
     */
    private String fromSource;

    private View placeholderView;

    private ClipboardManager clipboardManager;
    private InputMethodManager inputMethodManager;


    /**
     * Arms sendShareMessage. It is set in onCreate and onNewIntent and cleared the first time
     * sendShareMessage runs, so a share carried by an intent goes out once per arming.
     */
    private boolean shouldSendShare;


    /**
     * 给谁发送消息
     */
    private String toChatUsername;


    private ImageView emoticonsNormalIcon;
    private ImageView emoticonsCheckedIcon;
    private View more;
    private Button moreButton;
    private View voiceModeButton;
    private View keyboardModeButton;
    private LinearLayout faceContainer;
    private View sendButton;
    private ViewPager expressionPager;

    private View pressToSpeakButton;
    private ImageView locationButton;

    private View userProfileButton;

    /**
     * Screen-dim wake lock made in initData; acquired when a recording starts and released on
     * finger up, when starting fails and in onPause.
     */
    private PowerManager.WakeLock wakeLock;
    public static final String INTENT_KEY_CHAT_REQ_MSG = "chat_req_msg";
    /**
     * Text read from the INTENT_KEY_CHAT_REQ_MSG extra; it is inserted through sendInsertMessage
     * when fromSource is from_chat_request, and an empty value inserts nothing.
     */
    private String chatRequestMessage;

    //心碎按钮
    private View heartbreakButton;
    //心碎图标
    private ImageView heartbreakIcon;


    /**
     * chatType values: 1 picks the userId, hx_id and data_list extras, 2 or any other value picks
     * groupId and shows the group container.
     */
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;

    // 清空消息
    private static final int REQUEST_CODE_DELETE = 2;
    // 复制消息
    private static final int REQUEST_CODE_COPY_AND_PASTE = 11;

    // 相机
    public static final int REQUEST_CODE_CAMERA = 18;
    // 定位
    public static final int REQUEST_CODE_LOCATION = 8;
    // 网盘
    public static final int REQUEST_CODE_NET_DISK = 9;
    // 文件
    public static final int REQUEST_CODE_FILE = 10;
    // 下载视频
    public static final int REQUEST_CODE_DOWNLOAD_VIDEO = 13;
    // 选择视频
    public static final int REQUEST_CODE_PICK_VIDEO = 12;
    // 录制视频
    public static final int REQUEST_CODE_VIDEO = 14;
    // 下载语音，语音通话记录
    public static final int REQUEST_CODE_DOWNLOAD_VOICE = 15;
    // 选择用户名片
    public static final int REQUEST_CODE_SELECT_USER_CARD = 16;
    // 发送用户名片
    public static final int REQUEST_CODE_SEND_USER_CARD = 17;
    // 照片
    public static final int REQUEST_CODE_LOCAL = 19;
    // 查看消息阅后即焚图片
    public static final int REQUEST_CODE_CLICK_DESTORY_IMG = 20;
    // 群聊详情
    public static final int REQUEST_CODE_GROUP_DETAIL = 21;
    // 加入黑名单
    public static final int REQUEST_CODE_ADD_TO_BLACKLIST = 25;


    // 聊天内容longClick菜单
    public static final int REQUEST_CODE_TEXT = 5;
    /**
     * REQUEST_CODE_TEXT through REQUEST_CODE_FILE, plus LOCATION and VIDEO, share one branch in
     * onActivityResult. There, a RESULT_OK whose MSG_IS_HX extra is false sets the message at the
     * returned position back to CREATE status.
     */
    public static final int REQUEST_CODE_VOICE = 6;
    public static final int REQUEST_CODE_PICTURE = 7;
    public static final int REQUEST_CODE_SELECT_VIDEO = 23;
    public static final int REQUEST_CODE_SELECT_FILE = 24;
    /**
     * Request code for the message menu; onActivityResult reads a RESULT_CODE_COPY reply from it
     * together with the message index in the position extra.
     */
    public static final int REQUEST_CODE_CONTEXT_MENU = 3;

    /**
     * Result codes returned by child screens. RESULT_CODE_COPY is handled under
     * REQUEST_CODE_CONTEXT_MENU, and RESULT_CODE_EXIT_GROUP closes this screen with RESULT_OK
     * whatever the request code.
     */
    public static final int RESULT_CODE_COPY = 1;
    public static final int RESULT_CODE_DELETE = 2;
    public static final int RESULT_CODE_FORWARD = 3;
    public static final int RESULT_CODE_OPEN = 4;
    public static final int RESULT_CODE_DWONLOAD = 5;
    public static final int RESULT_CODE_TO_CLOUD = 6;
    public static final int RESULT_CODE_EXIT_GROUP = 7;

    private final int pageSize = 20;

    private int selectionPosition;

    private Date enterTime = new Date(System.currentTimeMillis());

    /**
     * Starts as an empty bean and is replaced by the response in loadRelation; postHeartbreak sets
     * is_to_user_heartbroken on it after a successful request.
     */
    private BeanDataIMRelation relationData = new BeanDataIMRelation();

    /**
     * True until the first non-empty history page: that page replaces the adapter data and scrolls
     * to the bottom, while later pages are prepended instead.
     */
    private boolean isFirstLoad = true;
    /**
     * Type of the LastChatInfo passed in; a numeric value of 2 or more hides the heartbreak and
     * profile buttons in initData.
     */
    private String chatTypeText = "";

    private LastChatInfo lastChatInfo;

    private boolean isPaused = false;
    /**
     * 0 before any pushed message has raised lastMessageId. 1 when that happened while paused, so
     * onResume owes an unread clear. 2 once the clear has been sent.
     */
    private int resumeState = 0;

    /**
     * Made in initBridge for the logged-in user and this peer; it carries every outgoing message
     * and unread clear, so initBridge must run before loadMessages or any send.
     */
    private BridgeSwitchUtil bridgeSwitchUtil;

    public ChatActivity() {
        // Created in the constructor, so it binds to the looper of the thread building the
        // activity and already exists when initView hands it to VoiceRecorder.
        handler = new Handler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 4865, new Class[]{Message.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 4865, new Class[]{Message.class}, Void.TYPE);
                    return;
                }
                // Level updates that arrive after finish() are dropped. msg.what indexes
                // recordAnimFrames directly, so it must stay in 0..13 for the fourteen frames.
                if (!isFinishing()) {
                    // 根据录音振幅切换图片
                    micImage.setImageDrawable(recordAnimFrames[msg.what]);
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With a patch installed, this guard runs the patched method and returns its result. With
        // no patch, isSupport is false and the body below runs; the same guard opens most methods
        // in this class.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4810, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4810, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Armed before initData because initData starts the history request, and its success
        // callback is what calls sendShareMessage.
        shouldSendShare = true;
        initView();
        initData();
        // Registered after initData, so the subscriber methods find messageAdapter and
        // bridgeSwitchUtil already built; isRegistered avoids EventBus's error on registering the
        // same object twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Looks up every view once; the rest of the class uses these fields without null checks, so
     * this must run before initData and onStart.
     */
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4811, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4811, new Class[0], Void.TYPE);
            return;
        }
        recordingContainer = findViewById(R.id.recording_container);
        micImage = (ImageView) findViewById(R.id.mic_image);
        recordingHint = (TextView) findViewById(R.id.recording_hint);
        messageList = (ListView) findViewById(R.id.list);
        inputEditText = (PasteEditText) findViewById(R.id.et_sendmessage);
        keyboardModeButton = findViewById(R.id.btn_set_mode_keyboard);
        inputBarLayout = (RelativeLayout) findViewById(R.id.edittext_layout);
        voiceModeButton = findViewById(R.id.btn_set_mode_voice);
        sendButton = findViewById(R.id.btn_send);
        pressToSpeakButton = findViewById(R.id.btn_press_to_speak);
        expressionPager = (ViewPager) findViewById(R.id.vPager);
        faceContainer = (LinearLayout) findViewById(R.id.ll_face_container);
        buttonContainer = (LinearLayout) findViewById(R.id.ll_btn_container);
        locationButton = (ImageView) findViewById(R.id.btn_location);
        emoticonsNormalIcon = (ImageView) findViewById(R.id.iv_emoticons_normal);
        emoticonsCheckedIcon = (ImageView) findViewById(R.id.iv_emoticons_checked);
        loadMoreProgress = (ProgressBar) findViewById(R.id.pb_load_more);
        moreButton = (Button) findViewById(R.id.btn_more);
        // Start in the closed emoji state; the emoji click handlers always flip these two icons
        // together.
        emoticonsNormalIcon.setVisibility(View.VISIBLE);
        emoticonsCheckedIcon.setVisibility(View.INVISIBLE);

        placeholderView = findViewById(R.id.v_placeholder);
        more = findViewById(R.id.more);
        inputBarLayout.setBackgroundResource(R.drawable.input_bar_bg_normal);

        heartbreakButton = findViewById(R.id.btn_heartbreak);
        userProfileButton = findViewById(R.id.btn_user_profile);
        heartbreakIcon = (ImageView) findViewById(R.id.iv_heartbreak);

        // Fourteen level frames. The handler uses msg.what as the index, so level 0 shows
        // record_animate_01 and level 13 shows record_animate_14.
        recordAnimFrames = new Drawable[]{
                getResources().getDrawable(R.drawable.record_animate_01),
                getResources().getDrawable(R.drawable.record_animate_02),
                getResources().getDrawable(R.drawable.record_animate_03),
                getResources().getDrawable(R.drawable.record_animate_04),
                getResources().getDrawable(R.drawable.record_animate_05),
                getResources().getDrawable(R.drawable.record_animate_06),
                getResources().getDrawable(R.drawable.record_animate_07),
                getResources().getDrawable(R.drawable.record_animate_08),
                getResources().getDrawable(R.drawable.record_animate_09),
                getResources().getDrawable(R.drawable.record_animate_10),
                getResources().getDrawable(R.drawable.record_animate_11),
                getResources().getDrawable(R.drawable.record_animate_12),
                getResources().getDrawable(R.drawable.record_animate_13),
                getResources().getDrawable(R.drawable.record_animate_14),};

        // 表情list
        expressionNames = getExpressionRes(35);
        // 初始化表情viewpager
        List<View> views = new ArrayList<View>();
        // createExpressionView slices expressionNames, so the list must be filled first: page one
        // gets ee_1 to ee_20 and page two ee_21 to ee_35.
        View gv1 = createExpressionView(1);
        View gv2 = createExpressionView(2);
        views.add(gv1);
        views.add(gv2);
        expressionPager.setAdapter(new ExpressionPagerAdapter(views));

        inputBarLayout.requestFocus();
        // The recorder reports levels through handler, which swaps the frame in micImage.
        voiceRecorder = new VoiceRecorder(handler);
        // This listener is only a start value: initData calls setChatInputEnabled(false), which
        // removes it until input is enabled again.
        pressToSpeakButton.setOnTouchListener(new PressToSpeakListen());
    }

    @Override
    public void onFirstPreDraw() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4812, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4812, new Class[0], Void.TYPE);
            return;
        }
        super.onFirstPreDraw();
        // When the keyboard height is already known (non-zero) and applyStatusBar is on, the emoji
        // and button panels get that height so they match the keyboard's space.
        int softHeight = KeyboardHelper.getKeyboardHeight();
        if (softHeight != 0 && applyStatusBar) {
            setViewHeight(faceContainer, softHeight);
            setViewHeight(buttonContainer, softHeight);
        }

        // On show, the placeholder and both panels take the keyboard height and mode 0 leaves only
        // the placeholder visible. On hide only the placeholder drops to 0, so the panels keep the
        // last keyboard height.
        KeyboardHelper.assistActivity(this, new KeyboardHelper.OnKeyboardChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onKeyboardShow(int height) {
                if (PatchProxy.isSupport(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, 4875, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, 4875, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                setViewHeight(placeholderView, height);
                setViewHeight(faceContainer, height);
                setViewHeight(buttonContainer, height);
                setInputPanel(0);
            }

            @Override
            public void onKeyboardHide() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4876, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4876, new Class[0], Void.TYPE);
                    return;
                }
                setViewHeight(placeholderView, 0);
            }
        });
    }

    @Override
    public boolean compatSoftKeyBoard() {
        return true;
    }

    private void setViewHeight(View view, int height) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(height)}, this, changeQuickRedirect, false, 4813, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(height)}, this, changeQuickRedirect, false, 4813, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Casts to MarginLayoutParams, so the parent must give this view margin-capable params;
        // any other layout params type throws ClassCastException.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        mlp.height = height;
        view.setLayoutParams(mlp);
    }

    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4814, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4814, new Class[0], Void.TYPE);
            return;
        }
        // Published as soon as data setup starts and cleared only in onDestroy.
        activityInstance = this;

        emoticonsNormalIcon.setOnClickListener(this);
        emoticonsCheckedIcon.setOnClickListener(this);

        clipboardManager = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard stays closed on entry; it opens when the user taps the edit text.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // The lock is only created here; PressToSpeakListen acquires it while a voice message is
        // being recorded.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");

        // Missing chatType defaults to CHATTYPE_SINGLE, so a plain intent with userId opens a
        // single chat.
        chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
        if (chatType == CHATTYPE_SINGLE) { // 单聊
            toChatUsername = getIntent().getStringExtra("userId");
            hxId = getIntent().getStringExtra("hx_id");
            lastChatInfo = (LastChatInfo) getIntent().getSerializableExtra("data_list");
            if (lastChatInfo != null) {
                chatTypeText = lastChatInfo.type;
            }
            if (TextUtils.isEmpty(toChatUsername)) {
                finish();
            }
            fromSource = getIntent().getExtras().getString("from");
            chatRequestMessage = getIntent().getExtras().getString(INTENT_KEY_CHAT_REQ_MSG);

            // For a service account, a statistics event is recorded and the heartbreak and profile
            // buttons are removed.
            boolean isServiceHxid = UserCenterUtils.checkIfServiceHxid(this, hxId);
            if (!TextUtils.isEmpty(toChatUsername) && isServiceHxid) {
                StatisticsUtil.Umeng.onEvent(this, R.string.um_in_mychat_servicer20);
                heartbreakButton.setVisibility(View.GONE);
                userProfileButton.setVisibility(View.GONE);
            }

            //群助理信息
            if (!TextUtils.isEmpty(chatTypeText) && Integer.valueOf(chatTypeText) >= 2) {
                heartbreakButton.setVisibility(View.GONE);
                userProfileButton.setVisibility(View.GONE);
            }

        } else {
            // Group chats show the to-group container, hide the remove and voice-call containers,
            // and take the peer id from groupId instead of userId.
            findViewById(R.id.container_to_group).setVisibility(View.VISIBLE);
            findViewById(R.id.container_remove).setVisibility(View.GONE);
            findViewById(R.id.container_voice_call).setVisibility(View.GONE);
            toChatUsername = getIntent().getStringExtra("groupId");
            hxId = getIntent().getStringExtra("hx_id");
        }

        databaseUtil = new DatabaseUtil(this);
        // chatUser is null when no stored user matches; the title, relation lookup and bridge then
        // fall back to intent data.
        chatUser = databaseUtil.getUserByHXId(toChatUsername);

        // Tells the message center to recount unread chats now that this conversation is open.
        UCInit.getInstance().getMessageCenter().notifyUnreadChatMsgCountChanged();

        messageAdapter = new MessageAdapter2(this, toChatUsername, chatType, fromSource, lastChatInfo);
        messageList.setAdapter(messageAdapter);

        messageList.setOnScrollListener(new ListScrollListener());

        // initBridge must come before checkBridgeSwitch, because the history request in
        // loadMessages goes through bridgeSwitchUtil.
        initBridge(toChatUsername, hxId);

        checkBridgeSwitch();

        // Input starts disabled; a loadRelation reply, or a pushed message with msgtype 4, turns
        // it back on.
        setChatInputEnabled(false);
        // The title is, in order, the alias of the stored user, the alias of the conversation's
        // name, or the alias of the userName extra; with none of these it keeps its layout text.
        if (chatUser != null) {
            ((TextView) findViewById(R.id.name)).setText(AliasUtil.getAliasName(chatUser.getUserid(), chatUser.getUsername()));
            loadRelation(chatUser.getUserid());
        } else {
            //优先使用会话信息中的姓名，其次使用传入的姓名
            if (lastChatInfo != null && !TextUtils.isEmpty(lastChatInfo.name)) {
                ((TextView) findViewById(R.id.name)).setText(AliasUtil.getAliasName(lastChatInfo.uid, lastChatInfo.name));
            } else {
                String username = getIntent().getStringExtra("userName");
                if (!TextUtils.isEmpty(username)) {
                    ((TextView) findViewById(R.id.name)).setText(AliasUtil.getAliasName(toChatUsername, username));
                }
            }
            loadRelation(toChatUsername);
        }
    }

    private void initBridge(String toChatUsername, String hxId) {
        if (PatchProxy.isSupport(new Object[]{toChatUsername, hxId}, this, changeQuickRedirect, false, 4815, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{toChatUsername, hxId}, this, changeQuickRedirect, false, 4815, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        String loginUserid = LoginPrefs.getInstance(this).getLoginData().id;
        // A stored hxid wins over the intent's hx_id, but only for the BridgeSwitchUtil: the
        // assignment below changes the parameter, not the hxId field.
        String temp = chatUser != null ? chatUser.getHxid() : "";
        if (!TextUtils.isEmpty(temp)) {
            hxId = temp;
        }
        bridgeSwitchUtil = new BridgeSwitchUtil(this, loginUserid, toChatUsername, hxId);
    }

    private void checkBridgeSwitch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4816, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4816, new Class[0], Void.TYPE);
            return;
        }
        // History is fetched for any bridge_switch other than "1" and "3", including null. With
        // those two values no request starts here, so its callback's share message and
        // chat-request replies are not sent from this path.
        String bridgeSwitch = GlobalPrefs.getInstance(this).getGlobalData().bridge_switch;
        if (!"1".equals(bridgeSwitch) && !"3".equals(bridgeSwitch)) {
            loadMessages();
        }
    }


    private void loadMessages() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4817, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4817, new Class[0], Void.TYPE);
            return;
        }

        // historyCursor is empty on the first call and afterwards holds the id of the first entry
        // of the last page received.
        bridgeSwitchUtil.GetMessageList(historyCursor, new IBusinessIMCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 4877, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 4877, new Class[]{Object.class}, Void.TYPE);
                    return;
                }

                BeanDataImChatMsg msgBean = (BeanDataImChatMsg) data;
                boolean isLoadFail = false;

                // A page counts only when msg_list has entries; a null bean, a null list or an
                // empty list stops paging by clearing hasMoreHistory.
                if (msgBean != null && msgBean.msg_list != null && msgBean.msg_list.size() > 0) {
                    if (isFirstLoad) {
                        // The first page replaces the adapter contents. The list scrolls to the
                        // last row, and that row's id becomes lastMessageId, the mark later passed
                        // to sendCleanUnread.
                        messageAdapter.resetData(convertMessages(msgBean.msg_list, false));
                        //滑到底部,标记为已读
                        int count = messageList.getCount();
                        if (count > 0) {
                            lastMessageId = (messageAdapter.getItem(count - 1)).getMessageId();
                            messageList.setSelection(count - 1);
                        }
                        isFirstLoad = false;
                        // isLoadFail is set only in this first-page branch, so the unread clear at
                        // the end of this callback is sent once, after the first non-empty page.
                        isLoadFail = true;
                    } else {
                        List<BussinessIMMessage> list = convertMessages(msgBean.msg_list, false);
                        // Older pages go in front of the current rows. With 20 older messages
                        // prepended, selecting row 19 puts the last of them on top and the old
                        // first row right below it at 20.
                        messageAdapter.addData(0, list);
                        messageList.setSelection(msgBean.msg_list.size() - 1);
                        isLoadFail = false;
                    }
                    // The id of the page's first entry becomes the cursor for the next older-page
                    // request.
                    historyCursor = msgBean.msg_list.get(0).msg_id;
                    hasMoreHistory = true;
                } else {
                    hasMoreHistory = false;
                }

                // Sent after the history is in place, so the shared item is added after the loaded
                // messages instead of being replaced by resetData on the first page.
                sendShareMessage();

                //同意聊天请求机器人自动回复
                if ("from_chat_request".equals(fromSource)) {
                    // The inserted request text and the agree message go out once; clearing
                    // fromSource stops later pages from sending them again.
                    sendInsertMessage(chatRequestMessage);
                    sendAgreeMessage();
                    fromSource = "";
                }

                //首次加载到数据后标记为已读
                if (isLoadFail) {
                    // Clears unread up to lastMessageId; it stays empty when the adapter had no
                    // rows after resetData.
                    bridgeSwitchUtil.sendCleanUnread(lastMessageId);
                }
            }

            @Override
            public void onProgress(int total, String value) {

            }

            @Override
            public void onError(int code, Object obj) {
                if (PatchProxy.isSupport(new Object[]{new Integer(code), obj}, this, changeQuickRedirect, false, 4878, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(code), obj}, this, changeQuickRedirect, false, 4878, new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
                    return;
                }
                //同意聊天请求机器人自动回复
                if ("from_chat_request".equals(fromSource)) {
                    // On failure the chat-request replies still go out, but no share message is
                    // sent from here and paging stops.
                    sendInsertMessage(chatRequestMessage);
                    sendAgreeMessage();
                    fromSource = "";
                }

                hasMoreHistory = false;
            }
        });

    }

    /**
     * Maps server items to BussinessIMMessage in order, skipping null entries and returning null
     * when data is null. Type "1" becomes text with optional share attributes, "2" voice and "3"
     * image. Any other type becomes text carrying unsupport_msg_text or the built-in fallback.
     * Every result is marked SUCCESS and tagged with bridge switch 2. isLoadNew is true only for
     * pushed messages, which may open the heartbreak dialog or enable input.
     */
    private List<BussinessIMMessage> convertMessages(List<BeanItemImChatMsg> data, boolean isLoadNew) {
        if (PatchProxy.isSupport(new Object[]{data, new Byte(isLoadNew ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4818, new Class[]{List.class, Boolean.TYPE}, List.class)) {
            return (List<BussinessIMMessage>) PatchProxy.accessDispatch(new Object[]{data, new Byte(isLoadNew ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4818, new Class[]{List.class, Boolean.TYPE}, List.class);
        }
        List<BussinessIMMessage> mList = null;
        String loginid = LoginPrefs.getInstance(this).getLoginData().id;

        if (data != null) {
            mList = new ArrayList<BussinessIMMessage>();
            for (int i = 0; i < data.size(); i++) {
                BeanItemImChatMsg msg = data.get(i);
                if (msg == null) {
                    continue;
                }
                IMMessage imMessage = null;
                if ("1".equals(msg.type)) {
                    // Direction comes from msg.to: equal to the logged-in id means received,
                    // anything else means sent; msg.to must not be null, since equals is called on
                    // it.
                    if (msg.to.equals(loginid)) {
                        imMessage = IMMessage.createReceiveMessage(BussinessIMMessage.Type.TXT);
                    } else {
                        imMessage = IMMessage.createSendMessage(BussinessIMMessage.Type.TXT);
                    }

                    // Defaults to true: an attr map without a sysmsg key counts as a system
                    // message. The sysmsg attribute is only stored when attr is non-empty, and a
                    // null or empty attr skips this whole block.
                    boolean isSysMsg = true;
                    if (msg.attr != null && !msg.attr.isEmpty()) {
                        if (msg.attr.get("sysmsg") == null) {
                            isSysMsg = true;
                        } else {
                            isSysMsg = (Boolean) msg.attr.get("sysmsg");
                        }
                        try {
                            String msgType = (String) msg.attr.get("msgtype");
                            // Share attributes are copied only when msgtype is non-empty. Each
                            // missing string becomes "". isvideo "2" sets gif, "1" sets video, and
                            // any other value leaves both false. A failed cast is logged and
                            // leaves the attributes set before it.
                            if (msgType != null && !msgType.equals("")) {
                                String name = (String) msg.attr.get("name");
                                name = name == null ? "" : name;
                                String uid = (String) msg.attr.get("uid");
                                uid = uid == null ? "" : uid;
                                String title = (String) msg.attr.get("title");
                                title = title == null ? "" : title;
                                String content = (String) msg.attr.get("content");
                                content = content == null ? "" : content;
                                String shareId = (String) msg.attr.get("shareid");
                                shareId = shareId == null ? "" : shareId;
                                String url = (String) msg.attr.get("url");
                                url = url == null ? "" : url;
                                String innumber = (String) msg.attr.get("innumber");
                                innumber = innumber == null ? "" : innumber;
                                boolean isVideo = false;
                                boolean isGif = false;
                                if ("2".equals(msg.attr.get("isvideo"))) {
                                    isGif = true;
                                } else if ("1".equals(msg.attr.get("isvideo"))) {
                                    isVideo = true;
                                }
                                imMessage.setAttribute("shareid", shareId);
                                imMessage.setAttribute("title", title);
                                imMessage.setAttribute("uid", uid);
                                imMessage.setAttribute("content", content);
                                imMessage.setAttribute("url", url);
                                imMessage.setAttribute("msgtype", msgType);
                                imMessage.setAttribute("name", name);
                                imMessage.setAttribute("innumber", innumber);
                                imMessage.setAttribute("video", isVideo);
                                imMessage.setAttribute("gif", isGif);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // msgtype is stored again outside the try, so it is kept even when a cast
                        // earlier in the block stopped it from being set there.
                        String msgType = (String) msg.attr.get("msgtype");
                        if (msgType != null) {
                            imMessage.setAttribute("msgtype", msgType);
                        }
                        //是否是系统消息
                        imMessage.setAttribute("sysmsg", isSysMsg);

                        //心碎和同意聊天请求,只有收到的才需要处理
                        if (isLoadNew && isSysMsg && imMessage.direct == BussinessIMMessage.Direct.RECEIVE) {
                            // Reacts only to pushed system messages received from the peer:
                            // msgtype "1" opens the received-heartbreak dialog and "4" enables
                            // input. Loaded history never gets here with isLoadNew true, so old
                            // heartbreaks do not reopen the dialog.
                            if ("1".equals(msgType)) {
                                showHeartbreakReceivedDialog();
                            } else if ("4".equals(msgType)) {
                                setChatInputEnabled(true);
                            }
                        }
                    }
                    TextIMMessageBody textMessage = new TextIMMessageBody(msg.msg);
                    imMessage.addBody(textMessage);
                } else if ("2".equals(msg.type)) {
                    if (msg.to.equals(loginid)) {
                        imMessage = IMMessage.createReceiveMessage(BussinessIMMessage.Type.VOICE);
                    } else {
                        imMessage = IMMessage.createSendMessage(BussinessIMMessage.Type.VOICE);
                    }
                    VoiceIMMessageBody voiceBody = new VoiceIMMessageBody();
                    voiceBody.setLocalUrl(msg.file_url);
                    // voice_time must be numeric text, since Integer.valueOf throws on null or
                    // other text. is_unread false marks the voice message as already listened.
                    voiceBody.setLength(Integer.valueOf(msg.voice_time));
                    imMessage.addBody(voiceBody);
                    //语音消息监听标记
                    imMessage.setListened(!msg.is_unread);
                } else if ("3".equals(msg.type)) {
                    if (msg.to.equals(loginid)) {
                        imMessage = IMMessage.createReceiveMessage(BussinessIMMessage.Type.IMAGE);
                    } else {
                        imMessage = IMMessage.createSendMessage(BussinessIMMessage.Type.IMAGE);
                    }
                    ImageIMMessageBody imageBody = new ImageIMMessageBody();
                    //缩略图宽高
                    if (!TextUtils.isEmpty(msg.thumb_width)) {
                        // Thumbnail size is set only when the server sends it; otherwise the
                        // body's width and height keep their defaults.
                        imageBody.width = Integer.valueOf(msg.thumb_width);
                    }

                    if (!TextUtils.isEmpty(msg.thumb_height)) {
                        imageBody.height = Integer.valueOf(msg.thumb_height);
                    }

                    imageBody.setLocalUrl(msg.file_url);
                    imageBody.setThumbnailUrl(msg.thumb_file_url);
                    imMessage.addBody(imageBody);
                } else {
                    if (msg.to.equals(loginid)) {
                        imMessage = IMMessage.createReceiveMessage(BussinessIMMessage.Type.TXT);
                    } else {
                        imMessage = IMMessage.createSendMessage(BussinessIMMessage.Type.TXT);
                    }
                    // An unknown type still takes its place in the list as text. A failing
                    // preference read or empty text falls back to the built-in notice.
                    String unsupportMsg = "";
                    try {
                        unsupportMsg = GlobalPrefs.getInstance(this).getGlobalData().unsupport_msg_text;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(unsupportMsg)) {
                        unsupportMsg = "不支持该消息类型，请升级App";
                    }
                    TextIMMessageBody textMessage = new TextIMMessageBody(unsupportMsg);
                    imMessage.addBody(textMessage);
                }
                imMessage.setMsgId(msg.msg_id);
                // A missing time keeps the message's default time; a non-numeric time is logged
                // and skipped, so one bad item does not stop the conversion.
                try {
                    if (!TextUtils.isEmpty(msg.time)) {
                        imMessage.setMsgTime(Long.valueOf(msg.time));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Server messages are already delivered, so each one is shown as SUCCESS, with no
                // pending or failed state.
                imMessage.status = BussinessIMMessage.Status.SUCCESS;
                imMessage.setFrom(msg.from);
                imMessage.setTo(msg.to);

                BussinessIMMessage bussinessIMMessage = new BussinessIMMessage();
                // Every message from this path carries bridge switch 2; the ResetMessageEvent
                // handler acts on any message whose switch is not 1.
                bussinessIMMessage.setBridgeSwitch(2);
                bussinessIMMessage.mIMMessage = imMessage;

                mList.add(bussinessIMMessage);
            }
        }
        return mList;
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4819, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4819, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // Called from onStart, so the input listeners are attached again each time the screen
        // becomes visible.
        setupInputListeners();
    }

    private void setupInputListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4820, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4820, new Class[0], Void.TYPE);
            return;
        }
        inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.isSupport(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4879, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4879, new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                // The bar's background follows the edit text's focus: active while focused, normal
                // otherwise.
                if (hasFocus) {
                    inputBarLayout.setBackgroundResource(R.drawable.input_bar_bg_active);
                } else {
                    inputBarLayout.setBackgroundResource(R.drawable.input_bar_bg_normal);
                }

            }
        });
        inputEditText.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4880, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4880, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // A tap resets the emoji icons. With applyStatusBar off, the more area and both
                // panels are also hidden here; with it on, the keyboard callback's mode 0 does
                // that.
                inputBarLayout.setBackgroundResource(R.drawable.input_bar_bg_active);
                emoticonsNormalIcon.setVisibility(View.VISIBLE);
                emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
                if (!applyStatusBar) {
                    more.setVisibility(View.GONE);
                    faceContainer.setVisibility(View.GONE);
                    buttonContainer.setVisibility(View.GONE);
                }
            }
        });
        inputEditText.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 4881, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 4881, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // The send button replaces the plus button while the box holds text, and the plus
                // button returns when it is empty.
                if (!TextUtils.isEmpty(s)) {
                    moreButton.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    moreButton.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        userProfileButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4882, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4882, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                userprofile(v);
            }
        });
        messageList.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 4883, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 4883, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
                }
                // Touching the message list hides the keyboard and every panel; returning false
                // lets the list still scroll and handle the touch.
                hideKeyboard();
                more.setVisibility(View.GONE);
                emoticonsNormalIcon.setVisibility(View.VISIBLE);
                emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
                faceContainer.setVisibility(View.GONE);
                buttonContainer.setVisibility(View.GONE);
                return false;
            }
        });
    }

    private void setInputPanel(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 4821, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 4821, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Mode 0 shows the keyboard placeholder, 1 the emoji panel and 2 the button panel. Mode 3
        // hides the more area and leaves the placeholder visible, and other values change nothing.
        // Each case sets all four views, so a new mode must set each of them.
        switch (type) {
            case 0:
                more.setVisibility(View.VISIBLE);
                placeholderView.setVisibility(View.VISIBLE);
                faceContainer.setVisibility(View.GONE);
                buttonContainer.setVisibility(View.GONE);
                break;
            case 1:
                more.setVisibility(View.VISIBLE);
                placeholderView.setVisibility(View.GONE);
                faceContainer.setVisibility(View.VISIBLE);
                buttonContainer.setVisibility(View.GONE);
                break;
            case 2:
                more.setVisibility(View.VISIBLE);
                placeholderView.setVisibility(View.GONE);
                faceContainer.setVisibility(View.GONE);
                buttonContainer.setVisibility(View.VISIBLE);
                break;
            case 3:
                more.setVisibility(View.GONE);
                placeholderView.setVisibility(View.VISIBLE);
                faceContainer.setVisibility(View.GONE);
                buttonContainer.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 4822, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 4822, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen reporting exit-group closes this chat with RESULT_OK before any other
        // handling.
        if (resultCode == RESULT_CODE_EXIT_GROUP) {
            setResult(RESULT_OK);
            finish();
            return;
        }

        if (requestCode == REQUEST_CODE_CONTEXT_MENU) {
            switch (resultCode) {
                case RESULT_CODE_COPY: // 复制消息
                    // Copies the text body of the message at the returned position to the
                    // clipboard.
                    BussinessIMMessage copyMsg = messageAdapter.getItem(data.getIntExtra("position", -1));
                    clipboardManager.setText(copyMsg.getIMTextBody());
                    break;

                default:
                    break;
            }
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_DELETE) {
                // The confirm dialog from emptyHistory only triggers a refresh of the adapter
                // here.
                messageAdapter.refresh();
            } else if (requestCode == REQUEST_CODE_CAMERA) { // 发送照片
                // The camera writes to the file given in EXTRA_OUTPUT; it is sent only if that
                // file exists.
                if (cameraImageFile != null && cameraImageFile.exists())
                    sendPicMessage(cameraImageFile.getAbsolutePath());

            } else if (requestCode == REQUEST_CODE_SELECT_VIDEO) {

            } else if (requestCode == REQUEST_CODE_LOCAL) { // 发送本地图片
                if (data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        sendPicFromUri(selectedImage);
                    }
                }
            } else if (requestCode == REQUEST_CODE_SELECT_FILE || requestCode == 4) {

            } else if (requestCode == REQUEST_CODE_TEXT || requestCode == REQUEST_CODE_VOICE || requestCode == REQUEST_CODE_PICTURE || requestCode == REQUEST_CODE_LOCATION
                    || requestCode == REQUEST_CODE_VIDEO || requestCode == REQUEST_CODE_FILE) {
                // MSG_IS_HX defaults to true when absent, so only a result that sets it to false
                // resets the message to CREATE, redraws the list and scrolls to that row.
                if (!data.getBooleanExtra(AlertDialog.MSG_IS_HX, true)) {
                    int position = data.getIntExtra("position", 0);
                    messageAdapter.getItem(position).mIMMessage.status = BussinessIMMessage.Status.CREATE;
                    messageAdapter.refresh();
                    messageList.setSelection(position);
                }
            } else if (requestCode == REQUEST_CODE_COPY_AND_PASTE) {
                // 粘贴
                if (!TextUtils.isEmpty(clipboardManager.getText())) {
                    String pasteText = clipboardManager.getText().toString();
                    // Clipboard text starting with the marker prefix is treated as an image path:
                    // the prefix is removed wherever it occurs and the rest is sent as a picture.
                    // Other text is ignored here.
                    if (pasteText.startsWith("EASEMOBIMG")) {
                        sendPicMessage(pasteText.replace("EASEMOBIMG", ""));
                    }
                }
            } else if (requestCode == REQUEST_CODE_ADD_TO_BLACKLIST) {

            } else if (requestCode == REQUEST_CODE_GROUP_DETAIL) {
                messageAdapter.refresh();
            }
        }
    }

    /**
     * onclick event handler
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4823, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4823, new Class[]{View.class}, Void.TYPE);
            return;
        }

        int id = view.getId();

        // Sends whatever is in the box; sendTextMessage decides whether it is empty or blank.
        if (id == R.id.btn_send) { // 点击发送按钮(发文字和表情)
            String s = inputEditText.getText().toString();
            sendTextMessage(s);
        } else if (id == R.id.btn_take_picture) { // 拍照
            selectPicFromCamera();
        } else if (id == R.id.btn_picture) {
            selectPicFromLocal(); // 图库选择图片
        } else if (id == R.id.btn_location) {
        } else if (id == R.id.iv_emoticons_normal) { // 点击显示表情框
            // Opening emojis swaps the icons, shows the face panel through mode 1 and hides the
            // keyboard.
            emoticonsNormalIcon.setVisibility(View.INVISIBLE);
            emoticonsCheckedIcon.setVisibility(View.VISIBLE);
            buttonContainer.setVisibility(View.GONE);
            faceContainer.setVisibility(View.VISIBLE);
            setInputPanel(1);
            hideKeyboard();
        } else if (id == R.id.iv_emoticons_checked) { // 点击隐藏表情框
            // buttonContainer is set visible and then hidden again by mode 3, so the net result is
            // the collapsed panel with the normal emoji icon.
            emoticonsNormalIcon.setVisibility(View.VISIBLE);
            emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
            buttonContainer.setVisibility(View.VISIBLE);
            faceContainer.setVisibility(View.GONE);
            setInputPanel(3);
        } else if (id == R.id.btn_video) {
        } else if (id == R.id.btn_file) {
            selectFile();
        } else if (id == R.id.btn_voice_call) {
        }
    }

    /**
     * 照相获取图片
     */
    public void selectPicFromCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4824, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4824, new Class[0], Void.TYPE);
            return;
        }
        // A photo needs external storage; without it a toast is shown and no camera starts.
        if (!CommonUtils.isExitsSdcard()) {
            ToastUtil.showTextShort(getApplicationContext(), "SD卡不存在，不能拍照");
            return;
        }
        // The name is the logged-in id followed by the current milliseconds, so id 42 at time 123
        // gives 42123.jpg under InFolder.FOLDER_IN.
        cameraImageFile = new File(InFolder.FOLDER_IN + File.separator, LoginPrefs.getInstance(ChatActivity.this).getLoginData().id + System.currentTimeMillis() + ".jpg");
        // The folder is created before the camera app is asked to write into it.
        cameraImageFile.getParentFile().mkdirs();
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile)), REQUEST_CODE_CAMERA);
    }

    private void selectFile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4825, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4825, new Class[0], Void.TYPE);
            return;
        }
        Intent intent;
        // Below API 19 a content picker for any openable type is used; from 19 on the media
        // store's image picker opens.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
    }

    /**
     * 从图库获取图片
     */
    public void selectPicFromLocal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4826, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4826, new Class[0], Void.TYPE);
            return;
        }
        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        try {
            // When no app can take the intent, the exception is swallowed and the tap does
            // nothing.
            startActivityForResult(intent, REQUEST_CODE_LOCAL);
        } catch (Exception e) {
        }
    }

    /**
     * 发送文本消息
     *
     * @param content message content
     */
    private void sendTextMessage(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 4827, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 4827, new Class[]{String.class}, Void.TYPE);
            return;
        }

        if (content.length() > 0) {
            //如果输入完全是空格
            if (content.trim().isEmpty()) {
                // Empty text does nothing, and text of only whitespace shows a hint and is not
                // sent. Text with any visible character is sent as typed, spaces included.
                ToastUtil.showTextShort(this, R.string.usercenter_mychat_send_blank_hint);
                return;
            }

            // The message returned by the bridge is appended and the list scrolls to it; then the
            // box is cleared and the result set to RESULT_OK.
            BussinessIMMessage message = bridgeSwitchUtil.sendChatText(content);

            messageAdapter.addDataItem(message);
            messageList.setSelection(messageList.getCount() - 1);
            inputEditText.setText("");
            setResult(RESULT_OK);
        }
    }

    private void sendHeartMessage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4828, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4828, new Class[0], Void.TYPE);
            return;
        }
        // Sends a heartbreak message with this fixed text through the bridge and appends it like a
        // text message.
        String content = "心碎消息";

        if (content.length() > 0) {
            BussinessIMMessage message = bridgeSwitchUtil.sendHeartMsg(content);

            messageAdapter.addDataItem(message);
            messageList.setSelection(messageList.getCount() - 1);
            inputEditText.setText("");
            setResult(RESULT_OK);
        }
    }

    private void sendInsertMessage(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 4829, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 4829, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // An empty text inserts nothing. Unlike the other send methods, this one leaves the
        // activity result unchanged.
        if (!TextUtils.isEmpty(content)) {

            BussinessIMMessage bussinessIMMessage = bridgeSwitchUtil.sendInseartChatMsg(content);
            messageAdapter.addDataItem(bussinessIMMessage);
            messageList.setSelection(messageList.getCount() - 1);
            inputEditText.setText("");
        }
    }

    private void sendAgreeMessage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4830, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4830, new Class[0], Void.TYPE);
            return;
        }
        String content = "同意聊天请求";

        if (content.length() > 0) {

            // Sends the fixed agree text through the bridge; loadMessages calls this right after
            // the inserted request text when fromSource is from_chat_request.
            BussinessIMMessage message = bridgeSwitchUtil.sendAgreeMsg(content);

            messageAdapter.addDataItem(message);
            messageList.setSelection(messageList.getCount() - 1);
            inputEditText.setText("");
            setResult(RESULT_OK);
        }
    }

    /**
     * 发送语音
     */
    private void sendVoiceMessage(String filePath, String fileName, String length, boolean isResend) {
        if (PatchProxy.isSupport(new Object[]{filePath, fileName, length, new Byte(isResend ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4831, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filePath, fileName, length, new Byte(isResend ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4831, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // A missing recording file sends nothing; a send error is logged and nothing is appended.
        if (!(new File(filePath).exists())) {
            return;
        }
        try {
            // The bridge gets the file path, its name, the length as text and the resend flag;
            // PressToSpeakListen passes false for resend.
            BussinessIMMessage voiceMessage = bridgeSwitchUtil.sendChatVoice(filePath, fileName, length, isResend);
            messageAdapter.addDataItem(voiceMessage);
            messageList.setSelection(messageList.getCount() - 1);
            setResult(RESULT_OK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送图片
     */
    private void sendPicMessage(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, this, changeQuickRedirect, false, 4832, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filePath}, this, changeQuickRedirect, false, 4832, new Class[]{String.class}, Void.TYPE);
            return;
        }

        // If the send throws, nothing is appended.
        try {
            BussinessIMMessage picMessage = bridgeSwitchUtil.sendChatPic(filePath);
            messageAdapter.addDataItem(picMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even after a failed send, so the list still scrolls to the end and the result is
        // still RESULT_OK.
        messageList.setSelection(messageList.getCount() - 1);
        setResult(RESULT_OK);
    }

    /**
     * 照片，图片
     */
    private void sendPicFromUri(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 4833, new Class[]{Uri.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 4833, new Class[]{Uri.class}, Void.TYPE);
            return;
        }
        // Resolves the picked uri through its _data column. When the resolver returns no cursor,
        // the uri path is used as a plain file path and must exist.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex("_data");
            String filePath = null;
            if (columnIndex >= 0) {
                filePath = cursor.getString(columnIndex);
            }
            cursor.close();
            // A missing _data column, a null path or the text "null" all end in the not-found
            // toast.
            if (filePath != null && !filePath.equals("null")) {
                sendPicMessage(filePath);
            } else {
                Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else {
            File file = new File(uri.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            sendPicMessage(file.getAbsolutePath());
        }

    }

    public void setModeVoice(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4834, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4834, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Voice mode hides the keyboard and the text bar, shows press-to-speak and the keyboard
        // toggle, always shows plus instead of send, and collapses the panels with mode 3.
        hideKeyboard();
        inputBarLayout.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        keyboardModeButton.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.VISIBLE);
        pressToSpeakButton.setVisibility(View.VISIBLE);
        emoticonsNormalIcon.setVisibility(View.VISIBLE);
        emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
        setInputPanel(3);
    }

    public void setModeKeyboard(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4835, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4835, new Class[]{View.class}, Void.TYPE);
            return;
        }
        inputBarLayout.setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);
        voiceModeButton.setVisibility(View.VISIBLE);
        inputEditText.requestFocus();
        pressToSpeakButton.setVisibility(View.GONE);
        // Back in keyboard mode, send or plus is chosen from the current text, the same rule the
        // text watcher keeps.
        if (TextUtils.isEmpty(inputEditText.getText())) {
            moreButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        }
        setInputPanel(3);
    }

    /**
     * 点击清空消息按钮
     *
     * @param view
     */
    public void emptyHistory(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4836, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4836, new Class[]{View.class}, Void.TYPE);
            return;
        }
        String confirmText = "是否清空所有聊天记录";
        // Opens the confirm screen; a RESULT_OK under REQUEST_CODE_DELETE only refreshes the
        // adapter in onActivityResult.
        startActivityForResult(new Intent(this, AlertDialog.class).putExtra("titleIsCancel", true).putExtra("msg", confirmText).putExtra("cancel", true), REQUEST_CODE_DELETE);
    }

    /**
     * 点击进入群组详情
     *
     * @param view
     */
    public void toGroupDetails(View view) {

    }

    public void more(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4837, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4837, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Toggles the button panel: when closed it hides the keyboard and opens mode 2, when open
        // it collapses to mode 3.
        if (buttonContainer.getVisibility() == View.GONE) {
            System.out.println("more gone");
            hideKeyboard();
            setInputPanel(2);
        } else {
            setInputPanel(3);
        }
    }

    public void editClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4838, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4838, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Scrolls to the newest message and, if the more area is open, closes it and resets the
        // emoji icons.
        messageList.setSelection(messageList.getCount() - 1);
        if (more.getVisibility() == View.VISIBLE) {
            more.setVisibility(View.GONE);
            emoticonsNormalIcon.setVisibility(View.VISIBLE);
            emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
        }
    }

    private View createExpressionView(int flag) {
        if (PatchProxy.isSupport(new Object[]{new Integer(flag)}, this, changeQuickRedirect, false, 4839, new Class[]{Integer.TYPE}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(flag)}, this, changeQuickRedirect, false, 4839, new Class[]{Integer.TYPE}, View.class);
        }
        View view = View.inflate(this, R.layout.expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<String>();
        // flag 1 takes names 0 to 19, so expressionNames needs at least 20 entries. flag 2 takes
        // 20 to the end, and any other flag gives a page holding only the delete key.
        if (flag == 1) {
            list.addAll(expressionNames.subList(0, 20));
        } else if (flag == 2) {
            list.addAll(expressionNames.subList(20, expressionNames.size()));
        }
        // Each page ends with the delete_expression entry, which the click handler treats as
        // backspace.
        list.add("delete_expression");
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 4884, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 4884, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    return;
                }
                String filename = expressionAdapter.getItem(position);
                try {
                    // Emoji clicks act only while the keyboard-mode button is hidden, that is in
                    // text mode; in voice mode they are ignored.
                    if (keyboardModeButton.getVisibility() != View.VISIBLE) {

                        if (filename != "delete_expression") { // 不是删除键，显示表情
                            // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                            Class clz = Class.forName("com.bellaza.im.utils.SmileUtils");
                            // The name, such as ee_1, must match a public static String field on
                            // SmileUtils; its value is rendered as a smiley and appended at the
                            // end of the text.
                            Field field = clz.getField(filename);
                            inputEditText.append(SmileUtils.getSmiledText(ChatActivity.this, (String) field.get(null)));
                        } else { // 删除文字或者表情
                            // Backspace acts only with text present and the cursor past position
                            // 0; at position 0 nothing is deleted.
                            if (!TextUtils.isEmpty(inputEditText.getText())) {
                                int selectionStart = inputEditText.getSelectionStart();// 获取光标的位置
                                if (selectionStart > 0) {
                                    String body = inputEditText.getText().toString();
                                    String tempStr = body.substring(0, selectionStart);
                                    // Finds the last '[' before the cursor. If the text from there
                                    // to the cursor is a SmileUtils key, the whole token goes;
                                    // otherwise, or with no '[', only one character is deleted.
                                    int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                                    if (i != -1) {
                                        CharSequence cs = tempStr.substring(i, selectionStart);
                                        if (SmileUtils.containsKey(cs.toString()))
                                            inputEditText.getEditableText().delete(i, selectionStart);
                                        else
                                            inputEditText.getEditableText().delete(selectionStart - 1, selectionStart);
                                    } else {
                                        inputEditText.getEditableText().delete(selectionStart - 1, selectionStart);
                                    }
                                }
                            }

                        }
                    }

                } catch (Exception e) {
                }

            }
        });
        return view;
    }

    public List<String> getExpressionRes(int getSum) {
        if (PatchProxy.isSupport(new Object[]{new Integer(getSum)}, this, changeQuickRedirect, false, 4840, new Class[]{Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{new Integer(getSum)}, this, changeQuickRedirect, false, 4840, new Class[]{Integer.TYPE}, List.class);
        }
        // Builds names ee_1 to ee_getSum in order: getSum 35 gives 35 names, and 0 or less gives
        // an empty list.
        List<String> reslist = new ArrayList<String>();
        for (int x = 1; x <= getSum; x++) {
            String filename = "ee_" + x;

            reslist.add(filename);

        }
        return reslist;

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4841, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4841, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // When useHX is false and the last message was sent by this user, a summary item is
        // posted. On the useHX path only the unread clear is sent.
        if (!InIMUtil.useHX(this)) {
            if (messageAdapter != null && messageAdapter.getCount() > 0) {
                BussinessIMMessage lastMsg = messageAdapter.getItem(messageAdapter.getCount() - 1);
                List<BeanIMMsgItem> lists = new ArrayList<>();
                // Only a sent last message is posted: a received one posts nothing. The label is
                // the text body for text, a voice or picture tag for those, and empty for other
                // types.
                if (lastMsg.isDirectSend()) {
                    BeanIMMsgItem beanIMMsgItem = new BeanIMMsgItem();
                    beanIMMsgItem.isMine = true;
                    // The summary's from is the peer, taken from the message's to, paired with
                    // this screen's hxId field.
                    beanIMMsgItem.from = lastMsg.mIMMessage.getTo();
                    beanIMMsgItem.hx_from = hxId;
                    if (BussinessIMMessage.Type.TXT.equals(lastMsg.getType())) {
                        beanIMMsgItem.last_msg_text = lastMsg.getIMTextBody();
                    } else if (BussinessIMMessage.Type.VOICE.equals(lastMsg.getType())) {
                        beanIMMsgItem.last_msg_text = "[语音]";
                    } else if (BussinessIMMessage.Type.IMAGE.equals(lastMsg.getType())) {
                        beanIMMsgItem.last_msg_text = "[图片]";
                    } else if (BussinessIMMessage.Type.CARD.equals(lastMsg.getType())) {

                    } else if (BussinessIMMessage.Type.THEME.equals(lastMsg.getType())) {

                    } else if (BussinessIMMessage.Type.STORY.equals(lastMsg.getType())) {

                    } else if (BussinessIMMessage.Type.STORY.equals(lastMsg.getType())) {

                    }
                    beanIMMsgItem.last_msg_time = String.valueOf(lastMsg.getMessageTime());
                    lists.add(beanIMMsgItem);
                }

                if (lists != null && lists.size() > 0) {
                    UpdateIMMsgEvent event = new UpdateIMMsgEvent(lists, "");
                    // This activity is still registered, and a post on the main thread reaches
                    // MAIN subscribers at once. Its own UpdateIMMsgEvent handler therefore sees
                    // the item too, and skips it because isMine is true.
                    EventBus.getDefault().post(event);
                }
            }
        } else {//环信
            bridgeSwitchUtil.sendCleanUnread("");
        }
        // Unregistered after the post above. From here on the activity receives no more events,
        // and activityInstance no longer points at it.
        EventBus.getDefault().unregister(this);
        activityInstance = null;
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4842, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4842, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Redraws the list on every return to the screen.
        messageAdapter.refresh();
        isPaused = false;
        // resumeState 1 means a pushed message raised lastMessageId while paused, so the deferred
        // unread clear is sent now and the state moves to 2. On the useHX path it is sent with an
        // empty id and the unread count is refreshed.
        if (resumeState == 1) {
            if (InIMUtil.useHX(this)) {
                bridgeSwitchUtil.sendCleanUnread("");
                UCInit.getInstance().getMessageCenter().notifyUnreadChatMsgCountChanged();
            } else if (!TextUtils.isEmpty(lastMessageId)) {
                bridgeSwitchUtil.sendCleanUnread(lastMessageId);
            }
            resumeState = 2;
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4843, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4843, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Leaving the screen releases the wake lock, stops any voice playback and discards a
        // recording still in progress.
        if (wakeLock.isHeld())
            wakeLock.release();
        // Playback is stopped only when a current listener exists; a playing flag alone is not
        // enough.
        if (VoicePlayClickListener2.isPlaying && VoicePlayClickListener2.currentPlayListener != null) {
            // 停止语音播放
            VoicePlayClickListener2.currentPlayListener.stopPlayVoice();
        }

        try {
            // 停止录音
            if (voiceRecorder.isRecording()) {
                // A recording cut off by a pause is thrown away, not sent, and its overlay is
                // hidden; any error here is swallowed.
                voiceRecorder.discardRecording();
                recordingContainer.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }

        // The keyboard is hidden and isPaused is set, so pushed messages defer their unread clear
        // until onResume.
        UserCenterUtils.hideSoftInput(this, inputEditText);
        isPaused = true;
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4844, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4844, new Class[0], Void.TYPE);
            return;
        }
        // Hides the keyboard through the focused view's window token; with no focused view,
        // nothing happens.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void back(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4845, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4845, new Class[]{View.class}, Void.TYPE);
            return;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4846, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4846, new Class[0], Void.TYPE);
            return;
        }

        // Back first closes an open more area and resets the emoji icons; only a second press
        // leaves the screen.
        if (more.getVisibility() == View.VISIBLE) {
            more.setVisibility(View.GONE);
            emoticonsNormalIcon.setVisibility(View.VISIBLE);
            emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
            return;
        }

        super.onBackPressed();

    }

    /**
     * 按住说话按钮的触摸处理
     */
    class PressToSpeakListen implements View.OnTouchListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 4886, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 4886, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
            }
            // Handles press-to-speak: down starts recording, moving above the button arms cancel,
            // up sends or discards, and any other action discards.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Recording needs external storage; without it a toast is shown and the touch
                    // is not consumed.
                    if (!CommonUtils.isExitsSdcard()) {
                        Toast.makeText(ChatActivity.this, "发送语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    try {
                        v.setPressed(true);
                        wakeLock.acquire();
                        // Any playing voice message is stopped before recording starts.
                        if (VoicePlayClickListener2.isPlaying)
                            VoicePlayClickListener2.currentPlayListener.stopPlayVoice();
                        recordingContainer.setVisibility(View.VISIBLE);
                        recordingHint.setText(getString(R.string.move_up_to_cancel));
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);
                        // If any step of starting fails, the press, wake lock, recording and
                        // overlay are all rolled back and the failure toast is shown.
                        voiceRecorder.startRecording(null, toChatUsername, getApplicationContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                        v.setPressed(false);
                        if (wakeLock.isHeld())
                            wakeLock.release();
                        if (voiceRecorder != null)
                            voiceRecorder.discardRecording();
                        recordingContainer.setVisibility(View.INVISIBLE);
                        Toast.makeText(ChatActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    // Returning true on down keeps the move and up events coming to this listener.
                    return true;
                case MotionEvent.ACTION_MOVE: {
                    // A negative y means the finger is above the button's top edge, so the hint
                    // switches to release-to-cancel with its background.
                    if (event.getY() < 0) {
                        recordingHint.setText(getString(R.string.release_to_cancel));
                        recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
                    } else {
                        recordingHint.setText(getString(R.string.move_up_to_cancel));
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP:
                    v.setPressed(false);
                    recordingContainer.setVisibility(View.INVISIBLE);
                    if (wakeLock.isHeld())
                        wakeLock.release();
                    // Lifting above the button discards the recording. Otherwise the returned
                    // length decides what happens.
                    if (event.getY() < 0) {
                        // discard the recorded audio.
                        voiceRecorder.discardRecording();

                    } else {
                        // stop recording and send voice file
                        try {
                            int length = voiceRecorder.stopRecoding();
                            // A positive length sends the file. -1011 shows the no-permission
                            // toast, and any other value shows the too-short toast.
                            if (length > 0) {
                                sendVoiceMessage(voiceRecorder.getVoiceFilePath(), voiceRecorder.getVoiceFileName(toChatUsername), Integer.toString(length), false);
                            } else if (length == -1011) {
                                Toast.makeText(getApplicationContext(), "无录音权限", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ChatActivity.this, "发送失败，请检测服务器是否连接", Toast.LENGTH_SHORT).show();
                        }

                    }
                    return true;
                default:
                    // Other actions, such as a cancel, hide the overlay and discard the recording.
                    recordingContainer.setVisibility(View.INVISIBLE);
                    if (voiceRecorder != null)
                        voiceRecorder.discardRecording();
                    return false;
            }
        }
    }


    /**
     * 点击心碎按钮
     *
     * @param view
     */
    public void heartbreak(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4847, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4847, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Opens the confirm dialog; the toolbar icon is only marked as pressed once the user
        // confirms.
        if (heartbreakIcon != null) {
            showHeartbreakDialog();
        }
    }

    private void startHeartAnimation(ImageView heartbreakIcon) {
        if (PatchProxy.isSupport(new Object[]{heartbreakIcon}, this, changeQuickRedirect, false, 4848, new Class[]{ImageView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{heartbreakIcon}, this, changeQuickRedirect, false, 4848, new Class[]{ImageView.class}, Void.TYPE);
            return;
        }
        // Puts the animation drawable into the given image and keeps it in heartAnimation, which
        // stopHeartAnimation stops before showing the final still frame.
        heartbreakIcon.setImageResource(R.drawable.im_heartbreak_anim);
        heartAnimation = (AnimationDrawable) heartbreakIcon.getDrawable();
        heartAnimation.start();
    }

    private void stopHeartAnimation(ImageView heartbreakIcon) {
        if (PatchProxy.isSupport(new Object[]{heartbreakIcon}, this, changeQuickRedirect, false, 4849, new Class[]{ImageView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{heartbreakIcon}, this, changeQuickRedirect, false, 4849, new Class[]{ImageView.class}, Void.TYPE);
            return;
        }
        // Stops the animation started most recently, whichever dialog started it.
        heartAnimation.stop();
        heartbreakIcon.setImageResource(R.drawable.im_icon_hearbreak_anim_04);
    }

    private void showHeartbreakDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4850, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4850, new Class[0], Void.TYPE);
            return;
        }
        // A cancelable confirm dialog: cancel only dismisses, and any dismissal stops the
        // animation. The local heartbreakIcon is the dialog's image, not the toolbar field.
        final Dialog dialog = new Dialog(ChatActivity.this, R.style.usercenter_my_dialog);
        dialog.setContentView(R.layout.dialog_heartbreak_confirm);
        dialog.setCancelable(true);
        final ImageView heartbreakIcon = (ImageView) dialog.findViewById(R.id.iv_heartbreak);
        startHeartAnimation(heartbreakIcon);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4866, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4866, new Class[]{View.class}, Void.TYPE);
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.findViewById(R.id.btn_heartbreak_confirm).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4867, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4867, new Class[]{View.class}, Void.TYPE);
                } else {
                    dialog.dismiss();

                    // On confirm the toolbar icon is marked pressed, the heartbreak message is
                    // sent and input is disabled.
                    ChatActivity.this.heartbreakIcon.setImageResource(R.drawable.im_icon_heartbreak_pressed);
                    sendHeartMessage();
                    setChatInputEnabled(false);
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 4868, new Class[]{DialogInterface.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 4868, new Class[]{DialogInterface.class}, Void.TYPE);
                    return;
                }
                // Runs on any dismissal, by button, back or outside touch, so the animation never
                // keeps running.
                stopHeartAnimation(heartbreakIcon);

            }
        });
        dialog.show();
    }

    /**
     * 显示接受到心碎弹窗
     */
    private void showHeartbreakReceivedDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4851, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4851, new Class[0], Void.TYPE);
            return;
        }
        // Back and outside touches cannot close this dialog, so the confirm button is the only way
        // out.
        final Dialog dialog = new Dialog(ChatActivity.this, R.style.usercenter_my_dialog);
        dialog.setContentView(R.layout.dialog_heartbreak_receive);//设置自定义对话框界面
        dialog.setCancelable(false);//不可取消
        dialog.setCanceledOnTouchOutside(false);//点击外部，不取消
        final ImageView heartbreakIcon = (ImageView) dialog.findViewById(R.id.iv_heartbreak);
        startHeartAnimation(heartbreakIcon);

        //确定按钮
        dialog.findViewById(R.id.btn_heartbreak_recevice_confirm).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4869, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4869, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                dialog.dismiss();
                try {
                    // Blocks the main thread for 300 ms after dismissing, before input is disabled
                    // and the toolbar icon is marked.
                    Thread.sleep(300);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                setChatInputEnabled(false);
                ChatActivity.this.heartbreakIcon.setImageResource(R.drawable.im_icon_heartbreak_pressed);
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 4870, new Class[]{DialogInterface.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 4870, new Class[]{DialogInterface.class}, Void.TYPE);
                } else {
                    stopHeartAnimation(heartbreakIcon);
                }
            }
        });

        dialog.show();
    }

    public void userprofile(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4852, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4852, new Class[]{View.class}, Void.TYPE);
            return;
        }

        // When opened from the diary record screen, the profile button just finishes this chat
        // instead of opening the profile.
        if ("from_diaryinrecordactivity".equals(fromSource)) {
            finish();
        } else {
            ParamBuilder paramBuilder = Router.buildParams();
            paramBuilder.withString("from", "from_chat_activity");

            String bridgeSwitch = GlobalPrefs.getInstance(this).getGlobalData().bridge_switch;
            // With bridge_switch "1" or "3" the uid is the stored user's id, and it is left out
            // when chatUser is null; otherwise it is toChatUsername when non-empty.
            if ("1".equals(bridgeSwitch) || "3".equals(bridgeSwitch)) {
                if (chatUser != null) {
                    paramBuilder.withString("uid", chatUser.getUserid());
                }
            } else if (!TextUtils.isEmpty(toChatUsername)) {
                paramBuilder.withString("uid", toChatUsername);
            }


            paramBuilder.toActivity(this, "diary/other");
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 4853, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 4853, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        // 聊天对象不同时重新打开聊天页面
        String username = intent.getStringExtra("userId");
        // A new intent arms the share message again. A different peer finishes this screen and
        // restarts it with the new intent. The same peer keeps the current screen and its history,
        // and its share goes out at once from the new intent.
        shouldSendShare = true;
        // toChatUsername must be non-null here; a new intent without userId counts as a different
        // peer and restarts the screen.
        if (toChatUsername.equals(username)) {
            super.onNewIntent(intent);
            setIntent(intent);
            sendShareMessage();
        } else {
            finish();
            startActivity(intent);
        }

    }

    public String getToChatUsername() {
        return toChatUsername;
    }

    private void postHeartbreak(String chatUser) {
        if (PatchProxy.isSupport(new Object[]{chatUser}, this, changeQuickRedirect, false, 4854, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{chatUser}, this, changeQuickRedirect, false, 4854, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The peer id is sent as to_user_id inside the encrypted _param value.
        com.bellaza.infashion.lib.http.chat.ParamBuilder paramBuilder = new com.bellaza.infashion.lib.http.chat.ParamBuilder();
        paramBuilder.build("to_user_id", chatUser);
        try {
            // Any exception while building or starting the request is logged, and no request is
            // sent.
            String encrypt = Encrypt.encryptEvo(paramBuilder.param.toString());
            HttpLauncher httpLauncher = new HttpLauncher(this, 1, UserCenterConstants.Link.HOST_IM, "client/chat/heartbroken/set");
            httpLauncher.putParam("_param", encrypt, true);

            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 4871, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 4871, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    BeanBaseNormalMsg beanBaseNormalMsg = (BeanBaseNormalMsg) result;
                    // A reply whose msg equals doFailure is shown as a toast; any other reply
                    // marks the peer as heartbroken in relationData. A network failure does
                    // nothing.
                    if ("doFailure".equals(beanBaseNormalMsg.msg)) {
                        ToastUtil.showTextShort(ChatActivity.this, beanBaseNormalMsg.msg);
                    } else {
                        relationData.data.is_to_user_heartbroken = true;
                    }
                }

                @Override
                public void doFailure(int error_no, String error) {
                }
            });
            httpLauncher.excute(BeanBaseNormalMsg.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadRelation(String from) {
        if (PatchProxy.isSupport(new Object[]{from}, this, changeQuickRedirect, false, 4855, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{from}, this, changeQuickRedirect, false, 4855, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // A null or empty id skips the request, so input stays as initData left it, disabled.
        if (from == null || from.equals("")) {
            return;
        }
        com.bellaza.infashion.lib.http.chat.ParamBuilder paramBuilder = new com.bellaza.infashion.lib.http.chat.ParamBuilder();
        paramBuilder.build("to_user_id", from);
        try {
            String encrypt = Encrypt.encryptEvo(paramBuilder.param.toString());
            HttpLauncher httpLauncher = new HttpLauncher(this, 1, UserCenterConstants.Link.HOST_IM, "client/chat/relation");
            httpLauncher.putParam("_param", encrypt, true);

            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 4872, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 4872, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    // Input is enabled first. A successful reply then disables it again when
                    // either side is heartbroken, and sets the matching toolbar icon.
                    setChatInputEnabled(true);
                    relationData = (BeanDataIMRelation) result;
                    if (relationData.succ) {
                        // If either flag is true, input stays disabled and the pressed icon shows;
                        // if both are false, input is enabled with the normal icon. A reply with
                        // succ false keeps the enabled state set above.
                        if (relationData.data.is_to_user_heartbroken || relationData.data.is_from_user_heartbroken) {
                            setChatInputEnabled(false);
                            heartbreakIcon.setImageResource(R.drawable.im_icon_heartbreak_pressed);
                        } else {
                            setChatInputEnabled(true);
                            heartbreakIcon.setImageResource(R.drawable.im_icon_heartbreak_normal);
                        }
                    }
                }

                @Override
                public void doFailure(int error_no, String error) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(error_no), error}, this, changeQuickRedirect, false, 4873, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(error_no), error}, this, changeQuickRedirect, false, 4873, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                        return;
                    }
                    // A failed relation request still enables input, so the chat stays usable
                    // without the relation data.
                    setChatInputEnabled(true);

                }
            });
            httpLauncher.excute(BeanDataIMRelation.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setChatInputEnabled(boolean shouldBlock) {
        if (PatchProxy.isSupport(new Object[]{new Byte(shouldBlock ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4856, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(shouldBlock ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4856, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // true makes the heartbreak, voice, plus, keyboard and emoji controls clickable; false
        // makes them unclickable.
        heartbreakButton.setClickable(shouldBlock);//心碎按钮
        voiceModeButton.setClickable(shouldBlock);//语音按钮
        emoticonsCheckedIcon.setClickable(shouldBlock);
        moreButton.setClickable(shouldBlock);//加号
        keyboardModeButton.setClickable(shouldBlock);//键盘输入
        emoticonsNormalIcon.setClickable(shouldBlock);//表情
        emoticonsCheckedIcon.setClickable(shouldBlock);//表情
        // When enabling, a fresh press-to-speak listener is attached and normal text input
        // restored. When disabling, the edit text gets TYPE_NULL and press-to-speak loses its
        // listener, so holding it records nothing.
        if (shouldBlock) {
            pressToSpeakButton.setOnTouchListener(new PressToSpeakListen());
            inputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            inputEditText.setInputType(InputType.TYPE_NULL);
            pressToSpeakButton.setOnTouchListener(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HeartBreakEvent heartBreakEvent) {
        if (PatchProxy.isSupport(new Object[]{heartBreakEvent}, this, changeQuickRedirect, false, 4857, new Class[]{HeartBreakEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{heartBreakEvent}, this, changeQuickRedirect, false, 4857, new Class[]{HeartBreakEvent.class}, Void.TYPE);
            return;
        }
        // A heartbreak event from elsewhere in the app shows the same non-cancelable dialog as a
        // pushed heartbreak message.
        showHeartbreakReceivedDialog();
    }

    //本地发送心碎
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendHeartBreakEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 4858, new Class[]{SendHeartBreakEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 4858, new Class[]{SendHeartBreakEvent.class}, Void.TYPE);
            return;
        }
        // The server id follows the same bridge_switch rule as userprofile: with "1" or "3" and no
        // stored user, nothing is posted.
        String bridgeSwitch = GlobalPrefs.getInstance(getApplicationContext()).getGlobalData().bridge_switch;
        if ("1".equals(bridgeSwitch) || "3".equals(bridgeSwitch)) {
            if (chatUser != null) {
                postHeartbreak(chatUser.getUserid());
            }
        } else {
            postHeartbreak(toChatUsername);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResetMessageEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 4859, new Class[]{ResetMessageEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 4859, new Class[]{ResetMessageEvent.class}, Void.TYPE);
            return;
        }
        // Messages not tagged with bridge switch 1 are set back to CREATE at the event's position
        // and redrawn.
        if (event.message.getBridgeSwitch() != 1) {
            messageAdapter.getItem(event.position).mIMMessage.status = BussinessIMMessage.Status.CREATE;
            messageAdapter.refresh();
            messageList.setSelection(selectionPosition);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateIMMsgEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 4860, new Class[]{UpdateIMMsgEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 4860, new Class[]{UpdateIMMsgEvent.class}, Void.TYPE);
            return;
        }
        // Pushed messages are ignored when the event is empty or bridge_switch is "1" or "3".
        if (event.list == null || event.list.size() == 0 || "1".equals(GlobalPrefs.getInstance(this).getGlobalData().bridge_switch) || "3".equals(GlobalPrefs.getInstance(this).getGlobalData().bridge_switch)) {
            return;
        }

        String cursor = "";
        List<BeanItemImChatMsg> msgs = new ArrayList<>();
        // Counts only items from this peer that are not marked isMine. Their msg_list entries are
        // collected in event order, and cursor ends as the last_msg_id of the last matching item.
        for (BeanIMMsgItem beanIMMsgItem : event.list) {
            if (chatUser != null) {
                if (chatUser.getUserid().equals(beanIMMsgItem.from) && !beanIMMsgItem.isMine) {
                    cursor = beanIMMsgItem.last_msg_id;
                    if (beanIMMsgItem.msg_list != null) {
                        msgs.addAll(beanIMMsgItem.msg_list);
                    }
                }
            } else {
                if (toChatUsername.equals(beanIMMsgItem.from) && !beanIMMsgItem.isMine) {
                    cursor = beanIMMsgItem.last_msg_id;
                    if (beanIMMsgItem.msg_list != null) {
                        msgs.addAll(beanIMMsgItem.msg_list);
                    }
                }
            }
        }
        // Nothing for this chat in the event: no merge and no unread update.
        if (msgs.size() == 0) {
            return;
        }

        // Converted with isLoadNew true so heartbreak and agree messages react, then merged
        // without duplicating ids already near the end of the list.
        addNewMessages(convertMessages(msgs, true));

        try {
            // The unread mark only moves forward. With lastMessageId 105 and cursor 110 it becomes
            // 110, and the clear is sent now, or deferred to onResume as resumeState 1 while
            // paused. A cursor of 100 changes nothing. An empty lastMessageId takes any cursor,
            // and other non-numeric ids are logged and ignored.
            if (TextUtils.isEmpty(lastMessageId) || Long.valueOf(lastMessageId) < Long.valueOf(cursor)) {
                lastMessageId = cursor;
                if (!isPaused) {
                    resumeState = 2;
                    bridgeSwitchUtil.sendCleanUnread(cursor);
                } else {
                    resumeState = 1;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 追加新消息，跳过与最近若干条消息id重复的消息
     *
     * @param orderedList
     */
    private void addNewMessages(List<BussinessIMMessage> orderedList) {
        if (PatchProxy.isSupport(new Object[]{orderedList}, this, changeQuickRedirect, false, 4862, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderedList}, this, changeQuickRedirect, false, 4862, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Appends incoming messages whose ids are not among those collected from the tail of the
        // current list.
        List<BussinessIMMessage> oldMsgs = messageAdapter.getList();
        List<BussinessIMMessage> diff = new ArrayList<>();

        Set<String> existIds = new HashSet<>();
        int offset = oldMsgs.size();

        // duplicate_check_num sets how far back to look; a null or non-numeric value falls back to
        // 10.
        String checkCount = GlobalPrefs.getInstance(this).getGlobalData().duplicate_check_num;
        int intCheckCount = 0;
        try {
            intCheckCount = Integer.valueOf(checkCount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            intCheckCount = 10;
        }

        // count is capped by the list size. The loop walks from the last index down while i stays
        // above offset - count, so 30 messages with a check count of 10 give indexes 29 down to
        // 21.
        int count = intCheckCount < offset ? intCheckCount : offset;
        for (int i = offset - 1; i > offset - count; i--) {
            existIds.add(oldMsgs.get(i).getMessageId());
        }
        for (BussinessIMMessage bussinessIMMessage : orderedList) {
            // Set.add also records each new id, so an id that appears twice in one batch is
            // appended only once.
            if (existIds.add(bussinessIMMessage.getMessageId())) {
                diff.add(bussinessIMMessage);
            }
        }
        // The kept messages go to the end of the adapter in their incoming order.
        messageAdapter.addData(diff);

    }

    /**
     * Requests older history when scrolling stops at the top of the list.
     */
    private class ListScrollListener implements AbsListView.OnScrollListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (PatchProxy.isSupport(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 4885, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 4885, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    //当滑动到最上面一页
                    String bridgeSwitch = GlobalPrefs.getInstance(getApplicationContext()).getGlobalData().bridge_switch;
                    // Older pages are requested only when scrolling stops with the first row
                    // visible, bridge_switch is "2" or "4", and hasMoreHistory is still true.
                    if (("2".equals(bridgeSwitch) || "4".equals(bridgeSwitch)) && view.getFirstVisiblePosition() == 0 && hasMoreHistory) {
                        loadMessages();
                    }

                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    public void sendShareMessage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4864, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4864, new Class[0], Void.TYPE);
            return;
        }

        // Sends the share in the current intent once per arming of shouldSendShare; the flag is
        // cleared before sending, so a second call does nothing.
        if (shouldSendShare) {
            shouldSendShare = false;
            // Without a msgtype extra there is nothing to share, and the call only disarms the
            // flag.
            String msgType = getIntent().getStringExtra("msgtype");
            if (msgType != null) {
                String message = getIntent().getStringExtra("message");
                String content = getIntent().getStringExtra("content");
                String url = getIntent().getStringExtra("url");
                String uid = getIntent().getStringExtra("uid");
                String title = getIntent().getStringExtra("title");
                String shareId = getIntent().getStringExtra("shareid");
                String name = getIntent().getStringExtra("name");
                String innumber = getIntent().getStringExtra("innumber");
                boolean video = getIntent().getBooleanExtra("video", false);
                boolean gif = getIntent().getBooleanExtra("gif", false);

                // The share card is appended first; missing extras reach the bridge as null, or as
                // false for video and gif.
                BussinessIMMessage msg = bridgeSwitchUtil.sendShareStory(shareId, uid, title, content, url, msgType, name, innumber, video, gif);
                messageAdapter.addDataItem(msg);

                // An optional message extra follows the card as an ordinary text message.
                if (message != null && !message.equals("")) {
                    BussinessIMMessage chatText = bridgeSwitchUtil.sendChatText(message);
                    messageAdapter.addDataItem(chatText);
                }

                messageList.setSelection(messageList.getCount() - 1);

                StatisticsUtil.Umeng.onEvent(this, R.string.um_share__infriend_choose_chat_sent);

                ContentValues contentValues = new ContentValues();
                // The statistics payload carries story_id for story shares and photo_id for
                // picgroup shares; other types post the event with no values.
                if ("story".equals(msgType)) {
                    contentValues.put("story_id", shareId);
                } else if ("picgroup".equals(msgType)) {
                    contentValues.put("photo_id", shareId);
                }
                StatisticsUtil.post(this, R.string.um_share__infriend_choose_chat_sent, contentValues);
            }
        }
    }

}
