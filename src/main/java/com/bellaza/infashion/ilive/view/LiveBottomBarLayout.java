/*
 * Drives the two bottom bars of a live room, which take turns on screen: a text input bar with
 * send and bullet-comment toggle, and a menu bar with a primary button and a popup menu.
 * switchBottomMenu stores the room flags and calls switchMenuMode, which picks the visible bar and
 * the primary button's label and icon. Until it runs, every flag is false. For a game-room host,
 * the primary button runs a play, change, start and end sequence of HTTP requests that share one
 * in-flight flag. Other user actions go to the optional OnBottomBarClickListener.
 */
package com.bellaza.infashion.ilive.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.ilive.R;
import com.bellaza.infashion.ilive.bean.BeanGameInfo;
import com.bellaza.infashion.ilive.dialog.LiveAlertDialog;
import com.bellaza.infashion.ilive.dialog.LiveGameDialog;
import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.widget.popupwindow.MenuPopupBean;
import com.bellaza.infashion.lib.widget.popupwindow.MenuPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 直播间底部栏
 */
public class LiveBottomBarLayout {

    //主播模式
    private boolean mIsMaster;
    //直播间
    private boolean mIsInLive;
    //是否开美颜
    private boolean mIsBeauty;

    private Activity mActivity;
    private View mInputLayout;//默认的输入区域
    private View mMenuLayout;
    private EditText mEditText;
    private TextView mTvSend;
    private ImageView mIvDanmuSwitch; //弹幕
    /**
     * True means bullet comments are switched off. It starts false, so the icon, the popup label
     * and the value reported to the listener all begin in the "on" state.
     */
    private boolean mDanmuClos;
    private View mMenu1;
    private View mMenu2;
    private boolean mIsVideo; //视频模式
    private OnBottomBarClickListener mListener;
    /**
     * Chooses between starting and ending a game when the host taps the primary button. It is also
     * set from outside through setGameStart, setGameRoom and setIsPlaying.
     */
    private boolean mIsPlaying; //是否正在游戏
    private boolean mIsGameRoom;
    private String mGroupChatId;
    private TextView mMenuItem1;
    /**
     * The most recently built game dialog. The change request rewrites its content, and a
     * successful start request dismisses it. It stays null until the first successful play
     * request.
     */
    LiveGameDialog mGameDialog;
    /**
     * A single guard shared by all four game requests, so only one of them is in flight at a time.
     * Both the success and failure callbacks clear it. A tap made while a request is pending is
     * dropped, not queued.
     */
    boolean mIsRequest = false;

