package com.bellaza.livecam.container;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.app.livecam.R;
import com.bellaza.infashion.lib.bean.live.BeanBaseLiveMsg;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.livecam.adapter.LiveChatListAdapter;
import com.bellaza.livecam.listener.OnRecyclerViewItemClickListener;
import com.bellaza.livecam.utils.LiveCamActivityLauncher;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 聊天列表
 * <p/>
 */
public class LiveChatListContainer extends LiveDefaultContainer {
    private ListView chatListView;
    private TextView moreMsgText;
    private View moreMsgLayout, rootView;
    private int listHeight;
    private LiveChatListAdapter adapter;
    private int scrollState;
    protected boolean mIsViewMode = false;
    private int unreadCount = 0;

    private String referrer;
    private String entrance;

    private Handler handler;
    private Timer refreshTimer;
    private boolean isFromAnchor;

    public LiveChatListContainer(Context context, String referrer, String entrance) {
        super(context);
        this.referrer = referrer;
        this.entrance = entrance;

        handler = new Handler();
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scrollState == 0) {
                            synchronized (LiveChatListContainer.this) {
                                boolean refresh = adapter.getCount() != mDataList.size();
                                if (refresh) {
                                    adapter.resetItems(mDataList);
                                    if (mIsViewMode) {
                                        updateUnreadHint();
                                    }
                                }
                            }
                        }
                    }
                });

            }
        }, 0, 450);

        adapter = new LiveChatListAdapter(mContext);
        chatListView.setAdapter(adapter);
        chatListView.setOnScrollListener(scrollListener);
        adapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(BeanBaseLiveMsg.BeanDataLiveMsg item) {
                LiveCamActivityLauncher.gotoUserDetail(mContext, entrance, item.from_id, LiveChatListContainer.this.referrer, isFromAnchor, item.text);
            }
        });

        rootView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
                int height = 200;
                if (listHeight > 0) {
                    height = listHeight;
                }
                layoutParams.height = DisplayUtil.dip2px(mContext, height);
                rootView.setLayoutParams(layoutParams);
            }
        });

        moreMsgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreMsgLayout.setVisibility(View.GONE);
                stopViewMode(true);
            }
        });
    }

    public void setListHeight(int listHeight) {
        this.listHeight = listHeight;
    }

    @Override
    public void initView() {
        mParentView = LayoutInflater.from(mContext).inflate(R.layout.layout_live_chat_list, null);
        chatListView = (ListView) mParentView.findViewById(R.id.rv_live_chat_list);
        moreMsgText = (TextView) mParentView.findViewById(R.id.rv_live_chat_msg_more);
        moreMsgLayout = mParentView.findViewById(R.id.rv_live_chat_msg_more_layout);
        rootView = mParentView.findViewById(R.id.rv_live_chat_list_root);
    }

    public synchronized void startViewMode() {
        if (!mIsViewMode) {
            unreadCount = 0;
            mIsViewMode = true;
        }
    }

    public synchronized void stopViewMode(boolean clickHint) {
        if (mIsViewMode) {
            unreadCount = 0;
            mIsViewMode = false;
            moreMsgLayout.setVisibility(View.GONE);
        }
        if (clickHint) {
            chatListView.setSelection(adapter.getCount() - 1);
        }
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            LiveChatListContainer.this.scrollState = scrollState;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            boolean visiableBottom = (firstVisibleItem + visibleItemCount) != totalItemCount;
            if (!visiableBottom) {
                View lastItem = view.getChildAt(view.getChildCount() - 1);
                if (lastItem != null && chatListView.getBottom() != lastItem.getBottom()) {
                    visiableBottom = true;
                }
            }
            if (visiableBottom) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    startViewMode();
                }
            } else {
                stopViewMode(false);
            }
        }
    };

    private synchronized void updateUnreadHint() {
        if (unreadCount != 0 && mIsViewMode) {
            if (moreMsgLayout.getVisibility() != View.VISIBLE) {
                moreMsgLayout.setVisibility(View.VISIBLE);
            }
            moreMsgText.setText(String.format("%d条未读消息", unreadCount));
        } else {
            if (moreMsgLayout.getVisibility() == View.VISIBLE) {
                moreMsgLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 刷新指定数据集
     */
    @Override
    public void refreshData(List list) {
        if (list != null && !list.isEmpty()) {
            synchronized (this) {
                List<BeanBaseLiveMsg.BeanDataLiveMsg> dataList = mDataList;
                List addList = list;

                if (!dataList.isEmpty()) {
                    Object lastItem = dataList.get(dataList.size() - 1);
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).equals(lastItem)) {
                            addList = list.subList(++i, list.size());
                            break;
                        }
                    }
                }
                dataList.addAll(addList);
                if(mIsViewMode){
                    unreadCount +=list.size();
                }
                if (mDataList.size() > 2000) {
                    mDataList = mDataList.subList(1600, mDataList.size());
                }
            }
        }
    }

    public int getChatListWidth() {
        return chatListView.getWidth();
    }

    public ListView getChatListView() {
        return chatListView;
    }

    public void destroy() {
        refreshTimer.cancel();
    }

    public void setMsgTextSize(int textSize) {
        adapter.setTextSize(textSize);
    }

    public void setMsgBgPadding(int left, int top, int right, int bottom) {
        adapter.setTextBackgroundPadding(left, top, right, bottom);
    }

    public void clear() {
        if (adapter != null && mDataList.size() > 0) {
            mDataList.clear();
            adapter.resetItems(mDataList);
            adapter.notifyDataSetChanged();
        }
        stopViewMode(false);
    }

    public void setIsFromAnchor(boolean status) {
        isFromAnchor = status;
        if (adapter != null) {
            adapter.setIsFromAnchor(status);
        }
    }
}
