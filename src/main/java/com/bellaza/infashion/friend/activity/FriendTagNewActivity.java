/*
 * Shows tags that may relate to the user, loaded from "client/tag/related" in pages keyed by a
 * cursor string. An empty cursor asks for the first page, and its tags replace the adapter's
 * items. Any other cursor appends the returned tags. Each successful response stores the next
 * cursor. Pull-down clears the cursor and reloads, and pull-up sends the stored cursor. A response
 * is dropped if its request cursor no longer matches the current one.
 */
package com.bellaza.infashion.friend.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.friend.R;
import com.bellaza.infashion.friend.adapter.FriendTagNewAdapter;
import com.bellaza.infashion.friend.bean.BeanFriendTagRelated;
import com.bellaza.infashion.friend.util.FriendConstants;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;

/**
 * 我的标签——与你可能相关的标签列表
 */
public class FriendTagNewActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private ListView mTagListview;
    private SwipeRefreshLayoutIn mSirRefresh;
    private FriendTagNewAdapter mAdapter;

    /**
     * "" means the next request is for the first page. Each successful response replaces it with
     * the server's next cursor.
     */
    private String cursorString = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_activity_tag_new);
        mIvBack = (ImageView) findViewById(R.id.iv_friend_back);
        mTvTitle = (TextView) findViewById(R.id.tv_friend_title);
        mTvTitle.setText(R.string.friend_title_my_tag);
        mTagListview = (ListView) findViewById(R.id.friend_tag_new_listview);
        mSirRefresh = (SwipeRefreshLayoutIn) findViewById(R.id.friend_tag_new_refresh);
        mAdapter = new FriendTagNewAdapter(this);
        mTagListview.setAdapter(mAdapter);
        // The first load always sends the empty cursor, so its result resets the list.
        getTagNewTask(cursorString);
    }

    @Override
    public void onStart() {
        super.onStart();
        mIvBack.setOnClickListener(this);
        // Set in onStart, so each restart replaces the listener.
        mSirRefresh.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
            @Override
            public void onRefresh(int state) {
                // 1: 下拉刷新, 2: 上拉加载更多
                if(state == 1){
                    // Clearing the cursor before the request makes its response reset the list
                    // instead of appending.
                    cursorString = "";
                    getTagNewTask(cursorString);
                }else if(state == 2){
                    // Pull-up sends the cursor saved from the last successful response.
                    getTagNewTask(cursorString);
                }
            }
        });

        mTagListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item clicks are only passed to VdsAgent; no screen is opened.
                VdsAgent.onItemClick(this, parent, view, position, id);
            }
        });
    }

    public void getTagNewTask(final String cursor){

        HttpLauncher httpLauncher = new HttpLauncher(this, 0, FriendConstants.Link.HOST,"client/tag/related");
        httpLauncher.putParam("cursor",cursor);
        httpLauncher.excute(BeanFriendTagRelated.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
                BeanFriendTagRelated bean = (BeanFriendTagRelated) result;
                // Example: a pull-up sends "c1", then a pull-down sets the cursor to "". The late
                // "c1" response no longer matches and is ignored.
                if(!TextUtils.equals(cursor, cursorString)){
                    // The cursor changed after this request was sent, so its page no longer fits.
                    return;
                }
                if(bean.succ && bean.data != null && bean.data.tags != null){
                    // The cursor is still the one this request sent, so an empty value here means
                    // this was a first-page load.
                    if(TextUtils.isEmpty(cursorString)){
                        mAdapter.resetItems(bean.data.tags);
                    }else{
                        mAdapter.addItems(bean.data.tags);
                    }
                    cursorString = bean.data.cursor;
                }
                // Both indicators stop even when the response has succ false or no tags.
                mSirRefresh.setRefreshingDown(false);
                mSirRefresh.setRefreshingUp(false);
            }

            @Override
            public void doFailure(int code, String errorMsg) {
                mSirRefresh.setRefreshingDown(false);
                mSirRefresh.setRefreshingUp(false);
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if(v.getId() == R.id.iv_friend_back){
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the cursor when the screen is destroyed.
        cursorString = "";
    }
}
