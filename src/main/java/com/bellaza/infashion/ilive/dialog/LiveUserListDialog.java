/*
 * Shows a chat's audience in a full-width dialog whose height is the screen minus the status bar,
 * as a paged vertical list. Construction builds the list and requests page 1. Scrolling down calls
 * checkAndLoadMore, which uses couldLoad to allow only one request in flight. The success callback
 * appends users, stores the server's cursor and advances page, and getUserData sends both on the
 * next request. A decoration draws a 1px inset divider between rows.
 */
package com.bellaza.infashion.ilive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bellaza.app.ilive.R;
import com.bellaza.infashion.ilive.adapter.LiveUserAdapter;
import com.bellaza.infashion.ilive.bean.BeanLiveAudience;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.DisplayUtil;

public class LiveUserListDialog extends Dialog implements View.OnClickListener {

    private View mBack;
    private RecyclerView mRvUser;
    private LinearLayoutManager mLayoutManager;
    private LiveUserAdapter mAdapter;
    private String chatId;
    /**
     * This listener is handed to the adapter in initView; the dialog itself handles only the back
     * button.
     */
    private LiveUserAdapter.OnItemClickListener itemClickListener;

    public LiveUserListDialog(@NonNull Context context, String chatId, LiveUserAdapter.OnItemClickListener itemClickListener) {
        super(context, R.style.inlive_user_list_dialog_style);
        this.chatId = chatId;
        this.itemClickListener = itemClickListener;
        // The layout is built and the first page is requested during construction.
        onCreate();
    }

    @Override
    public void onClick(View v) {
        if(v == mBack) {
            dismiss();
        }
    }

    private void onCreate() {
        Window mWin = getWindow();
        mWin.setWindowAnimations(R.style.delegate_in_dialog_anim_bottom);
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.ilive_user_avatar_activity, null),
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        lp.width = dm.widthPixels;
        // Subtracting the status bar height keeps the panel from extending under the status bar.
        lp.height = dm.heightPixels - DisplayUtil.getStatusBarHeight(getContext());
        getWindow().setAttributes(lp);
        getWindow().setDimAmount(0.0f);// 去除黑暗度

        initView();
        getUserData();
    }

    private void initView() {
        mBack = findViewById(R.id.iv_user_back);
        mBack.setOnClickListener(this);
        mRvUser = (RecyclerView) findViewById(R.id.rv_ilive_user);
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRvUser.setLayoutManager(mLayoutManager);
        mAdapter = new LiveUserAdapter();
        mAdapter.setListener(itemClickListener);
        mRvUser.setAdapter(mAdapter);
        mRvUser.addItemDecoration(new MyItemDecoration(getContext()));
        mRvUser.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (dy > 0) check for more data, so scrolling up does not
                // trigger loading.
                if(dy > 0) {
                    checkAndLoadMore();
                }
            }
        });
    }

    /**
     * Loads when the last visible row reaches the end of the list. For example, with 5 children, a
     * first visible position of 15 and 20 items, 5 + 15 >= 20 triggers a load. couldLoad is
     * cleared before the request so that further scroll events cannot start a second one.
     */
    private void checkAndLoadMore() {
        int visibleItemCount = mLayoutManager.getChildCount();
        int totalItemCount = mLayoutManager.getItemCount();
        int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();

        if (couldLoad && (visibleItemCount + pastVisibleItems) >= totalItemCount) {
            couldLoad = false;
            getUserData();
        }
    }

    /**
     * cursor holds the value from the last successful reply, and page is the next page number to
     * request, starting at 1.
     */
    private String cursor;
    private int page = 1;
    private boolean couldLoad = true;

    private void getUserData() {
        // After page 1, an empty or null cursor returns without sending a request.
        if(page > 1 && TextUtils.isEmpty(cursor)) {
            return;
        }
        HttpLauncher httpLauncher = new HttpLauncher(getContext(), 0, Constants.Link.HOST, "client/circlechat/audience");
        httpLauncher.setOnCompleteListener(completeListener);
        httpLauncher.putParam("id", chatId);
        httpLauncher.putParam("page", page + "");
        // On the first request, cursor is still null.
        httpLauncher.putParam("cursor", cursor);
        httpLauncher.excute(BeanLiveAudience.class);
    }

    private HttpCore.OnCompleteListener completeListener = new HttpCore.OnCompleteListener() {

        @Override
        public void doSuccess(Object response) {
            BeanLiveAudience resp = (BeanLiveAudience) response;
            // page and cursor advance only on a successful reply with an adapter, so a failed page
            // is requested again on the next qualifying scroll.
            if(resp.succ) {
                if(mAdapter != null) {
                    mAdapter.addUsers(resp.data.list);
                    cursor = resp.data.cursor;
                    page++;
                }
            }
            // couldLoad is reset on both success and failure so that later scrolls can request
            // again.
            couldLoad = true;
        }

        @Override
        public void doFailure(int code, String msg) {
            couldLoad = true;
        }
    };


    /**
     * Rows after adapter position 0 get a 1px top offset, and a line is drawn in that gap inset by
     * 10dp on each side.
     */
    private static class MyItemDecoration extends RecyclerView.ItemDecoration {
        Paint paint;
        int margin;
        int height = 1;

        public MyItemDecoration(Context context) {
            margin = DisplayUtil.dip2px(context, 10);
            paint = new Paint();
            paint.setColor(ContextCompat.getColor(context, R.color.global_ffe0e0e0));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(height);
            paint.setAntiAlias(true);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // getChildAdapterPosition returns -1 for a view with no position, which pos > 0 also
            // excludes.
            int pos = parent.getChildAdapterPosition(view);
            if(pos > 0) {
                outRect.set(0, height, 0, 0);
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int childCount = parent.getChildCount();
            int width = parent.getWidth();
            for (int i = 1; i < childCount; i++) {
                View child = parent.getChildAt(i);
                // Integer division makes height / 2 equal 0 when height is 1, so the line sits
                // exactly at the child's top edge.
                int top = child.getTop() - height / 2;
                c.drawLine(margin, top, width - margin, top, paint);
            }
        }
    }

}
