/*
 * Lets the user create or edit one photo tag by picking an icon type, typing text, or choosing a
 * server suggestion, then hands the result back by posting an UpdateTagEvent and closing. onCreate
 * reads the intent extras, then setDataToView configures the screen for the entry mode and may
 * start the location, recommendation and label requests. Each text change drives a keyword search
 * whose endpoint depends on the current tag type. All paths share one mutable mTag: icon picks,
 * search picks and the add button all write into it before it is saved to recent tags and posted.
 */
package com.bellaza.infashion.publish.component.tag;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.publish.BeanPublishRecTagBase;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.function.PageRouteStatisticHelper;
import com.bellaza.infashion.lib.function.PageTracer;
import com.bellaza.infashion.lib.function.TagExposureStatistics;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.prefs.RecentPrefs;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishTag;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.widget.NpaLinearLayoutManager;
import com.bellaza.infashion.publish.adapter.PublishTagResultAdapter;
import com.bellaza.infashion.publish.component.tag.bean.BeanPublishDataTag;
import com.bellaza.infashion.publish.component.tag.bean.BeanPublishDataTagList;
import com.bellaza.infashion.publish.component.tag.bean.BeanPublishTagRec;
import com.bellaza.infashion.publish.component.tag.bean.BeanTagIcon;
import com.bellaza.infashion.publish.component.tag.brand.PublishTagBrandFragment;
import com.bellaza.infashion.publish.util.MaxLengthWatcher;
import com.bellaza.infashion.publish.view.MeasuredGridView;
import com.bellaza.infashion.publish.view.MultiLineLayout;
import com.bellaza.infashion.publish2.event.updateevent.UpdateTagEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the listener for its own views: the add, back and icon buttons, the icon grid, the
 * result list and the text watcher all call back into this activity, so every user action ends up
 * mutating the shared mTag.
 */