    public LiveBottomBarLayout(Activity activity, View inputLayout, View menuLayout) {
        this.mActivity = activity;
        this.mInputLayout = inputLayout;
        this.mMenuLayout = menuLayout;
        this.mEditText = (EditText) inputLayout.findViewById(R.id.ilive_edit_input);
        this.mTvSend = (TextView) inputLayout.findViewById(R.id.ilive_text_send);
        this.mIvDanmuSwitch = (ImageView) inputLayout.findViewById(R.id.iv_danmu_switch);
        mTvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSendClick();
                }
            }
        });

        mIvDanmuSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flip first, then report the new state, so the listener receives true when
                // comments are now on. The popup's entry 4 reuses this path through performClick.
                mDanmuClos = !mDanmuClos;
                mIvDanmuSwitch.setImageResource(mDanmuClos ? R.drawable.ilive_icon_danmu_off : R.drawable.ilive_icon_danmu_on);
                if (mListener != null) {
                    mListener.onDanmuSwitchClick(!mDanmuClos);
                }
            }
        });

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, including one with a null KeyEvent, routes through the send
                // button's click listener. Returning true consumes the action, so the keyboard's
                // default handling does not run.
                mTvSend.performClick();
                return true;
            }
        });
        int dp3 = DisplayUtil.dip2px(mActivity, 3);
        InViewUtil.setSolidRoundBgIgnoreGender(mActivity, mInputLayout.findViewById(R.id.ilive_text_send), R.color.global_ffff4338, dp3);

        mMenu1 = mMenuLayout.findViewById(R.id.ll_menu1);
        mMenu2 = mMenuLayout.findViewById(R.id.ll_menu2);
        mMenuItem1 = (TextView) mMenu1.findViewById(R.id.tv_menu_item);

        mMenu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuPopup();
            }
        });
        mMenu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a host in a game room gets the game flow, where mIsPlaying decides end
                // versus start. Everyone else, including a game-room guest, gets the mode-switch
                // callback.
                if (mIsGameRoom && mIsMaster) {
                    if (mIsPlaying) {
                        requestGameEnd();
                    } else {
                        requestGameInfo();
                    }
                } else {
                    if (mListener != null) {
                        mListener.onModeSwitchClick();
                    }
                }
            }
        });
    }

    // 请求游戏信息进行
    private void requestGameInfo() {
        // Reject re-entry before the flag is set, so double taps while waiting do not open two
        // dialogs.
        if (mIsRequest) return;
        mIsRequest = true;
        HttpLauncher launcher = new HttpLauncher(mActivity, 0, Constants.Link.HOST, "client/circlechatgame/play");
        launcher.putParam("id", mGroupChatId);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object response) {
                mIsRequest = false;
                // A null or unsuccessful bean shows the server message when there is one, or the
                // fixed error toast otherwise. The dialog opens only on success.
                BeanGameInfo bean = (BeanGameInfo) response;
                if (bean != null && bean.succ) {
                    showGameDialog(bean);
                } else {
                    if (bean != null) {
                        ToastUtil.showTextShort(mActivity, bean.msg);
                    } else {
                        ToastUtil.showTextShort(mActivity, "网络错误");
                    }
                }
            }

            @Override
            public void doFailure(int ret, String msg) {
                mIsRequest = false;
                ToastUtil.showTextShort(mActivity, "网络错误");
            }
        });
        launcher.excute(BeanGameInfo.class);
    }

    private void showGameDialog(BeanGameInfo bean) {
        // Reads bean.data without a null check, so a successful response is expected to carry
        // data. The positive button starts the game and the negative button asks for another game.
        mGameDialog = new LiveGameDialog.Builder(mActivity).setTitle(bean.data.title).setContent(bean.data.desc)
                .setPositive("开始玩", new LiveAlertDialog.OnActionClickListener() {
                    @Override
                    public void onActionClicked(View v) {
                        requestGameStart();
                    }
                })
                .setNegative("换一换", new LiveAlertDialog.OnActionClickListener() {
                    @Override
                    public void onActionClicked(View v) {
                        requestGameChange();
                    }
                }).build();
        // When the server disallows changing, the negative button is hidden and the only way
        // forward is to start.
        if (!bean.data.enable_change) {
            mGameDialog.hideNegative();
        }
        mGameDialog.setRuleText(bean.data.rule);
        // Outside touches do not close the dialog, so it is closed only by a successful start
        // request or by the dialog itself.
        mGameDialog.setCanceledOnTouchOutside(false);
        mGameDialog.show();
    }

    //请求开始游戏
    private void requestGameStart() {
        if (mIsRequest) return;
        mIsRequest = true;
        HttpLauncher launcher = new HttpLauncher(mActivity, 0, Constants.Link.HOST, "client/circlechatgame/start");
        launcher.putParam("id", mGroupChatId);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object response) {
                mIsRequest = false;
                BaseBean bean = (BaseBean) response;
                if (bean != null && bean.succ) {
                    // Dismiss before refreshing, then set mIsPlaying so that switchMenuMode
                    // relabels the primary button as the end action.
                    if (mGameDialog != null) {
                        mGameDialog.dismiss();
                    }
                    mIsPlaying = true;
                    switchMenuMode();
                } else {
                    if (bean != null) {
                        ToastUtil.showTextShort(mActivity, bean.msg);
                    } else {
                        ToastUtil.showTextShort(mActivity, "网络错误");
                    }
                }
            }

            @Override
            public void doFailure(int ret, String msg) {
                mIsRequest = false;
                ToastUtil.showTextShort(mActivity, "网络错误");
            }
        });
        launcher.excute(BaseBean.class);
    }

    //请求结束游戏
    private void requestGameEnd() {
        if (mIsRequest) return;
        mIsRequest = true;
        HttpLauncher launcher = new HttpLauncher(mActivity, 0, Constants.Link.HOST, "client/circlechatgame/end");
        launcher.putParam("id", mGroupChatId);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object response) {
                mIsRequest = false;
                BaseBean bean = (BaseBean) response;
                if (bean != null && bean.succ) {
                    // Clearing mIsPlaying before switchMenuMode turns the button back into the
                    // play action. No dialog is involved here.
                    mIsPlaying = false;
                    switchMenuMode();
                } else {
                    if (bean != null) {
                        ToastUtil.showTextShort(mActivity, bean.msg);
                    } else {
                        ToastUtil.showTextShort(mActivity, "网络错误");
                    }
                }
            }

            @Override
            public void doFailure(int ret, String msg) {
                mIsRequest = false;
                ToastUtil.showTextShort(mActivity, "网络错误");
            }
        });
        launcher.excute(BaseBean.class);
    }

    // 请求 换一换
    private void requestGameChange() {
        if (mIsRequest) return;
        mIsRequest = true;
        HttpLauncher launcher = new HttpLauncher(mActivity, 0, Constants.Link.HOST, "client/circlechatgame/change");
        launcher.putParam("id", mGroupChatId);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object response) {
                mIsRequest = false;
                BeanGameInfo bean = (BeanGameInfo) response;
                if (bean != null && bean.succ) {
                    if (mGameDialog != null) {
                        // Only the description is replaced. The title, rule text and the
                        // visibility of the change button keep the values from the original play
                        // response.
                        mGameDialog.setContent(bean.data.desc);
                    }
                } else {
                    if (bean != null) {
                        ToastUtil.showTextShort(mActivity, bean.msg);
                    } else {
                        ToastUtil.showTextShort(mActivity, "网络错误");
                    }
                }
            }

            @Override
            public void doFailure(int ret, String msg) {
                mIsRequest = false;
                ToastUtil.showTextShort(mActivity, "网络错误");
            }
        });
        launcher.excute(BeanGameInfo.class);
    }

    private void showMenuPopup() {
        // The list is rebuilt on every open, so its labels reflect the current video, beauty and
        // bullet-comment flags.
        final List<MenuPopupBean> mMenuList = initMenuData();
        int[] offset = getPopMenuOffset();
        final MenuPopupWindow mMoreMenuPopup = new MenuPopupWindow(mActivity, mMenuList, 130,
                14, R.color.global_ffffffff);
        mMoreMenuPopup.setBackGround(R.drawable.ilive_menu_bg);
        mMoreMenuPopup.setShowDiver(true);
        // Anchored to the bottom-right with a 13 dp horizontal margin. Only the vertical value
        // from getPopMenuOffset is used. It relies on mMenu2 already being measured.
        mMoreMenuPopup.showAtLocation(mMenu2, Gravity.BOTTOM | Gravity.RIGHT,
                DisplayUtil.dip2px(mActivity, 13), offset[1]);
        mMoreMenuPopup.getLvPopMenu().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mMoreMenuPopup.dismiss();
                if (mListener != null) {
                    // Switches on the bean's stored index, not the row position. initMenuData may
                    // remove rows, so position 1 can mean the comment entry while index still
                    // identifies the action.
                    switch (mMenuList.get(position).index) {
                        case 0:
                            mListener.onModeSwitchClick();
                            break;
                        case 1:
                            mListener.onCommentClick();
                            break;
                        case 2:
                            mListener.onCameraSwitchClick();
                            break;
                        case 3:
                            // Toggled locally before notifying, so the next popup shows the
                            // opposite beauty label without the caller passing the flag back in.
                            mIsBeauty = !mIsBeauty;
                            mListener.onBeautySwitchClick();
                            break;
                        case 4:
                            mIvDanmuSwitch.performClick();
                            break;
                    }
                }

            }
        });
    }

    /**
     * Builds five entries, each with index 0 to 4, then drops rows by context. Outside a live room
     * only the comment and bullet-comment rows (1 and 4) remain. A voice room keeps 0, 1 and 4. A
     * video room keeps all five, and a non-host in a live room also loses the mode switch.
     */
    private List<MenuPopupBean> initMenuData() {
        List<String> menuList = new ArrayList<>();
        menuList.add("切换视频");
        menuList.add("发弹幕");
        menuList.add("翻转摄像头");
        menuList.add("美颜开");
        menuList.add("弹幕开");
        List<Integer> imgIds = new ArrayList<>();
        imgIds.add(R.drawable.ilive_icon_video);
        imgIds.add(R.drawable.ilive_icon_comment);
        imgIds.add(R.drawable.ilive_icon_switch_camera);
        imgIds.add(R.drawable.ilive_icon_beauty);
        imgIds.add(R.drawable.ilive_icon_danmu_on);
        List<MenuPopupBean> data = new ArrayList<>();
        for (int i = 0; i < menuList.size(); i++) {
            MenuPopupBean bean = new MenuPopupBean();
            bean.menuName = menuList.get(i);
            bean.imageUrl = imgIds.get(i);
            bean.index = i;
            data.add(i, bean);
        }
        if (mIsVideo) {
            MenuPopupBean bean = data.get(0);
            bean.imageUrl = R.drawable.ilive_icon_voice;
            bean.menuName = "切换语音";
        }
        if (mIsBeauty) {
            MenuPopupBean bean = data.get(3);
            bean.menuName = "美颜关";
        }
        if (mDanmuClos) {
            MenuPopupBean bean = data.get(4);
            bean.imageUrl = R.drawable.ilive_icon_danmu_off;
            bean.menuName = "弹幕关";
        }
        if (!mIsInLive) { //不在直播间没有切换模式、翻转摄像头、美颜的选项
            // Removal runs from the highest position down, so the earlier positions are still
            // valid. Removing 0 first would shift 2 and 3 onto different entries.
            data.remove(3);
            data.remove(2);
            data.remove(0);
        } else if (!mIsVideo) {
            data.remove(3);
            data.remove(2);
        }
        // This runs after the removals above. In a live voice room the list is already [0,1,4], so
        // position 0 is still the mode switch. In a video room it is still the full list.
        if (mIsInLive && !mIsMaster) {
            data.remove(0);
        }
        return data;
    }

    /**
     * Returns a horizontal value of half the width and a vertical value of the height minus 20 px,
     * both in raw pixels. For example, a 120 px tall view gives 100.
     */
    private int[] getPopMenuOffset() {
        int viewW = mMenu2.getWidth();
        int viewH = mMenu2.getHeight();
        int[] off = new int[2];
        off[0] = viewW / 2;
        off[1] = viewH - 20;
        return off;
    }

    /**
     * 切换菜单 底部栏样式
     *
     * @param isMaster
     * @param isInLive
     * @param isBeauty
     */
    public void switchBottomMenu(boolean isMaster, boolean isInLive, boolean isBeauty, String mode, String id) {
        this.mIsMaster = isMaster;
        this.mIsInLive = isInLive;
        this.mIsBeauty = isBeauty;
        // The constant-first equals treats a null mode as false. Any value other than exactly
        // "video" means voice.
        this.mIsVideo = "video".equals(mode);
        this.mGroupChatId = id;
        // Applies the new flags straight away, updating both bar visibility and the primary
        // button's label.
        switchMenuMode();
    }

    public void hideInputLayout() {
        LogUtil.i("inchat-keyboard", "mInputLayout hideInputLayout ");
        // Same condition that switchMenuMode uses to show the menu bar. Where the input bar is the
        // only bar, it is never hidden here; elsewhere the menu bar comes back in its place.
        if (mIsInLive || (mIsGameRoom && mIsMaster)) {
            mInputLayout.setVisibility(View.GONE);
            mMenuLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showInputLayout() {
        LogUtil.i("inchat-keyboard", "mInputLayout showInputLayout ");

        mInputLayout.setVisibility(View.VISIBLE);
        mMenuLayout.setVisibility(View.GONE);
    }

    public void setOnBottomBarClickListener(OnBottomBarClickListener listener) {
        this.mListener = listener;
    }

    public String getEditString() {
        return mEditText.getText().toString();
    }

    public void clearEditText() {
        // Clear the text and drop focus before hiding the keyboard. Focus is requested again only
        // through showSoftInput.
        mEditText.setText("");
        mEditText.clearFocus();
        hideSoftInput();
    }

    /**
     * This and the two setters below change flags only. The primary button keeps its old label
     * until switchMenuMode runs again, through switchBottomMenu or a successful start or end
     * request.
     */
    public void setGameStart() {
        mIsPlaying = true;
    }

    /**
     * Marks the room as a game room and resets to the not-playing state.
     */
    public void setGameRoom() {
        mIsGameRoom = true;
        mIsPlaying = false;
    }

    public void setIsPlaying(boolean mIsPlaying) {
        this.mIsPlaying = mIsPlaying;
    }

    public interface OnBottomBarClickListener {
        void onDanmuSwitchClick(boolean on);

        void onSendClick();

        void onModeSwitchClick();

        void onBeautySwitchClick();

        void onCommentClick();

        void onCameraSwitchClick();

        void onGameStartClick();
    }

    public void hideSoftInput() {
        CommentUtil.hideSoftInput(mActivity, mEditText);
    }

    public void showSoftInput() {
        // Focus is requested and the keyboard shown after a 100 ms delay on the EditText's message
        // queue, not synchronously.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEditText.requestFocus();
                CommentUtil.showSoftInput(mActivity, mEditText);
            }
        }, 100);
    }

    private void switchMenuMode() {
        // Same condition hideInputLayout uses. A live room, or a game-room host, gets the menu
        // bar. Any other case shows only the input bar.
        if (mIsInLive || (mIsGameRoom && mIsMaster)) {
            mInputLayout.setVisibility(View.GONE);
            mMenuLayout.setVisibility(View.VISIBLE);
        } else {
            mInputLayout.setVisibility(View.VISIBLE);
            mMenuLayout.setVisibility(View.GONE);
        }
        // Both game states use the game icon and differ only in text: the end-round label while
        // playing, and the play label otherwise.
        if (mIsGameRoom && mIsMaster) { //游戏房间的主播
            if (mIsPlaying) {
                mMenuItem1.setText("结束本局");
                mMenuItem1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ilive_icon_game_on, 0, 0, 0);
            } else {
                mMenuItem1.setText("玩一局");
                mMenuItem1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ilive_icon_game_on, 0, 0, 0);
            }
        } else {
            // The label names the mode the user would switch to, so a video room offers voice and
            // a voice room offers video.
            if (mIsVideo) {
                mMenuItem1.setText("切换语音");
                mMenuItem1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ilive_icon_switch_voice, 0, 0, 0);
            } else {
                mMenuItem1.setText("切换视频");
                mMenuItem1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ilive_icon_video, 0, 0, 0);
            }
        }
    }

    /**
     * 键盘展开时输入栏铺满并改为不透明背景，收起时恢复边距和半透明背景
     *
     * @param isBoardExpand
     */
    public void switchInputBarStyle(final boolean isBoardExpand) {
        LogUtil.i("inchat-keyboard", "mInputLayout switchInputBarStyle ");
        // Runs 100 ms later on the input bar's queue. The cast requires the bar's parent to use
        // FrameLayout.LayoutParams.
        mInputLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("inchat-keyboard", "mInputLayout isBoardExpand = " + isBoardExpand);
                // Expanding always applies the full-width opaque style and hides the
                // bullet-comment toggle. Collapsing restores the 10 dp margins and the toggle only
                // while the input bar is still visible; if the bar is hidden, the expanded style
                // stays until a later collapse.
                if (isBoardExpand) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mInputLayout.getLayoutParams();
                    params.leftMargin = 0;
                    params.rightMargin = 0;
                    mInputLayout.setLayoutParams(params);
                    mInputLayout.setBackgroundColor(Color.parseColor("#ff32363d")); //全不透明
                    mIvDanmuSwitch.setVisibility(View.GONE);
                } else if (mInputLayout.getVisibility() == View.VISIBLE) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mInputLayout.getLayoutParams();
                    params.leftMargin = DisplayUtil.dip2px(mActivity, 10);
                    params.rightMargin = DisplayUtil.dip2px(mActivity, 10);
                    mInputLayout.setLayoutParams(params);
                    mInputLayout.setBackgroundColor(Color.parseColor("#1affffff"));
                    mIvDanmuSwitch.setVisibility(View.VISIBLE);
                }
            }
        }, 100);
    }
}
