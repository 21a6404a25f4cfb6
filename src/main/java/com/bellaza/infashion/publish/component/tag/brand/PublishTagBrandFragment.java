/*
 * Shows the brand step of the tag-publishing screen: a header of tag chips (recent, POI and two
 * recommendation groups) sits above an expandable brand list loaded from the server, with a letter
 * side index. initView builds the header, starts the brand request and fills the header; a
 * successful response is flattened, handed to PublishTagBrandAdapter, fully expanded and tied to
 * the side index. The host activity pushes POI and recommendation lists through the setters, and
 * each setter redraws the header. Picking a chip (onClick) or a brand (onBrandClick) saves it to
 * recent tags, posts an UpdateTagEvent carrying the activity's mEditIdentifier and finishes the
 * activity. Every method except the empty failure callback first asks PatchProxy whether
 * changeQuickRedirect supplies a replacement; if it does, the call is dispatched there and the
 * body is skipped.
 */
package com.bellaza.infashion.publish.component.tag.brand;

import android.content.ContentValues;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.prefs.RecentPrefs;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishTag;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.publish.component.tag.PublishTagActivity;
import com.bellaza.infashion.publish.component.tag.bean.BeanPublishTagBrandList;
import com.bellaza.infashion.publish.component.tag.bean.BeanPublishTagBrandList.BeanPublishTagBrandData;
import com.bellaza.infashion.publish.component.tag.bean.BeanPublishTagBrandList.BeanPublishTagBrandLetter;
import com.bellaza.infashion.publish.component.tag.brand.util.AssortView;
import com.bellaza.infashion.publish.view.MultiLineLayout;
import com.bellaza.infashion.publish2.event.updateevent.UpdateTagEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PublishTagBrandFragment extends BaseFragment implements View.OnClickListener, PublishTagBrandAdapter.OnBrandClickListener {

    /**
     * Static hook read by every PatchProxy.isSupport check below; while it provides no
     * replacement, the normal method bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private MultiLineLayout mFlowLayoutRecent;
    private MultiLineLayout mFlowLayoutWhere;
    private MultiLineLayout mFlowLayoutRecommend;
    private MultiLineLayout mFlowLayoutRecommend2;
    /**
     * Header data supplied by the host activity through the setters; a null list hides its
     * section, and for the second recommendation list an empty list hides it too.
     */
    private List<BeanPublishTag> mPOITagDatas;
    private List<BeanPublishTag> mRecommendTagDatas;
    private List<BeanPublishTag> mRecommendTagDatas2;
    private TextView mTvTitleRecommend;
    private TextView mTvTitleWhere;
    private TextView mTvTitleRecent;
    private TextView mTvTitleRecommend2;

    private View mVHeader;

    /**
     * Loaded once in initView and passed to every attachToFlowLayout call, so these must be set
     * before setDataToHeaderView runs.
     */
    private Drawable mIconAddress;
    private Drawable mIconBrand;

    /**
     * Brand list that carries mVHeader as a header row, so the chip sections scroll together with
     * the brands.
     */
    private ExpandableListView mElvTagBrand;
    private List<BeanPublishTagBrandData> names;
    private PublishTagBrandAdapter mTagBrandAdapter;
    /**
     * Letter side index; its touch listener is only installed once brand data arrives in
     * setDataToView.
     */
    private AssortView assortView;

    /**
     * 获取品牌列表
     */
    private HttpLauncher mGetBrandLauncher;

    public static PublishTagBrandFragment newInstance() {
        // Plain factory; the fragment keeps no arguments, and all data comes from initView or the
        // public setters.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 17659, new Class[0], PublishTagBrandFragment.class)) {
            return (PublishTagBrandFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 17659, new Class[0], PublishTagBrandFragment.class);
        }
        return new PublishTagBrandFragment();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17660, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17660, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroyView();
        // Detaches the response callback so a reply arriving after the view is gone cannot reach
        // setDataToView and touch destroyed views. This relies on initView having created the
        // launcher through getBrands.
        mGetBrandLauncher.setOnCompleteListener(null);
    }

    @Override
    public View inflateFragment(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 17661, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 17661, new Class[]{ViewGroup.class}, View.class);
        }
        // Inflates without attaching; the base fragment is expected to place the returned view
        // itself.
        return mInflater.inflate(R.layout.publish_tag_fragment_brand, container, false);
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17662, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17662, new Class[0], Void.TYPE);
            return;
        }
        // The header is inflated without a parent because it is attached later as a list header,
        // not into the fragment layout.
        mVHeader = mInflater.inflate(R.layout.publish_tag_headerview, null, false);
        mFlowLayoutRecent = (MultiLineLayout) mVHeader.findViewById(R.id.flowlayout_recent);
        mFlowLayoutWhere = (MultiLineLayout) mVHeader.findViewById(R.id.flowlayout_where);
        mFlowLayoutRecommend = (MultiLineLayout) mVHeader.findViewById(R.id.flowlayout_recommend);
        mFlowLayoutRecommend2 = (MultiLineLayout) mVHeader.findViewById(R.id.flowlayout_recommend2);
        mTvTitleRecommend = (TextView) mVHeader.findViewById(R.id.tv_title_recommend);
        mTvTitleWhere = (TextView) mVHeader.findViewById(R.id.tv_title_address);
        mTvTitleRecent = (TextView) mVHeader.findViewById(R.id.tv_title_recent);
        mTvTitleRecommend2 = (TextView) mVHeader.findViewById(R.id.tv_title_recommend2);
        mElvTagBrand = (ExpandableListView) findViewById(R.id.elv_tag_brand);
        // The header is added here, before any adapter is set, because the adapter only arrives
        // later in setDataToView when the request succeeds.
        mElvTagBrand.addHeaderView(mVHeader);
        assortView = (AssortView) findViewById(R.id.av_tag_brand);

        Resources res = getResources();
        mIconAddress = res.getDrawable(R.drawable.business_lib_tag_check14);
        mIconBrand = res.getDrawable(R.drawable.business_lib_tag_check13);
        // The request runs asynchronously, so the header is filled immediately while the brand
        // list appears only after a successful response.
        getBrands(); //获取品牌列表
        setDataToHeaderView();
    }

    private void setDataToView(List<BeanPublishTagBrandData> lst) {
        if (PatchProxy.isSupport(new Object[]{lst}, this, changeQuickRedirect, false, 17663, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lst}, this, changeQuickRedirect, false, 17663, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A new adapter is built on every successful response; the fragment passes itself so brand
        // taps come back to onBrandClick.
        mTagBrandAdapter = new PublishTagBrandAdapter(getActivity(), lst);
        mTagBrandAdapter.setOnBrandClickListener(this);
        mElvTagBrand.setAdapter(mTagBrandAdapter);

        // Expands every letter group so the list shows all brands at once instead of collapsed
        // headings.
        int groupCount = mTagBrandAdapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            mElvTagBrand.expandGroup(i);
        }

        // The listener keeps its own popup state, so one popup at most exists per touch gesture on
        // the index.
        assortView.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
            PopupWindow popupWindow;
            // The bubble view is inflated once per listener and reused; each touch only changes
            // its text.
            View layoutView = LayoutInflater.from(getActivity()).inflate(R.layout.publish_dialog_assort, null);
            TextView text = (TextView) layoutView.findViewById(R.id.content);

            @Override
            public void onTouchAssortListener(String str) {
                if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 17673, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 17673, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                // Looks up the touched letter among the adapter's group keys; -1 means the data
                // has no group for that letter, and the list then stays where it is.
                int index = mTagBrandAdapter.getAssort().getHashList()
                        .indexOfKey(str);
                if (index != -1) {
                    mElvTagBrand.setSelectedGroup(index);
                }
                // The first touch of a gesture creates and shows a 120 by 120 popup centred on the
                // window, with the size scaled by getValueByDensity; later moves in the same
                // gesture only update its text.
                if (popupWindow != null) {
                    text.setText(str);
                } else {
                    popupWindow = new PopupWindow(layoutView, getValueByDensity(120),
                            getValueByDensity(120), false);
                    popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }

                // Runs in both branches, so the freshly shown popup also displays the current
                // letter.
                text.setText(str);

            }

            @Override
            public void onTouchAssortUP() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17674, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17674, new Class[0], Void.TYPE);
                    return;

                }
                // Dismissing and clearing the reference makes the next touch create a new popup
                // instead of updating a hidden one.
                if (popupWindow != null) popupWindow.dismiss();
                popupWindow = null;
            }
        });
    }

    /**
     * Redraws all four chip sections from the current fields; it dereferences the header views, so
     * it must run after initView.
     */
    private void setDataToHeaderView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17664, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17664, new Class[0], Void.TYPE);
            return;
        }
        // Recent tags come from RecentPrefs, not from a field, so they are re-read on every redraw
        // and include tags saved by earlier picks.
        List<BeanPublishTag> recentTags = RecentPrefs.getInstance().getRecentTagList();
        if (recentTags != null) {
            // The fragment is passed as the click listener, so chip taps arrive in onClick; the
            // final string labels which section the chips belong to.
            PublishTagActivity.attachToFlowLayout(mFlowLayoutRecent, recentTags, mInflater, mIconAddress, mIconBrand, this, "recent");
            mFlowLayoutRecent.setVisibility(View.VISIBLE);
            mTvTitleRecent.setVisibility(View.VISIBLE);
        } else {
            mFlowLayoutRecent.setVisibility(View.GONE);
            mTvTitleRecent.setVisibility(View.GONE);
        }

        if (mPOITagDatas != null) {
            PublishTagActivity.attachToFlowLayout(mFlowLayoutWhere, mPOITagDatas, mInflater, mIconAddress, mIconBrand, this, "poi");
            mFlowLayoutWhere.setVisibility(View.VISIBLE);
            mTvTitleWhere.setVisibility(View.VISIBLE);
        } else {
            mFlowLayoutWhere.setVisibility(View.GONE);
            mTvTitleWhere.setVisibility(View.GONE);
        }

        if (mRecommendTagDatas != null) {
            PublishTagActivity.attachToFlowLayout(mFlowLayoutRecommend, mRecommendTagDatas, mInflater, mIconAddress, mIconBrand, this, "recommend");
            mFlowLayoutRecommend.setVisibility(View.VISIBLE);
            mTvTitleRecommend.setVisibility(View.VISIBLE);
        } else {
            mFlowLayoutRecommend.setVisibility(View.GONE);
            mTvTitleRecommend.setVisibility(View.GONE);
        }

        // Unlike the other sections, this one is also hidden when the list is empty, e.g. an empty
        // list from setRecommendTags2 hides both title and chips.
        if (mRecommendTagDatas2 != null && mRecommendTagDatas2.size() > 0) {
            PublishTagActivity.attachToFlowLayout(mFlowLayoutRecommend2, mRecommendTagDatas2, mInflater, mIconAddress, mIconBrand, this, "recommend2");
            mFlowLayoutRecommend2.setVisibility(View.VISIBLE);
            mTvTitleRecommend2.setVisibility(View.VISIBLE);
        } else {
            mFlowLayoutRecommend2.setVisibility(View.GONE);
            mTvTitleRecommend2.setVisibility(View.GONE);
        }
    }

    /**
     * 设置Poi标签
     */
    public void setPOITags(List<BeanPublishTag> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 17665, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 17665, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Must not be called before initView, because the next lines use the header views without
        // a null check.
        mPOITagDatas = datas;
        mFlowLayoutRecent.removeAllViews();
        setDataToHeaderView();
    }

    /**
     * 设置推荐标签
     */
    public void setRecommendTags(List<BeanPublishTag> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 17666, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 17666, new Class[]{List.class}, Void.TYPE);
            return;
        }
        mRecommendTagDatas = datas;
        setDataToHeaderView();
    }

    /**
     * 设置二级推荐标签
     */
    public void setRecommendTags2(List<BeanPublishTag> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 17667, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 17667, new Class[]{List.class}, Void.TYPE);
            return;
        }
        mRecommendTagDatas2 = datas;
        // This setter alone tolerates being called before initView: it just stores the list, and
        // initView's later setDataToHeaderView shows it.
        if (mFlowLayoutRecommend2 != null) setDataToHeaderView();
    }

    /**
     * 获取品牌列表
     */
    private void getBrands() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17668, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17668, new Class[0], Void.TYPE);
            return;
        }
        // Creates the launcher for the brand-list endpoint on the shared host; onDestroyView
        // relies on this field being set here.
        mGetBrandLauncher = new HttpLauncher(getActivity(), 0, Constants.Link.HOST, "client/tag/brandtaglist");
        mGetBrandLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object entity) {
                if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, 17675, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, 17675, new Class[]{Object.class}, Void.TYPE);
                    return;
                }

                // The launcher was executed with BeanPublishTagBrandList.class, so the entity is
                // cast to that type; its data field holds the per-letter groups.
                BeanPublishTagBrandList brandBean = (BeanPublishTagBrandList) entity;
                setDataToView(prepareData(brandBean.data));
            }

            @Override
            public void doFailure(int errcode, String errmsg) {

            }
        });
        mGetBrandLauncher.excute(BeanPublishTagBrandList.class);
    }

    /**
     * 数据处理
     */
    private List<BeanPublishTagBrandData> prepareData(BeanPublishTagBrandLetter beanLetter) {
        if (PatchProxy.isSupport(new Object[]{beanLetter}, this, changeQuickRedirect, false, 17669, new Class[]{BeanPublishTagBrandLetter.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{beanLetter}, this, changeQuickRedirect, false, 17669, new Class[]{BeanPublishTagBrandLetter.class}, List.class);
        }

        // Local list, separate from the names field; a null beanLetter yields an empty list, which
        // gives the adapter zero groups.
        List<BeanPublishTagBrandData> names = new ArrayList<BeanPublishTagBrandData>();
        if (beanLetter != null) {

            // Appends the groups in field order A through Z and then NUMBER, skipping null ones;
            // e.g. only A with 2 brands and C with 1 gives a 3-item list in A, A, C order.
            if (beanLetter.A != null)
                names.addAll(beanLetter.A);

            if (beanLetter.B != null)
                names.addAll(beanLetter.B);

            if (beanLetter.C != null)
                names.addAll(beanLetter.C);

            if (beanLetter.D != null)
                names.addAll(beanLetter.D);

            if (beanLetter.E != null)
                names.addAll(beanLetter.E);

            if (beanLetter.F != null)
                names.addAll(beanLetter.F);

            if (beanLetter.G != null)
                names.addAll(beanLetter.G);

            if (beanLetter.H != null)
                names.addAll(beanLetter.H);

            if (beanLetter.I != null)
                names.addAll(beanLetter.I);

            if (beanLetter.J != null)
                names.addAll(beanLetter.J);

            if (beanLetter.K != null)
                names.addAll(beanLetter.K);

            if (beanLetter.L != null)
                names.addAll(beanLetter.L);

            if (beanLetter.M != null)
                names.addAll(beanLetter.M);

            if (beanLetter.N != null)
                names.addAll(beanLetter.N);

            if (beanLetter.O != null)
                names.addAll(beanLetter.O);

            if (beanLetter.P != null)
                names.addAll(beanLetter.P);

            if (beanLetter.Q != null)
                names.addAll(beanLetter.Q);

            if (beanLetter.R != null)
                names.addAll(beanLetter.R);

            if (beanLetter.S != null)
                names.addAll(beanLetter.S);

            if (beanLetter.T != null)
                names.addAll(beanLetter.T);

            if (beanLetter.U != null)
                names.addAll(beanLetter.U);

            if (beanLetter.V != null)
                names.addAll(beanLetter.V);

            if (beanLetter.W != null)
                names.addAll(beanLetter.W);

            if (beanLetter.X != null)
                names.addAll(beanLetter.X);

            if (beanLetter.Y != null)
                names.addAll(beanLetter.Y);

            if (beanLetter.Z != null)
                names.addAll(beanLetter.Z);

            if (beanLetter.NUMBER != null)
                names.addAll(beanLetter.NUMBER);
        }

        return names;
    }


    /**
     * @param brandBean
     * @see com.bellaza.infashion.publish.component.tag.brand.PublishTagBrandAdapter.OnBrandClickListener#onBrandClick(com.bellaza.infashion.publish.component.tag.bean.BeanPublishTagBrandList.BeanPublishTagBrandData)
     */
    @Override
    public void onBrandClick(BeanPublishTagBrandData brandBean) {
        if (PatchProxy.isSupport(new Object[]{brandBean}, this, changeQuickRedirect, false, 17670, new Class[]{BeanPublishTagBrandData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{brandBean}, this, changeQuickRedirect, false, 17670, new Class[]{BeanPublishTagBrandData.class}, Void.TYPE);
            return;
        }

        ((PublishTagActivity) getActivity()).mTag.tag_name = brandBean.name;
        ((PublishTagActivity) getActivity()).mTag.iconResId = R.drawable.business_lib_tag_check13;
        ((PublishTagActivity) getActivity()).mTag.type = "6";
        ((PublishTagActivity) getActivity()).mTag.brand_id = brandBean.id;
        ((PublishTagActivity) getActivity()).mTag.tag_id = brandBean.id;
        // Uses addRecentTag, not the duplicate-avoiding variant used in onClick, on the activity's
        // own mTag object.
        RecentPrefs.getInstance().addRecentTag(((PublishTagActivity) getActivity()).mTag);
        // The event carries mEditIdentifier so the receiver can tell which tag is being created or
        // edited.
        EventBus.getDefault().post(new UpdateTagEvent((((PublishTagActivity) getActivity()).mTag), ((PublishTagActivity) getActivity()).mEditIdentifier));
        // Finishing right after posting means the caller gets the result only through the event,
        // not through an activity result.
        getActivity().finish();
    }


    public int getValueByDensity(int value) {
        if (PatchProxy.isSupport(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 17671, new Class[]{int.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 17671, new Class[]{int.class}, Integer.TYPE)).intValue();
        }
        // Scales a value given for 320 dpi by the screen density in steps: 120 becomes 240 at 640
        // dpi or more, 180 at 480 dpi, 120 at 320 dpi and 80 below 320 dpi.
        int dpi = getActivity().getResources().getDisplayMetrics().densityDpi;
        if (dpi >= 640)
            return value * 2;
        else if (dpi >= 480)
            return (int) (value * 1.5f);
        else if (dpi >= 320)
            return value;
        else
            return (int) (value / 1.5f);

    }


    /**
     * @param v
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17672, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17672, new Class[]{View.class}, Void.TYPE);
            return;
        }

        // The chip's view tag holds its BeanPublishTag; views without one are ignored, so a tap on
        // them neither records nor closes anything.
        BeanPublishTag tagData = (BeanPublishTag) v.getTag();
        if (tagData != null) {
            //埋点
            if (tagData.isIntelligent) {
                // Only tags marked isIntelligent are reported, with the user id, tag id and source
                // "brand", both to Umeng and to StatisticsUtil.post.
                ContentValues cv = new ContentValues();
                cv.put("user_id", LoginPrefs.getInstance(getActivitySafely()).getLoginData().id);
                cv.put("tag_id", tagData.tag_id);
                cv.put("tag_from", "brand");
                StatisticsUtil.Umeng.onEvent(R.string.um_paizhao_tag_used_intelligent20);
                StatisticsUtil.post(getActivitySafely(), R.string.um_paizhao_tag_used_intelligent20, cv);
            }

            // Avoids adding a second copy of a tag already in the recent list, since the tapped
            // chip may itself come from that list.
            RecentPrefs.getInstance().addRecentTagWithoutDuplicate(tagData);
            // Posts the tapped tag object itself, unlike onBrandClick, which posts the activity's
            // mTag.
            EventBus.getDefault().post(new UpdateTagEvent(tagData, ((PublishTagActivity) getActivity()).mEditIdentifier));
            getActivity().finish();
        }
    }
}