public class PublishTagActivity extends BaseActivity implements
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        PublishTagResultAdapter.OnResultClickLitener,
        MaxLengthWatcher.OnAfterTextChanged {
    /**
     * Shared by every method here; when PatchProxy.isSupport reports a redirect for a method's id,
     * accessDispatch handles the call and the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //input
    public BeanPublishTag mTag;//原来的标签内容
    /**
     * Passed back unchanged in UpdateTagEvent so the receiver can tell which tag was edited; stays
     * -1 when the intent carries no "tag_identifier".
     */
    public int mEditIdentifier = -1;

    /**
     * Intent extra key whose int value is one of the FROM_ constants and selects the screen's mode
     * in setDataToView; any other value, including the default -1, falls into the generic branch
     * there.
     */
    public static final String FROM = "from";
    public static final int FROM_STATUS = 0;
    public static final int FROM_BRAND = 1;
    public static final int FROM_ADDRESS = 2;
    public static final int FROM_PUBLISH = 3;
    // 原始图片
    private String mOriginPath;
    /**
     * Sent as the "location" parameter of the label recommendation request.
     */
    private String mLocation;
    /**
     * Read from "people_count"; zero makes the label request use type "get", any other count uses
     * "face".
     */
    private int mFaceCount;
    private int mFrom = -1;
    /**
     * JSON of tags already on the photo, forwarded to the publish recommendation request when not
     * empty.
     */
    private String mCurrentTagsJson;
    private View mVBack;
    private TextView mTvTitle;
    private View mVContainer;
    private ImageView mIvTagIcon;
    private TextView mTvTextLimit;
    /**
     * Format string with one placeholder that receives the current character count as text.
     */
    private String mFormatLimit;
    private TextView mTvTagAdd;
    private MeasuredGridView mMgvTagIcon;
    private EditText mEtTag;
    /**
     * Holds 14 icons whose indexes match grid positions, so onItemClick can look up the chosen
     * icon by position.
     */
    private List<BeanTagIcon> mIcons;
    private TagIconAdapter mTagIconAdapter;
    private RecyclerView mRvTagResult;
    private PublishTagResultAdapter mTagResultAdapter;
    /**
     * Latest keyword search results; onResultClick indexes into this list, so it must match the
     * items last added to the result adapter.
     */
    private List<BeanPublishDataTag> mDataTags;
    /**
     * Created only in brand mode; null in every other mode, which is why each use is guarded.
     */
    private PublishTagBrandFragment mPublishTagBrandFragment;
    /**
     * Read from the "value" extra; a non-empty value is what triggers getRecommend2.
     */
    private String mImageType;
    private String mGetValue;

    /**
     * Order matters: the extras must be read before pageStatistic and initView, because both the
     * tracer name and the whole view setup depend on mFrom, mTag and the other input fields.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17624, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17624, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_tag_activity);
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            mTag = (BeanPublishTag) bundle.getSerializable("tag_content");
            mEditIdentifier = bundle.getInt("tag_identifier", -1);
            mCurrentTagsJson = bundle.getString("tags");
            mFrom = bundle.getInt(PublishTagActivity.FROM, -1);
            // Defaults to an empty path so getLocation always has a string; a path that cannot be
            // read is caught there and no request is sent.
            mOriginPath = bundle.getString("origin_path", "");
            mImageType = bundle.getString("value", "");
            mLocation = bundle.getString("location");
            mFaceCount = bundle.getInt("people_count", 0);
            mGetValue = bundle.getString("get_value");
        }
        pageStatistic(mFrom, true);
        initView();
    }

    /**
     * Builds a sub-page name from this class name and the entry mode, e.g. mode 1 becomes the
     * string "1", and adds it to the page tracer on enter or removes it on leave; onCreate and
     * onDestroy pass the same mFrom so the two calls pair up.
     */
    private void pageStatistic(int from, boolean enter) {
        if (PatchProxy.isSupport(new Object[]{from, new Byte(enter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17625, new Class[]{int.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{from, new Byte(enter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17625, new Class[]{int.class, boolean.class}, Void.TYPE);
            return;
        }
        String pagePrePath = getClass().getName();
        String subPage = PageRouteStatisticHelper.getSubPageName(pagePrePath, from + "");
        if (enter) {
            PageTracer.instance().add(subPage);
        } else {
            PageTracer.instance().remove(subPage);
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17626, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17626, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // Fires on every start, so returning to this screen counts again.
        StatisticsUtil.Umeng.onEvent(PublishTagActivity.this, R.string.um_paizhao_tag_all20);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17627, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17627, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17628, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17628, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Removes the trace entry added in onCreate; mFrom does not change in between, so the same
        // sub-page name is produced.
        pageStatistic(mFrom, false);
    }

    /**
     * Binds all views before setDataToView runs, since that method reads every one of these
     * fields.
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17629, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17629, new Class[0], Void.TYPE);
            return;
        }
        mTvTitle = ((TextView) findViewById(R.id.tv_publish_tag_title));
        mVBack = findViewById(R.id.tv_publish_tag_previous);
        mVContainer = findViewById(R.id.fl_tag_brand);
        mIvTagIcon = (ImageView) findViewById(R.id.iv_tag_icon);
        mTvTextLimit = (TextView) findViewById(R.id.tv_tag_limit);
        mTvTagAdd = (TextView) findViewById(R.id.tv_tag_add);
        mEtTag = (EditText) findViewById(R.id.et_tag_content);
        mMgvTagIcon = (MeasuredGridView) findViewById(R.id.mgv_tag_icon);
        mRvTagResult = (RecyclerView) findViewById(R.id.rv_tag_result);
        // The result list always scrolls vertically; its adapter is attached later, either per
        // mode in setDataToView or after a search succeeds.
        NpaLinearLayoutManager layoutManager = new NpaLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvTagResult.setLayoutManager(layoutManager);
        setDataToView();
    }

    /**
     * Fills the views according to the entry mode and starts the network requests that mode needs;
     * it must run after initView and after the intent extras are in place.
     */
    private void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17630, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17630, new Class[0], Void.TYPE);
            return;
        }
        // With no tag passed in, a blank one is made with coordinates and tag_id "0", so later
        // code can write into mTag without null checks.
        if (mTag == null) {
            mTag = new BeanPublishTag();
            mTag.coord = new BeanPublishTag.BeanPublishCoord();
            mTag.tag_id = "0";
        }
        mFormatLimit = getString(R.string.publish_tag_text_number_limit);
        // The counter starts at 0 here, even though setting the saved tag name below fires the
        // watcher, which then shows the real length.
        mTvTextLimit.setText(String.format(mFormatLimit, "0"));
        mIvTagIcon.setSelected(true);
        mIvTagIcon.setOnClickListener(this);
        mTvTagAdd.setOnClickListener(this);
        mVBack.setOnClickListener(this);
        MaxLengthWatcher maxLengthWatcher = new MaxLengthWatcher(mEtTag);
        maxLengthWatcher.setOnAfterTextChanged(this);
        // The watcher must be registered before setText so that editing an existing tag
        // immediately updates the counter and starts a search for its name.
        mEtTag.addTextChangedListener(maxLengthWatcher);
        mEtTag.setText(mTag.tag_name);
        TypedArray ids = getResources().obtainTypedArray(R.array.tag_icons);
        mIcons = new ArrayList<>();
        // Reads a fixed 14 entries from the icon array; positions 0 to 11 are mapped by
        // mappingIconType, while 12 and 13 are treated as brand and address in onItemClick.
        for (int i = 0; i < 14; i++) {
            BeanTagIcon beanTagIcon = new BeanTagIcon();
            beanTagIcon.icon = ids.getResourceId(i, 0);
            mIcons.add(beanTagIcon);
        }
        // The TypedArray is released once the resource ids have been copied into mIcons.
        ids.recycle();
        mTagIconAdapter = new TagIconAdapter(this);
        mTagIconAdapter.addItems(mIcons);
        mMgvTagIcon.setAdapter(mTagIconAdapter);
        mMgvTagIcon.setOnItemClickListener(this);
        // The icon grid starts hidden; status mode shows it right away and the icon button toggles
        // it in every mode.
        mMgvTagIcon.setVisibility(View.GONE);
        mTagResultAdapter = new PublishTagResultAdapter(this, mEditIdentifier, mFrom);
        mTagResultAdapter.setOnResultClickLitener(this);
        String entryTag = getString(R.string.publish_core_entry_tag_format);
        String brand = getString(R.string.publish_core_entry_tag_brand);
        String status = getString(R.string.publish_core_entry_tag_status);
        String addr = getString(R.string.publish_core_entry_tag_address);
        // Brand mode shows the brand fragment instead of the result list and sets type "6" with
        // the brand icon; the result adapter is not attached here, so the list stays empty until
        // the first search succeeds.
        if (mFrom == PublishTagActivity.FROM_BRAND) {
            mEtTag.setHint(R.string.publish_text_hint_brand);
            mTvTitle.setText(String.format(entryTag, brand));
            mPublishTagBrandFragment = PublishTagBrandFragment.newInstance();
            addFragment(mPublishTagBrandFragment, R.id.fl_tag_brand, null);
            mIvTagIcon.setImageResource(R.drawable.business_lib_tag_check13);
            mTag.iconResId = R.drawable.business_lib_tag_icon13;//brand 图标
            mTag.type = "6";
            showSearchResult(false);
        } else if (mFrom == PublishTagActivity.FROM_ADDRESS) {
            mEtTag.setHint(R.string.publish_text_hint_address);
            getLocation();
            mTvTitle.setText(String.format(entryTag, addr));
            mIvTagIcon.setImageResource(R.drawable.business_lib_tag_check14);
            mTag.iconResId = R.drawable.business_lib_tag_icon14;//address 图标
            mTag.type = "1";
            mRvTagResult.setAdapter(mTagResultAdapter);
            showSearchResult(true);
        } else if (mFrom == PublishTagActivity.FROM_STATUS) {
            mEtTag.setHint(R.string.publish_text_hint_status);
            mTvTitle.setText(String.format(entryTag, status));
            mIvTagIcon.setImageResource(R.drawable.publish_icon_tag_default);
            mTag.type = "0";
            mRvTagResult.setAdapter(mTagResultAdapter);
            showSearchResult(true);
            mMgvTagIcon.setVisibility(View.VISIBLE);
        } else if (mFrom == PublishTagActivity.FROM_PUBLISH) {
            mTvTitle.setText(String.format(entryTag, ""));
            mIvTagIcon.setImageResource(R.drawable.publish_icon_tag_default);
            mTag.type = "0";
            mRvTagResult.setAdapter(mTagResultAdapter);
            showSearchResult(true);
            getLocation();
        } else {
            mIvTagIcon.setImageResource(mTag.iconResId);
        }

        // Publish-mode recommendations are loaded only in that mode, while label recommendations
        // load in any mode whose image type is present.
        if (mFrom == PublishTagActivity.FROM_PUBLISH) {
            getRec();
        }
        if (!TextUtils.isEmpty(mImageType)) {
            getRecommend2();
        }
    }

    /**
     * Turns an icon grid position into a tag type string: positions 0 to 3 give "2" to "5",
     * positions 4 to 11 give "7" to "14", so "6" and "1", the brand and address types, never come
     * out of here. Any other position gives "0". Example: position 4 returns "7".
     */
    public String mappingIconType(int pos) {
        String type = "0";
        switch (pos) {
            case 0:
                type = "2";
                break;
            case 1:
                type = "3";
                break;
            case 2:
                type = "4";
                break;
            case 3:
                type = "5";
                break;
            case 4:
                type = "7";
                break;
            case 5:
                type = "8";
                break;
            case 6:
                type = "9";
                break;
            case 7:
                type = "10";
                break;
            case 8:
                type = "11";
                break;
            case 9:
                type = "12";
                break;
            case 10:
                type = "13";
                break;
            case 11:
                type = "14";
                break;
        }
        return type;
    }

    /**
     * Dispatches by view id between the icon button, the add button and the back button.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17631, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17631, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int i = v.getId();
        if (i == R.id.iv_tag_icon) {
            // Toggles the icon grid between shown and hidden.
            if (mMgvTagIcon.getVisibility() == View.GONE) {
                mMgvTagIcon.setVisibility(View.VISIBLE);
            } else {
                mMgvTagIcon.setVisibility(View.GONE);
            }
        } else if (i == R.id.tv_tag_add) {
            // The add event is counted per mode before the text is checked, so a tap with empty
            // text is still recorded.
            if (mFrom == FROM_BRAND) {
                StatisticsUtil.Umeng.onEvent(PublishTagActivity.this, R.string.um_tag_brand_add20);
                StatisticsUtil.post(this, R.string.um_tag_brand_add20);
            } else if (mFrom == FROM_ADDRESS) {
                StatisticsUtil.Umeng.onEvent(PublishTagActivity.this, R.string.um_tag_location_add20);
                StatisticsUtil.post(this, R.string.um_tag_location_add20);
            } else if (mFrom == FROM_STATUS) {
                StatisticsUtil.Umeng.onEvent(PublishTagActivity.this, R.string.um_tag_mood_add20);
                StatisticsUtil.post(this, R.string.um_tag_mood_add20);
            }
            // Saving needs text that is not blank once trimmed, but the untrimmed text is what
            // gets stored; with blank text nothing is saved and the screen stays open.
            if (!TextUtils.isEmpty(mEtTag.getText().toString().trim())) {
                mTag.tag_name = mEtTag.getText().toString();
                // Saves the tag to recent tags without duplicates, then posts it with the edit id
                // so the receiver can add or replace it.
                RecentPrefs.getInstance().addRecentTagWithoutDuplicate(mTag);
                EventBus.getDefault().post(new UpdateTagEvent(mTag, mEditIdentifier));
                finish();
            }
        } else if (i == R.id.tv_publish_tag_previous) {
            finish();
        }
    }

    /**
     * Applies an icon picked from the grid. The tag type and the adapter's mode follow the
     * position, and the new type also decides which search endpoint later keyword searches use.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, position, id}, this, changeQuickRedirect, false, 17632, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, position, id}, this, changeQuickRedirect, false, 17632, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE);
            return;
        }

        mTag.iconResId = mIcons.get(position).icon;
        // Position 12 switches to brand: type "6" and adapter mode 1, the same value as
        // FROM_BRAND; position 13 switches to address: type "1" and mode 2, the same as
        // FROM_ADDRESS.
        if (position == 12) {
            mTag.type = "6";//品牌 icon tag
            mTagResultAdapter.setFrom(1);
        } else if (position == 13) {
            mTag.type = "1";//地址 icon tag
            mTagResultAdapter.setFrom(2);
        } else {
            mTag.type = mappingIconType(position);
            mTagResultAdapter.setFrom(0);
        }
        mIvTagIcon.setImageResource(mTag.iconResId);
        mIvTagIcon.setSelected(true);
        // Closes the grid and marks the chosen cell so the selection stays visible the next time
        // the grid is opened.
        mMgvTagIcon.setVisibility(View.GONE);
        mTagIconAdapter.setSelection(position);
    }

    /**
     * Applies a tapped search result to mTag and finishes at once. The position is used as an
     * index into mDataTags, so it relies on the adapter listing exactly that list.
     */
    @Override
    public void onResultClick(View v, int position) {
        if (PatchProxy.isSupport(new Object[]{v, position}, this, changeQuickRedirect, false, 17633, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v, position}, this, changeQuickRedirect, false, 17633, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Without search results there is nothing to map the position to, so the tap is ignored.
        if (mDataTags != null) {
            BeanPublishDataTag beanPublishDataTag = mDataTags.get(position);
            mTag.tag_name = beanPublishDataTag.name;
            // Type "1" (address) and "6" (brand) switch the icon and type; a brand also stores its
            // id as brand_id. Any other type keeps mTag's current type and icon and stores the
            // result id as tag_id.
            if ("1".equals(beanPublishDataTag.type)) {
                StatisticsUtil.Umeng.onEvent(PublishTagActivity.this, R.string.um_tag_location_add20);
                StatisticsUtil.post(this, R.string.um_tag_location_add20);
                mTag.iconResId = R.drawable.business_lib_tag_icon14;
                mTag.type = beanPublishDataTag.type;
            } else if ("6".equals(beanPublishDataTag.type)) {
                StatisticsUtil.Umeng.onEvent(PublishTagActivity.this, R.string.um_tag_brand_add20);
                StatisticsUtil.post(this, R.string.um_tag_brand_add20);
                mTag.iconResId = R.drawable.business_lib_tag_icon13;
                mTag.type = beanPublishDataTag.type;
                mTag.brand_id = beanPublishDataTag.id;
            } else {
                StatisticsUtil.Umeng.onEvent(PublishTagActivity.this, R.string.um_tag_mood_add20);
                StatisticsUtil.post(this, R.string.um_tag_mood_add20);
                mTag.tag_id = beanPublishDataTag.id;
            }
            // Guarantees a non-empty tag_id, with "0" meaning no server tag, for example after a
            // plain result whose id is empty.
            if (TextUtils.isEmpty(mTag.tag_id)) {
                mTag.tag_id = "0";
            }
            RecentPrefs.getInstance().addRecentTagWithoutDuplicate(mTag);
            EventBus.getDefault().post(new UpdateTagEvent(mTag, mEditIdentifier));
            finish();
        }
    }

    /**
     * Runs after each edit of the tag text: it updates the counter and either searches or clears
     * the results.
     */
    @Override
    public void onAfterTextChanged(Editable s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 17634, new Class[]{Editable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 17634, new Class[]{Editable.class}, Void.TYPE);
            return;
        }
        int length = s.length();
        // The counter is refreshed only up to 18 characters; for example, typing a 19th character
        // leaves it showing 18.
        if (length <= 18) {
            String textNumber = String.format(mFormatLimit, String.valueOf(length));
            mTvTextLimit.setText(textNumber);
        }
        // Any non-empty text shows the result list and searches with the text as typed; getSearch
        // itself drops text that is blank once trimmed.
        if (!TextUtils.isEmpty(s.toString())) {
            showSearchResult(true);
            getSearch(s.toString());
        } else {
            // Clearing the text empties the result list, and in brand mode it brings back the
            // brand fragment in place of the list.
            if (mTagResultAdapter != null) {
                mTagResultAdapter.resetItems();
            }
            if (mPublishTagBrandFragment != null) {
                showSearchResult(false);
            }
        }
    }

    /**
     * Shows either the result list or the brand container, never both: true shows the list, false
     * shows the container.
     */
    private void showSearchResult(boolean hasResult) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasResult ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17635, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasResult ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17635, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        mVContainer.setVisibility(hasResult ? View.GONE : View.VISIBLE);
        mRvTagResult.setVisibility(hasResult ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends the photo's EXIF GPS position to the POI endpoint and turns the returned places into
     * address tags for the adapter and, in brand mode, the fragment. It returns with no request
     * when either coordinate is missing, and read failures are caught and only logged.
     */
    private void getLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17636, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17636, new Class[0], Void.TYPE);
            return;
        }
        try {
            ExifInterface exifInterface = new ExifInterface(mOriginPath);
            String latitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String longitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
                return;
            }
            String lat_ref = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            String lng_ref = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
            if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
                return;
            }
            // The coordinates are sent as the EXIF strings just as read, not converted to numbers.
            HttpLauncher launcher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/tag/poi");
            launcher.putParam("lat", latitude);
            launcher.putParam("lng", longitude);
            // Hemisphere references are added only when both are present, so the server gets both
            // or neither.
            if (!TextUtils.isEmpty(lat_ref) && !TextUtils.isEmpty(lng_ref)) {
                launcher.putParam("latr", lat_ref);
                launcher.putParam("lngt", lng_ref);
            }
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 17643, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 17643, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    BeanPublishDataTagList beanPublishDataTagList = (BeanPublishDataTagList) response;
                    // Replies without success, or with no data, leave both lists as they were.
                    if (beanPublishDataTagList.succ) {
                        if (beanPublishDataTagList.data != null) {
                            List<BeanPublishTag> data = new ArrayList<BeanPublishTag>();
                            for (int i = 0, size = beanPublishDataTagList.data.size(); i < size; i++) {
                                BeanPublishDataTag beanPublishDataTag = beanPublishDataTagList.data.get(i);
                                BeanPublishTag beanPublishTag = new BeanPublishTag();
                                beanPublishTag.coord = new BeanPublishTag.BeanPublishCoord();
                                beanPublishTag.tag_name = beanPublishDataTag.name;
                                // Each place becomes an address tag: type "1", the address icon,
                                // fresh coordinates, and tag_id "0" when the server gave no id.
                                if (TextUtils.isEmpty(beanPublishDataTag.id)) {
                                    beanPublishTag.tag_id = "0";
                                } else {
                                    beanPublishTag.tag_id = beanPublishDataTag.id;
                                }
                                beanPublishTag.iconResId = R.drawable.business_lib_tag_icon14;//图标
                                beanPublishTag.type = "1";
                                data.add(beanPublishTag);
                            }
                            if (mPublishTagBrandFragment != null) {
                                mPublishTagBrandFragment.setPOITags(data);
                            }
                            mTagResultAdapter.setPOITags(data);
                        }
                    }
                }

                // A failed POI request is silently ignored; the screen still works with typed
                // text.
                @Override
                public void doFailure(int errorCode, String errorMessage) {
                }
            });
            launcher.excute(BeanPublishDataTagList.class);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (StackOverflowError e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches the server for the keyword, choosing the endpoint from mTag.type at call time: "6"
     * searches brands, "1" searches locations, anything else searches common tags.
     */
    private void getSearch(String keyword) {
        if (PatchProxy.isSupport(new Object[]{keyword}, this, changeQuickRedirect, false, 17637, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keyword}, this, changeQuickRedirect, false, 17637, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Blank keywords make no request, for example text made only of spaces.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            return;
        }
        String REQUEST_FLAG;
        if ("6".equals(mTag.type)) {
            REQUEST_FLAG = "client/tag/brandtagsearch";//品牌标签搜索
        } else if ("1".equals(mTag.type)) {
            REQUEST_FLAG = "client/tag/locationtagsearch";//地理位置标签搜索
        } else {
            REQUEST_FLAG = "client/tag/commontagsearch";//普通标签搜索
        }
        HttpLauncher launcher = new HttpLauncher(this, 0, Constants.Link.HOST, REQUEST_FLAG);
        launcher.putParam("keyword", keyword);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 17644, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 17644, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                BeanPublishDataTagList beanPublishTagList = (BeanPublishDataTagList) response;
                if (beanPublishTagList.succ) {
                    // Each successful reply replaces mDataTags and the adapter items together, so
                    // onResultClick keeps indexing the list on screen; when replies arrive out of
                    // order, the last one to arrive wins.
                    mDataTags = beanPublishTagList.data;
                    mTagResultAdapter.resetItems();
                    mTagResultAdapter.addItems(mDataTags);
                    // Attaching the adapter here is what makes results appear in modes where
                    // setDataToView never attached it.
                    mRvTagResult.setAdapter(mTagResultAdapter);
                    // The search event is counted by the tag type when the reply arrives, which
                    // can differ from the type used for the request if the user picked another
                    // icon in between.
                    if ("6".equals(mTag.type)) {
                        StatisticsUtil.Umeng.onEvent(R.string.um_paizhao_tag_brand_search20);
                        StatisticsUtil.post(PublishTagActivity.this, R.string.um_paizhao_tag_brand_search20);
                    } else if ("1".equals(mTag.type)) {
                        StatisticsUtil.Umeng.onEvent(R.string.um_paizhao_tag_site_search20);
                        StatisticsUtil.post(PublishTagActivity.this, R.string.um_paizhao_tag_site_search20);
                    } else {
                        StatisticsUtil.Umeng.onEvent(R.string.um_paizhao_tag_word_search20);
                        StatisticsUtil.post(PublishTagActivity.this, R.string.um_paizhao_tag_word_search20);
                    }
                } else {
                    // The server's own message is shown when it reports no success; transport
                    // failures are shown below with their error code.
                    toastLong(beanPublishTagList.msg);
                }
            }

            @Override
            public void doFailure(int errorCode, String errorMessage) {
                if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorMessage}, this, changeQuickRedirect, false, 17645, new Class[]{int.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorMessage}, this, changeQuickRedirect, false, 17645, new Class[]{int.class, String.class}, Void.TYPE);
                    return;
                }
                toastLong("网络错误 code: " + errorCode);
            }
        });
        launcher.excute(BeanPublishDataTagList.class);
    }

    /**
     * Loads recommended tags for publish mode, sending the photo's current tags when present, and
     * hands the result to the adapter and, if one exists, to the brand fragment.
     */
    private void getRec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17638, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17638, new Class[0], Void.TYPE);
            return;
        }
        String REQUEST_FLAG = "client/tag/rectagforpublish";
        HttpLauncher launcher = new HttpLauncher(this, 0, Constants.Link.HOST, REQUEST_FLAG);
        if (!TextUtils.isEmpty(mCurrentTagsJson)) {
            launcher.putParam("tags", mCurrentTagsJson);
        }
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 17646, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 17646, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // The reply is used without checking a success flag; a failed request is ignored.
                BeanPublishRecTagBase beanPublishRecTagBase = (BeanPublishRecTagBase) response;
                if (mPublishTagBrandFragment != null) {
                    mPublishTagBrandFragment.setRecommendTags(beanPublishRecTagBase.data);
                }
                mTagResultAdapter.setRecommendTags(beanPublishRecTagBase.data);
            }

            @Override
            public void doFailure(int errorCode, String errorMessage) {
            }
        });
        launcher.excute(BeanPublishRecTagBase.class);
    }

    /**
     * Asks the label endpoint for tags based on the image type, face count and location, marks
     * each returned tag as intelligent, and records an exposure for their ids.
     */
    private void getRecommend2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17639, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17639, new Class[0], Void.TYPE);
            return;
        }
        String REQUEST_FLAG = "/client/tag/reclabel";
        HttpLauncher launcher = new HttpLauncher(this, 0, Constants.Link.HOST, REQUEST_FLAG);
        launcher.putParam("value", mImageType);
        launcher.putParam("get_value", mGetValue);
        launcher.putParam("people_count", mFaceCount + "");
        launcher.putParam("location", mLocation);
        // Picks the request type from the face count: zero faces sends "get", any other count
        // sends "face".
        launcher.putParam("type", mFaceCount == 0 ? "get" : "face");
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 17647, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 17647, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                BeanPublishTagRec beanPublishRecTagBase = (BeanPublishTagRec) response;
                if (beanPublishRecTagBase.succ) {
                    List<BeanPublishTagRec.DataBean> data = beanPublishRecTagBase.getData();
                    if (data != null) {
                        List<BeanPublishTag> tags = new ArrayList<>();
                        List<String> labelList = new ArrayList<>();
                        // Each returned item becomes a tag carrying its server id, name and type;
                        // its id is also collected for the exposure records.
                        for (BeanPublishTagRec.DataBean datum : data) {
                            BeanPublishTag beanPublishTag = new BeanPublishTag();
                            beanPublishTag.tag_id = datum.getId();
                            labelList.add(datum.getId());
                            beanPublishTag.tag_name = datum.getName();
                            beanPublishTag.type = datum.getType();
                            beanPublishTag.isIntelligent = true;
                            tags.add(beanPublishTag);
                        }
                        if (mPublishTagBrandFragment != null) {
                            mPublishTagBrandFragment.setRecommendTags2(tags);
                        }
                        if (mTagResultAdapter != null) {
                            mTagResultAdapter.setRecommendTags2(tags);
                        }
                        // Exposure stats run only when at least one label came back; the ids are
                        // joined with commas, so ids "12" and "7" become "12,7".
                        if (labelList.size() > 0) {
                            TagExposureStatistics.instance(PublishTagActivity.this).recordExposuredForPasterList(labelList);
                            StringBuilder sb = new StringBuilder(labelList.get(0));
                            for (int i = 1; i < labelList.size(); i++) {
                                sb.append(",");
                                sb.append(labelList.get(i));
                            }
                            ContentValues contentValues = new ContentValues();

                            // The statistics record pairs the logged-in user id with the joined
                            // tag ids.
                            contentValues.put("user_id", LoginPrefs.getInstance(PublishTagActivity.this).getLoginData().id);
                            contentValues.put("tag_id", sb.toString());
                            //um
                            StatisticsUtil.Umeng.onEvent(R.string.um_tag_recom_bg30);
                            //接口统计
                            StatisticsUtil.post(PublishTagActivity.this, R.string.um_tag_recom_bg30, contentValues);
                        }
                    }
                }
            }

            @Override
            public void doFailure(int errorCode, String errorMessage) {
            }
        });

        launcher.excute(BeanPublishTagRec.class);
    }

    /**
     * Adds the fragment to the container under its simple class name as tag, with an open
     * transition.
     */
    private void addFragment(Fragment fragment, int containerId, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{fragment, containerId, bundle}, this, changeQuickRedirect, false, 17640, new Class[]{Fragment.class, int.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, containerId, bundle}, this, changeQuickRedirect, false, 17640, new Class[]{Fragment.class, int.class, Bundle.class}, Void.TYPE);
            return;
        }
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(containerId, fragment, fragment.getClass().getSimpleName());
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        try {
            // Allowing state loss lets the add go through after state has been saved, and an
            // IllegalStateException is caught and logged instead of crashing the screen.
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the flow layout with one capsule view per tag, showing drawable1 beside address
     * tags (type "1"), drawable2 beside brand tags (type "6"), and no icon otherwise. Each view
     * stores its tag via setTag, so the shared click listener can read which tag was tapped.
     */
    public static void attachToFlowLayout(
            MultiLineLayout multiLineLayout,
            List<BeanPublishTag> data,
            LayoutInflater mInflater,
            Drawable drawable1,
            Drawable drawable2,
            View.OnClickListener clickListener,
            String gender) {
        if (PatchProxy.isSupport(new Object[]{multiLineLayout, data, mInflater, drawable1, drawable2, clickListener, gender}, null, changeQuickRedirect, true, 17641, new Class[]{MultiLineLayout.class, List.class, LayoutInflater.class, Drawable.class, Drawable.class, View.OnClickListener.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{multiLineLayout, data, mInflater, drawable1, drawable2, clickListener, gender}, null, changeQuickRedirect, true, 17641, new Class[]{MultiLineLayout.class, List.class, LayoutInflater.class, Drawable.class, Drawable.class, View.OnClickListener.class, String.class}, Void.TYPE);
            return;
        }
        // Old views are removed first, so calling this again with new data replaces the contents
        // instead of adding to them.
        multiLineLayout.removeAllViews();
        for (int i = 0, size = data.size(); i < size; i++) {
            BeanPublishTag item = data.get(i);
            View termView = mInflater.inflate(R.layout.publish_tag_item_rec, null, false);
            InViewUtil.setHollowCapsuleBgIgnoreGender(multiLineLayout.getContext(), termView, R.color.dcolor_333333_100, DisplayUtil.dip2px(multiLineLayout.getContext(), 0.5f));
            TextView tvTag = (TextView) termView.findViewById(R.id.tv_publish_tag_rec);
            tvTag.setText(item.tag_name);
            if ("1".equals(item.type)) {
                // Bounds are set before use because setCompoundDrawables draws with the drawable's
                // own bounds; the same drawable objects are reused for every matching view.
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                tvTag.setCompoundDrawables(drawable1, null, null, null);
            } else if ("6".equals(item.type)) {
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                tvTag.setCompoundDrawables(drawable2, null, null, null);
            } else {
                // Clearing the drawables explicitly leaves other tag types with no icon.
                tvTag.setCompoundDrawables(null, null, null, null);
            }
            termView.setTag(item);
            termView.setOnClickListener(clickListener);
            multiLineLayout.addView(termView);
        }
    }

    /**
     * Every exit path, whether add, result tap or back, goes through finish, so each one uses the
     * same bottom slide-out animation with no enter animation.
     */
    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17642, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17642, new Class[0], Void.TYPE);
            return;
        }
        super.finish();
        overridePendingTransition(0, R.anim.delegate_activity_bottom_out);
    }
}
