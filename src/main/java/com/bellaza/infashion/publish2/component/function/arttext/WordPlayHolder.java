/*
 * Drives a word-art picker panel with two tabs, template word art and common words, each shown in
 * a horizontal RecyclerView. The constructor binds the views and shows the template tab, registers
 * on the default EventBus, then requests "client/wordart/home" with the ids of art texts already
 * in use and fills both adapters when the response succeeds. A focused text id is sent to both
 * adapters and kept in mFocusId, so it can be applied again once the list data arrives. Tab clicks
 * log a statistics event, post a CloseTopLayoutEvent and clear focus when leaving the other tab,
 * while GetArtTextEvent puts a new art text at the top of the template list.
 */
package com.bellaza.infashion.publish2.component.function.arttext;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishArtText;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.widget.paster.TextInfo;
import com.bellaza.infashion.lib.widget.paster.TextObject;
import com.bellaza.infashion.publish.component.arttext.event.GetArtTextEvent;
import com.bellaza.infashion.publish2.bean.BeanWordArtHome;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.component.function.arttext.adapter.CommonWordAdapter;
import com.bellaza.infashion.publish2.component.function.arttext.adapter.TemplateWordAdapter2;
import com.bellaza.infashion.publish2.event.CloseTopLayoutEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.qiniu.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WordPlayHolder implements View.OnClickListener {
    /**
     * Every method first checks this redirect; when it is non-null and PatchProxy.isSupport
     * accepts the method's number, the call goes through PatchProxy.accessDispatch and the body
     * below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private PhotoProcessCenter center;

    private ImageView mIvTemplate;
    private ImageView mIvCommon;
    private TextView mTvTemplate;
    private TextView mTvCommon;
    private LinearLayout mLlTabTemplate;
    private LinearLayout mLlTabCommon;
    private TextView mTvBack;
    private RecyclerView mRvTemplate;
    private RecyclerView mRvCommon;
    private Context mContext;

    private TemplateWordAdapter2 mTemplateAdapter;
    private CommonWordAdapter mCommonAdapter;
    private View mRoot;

    /**
     * Only onClick reads mLastSelected, so that the tab click is logged once per change of clicked
     * tab; mCurSelected is written by switchTab and tells onClick which tab is being left.
     */
    private int mLastSelected = -1; // -1首次进入 0点击的模板文字 1点击的常用文字
    private int mCurSelected = -1; // -1首次进入 0切换到的模板文字 1切换到的常用文字
    /**
     * Last id passed to focusId, applied again after the network data loads, because focus asked
     * for before then has no matching items in the adapters yet; focusClear does not reset it.
     */
    private String mFocusId;

    public WordPlayHolder(Context context, PhotoProcessCenter center, View root) {
        mContext = context;
        mRoot = root;
        this.center = center;
        // initView runs first so the adapters exist before events or the network response reach
        // them; both paths null-check the adapters and would otherwise drop their data.
        initView();
        register();
        getWordTabData();
    }

    private void initView() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 18594, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 18594, new Class[]{}, Void.TYPE);
            return;
        }
        mIvTemplate = ((ImageView) mRoot.findViewById(R.id.iv_template_word_ctrl));
        mIvCommon = ((ImageView) mRoot.findViewById(R.id.iv_common_word_ctrl));
        mTvTemplate = ((TextView) mRoot.findViewById(R.id.tv_template_word_ctrl));
        mTvCommon = ((TextView) mRoot.findViewById(R.id.tv_common_word_ctrl));
        mLlTabTemplate = (LinearLayout) mRoot.findViewById(R.id.ll_template_word_ctrl);
        mLlTabTemplate.setOnClickListener(this);
        mLlTabCommon = (LinearLayout) mRoot.findViewById(R.id.ll_common_word_ctrl);
        mLlTabCommon.setOnClickListener(this);
        mTvBack = (TextView) mRoot.findViewById(R.id.publish_filter_component_iv_back);
        mTvBack.setOnClickListener(this);

        // tab1
        mRvTemplate = (RecyclerView) mRoot.findViewById(R.id.rv_word_template);
        // tab2
        mRvCommon = (RecyclerView) mRoot.findViewById(R.id.rv_word_common);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRvTemplate.setLayoutManager(layoutManager1);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRvCommon.setLayoutManager(layoutManager2);

        // The cast requires the context to be an Activity, otherwise a ClassCastException is
        // thrown here; onEventMainThread makes the same cast.
        mTemplateAdapter = new TemplateWordAdapter2((Activity) mContext, layoutManager1, mRvTemplate);
        mRvTemplate.setAdapter(mTemplateAdapter);
        mCommonAdapter = new CommonWordAdapter(mContext, layoutManager2, mRvCommon);
        mRvCommon.setAdapter(mCommonAdapter);

        // Starts on the template tab, which also sets mCurSelected to 0 so the first tab click
        // knows which tab is shown.
        switchTab(0);
    }

    /**
     * Ids are joined with commas, for example ["12","34"] becomes "12,34"; when the list is empty,
     * id stays null and that null is sent as the parameter.
     */
    public void getWordTabData() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 18595, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 18595, new Class[]{}, Void.TYPE);
            return;
        }
        List<String> ids = getWordArtId();
        String id = null;
        if (ids != null && ids.size() > 0) {
            id = StringUtils.join(ids.toArray(new String[ids.size()]), ",");
        }
        getWordArt(id);
    }

    private List<String> getWordArtId() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 18596, new Class[]{}, List.class)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 18596, new Class[]{}, List.class);
        }
        List<String> texts = new ArrayList<>();
        // Uses the current photo's art texts only when BigObject.sPassToPublicArtTexts is null and
        // a photo bean exists; if that photo has none, it falls back to the publish draft's
        // mPassArttext.
        if (center != null && center.getCurrentPhotoBean() != null && BigObject.sPassToPublicArtTexts == null) {
            List<BeanPublishArtText> artTexts = center.getCurrentPhotoBean().mArtTexts;
            if (artTexts != null && artTexts.size() > 0) {
                for (int i = 0; i < artTexts.size(); i++) {
                    texts.add(artTexts.get(i).id);
                }
            } else {
                List<String> mPassArttext = PublishHelper.getInstance().getPublish().mPassArttext;
                if (mPassArttext != null) {
                    texts.addAll(mPassArttext);
                }
            }
        } else {
            // Reached when the static list is set or there is no current photo; with no center and
            // a null static list, the result is an empty list.
            List<BeanArtText> artTexts = BigObject.sPassToPublicArtTexts;
            if (artTexts != null) {
                for (int i = 0; i < artTexts.size(); i++) {
                    texts.add(artTexts.get(i).id);
                }
            }
        }
        return texts;
    }

    private void getWordArt(String id) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 18597, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 18597, new Class[]{String.class}, Void.TYPE);
            return;
        }
        HttpLauncher http = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/wordart/home");
        http.putParam("ids", id);
        http.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object bean) {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 18606, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 18606, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                BeanWordArtHome bn = (BeanWordArtHome) bean;
                // Only a response with succ set and non-null data changes the lists; a failure
                // reaches the empty doFailure and leaves both adapters as they were.
                if (bn.succ && bn.data != null) {
                    if (mTemplateAdapter != null) {
                        mTemplateAdapter.addItems(bn.data.wordart, true);
                        // Applies focus again now that the template items exist, for a focus
                        // requested before the response arrived.
                        if (!TextUtils.isEmpty(mFocusId)) focusId(mFocusId);
                    }
                    if (mCommonAdapter != null)
                        mCommonAdapter.addItems(bn.data.common, true);
                }
            }

            @Override
            public void doFailure(int responseCode, String message) {
            }
        });
        http.excute(BeanWordArtHome.class);
    }

    /**
     * Index 1 shows the common tab and any other value shows the template tab; INVISIBLE keeps the
     * hidden list's space in the layout. The selected label uses full-opacity #333333, the other
     * uses alpha 0x66, about 40%.
     */
    private void switchTab(int index) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 18598, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 18598, new Class[]{int.class}, Void.TYPE);
            return;
        }
        mCurSelected = index;
        if (index == 1) {
            mRvTemplate.setVisibility(View.INVISIBLE);
            mRvCommon.setVisibility(View.VISIBLE);
            mIvTemplate.setSelected(false);
            mIvCommon.setSelected(true);
            mTvCommon.setTextColor(Color.parseColor("#FF333333"));
            mTvTemplate.setTextColor(Color.parseColor("#66333333"));
        } else {
            mRvCommon.setVisibility(View.INVISIBLE);
            mRvTemplate.setVisibility(View.VISIBLE);
            mIvTemplate.setSelected(true);
            mIvCommon.setSelected(false);
            mTvTemplate.setTextColor(Color.parseColor("#FF333333"));
            mTvCommon.setTextColor(Color.parseColor("#66333333"));
        }
    }

    @Override
    public void onClick(View v) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 18599, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 18599, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // For example, a click on the common tab while the template tab shows posts
        // CloseTopLayoutEvent(true), clears focus and switches to 1; a click on the tab already
        // shown posts false and keeps focus. Because mLastSelected starts at -1, the first tab
        // click is always logged.
        int id = v.getId();
        if (id == R.id.ll_template_word_ctrl) {
            if (mLastSelected != 0) {
                mLastSelected = 0;
                ContentValues cv = new ContentValues();
                cv.put("type", "0");
                StatisticsUtil.ALL.onEvent(R.string.um_client_wanzi_type_click, cv);
            }
            EventBus.getDefault().post(new CloseTopLayoutEvent(mCurSelected == 1));
            if (mCurSelected == 1) {
                focusClear();
            }
            switchTab(0);
        } else if (id == R.id.ll_common_word_ctrl) {
            if (mLastSelected != 1) {
                mLastSelected = 1;
                ContentValues cv = new ContentValues();
                cv.put("type", "1");
                StatisticsUtil.ALL.onEvent(R.string.um_client_wanzi_type_click, cv);
            }
            EventBus.getDefault().post(new CloseTopLayoutEvent(mCurSelected == 0));
            if (mCurSelected == 0) {
                focusClear();
            }
            switchTab(1);
        } else if (id == R.id.publish_filter_component_iv_back) {
            // The back click does nothing unless a listener was set through
            // setOnBackClickListener.
            if (mListener != null) {
                mListener.onBack();
            }
        }
    }

    /**
     * Shows the tab that matches the text, common when is_common is set and template otherwise,
     * then focuses its id in both adapters; a null object or null TextInfo is ignored.
     */
    public void handleTextFocus(TextObject object) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 18600, new Class[]{TextObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 18600, new Class[]{TextObject.class}, Void.TYPE);
            return;
        }
        if (object != null && object.getTextInfo() != null) {
            TextInfo info = object.getTextInfo();
            switchTab(info.is_common ? 1 : 0);
            focusId(info.id);
        }
    }

    /**
     * Both adapters get the id whichever tab is shown, so switching tabs later keeps the matching
     * item focused.
     */
    private void focusId(String id) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 18601, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 18601, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (mTemplateAdapter != null) mTemplateAdapter.focusId(id);
        if (mCommonAdapter != null) mCommonAdapter.focusId(id);
        mFocusId = id;
    }

    public void focusClear() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 18602, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 18602, new Class[]{}, Void.TYPE);
            return;
        }
        if (mTemplateAdapter != null) mTemplateAdapter.focusClear();
        if (mCommonAdapter != null) mCommonAdapter.focusClear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetArtTextEvent event) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 18603, new Class[]{GetArtTextEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 18603, new Class[]{GetArtTextEvent.class}, Void.TYPE);
            return;
        }
        // Acts only for a sync event with an art text, an existing template adapter and an
        // Activity that is not finishing. It focuses through the adapter directly, so mFocusId is
        // not updated.
        if (event != null && event.sync && event.artText != null && mTemplateAdapter != null && !((Activity) mContext).isFinishing()) {
            mTemplateAdapter.addTop(event.artText);
            if (!TextUtils.isEmpty(event.artText.id))
                mTemplateAdapter.focusId(event.artText.id);
        }
    }

    public void register() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 18604, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 18604, new Class[]{}, Void.TYPE);
            return;
        }
        // The isRegistered check keeps repeated calls harmless, since EventBus throws when the
        // same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * The default EventBus keeps a reference to this holder until this runs, so the owner should
     * call it when the panel is torn down.
     */
    public void unregister() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 18605, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 18605, new Class[]{}, Void.TYPE);
            return;
        }
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Set by setOnBackClickListener and read only when the back view is clicked; null means back
     * clicks are ignored.
     */
    public OnBackClickListener mListener;

    public void setOnBackClickListener(OnBackClickListener listener) {
        mListener = listener;
    }

    public interface OnBackClickListener {
        void onBack();
    }
}
