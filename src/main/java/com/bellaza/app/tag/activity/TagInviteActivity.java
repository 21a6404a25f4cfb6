/*
 * Lets the user find users to invite for the tag whose id arrives in the launching intent's
 * "tag_id" extra. On creation it binds views, reads that id, fills userAdapter with recommended
 * users from "client/tag/recinvite" and wires the listeners. Pressing the keyboard's search action
 * queries "client/tag/searchuser" page by page into searchAdapter, and the code swaps which
 * adapter the single RecyclerView shows. Both request paths and the scroll listener share the
 * fields keyword, page and loading. loading is checked before the recommended load and before each
 * load-more page.
 */
package com.bellaza.app.tag.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.bellaza.app.tag.R;
import com.bellaza.app.tag.adapter.TagInviteAdapter;
import com.bellaza.app.tag.bean.BeanTagInviteUser;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.view.ClearEditText;
import com.bellaza.infashion.lib.widget.refresh.RecyclerOnScrollListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TagInviteActivity extends BaseActivity {
    /**
     * Each method first asks PatchProxy whether a replacement is registered through this field
     * and, if so, dispatches the call to it instead of running its own body; every listener below
     * repeats the same pattern with its own field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View backButton;
    private View cancelLayout;
    private ClearEditText searchBox;
    private RecyclerView recyclerView;
    private View noResultView;
    private LinearLayoutManager layoutManager;
    private TagInviteAdapter userAdapter;
    private TagInviteAdapter searchAdapter;

    /**
     * Id of the tag being invited to; it is sent as the "tgid" parameter to both endpoints and
     * given to both adapters.
     */
    private String tagId;
    /**
     * Search text, captured only when the search action is pressed and not on each keystroke;
     * load-more pages reuse it.
     */
    private String keyword;
    /**
     * Page of the current search, starting at 1. Each new search resets it to 1, load-more
     * advances it, and a failed later page steps it back.
     */
    private int page;
    /**
     * True while a request is in flight; cleared by the recommend callbacks and by search
     * callbacks that still match the current keyword and page.
     */
    private boolean loading;
    /**
     * Created in bindListeners. The editor listener refers to it, which works because that
     * callback only runs after onCreate has returned.
     */
    private RecyclerOnScrollListener scrollListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2305, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2305, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.tag_invite);
            // Order matters: views must be found before initRecyclerView styles searchBox, and
            // tagId must be read before the adapters and requests receive it.
            findViews();
            readTagId();
            initRecyclerView();
            bindListeners();
        }
    }

    private void readTagId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2306, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2306, new Class[0], Void.TYPE);
        } else {
            Intent intent = getIntent();
            // Null when the extra is absent; the value is passed on as is to the adapters and
            // request parameters.
            tagId = intent.getStringExtra("tag_id");
        }
    }

    private void findViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2307, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2307, new Class[0], Void.TYPE);
        } else {
            backButton = findViewById(R.id.back);
            cancelLayout = findViewById(R.id.layout_cancel);
            searchBox = (ClearEditText) findViewById(R.id.searchbox);
            recyclerView = (RecyclerView) findViewById(R.id.recycler);
        }
    }

    private void initRecyclerView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2308, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2308, new Class[0], Void.TYPE);
        } else {
            //header view
            noResultView = LayoutInflater.from(this).inflate(R.layout.tag_invite_no_result, null);
            // search box
            InViewUtil.setSolidRoundBgIgnoreGender(this, searchBox, R.color.dcolor_333333_5, DisplayUtil.dip2px(this, 17f));
            // recyclerview
            layoutManager = new LinearLayoutManager(this);
            userAdapter = new TagInviteAdapter(this);
            userAdapter.setTagId(tagId);
            // Only userAdapter gets the no-result view, so an empty search can show it above the
            // recommended users; searchAdapter has no header.
            userAdapter.setHeaderView(noResultView);
            // 搜索数据
            searchAdapter = new TagInviteAdapter(this);
            searchAdapter.setTagId(tagId);
            recyclerView.setLayoutManager(layoutManager);
            // Recommended users show first; a later search swaps in searchAdapter on the same view
            // and layout manager.
            recyclerView.setAdapter(userAdapter);
            // 加载数据
            page = 1;
            // page is set here, but the recommend request sends no page parameter, so only
            // searches read it.
            loadRecommendUsers();
        }
    }

    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2309, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2309, new Class[0], Void.TYPE);
        } else {
            // A tap on the container that no child consumes hides the soft keyboard.
            findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2312, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2312, new Class[]{View.class}, Void.TYPE);
                    } else {
                        CommentUtil.hideKeyboard(TagInviteActivity.this);
                    }
                }
            });

            // The cancel area closes the screen.
            cancelLayout.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2313, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2313, new Class[]{View.class}, Void.TYPE);
                    } else {
                        finish();
                    }
                }
            });

            searchBox.setOnClearIconClickListener(new ClearEditText.OnClearIconClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClear() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2314, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2314, new Class[0], Void.TYPE);
                    } else {
                        // Clearing the box also drops the no-result header and returns to the
                        // recommended list; keyword keeps its last value until the next search
                        // action.
                        searchBox.setText("");
                        userAdapter.setIsUserHeader(false);
                        recyclerView.setAdapter(userAdapter);
                    }
                }
            });

            searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (PatchProxy.isSupport(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 2315, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 2315, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
                    }
                    // Only the keyboard's search action starts a query. Returning false in every
                    // case leaves the event unconsumed, so the view's default handling still runs.
                    if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                        keyword = searchBox.getText().toString();
                        page = 1;
                        // Paging is re-enabled because an earlier empty first page may have turned
                        // it off.
                        scrollListener.setIsLoadMoreEnable(true);
                        // searchUsers ignores blank keywords, so pressing search on an empty box
                        // sends nothing.
                        searchUsers();
                        return false;
                    }
                    return false;
                }
            });

            scrollListener = new RecyclerOnScrollListener();
            scrollListener.setOnLoadMoreListener(new RecyclerOnScrollListener.OnLoadMoreListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLoadMore() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2316, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2316, new Class[0], Void.TYPE);
                    } else if (!loading) {
                        page++;
                        searchUsers();
                    }
                }
            });
            // The listener is attached once and stays on whichever adapter is shown;
            // setIsLoadMoreEnable is what turns paging on and off.
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    private void loadRecommendUsers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2310, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2310, new Class[0], Void.TYPE);
        } else if (!loading) {
            loading = true;
            HttpLauncher httpLauncher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/tag/recinvite");
            // The recommended list is fetched once for this tag, without paging.
            httpLauncher.putParam("tgid", tagId);
            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 2317, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 2317, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        loading = false;
                        if (result instanceof BeanTagInviteUser) {
                            BeanTagInviteUser data = (BeanTagInviteUser) result;
                            // Items are appended only when the response reports success and
                            // carries a list; loading is cleared either way.
                            if (data.succ && data.data != null) {
                                userAdapter.addDatas(data.data);
                            }
                        }
                    }
                }

                @Override
                public void doFailure(int code, String error) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(code), error}, this, changeQuickRedirect, false, 2318, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(code), error}, this, changeQuickRedirect, false, 2318, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        loading = false;
                    }
                }
            });
            // doSuccess checks the result against the same class passed here before casting it.
            httpLauncher.excute(BeanTagInviteUser.class);
        }
    }

    private void searchUsers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2311, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2311, new Class[0], Void.TYPE);
        } else if (keyword != null && !TextUtils.isEmpty(keyword.trim())) {
            loading = true;
            // The keyword and page are captured so each callback can tell whether it still answers
            // the latest request.
            final String requestKeyword = keyword;
            final int requestPage = page;
            HttpLauncher httpLauncher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/tag/searchuser");
            httpLauncher.putParam("tgid", tagId);
            httpLauncher.putParam("keyword", keyword);
            httpLauncher.putParam("page", page+"");
            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 2319, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 2319, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        // Drops a response that no longer matches the current search. For example,
                        // page 1 for "a" arriving after the user searched "b" is dropped, as is
                        // page 2 arriving after a new search reset page to 1.
                        if (requestPage != page || !requestKeyword.equals(keyword)) {
                            return;
                        }
                        loading = false;
                        if (result instanceof BeanTagInviteUser) {
                            BeanTagInviteUser data = (BeanTagInviteUser) result;
                            if (data.succ) {
                                boolean enableLoadMore = false;
                                // Any non-empty page keeps paging on; a null or empty page turns
                                // it off below.
                                if(data.data != null && !data.data.isEmpty()) {
                                    enableLoadMore = true;
                                }
                                if (page == 1) {
                                    // 加载第一页，需要重置数据
                                    if (data.data == null || data.data.isEmpty()) {
                                        userAdapter.setIsUserHeader(true);
                                        recyclerView.setAdapter(userAdapter);
                                        scrollListener.setIsLoadMoreEnable(false);
                                        return;
                                    }
                                    // A non-empty first page replaces earlier results, so a new
                                    // search never mixes with the previous one.
                                    searchAdapter.resetDatas(data.data);
                                    recyclerView.setAdapter(searchAdapter);
                                } else {
                                    // 加载更多
                                    if (data.data != null) {
                                        // Later pages append; a null list adds nothing and,
                                        // through enableLoadMore, stops paging.
                                        searchAdapter.addDatas(data.data);
                                    }
                                }
                                scrollListener.setIsLoadMoreEnable(enableLoadMore);
                            }
                        }
                    }
                }

                @Override
                public void doFailure(int code, String error) {
                    if (requestPage != page || !requestKeyword.equals(keyword)) {
                        return;
                    }
                    loading = false;
                    // A failed later page is stepped back so the next load-more retries it: if
                    // page 3 fails, page returns to 2 and the next onLoadMore raises it to 3
                    // again. A failed first page stays at 1.
                    if (requestPage > 1) {
                        page--;
                    }
                    
                }
            });
            httpLauncher.excute(BeanTagInviteUser.class);
        }
    }
}
