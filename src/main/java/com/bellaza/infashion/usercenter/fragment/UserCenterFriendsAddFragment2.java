/*
 * Hosts the add-friends screen: a horizontal category strip built from a string-array resource,
 * plus a container where child fragments for the recommended, contacts, weibo and star categories
 * are added once and then shown or hidden. The strip index is the category key throughout.
 * getCategoryData assigns colours and icons by index, and the item listener sends indices 3, 4 and
 * 6 to the weixin share, QQ share and shake screens. Every other index goes to onCategoryClick,
 * which moves the selection, swaps the child fragment through setCurrentFragment and logs a
 * statistics event. The starting index comes from the "firstType" argument written by newInstance
 * and is applied in setDataToView after setSection has built the adapter; activity results are
 * passed on to the weibo child.
 */
package com.bellaza.infashion.usercenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.bean.login.BeanAppSnsTxt;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.share.newshare.ShareBaseActivity;
import com.bellaza.infashion.lib.share.newshare.shareContent.InQQShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InWeixinShareContent;
import com.bellaza.infashion.lib.share.util.ShareUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.view.HorizontalRecyclerView;
import com.bellaza.infashion.usercenter.activity.UserCenterFriendsAddByShake;
import com.bellaza.infashion.usercenter.adapter.UserCenterAddFriendsCategoryAdapter;
import com.bellaza.infashion.usercenter.base.UserCenterBaseFragment;
import com.bellaza.lib.in.delegate.view.InTitleBar;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class UserCenterFriendsAddFragment2 extends UserCenterBaseFragment {

    /**
     * Every method here first calls PatchProxy.isSupport with this field and the method's own
     * number; when it returns true, the call and any return value go through
     * PatchProxy.accessDispatch and the body below is not run. The anonymous listeners repeat the
     * same guard with their own numbers.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "UserCenterFriendsAddFragment2";


    /**
     * attachToRoot is false, so the inflated layout is returned without being added to container
     * here.
     */
    @Override
    public View inflateFragment(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 22494, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 22494, new Class[]{ViewGroup.class}, View.class);
        }
        View view = mInflater.inflate(R.layout.uc_activity_friends_add_2, container, false);
        return view;
    }

    /**
     * Created only by setSection, and only when the category list is non-empty; onCategoryClick
     * dereferences it, so anything that selects a category must run after setSection.
     */
    private UserCenterAddFriendsCategoryAdapter mCategoryAdapter;
    private InTitleBar mInTitleBar;
    private HorizontalRecyclerView mRvCategory;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Initial category index read from the arguments in onCreate, 0 when absent. It also decides
     * whether a newly created contacts child is told to get contact friends in rotation, which
     * happens only when mType is 1.
     */
    private int mType;

    private static final String KEY_TYPE = "firstType";

    /**
     * The type goes into the arguments Bundle under KEY_TYPE rather than a field, so onCreate
     * reads it back from getArguments() and the framework keeps it when it recreates the fragment.
     * Example: newInstance(1) opens on index 1, the contacts category, and turns on the contacts
     * rotation flag.
     */
    public static UserCenterFriendsAddFragment2 newInstance(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, null, changeQuickRedirect, true, 22495, new Class[]{int.class}, UserCenterFriendsAddFragment2.class)) {
            return (UserCenterFriendsAddFragment2) PatchProxy.accessDispatch(new Object[]{type}, null, changeQuickRedirect, true, 22495, new Class[]{int.class}, UserCenterFriendsAddFragment2.class);
        }
        UserCenterFriendsAddFragment2 fragment = new UserCenterFriendsAddFragment2();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 22496, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 22496, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Without arguments mType keeps its default 0, the recommended category, and the same
        // happens when the Bundle lacks the key.
        if (getArguments() != null) {
            mType = getArguments().getInt(KEY_TYPE, 0);
        }
    }

    /**
     * Search entry view; onClick treats its id as the search action and setListeners wires it to
     * this fragment.
     */
    private View mVSearch;

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22497, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22497, new Class[0], Void.TYPE);
            return;
        }
        mInTitleBar = (InTitleBar) findViewById(R.id.uc_addfriend_title_bar);
        mVSearch = findViewById(R.id.uc_cet_add_search_friends);
        InViewUtil.setRoundBtnBg(getActivity(), mVSearch, R.color.rcolor_ffffff_100);
        mRvCategory = (HorizontalRecyclerView) findViewById(R.id.rv_uc_add_friends_category);
    }

    /**
     * setSection attaches this horizontal manager to the strip, so it must exist before
     * setDataToView runs.
     */
    @Override
    public void initMembers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22498, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22498, new Class[0], Void.TYPE);
            return;
        }
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    @Override
    public void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22499, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22499, new Class[0], Void.TYPE);
            return;
        }
        // setSection has to come first because it creates mCategoryAdapter, which onCategoryClick
        // reads. For mType 3, 4 or 6 the call only highlights that item: setCurrentFragment shows
        // no child for those indices, and the share and shake actions are reached only from the
        // item listener.
        setSection();
        onCategoryClick(mType);
    }

    /**
     * Dispatches by view id; setListeners below wires only the title bar's right click and the
     * search view to this method.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22500, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22500, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_usercenter_setting_back) {
            goBack();
        } else if (id == R.id.intitlebar_right_iv) {
            gotoScan();
        } else if (id == R.id.uc_cet_add_search_friends) {//搜索
            gotoSearch();
        }
    }

    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22501, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22501, new Class[0], Void.TYPE);
            return;
        }
        mInTitleBar.setRightClickListener(this);
        mVSearch.setOnClickListener(this);
    }

    /**
     * finish() closes the whole host activity rather than popping this fragment.
     */
    private void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22502, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22502, new Class[0], Void.TYPE);
            return;
        }
        mActivity.finish();
    }

    //扫一扫
    private void gotoScan() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22503, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22503, new Class[0], Void.TYPE);
            return;
        }
        // A gender-specific event chosen by GenderUtil.isMale is logged first, then a common one,
        // before the Router opens the path usercenter/facetoface.
        if (GenderUtil.isMale(mActivity)) {
            StatisticsUtil.Umeng.onEvent(R.string.um_addfriend_scan_man);
        } else {
            StatisticsUtil.Umeng.onEvent(R.string.um_addfriend_scan_woman);
        }
        StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_addfriend_scan20);
        Router.toActivity(mActivity, "usercenter/facetoface");
    }

    private void gotoSearch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22504, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22504, new Class[0], Void.TYPE);
            return;
        }
        // Three events are sent, the gender-specific one and then two shared ones, before the host
        // activity's replaceFragment swaps in the search fragment.
        if (GenderUtil.isMale(mActivity)) {
            StatisticsUtil.Umeng.onEvent(R.string.um_addfriend_search_man);
        } else {
            StatisticsUtil.Umeng.onEvent(R.string.um_addfriend_search_woman);
        }
        StatisticsUtil.Umeng.onEvent(R.string.um_center_myfiends_clickseach);
        StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_addfriend_search20);
        mActivity.replaceFragment(UserCenterFriendsSearchSquareFragement.newInstance(1));
    }


    /**
     * Builds the strip from getCategoryData and installs the item listener. On a null or empty
     * list it returns before creating the adapter, so mCategoryAdapter stays null.
     */
    private void setSection() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22505, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22505, new Class[0], Void.TYPE);
            return;
        }
        List<UserCenterAddFriendsCategoryAdapter.CategoryInfo> lCategoryData = getCategoryData();
        if (lCategoryData == null || lCategoryData.size() == 0) {
            return;
        }
        mCategoryAdapter = new UserCenterAddFriendsCategoryAdapter(getActivity(), lCategoryData);
        mRvCategory.setLayoutManager(mLinearLayoutManager);
        mRvCategory.setAdapter(mCategoryAdapter);
        mCategoryAdapter.setOnItemClick(new UserCenterAddFriendsCategoryAdapter.OnTitleItemClickListener() {

            @Override
            public void onItemClick(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 22514, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 22514, new Class[]{int.class}, Void.TYPE);
                    return;
                }
                // Indices 3, 4 and 6 open another screen and leave the current selection and child
                // fragment untouched. All other indices, including any beyond 6, become the
                // selected category. This mapping must match the order of the
                // usercenter_add_friend_category array, because getCategoryData assigns icons by
                // the same indices.
                if (position == 3) {//微信
                    StatisticsUtil.Umeng.onEvent(R.string.um_addfriends_weixin);
                    gotoWeiXin();
                } else if (position == 4) {//qq
                    StatisticsUtil.Umeng.onEvent(R.string.um_addfriends_qq);
                    gotoQQ();
                } else if (position == 6) {//摇一摇
                    // This event is named by a string, unlike the resource-id events used
                    // elsewhere.
                    StatisticsUtil.Umeng.onEvent("um_addfriends_y1y");
                    gotoShake();
                } else {
                    onCategoryClick(position);
                }
            }
        });
    }

    /**
     * Marks exactly the item at position as selected, clears the rest and redraws the whole list,
     * then switches the child fragment and logs an event for 0, 1, 2 or 5. A position outside the
     * list leaves no item selected. With an empty item list nothing happens at all, not even the
     * fragment switch.
     */
    private void onCategoryClick(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 22506, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 22506, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // 选中当前的item
        List<UserCenterAddFriendsCategoryAdapter.CategoryInfo> lItems = mCategoryAdapter.getItems();
        if (lItems != null && lItems.size() > 0) {
            for (int i = 0; i < lItems.size(); i++) {
                UserCenterAddFriendsCategoryAdapter.CategoryInfo lCategory = lItems.get(i);
                lCategory.isSelected = false;
                if (i == position) {
                    lCategory.isSelected = true;
                }
            }
            mCategoryAdapter.notifyDataSetChanged();

            setCurrentFragment(position);
            //统计
            if (position == 0) {//推荐
                StatisticsUtil.Umeng.onEvent(R.string.um_addfriends_rec_click);
            } else if (position == 1) {//通讯录
                StatisticsUtil.Umeng.onEvent(R.string.um_addfriends_phone);
            } else if (position == 2) {//新浪微博
                StatisticsUtil.Umeng.onEvent(R.string.um_addfriends_weibo);
            } else if (position == 5) {//明星达人
                StatisticsUtil.Umeng.onEvent("um_addfriends_star");
            }
        }
    }

    /**
     * Children are looked up by tag in the child fragment manager, so each category's fragment is
     * created once and later only shown again, keeping its state. For 0, 1, 2 and 5 every child is
     * first hidden in a separate transaction from hideAllFragment; the target is then added into
     * base_fragment_container under its tag, or shown if it already exists. Any other position
     * commits an empty transaction and changes nothing.
     */
    private void setCurrentFragment(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 22507, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 22507, new Class[]{int.class}, Void.TYPE);
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragmentRec = fragmentManager.findFragmentByTag("rec");
        Fragment fragmentContact = fragmentManager.findFragmentByTag("contact");
        // The field is refreshed from the tag lookup on every switch, so it points to whatever
        // weibo child the manager currently holds, or stays null if none has been added yet.
        weiboFragment = (UserCenterFriendsAddSinaFragment) fragmentManager.findFragmentByTag("weibo");
        Fragment fragmentStar = fragmentManager.findFragmentByTag("star");
        try {
            switch (position) {
                case 0:
                    hideAllFragment();
                    if (fragmentRec == null) {
                        Fragment fragment = new UcRecommendFriendFragment();
                        fragmentTransaction.add(R.id.base_fragment_container, fragment, "rec");
                    } else {
                        fragmentTransaction.show(fragmentRec);
                    }
                    break;
                case 1:
                    hideAllFragment();
                    if (fragmentContact == null) {
                        // The contacts child has its own title bar hidden and its rotation flag
                        // taken from mType. Both setters run only when the child is first created,
                        // never on an existing instance.
                        Fragment fragment = new UserCenterFriendsAddContactFragment();
                        ((UserCenterFriendsAddContactFragment) fragment).setHideTitleBar(true);
                        ((UserCenterFriendsAddContactFragment) fragment).setGetContactFriendsInRotation(mType == 1 ? true : false);
                        fragmentTransaction.add(R.id.base_fragment_container, fragment, "contact");
                    } else {
                        fragmentTransaction.show(fragmentContact);
                    }
                    break;
                case 2:
                    hideAllFragment();
                    if (weiboFragment == null) {
                        weiboFragment = new UserCenterFriendsAddSinaFragment();
                        weiboFragment.setHideTitleBar(true);
                        fragmentTransaction.add(R.id.base_fragment_container, weiboFragment, "weibo");
                    } else {
                        fragmentTransaction.show(weiboFragment);
                    }
                    break;
                case 5:
                    hideAllFragment();
                    if (fragmentStar == null) {
                        Fragment fragment = new UserCenterRecFriendsFragment(2);
                        fragmentTransaction.add(R.id.base_fragment_container, fragment, "star");
                    } else {
                        fragmentTransaction.show(fragmentStar);
                    }
                    break;

                default:
                    break;
            }
            // commitAllowingStateLoss lets the switch go through even after the activity has saved
            // its state, at the cost that the change may be missing if the activity is later
            // restored from that state. The catch covers an IllegalStateException from this commit
            // and from hideAllFragment, and only prints the trace.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides whichever of the four tagged children exist, in its own committed transaction; when
     * none has been added yet it commits an empty one. The children are hidden, not removed, so
     * their views and state stay in the manager.
     */
    private void hideAllFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22508, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22508, new Class[0], Void.TYPE);
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragmentRec = fragmentManager.findFragmentByTag("rec");
        Fragment fragmentContact = fragmentManager.findFragmentByTag("contact");
        Fragment fragmentWeibo = fragmentManager.findFragmentByTag("weibo");
        Fragment fragmentStar = fragmentManager.findFragmentByTag("star");
        if (fragmentRec != null) {
            fragmentTransaction.hide(fragmentRec);
        }
        if (fragmentContact != null) {
            fragmentTransaction.hide(fragmentContact);
        }
        if (fragmentWeibo != null) {
            fragmentTransaction.hide(fragmentWeibo);
        }
        if (fragmentStar != null) {
            fragmentTransaction.hide(fragmentStar);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    //摇一摇
    private void gotoShake() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22509, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22509, new Class[0], Void.TYPE);
            return;
        }
        // FLAG_ACTIVITY_SINGLE_TOP reuses the shake activity when it is already on top of the
        // task, so a repeated tap does not stack a second copy.
        Intent intent = new Intent();
        intent.setClass(mActivity, UserCenterFriendsAddByShake.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    //qq
    private void gotoQQ() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22510, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22510, new Class[0], Void.TYPE);
            return;
        }
        // Share text comes from the initial data cached in LoginPrefs; when its snsTxt is null the
        // user gets only a share-failed toast and no share screen opens.
        BeanAppSnsTxt snsTxt = LoginPrefs.getInstance(mActivity).getInitialData().snsTxt;
        if (snsTxt == null) {
            ToastUtil.showTextShort(getActivity(), R.string.bussiness_share_failed);
        } else {
            String description = snsTxt.recommend.qq.desc;
            String title = snsTxt.recommend.qq.title;
            // The title read from snsTxt is replaced by ShareUtil.getShareUserTitle built from the
            // logged-in user's name. Without login data the title becomes an empty string rather
            // than the snsTxt title.
            title = LoginPrefs.getInstance(mActivity) != null && LoginPrefs.getInstance(mActivity).getLoginData() != null ? ShareUtil.getShareUserTitle(mActivity, LoginPrefs.getInstance(mActivity).getLoginData().name, title) : "";
            // The url is read again through LoginPrefs along the same recommend.qq path that
            // snsTxt came from.
            String url = LoginPrefs.getInstance(mActivity).getInitialData().snsTxt.recommend.qq.url;

            Intent shareIntent = new Intent(getActivity(), ShareBaseActivity.class);
            // Content type 104 and share channel 1 are handed to the builder unchanged. The built
            // content goes into the QQ zone slot of InShareContent, which travels under the "share
            // content" key with the SHARE_TYPE_QQZONE flag set to true.
            InQQShareContent shareContent = new InQQShareContent.Builder()
                    .setContent(description)
                    .setTitle(title)
                    .setLink(url)
                    .setContentType(104)
                    .setShareChannel(1).build();
            InShareContent content = new InShareContent();
            content.setQQzoneContent(shareContent);
            shareIntent.putExtra("share content", content);
            shareIntent.putExtra(ShareBaseActivity.SHARE_TYPE_QQZONE, true);
            startActivity(shareIntent);
            // The result callback lives in a static field of ShareBaseActivity, so this assignment
            // replaces whatever callback an earlier share left there; it is set right after
            // startActivity is called.
            ShareBaseActivity.mHandleData = new IHandleData() {

                @Override
                public void handleData(String data, int what) {
                    if (PatchProxy.isSupport(new Object[]{data, new Integer(what)}, this, changeQuickRedirect, false, 22515, new Class[]{String.class, int.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{data, new Integer(what)}, this, changeQuickRedirect, false, 22515, new Class[]{String.class, int.class}, Void.TYPE);
                        return;
                    }
                    // Only a non-empty result containing the literal 成功 counts as sent. Any other
                    // text logs nothing, and so does every call to handleFalure.
                    if (!TextUtils.isEmpty(data) && data.contains("成功")) {
                        StatisticsUtil.Umeng.onEvent(R.string.um_addfriends_qq_sent);
                    }
                }

                @Override
                public void handleFalure(String data, int what) {
                }
            };
        }
    }

    //微信
    private void gotoWeiXin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22511, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22511, new Class[0], Void.TYPE);
            return;
        }
        // Same flow as gotoQQ, using the recommend.weixin entries, share channel 0 and the weixin
        // slot and flag. Here the login data's name is read directly, so this path expects
        // LoginPrefs login data to be present.
        BeanAppSnsTxt snsTxt = LoginPrefs.getInstance(mActivity).getInitialData().snsTxt;
        if (snsTxt == null) {
            ToastUtil.showTextShort(getActivity(), R.string.bussiness_share_failed);
        } else {
            String description = snsTxt.recommend.weixin.desc;
            String title = snsTxt.recommend.weixin.title;
            title = ShareUtil.getShareUserTitle(mActivity, LoginPrefs.getInstance(mActivity).getLoginData().name, title);
            String url = snsTxt.recommend.weixin.url;

            Intent shareIntent = new Intent(getActivity(), ShareBaseActivity.class);
            InWeixinShareContent shareContent = new InWeixinShareContent.Builder()
                    .setContent(description)
                    .setTitle(title)
                    .setLink(url)
                    .setContentType(104)
                    .setShareChannel(0).build();
            InShareContent content = new InShareContent();
            content.setWeixinShareContent(shareContent);
            shareIntent.putExtra("share content", content);
            shareIntent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIXIN, true);
            startActivity(shareIntent);
            // Replaces the static callback in the same way as gotoQQ; a successful result here
            // logs the weixin share event.
            ShareBaseActivity.mHandleData = new IHandleData() {

                @Override
                public void handleData(String data, int what) {
                    if (PatchProxy.isSupport(new Object[]{data, new Integer(what)}, this, changeQuickRedirect, false, 22516, new Class[]{String.class, int.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{data, new Integer(what)}, this, changeQuickRedirect, false, 22516, new Class[]{String.class, int.class}, Void.TYPE);
                        return;
                    }
                    if (!TextUtils.isEmpty(data) && data.contains("成功")) {
                        StatisticsUtil.Umeng.onEvent(R.string.um_addfriends_weixin_share);
                    }
                }

                @Override
                public void handleFalure(String data, int what) {
                }
            };
        }
    }

    /**
     * Builds one CategoryInfo per entry of usercenter_add_friend_category, in array order, so
     * array positions are the indices every other method switches on. Only index 0 starts
     * selected, and all items share the b2b2b2 unselected text colour. Indices 0 to 6 each get
     * their own selected colour and icon pair; any extra entry keeps whatever defaults
     * CategoryInfo has. Example: a seven-entry array yields items 0 to 6 with the recommended item
     * highlighted.
     */
    private List<UserCenterAddFriendsCategoryAdapter.CategoryInfo> getCategoryData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22512, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22512, new Class[0], List.class);
        }
        List<UserCenterAddFriendsCategoryAdapter.CategoryInfo> lList = new ArrayList();
        String[] lCategoryNames = getResources().getStringArray(R.array.usercenter_add_friend_category);
        for (int i = 0; i < lCategoryNames.length; i++) {
            UserCenterAddFriendsCategoryAdapter.CategoryInfo lCategory = new UserCenterAddFriendsCategoryAdapter.CategoryInfo();
            lCategory.name = lCategoryNames[i];
            if (i == 0) {
                lCategory.isSelected = true;
            }
            lCategory.unselectedTextColor = R.color.rcolor_b2b2b2_100;
            switch (i) {
                case 0://推荐
                    lCategory.selectedTextColor = R.color.rcolor_62b6e8_100;
                    lCategory.selectedIcon = R.drawable.uc_add_friends_rec_sel_icon;
                    lCategory.unselectedIcon = R.drawable.uc_add_friends_rec_unsel_icon;
                    break;
                case 1://通讯录
                    lCategory.selectedTextColor = R.color.color_uc_add_friends_category_2;
                    lCategory.selectedIcon = R.drawable.uc_add_friends_contact_sel_icon;
                    lCategory.unselectedIcon = R.drawable.uc_add_friends_contact_unsel_icon;
                    break;
                case 2://微博
                    lCategory.selectedTextColor = R.color.color_uc_add_friends_category_3;
                    lCategory.selectedIcon = R.drawable.uc_add_friends_sina_sel_icon;
                    lCategory.unselectedIcon = R.drawable.uc_add_friends_sina_unsel_icon;
                    break;
                case 3://微信
                    lCategory.selectedTextColor = R.color.rcolor_31b482_100;
                    lCategory.selectedIcon = R.drawable.uc_add_friends_wechat_sel_icon;
                    lCategory.unselectedIcon = R.drawable.uc_add_friends_wechat_unsel_icon;
                    break;
                case 4://qq
                    lCategory.selectedTextColor = R.color.rcolor_62b6e8_100;
                    lCategory.selectedIcon = R.drawable.uc_add_friends_qq_sel_icon;
                    lCategory.unselectedIcon = R.drawable.uc_add_friends_qq_unsel_icon;
                    break;
                case 5://星推
                    lCategory.selectedTextColor = R.color.color_uc_add_friends_category_6;
                    lCategory.selectedIcon = R.drawable.uc_add_friends_star_sel_icon;
                    lCategory.unselectedIcon = R.drawable.uc_add_friends_star_unsel_icon;
                    break;
                case 6://摇一摇
                    lCategory.selectedTextColor = R.color.color_uc_add_friends_category_7;
                    lCategory.selectedIcon = R.drawable.uc_add_friends_shake_sel_icon;
                    lCategory.unselectedIcon = R.drawable.uc_add_friends_shake_unsel_icon;
                    break;
            }
            lList.add(lCategory);
        }
        return lList;
    }

    /**
     * Assigned only in setCurrentFragment, from the tag lookup or from creating the weibo child,
     * and read only to pass activity results on.
     */
    private UserCenterFriendsAddSinaFragment weiboFragment;

    /**
     * Forwards every result, whatever its request code, to the weibo child once it exists. Before
     * the first switch to any category the field is null, so results go no further than the base
     * call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 22513, new Class[]{int.class, int.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 22513, new Class[]{int.class, int.class, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (weiboFragment != null) {
            weiboFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
