/*
 * A screen for choosing a location for a post. It sends a keyword plus the photo GPS strings
 * passed in the intent to the location API, shows the results, and, when the user taps a named
 * entry or confirms typed text, posts a PublishGetLocationEvent on EventBus and closes. The base
 * onCreate runs initMembers, initView and setDataToView before this onCreate reads photoGps and
 * starts an empty-keyword search, and listeners are attached later in onStart. Each text change
 * starts a new search; searchSeq numbers the requests so only the newest response replaces the
 * list, which always begins with a "no location" entry at index 0.
 */
package com.bellaza.lib.in.delegate.component.location.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.bellaza.infashion.lib.constant.Const;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.publish.bean.other.BeanBasePublishLocation;
import com.bellaza.infashion.lib.publish.bean.other.BeanBasePublishLocation.BeanDataPublishLocation;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.view.ClearEditText;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.delegate.component.location.ListOnRefreshListener;
import com.bellaza.lib.in.delegate.component.location.adapter.PublishLocationAdapter;
import com.bellaza.lib.in.delegate.component.location.event.PublishGetLocationEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加地址
 */
public class PublishLocationActivity extends PublishSubBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Key of the string array extra read in onCreate, and also the name of the request parameter
     * that carries that array as JSON.
     */
    public static final String PARAM_PHOTO_GPS = "photo_gps";
    private static final String TAG = PublishLocationActivity.class.getSimpleName();
    /**
     * Patch hook: each method first asks PatchProxy whether a patch exists for its id and, if so,
     * forwards the call and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View backView;
    private ClearEditText locationInput;
    private View confirmView;
    private ListView listView;

    private PublishLocationAdapter adapter;
    /**
     * The same list instance is handed to the adapter in initMembers, so it is changed in place
     * and followed by notifyDataSetChanged; replacing the reference would detach it from the
     * adapter.
     */
    private List<BeanDataPublishLocation> locations;

    private ListOnRefreshListener refreshListener;

    private String selectedName = "";
    /**
     * GPS of the last tapped entry; it stays empty until an entry is tapped and is what
     * onConfirmClick sends alongside typed text.
     */
    private String selectedGps = "";
    /**
     * Position in locations of the entry currently marked selected; reset to 0 whenever a new
     * result set is shown.
     */
    private int selectedIndex;
    /**
     * Never null after onCreate: it falls back to an empty list when the extra is absent.
     */
    private List<String> photoGps;
    /**
     * Number of the latest search request; only its response is shown.
     */
    private int searchSeq;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 23799, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 23799, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Must run first: the base onCreate calls initMembers, which creates locations and
        // adapter, and the search response handler below depends on both.
        super.onCreate(savedInstanceState);
        // 获取传参数据
        if (getIntent() != null && getIntent().getExtras() != null) {
            String[] photoGpsArray = getIntent().getExtras().getStringArray(PARAM_PHOTO_GPS);
            if (photoGpsArray != null) {
                // Arrays.asList gives a fixed-size list backed by the array; it is only read here,
                // never resized.
                photoGps = Arrays.asList(photoGpsArray);
            }
        }
        if (photoGps == null) {
            photoGps = new ArrayList<>();
        }

        // Loads a first result list before the user has typed anything.
        searchLocations("");
    }

    @Override
    public void initMembers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23800, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23800, new Class[0], Void.TYPE);
            return;
        }
        // The listener keeps its default taskPosition of 0, matching the single counter slot
        // created below.
        refreshListener = new ListOnRefreshListener(this);
        locations = new ArrayList<>();
        adapter = new PublishLocationAdapter(this, locations);
        // One counter at index 0, starting at page 1, which the base class's pagination methods
        // read and change.
        mPaginations = new int[1];
        mPaginations[0] = 1;
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23801, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23801, new Class[0], Void.TYPE);
            return;
        }
        setContentView(R.layout.publish_location_activity);
        backView = findViewById(R.id.iv_publish_add_topic_back);
        locationInput = (ClearEditText) findViewById(R.id.cet_publish_input_location);
        // Gives the input a solid rounded background whose 3 dp corner radius is converted to
        // pixels for this screen.
        InViewUtil.setSolidRoundBgIgnoreGender(this, locationInput, R.color.global_ffeeeeee, DisplayUtil.dip2px(this, 3.0F));
        locationInput.clearFocus();
        confirmView = findViewById(R.id.tv_publish_location_confirm);
        listView = (ListView) findViewById(R.id.lv_publish_location_list);
    }

    @Override
    public void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23802, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23802, new Class[0], Void.TYPE);
            return;
        }
        // Scrolling to the end of the list advances mPaginations[0] through the base class's
        // handler methods.
        listView.setOnScrollListener(refreshListener);
        listView.setAdapter(adapter);
    }

    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23803, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23803, new Class[0], Void.TYPE);
            return;
        }
        // Both views route to onClick, which picks the action by view id.
        backView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        listView.setOnItemClickListener(this);
        locationInput.setOnClearIconClickListener(new ClearEditText.OnClearIconClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClear() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23810, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23810, new Class[0], Void.TYPE);
                    return;
                }
                // Clearing the text also fires afterTextChanged, which starts a new search with an
                // empty keyword.
                locationInput.setText("");
                locationInput.hideClearIcon();
                locationInput.clearFocus();
                CommentUtil.hideKeyboard(PublishLocationActivity.this);
            }
        });
        locationInput.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 23811, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 23811, new Class[]{Editable.class}, Void.TYPE);
                    return;
                }
                // No delay between edits: typing three characters sends three requests, and
                // GetLocationInfo drops all but the newest response.
                searchLocations(s.toString());
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23804, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23804, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_publish_add_topic_back) {
            // Calls this class's private initDefaults, which hides the keyboard and closes, not
            // the base class's private no-op of the same name. Nothing is posted, so no location
            // is chosen.
            initDefaults();

        } else if (id == R.id.tv_publish_location_confirm) {
            onConfirmClick();
        }
    }

    /**
     * 收起键盘并关闭页面
     */
    private void initDefaults() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23805, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23805, new Class[0], Void.TYPE);
            return;
        }
        CommentUtil.hideKeyboard(this);
        finish();
    }

    private void onConfirmClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23806, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23806, new Class[0], Void.TYPE);
            return;
        }
        // Typed text is sent together with selectedGps, which holds the GPS of the last tapped
        // entry or an empty string if none was tapped.
        String locationStr = locationInput.getText().toString();
        // With an empty input nothing is posted and the page stays open.
        if (!TextUtils.isEmpty(locationStr)) {
            EventBus.getDefault().post(new PublishGetLocationEvent(locationStr, selectedGps));
            CommentUtil.hideKeyboard(this);
            finish();
        }
    }


    private void searchLocations(String keyword) {
        if (PatchProxy.isSupport(new Object[]{keyword}, this, changeQuickRedirect, false, 23807, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keyword}, this, changeQuickRedirect, false, 23807, new Class[]{String.class}, Void.TYPE);
            return;
        }
        HttpLauncher httpLauncher = new HttpLauncher(this, 1, Constants.Link.HOST,
                Const.API.GET_PUBLISH_LOCATION);
        // photoGps is serialised as a JSON array, so an empty list is sent as "[]".
        String photoGpsStr = JSON.toJSONString(photoGps);
        httpLauncher.putParam("keyword", keyword, true);
        httpLauncher.putParam(PARAM_PHOTO_GPS, photoGpsStr, false);
        // Pre-increment: the first request is numbered 1, and each callback keeps the number it
        // was created with.
        httpLauncher.setOnCompleteListener(new GetLocationInfo(++searchSeq));
        httpLauncher.excute(BeanBasePublishLocation.class);
    }

    /**
     * Handles one search response, identified by the sequence number it was created with.
     */
    private class GetLocationInfo implements HttpCore.OnCompleteListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        private final int requestSeq;

        GetLocationInfo(int requestSeq) {
            this.requestSeq = requestSeq;
        }

        @Override
        public void doSuccess(Object respObj) {
            if (PatchProxy.isSupport(new Object[]{respObj}, this, changeQuickRedirect, false, 23812, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{respObj}, this, changeQuickRedirect, false, 23812, new Class[]{Object.class}, Void.TYPE);
                return;
            }
            // Drops null and stale responses: if typing starts requests 2 and 3 and request 2
            // answers last, searchSeq is 3, so request 2 is ignored, including its message.
            if (respObj != null && requestSeq == searchSeq) {
                BeanBasePublishLocation locationInfo = (BeanBasePublishLocation) respObj;
                // A server message is shown whether or not data came back.
                if (!TextUtils.isEmpty(locationInfo.msg)) {
                    toastShort(locationInfo.msg);
                }
                // A null or empty result leaves the previous list on screen.
                if (locationInfo.data != null && locationInfo.data.size() > 0) {
                    locations.clear();
                    // The old index may not exist in the new list, so selection goes back to the
                    // placeholder slot.
                    selectedIndex = 0;
                    // Placeholder at index 0 with a name from resources and no gps set; because
                    // its name is not empty, tapping it posts an event and closes like any other
                    // entry.
                    BeanDataPublishLocation noLocation = new BeanDataPublishLocation();
                    noLocation.name = getString(R.string.publish_no_location);
                    noLocation.isSelected = false;
                    locations.add(noLocation);
                    locations.addAll(locationInfo.data);
                    adapter.notifyDataSetChanged();
                }
            }
        }

        /**
         * Failures are ignored; the list shown stays as it was.
         */
        @Override
        public void doFailure(int code, String msg) {
        }
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23808, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23808, new Class[0], Void.TYPE);
            return;
        }
        super.finish();
        // Leaves without an enter animation for the screen underneath and plays the slide-out
        // animation for this one.
        overridePendingTransition(0, R.anim.delegate_activity_bottom_out);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 23809, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 23809, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        try {
            // This local variable shadows the field, so the code below works on whatever list the
            // adapter returns.
            List<BeanDataPublishLocation> locations = adapter.getList();
            // Nothing happens on an empty list, such as before the first response arrives.
            if (locations != null && locations.size() > 0) {
                // 取消上一个点中的地址
                locations.get(selectedIndex).isSelected = false;
                // 选中新点击的地址
                BeanDataPublishLocation selectLocation = locations.get(position);
                // The previous entry is unmarked before the new one is marked, so at most one
                // entry is marked when selectedIndex is within range.
                selectLocation.isSelected = true;
                selectedIndex = position;
                selectedName = selectLocation.name;
                selectedGps = selectLocation.gps;
                adapter.notifyDataSetChanged();

                // An entry with an empty name stays marked and keeps the page open, and its gps
                // becomes the value used by onConfirmClick.
                if (!TextUtils.isEmpty(selectLocation.name)) {
                    EventBus.getDefault().post(
                            new PublishGetLocationEvent(selectLocation.name, selectLocation.gps));
                    CommentUtil.hideKeyboard(this);
                    finish();
                }
            }
        } catch (Exception e) {
            // Any exception, such as an index beyond the list, is only printed; changes already
            // made to the selection remain.
            e.printStackTrace();
        }
    }
}
