/*
 * Loads "at me" notices of type poke into a paged list inside a pull-to-refresh layout. Rows can
 * be deleted one at a time, a menu action can clear the whole list, and an optional guide banner
 * leads to notice settings. initView builds the image configs, the adapter and the shared list
 * launcher, then requests page 1 and the guide text. onStart wires the title buttons and the
 * refresh listener. The list callback fills or replaces mListComment according to mPage, and
 * MyAdapter renders that list, choosing one of two row layouts by message type.
 */
package com.bellaza.infashion.usercenter.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.component.menu.InMenuOptimized;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.HttpUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.usercenter.activity.MyMessageActivity;
import com.bellaza.infashion.usercenter.activity.setting.UserCenterSetNoticeActivity;
import com.bellaza.infashion.usercenter.base.UserCenterBaseFragment;
import com.bellaza.infashion.usercenter.bean.BeanBaseReopenNoticeGuide;
import com.bellaza.infashion.usercenter.bean.BeanDataMessage;
import com.bellaza.infashion.usercenter.bean.BeanInfoMessage;
import com.bellaza.infashion.usercenter.dialog.InformationDialog;
import com.bellaza.infashion.usercenter.event.SetPokeNoticeEvent;
import com.bellaza.infashion.usercenter.util.InMenuAdapterMessage;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosted by MyMessageActivity: the list callbacks and the back button cast getActivity() to that
 * class to hide its loading page and read its type field, so another host would throw
 * ClassCastException at those casts.
 */
public class AtMeFragment extends UserCenterBaseFragment {
    /**
     * Static handle that every method of this class passes to PatchProxy; when
     * PatchProxy.isSupport returns true for a call, the call is handed to
     * PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Refresh layout around the list: setRefreshingDownAble turns load-more on or off, and
     * setRefreshingUp(false) and setRefreshingDown(false) stop the spinners once a page request
     * has ended.
     */
    private SwipeRefreshLayoutIn mSrlCommend;
    private ListView mLvCommend;
    private MyAdapter mAdapter;
    /**
     * Built in initConfig and used by getView for every avatar; it must exist before the first row
     * binds.
     */
    private CommonImageLoaderConfig configAvatar;
    private View mVGuide;
    private TextView mTvGuideContent;
    /**
     * Built in initConfig and used by getView for the photo thumbnail of photo-layout rows.
     */
    private CommonImageLoaderConfig configPhoto;
    /**
     * Rows in display order. The list callback appends to it or replaces it, delete removes one
     * entry and clear empties it. MyAdapter reads it directly, so every change here is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<BeanDataMessage> mListComment = new ArrayList<>();
    /**
     * Page last requested, starting at 1. Pull-down resets it to 1, load-more raises it before
     * sending, and a failed load-more lowers it again so the next attempt asks for the same page.
     */
    private int mPage = 1;

    /**
     * Single launcher for client/notice/list, created once in initHttp and reused by getData for
     * every page; only its page and type params are set again between requests.
     */
    private HttpLauncher mHttpCore;

    /**
     * Passing false as attachToRoot makes LayoutInflater return the inflated layout root itself
     * instead of adding it to parent.
     */
    @Override
    public View inflateFragment(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 22151, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 22151, new Class[]{ViewGroup.class}, View.class);
        }
        return LayoutInflater.from(getActivity()).inflate(R.layout.usercenter_fragment_commend, parent, false);
    }

    /**
     * Nothing to set up here; fields start from their declarations and are filled in initView.
     */
    @Override
    public void initMembers() {

    }

    /**
     * Order matters here. initConfig must run before any row binds images. The adapter must be set
     * before rows can bind. initHttp must create mHttpCore before getData(mPage) uses it. The
     * guide views must be looked up before getGuideContent's callback can reach setGuideView.
     */
    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22152, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22152, new Class[0], Void.TYPE);
            return;
        }
        initConfig();
        TextView titleView = (TextView) findViewById(R.id.login_tv_title);
        titleView.setText(R.string.usercenter_message_at_me);
        mSrlCommend = (SwipeRefreshLayoutIn) findViewById(R.id.usercenter_srl_commend);
        mLvCommend = (ListView) findViewById(R.id.usercenter_lv_commend);
        mAdapter = new MyAdapter();
        mLvCommend.setAdapter(mAdapter);
        initHttp();
        mVGuide = findViewById(R.id.ll_reopen_notice_guide);
        mTvGuideContent = (TextView) findViewById(R.id.tv_uc_reopen_notice_guide_content);
        getData(mPage);
        getGuideContent();
    }

    /**
     * Builds the two image configs that getView uses. Avatars are clipped to a circle and
     * requested at a 40 dp box. Photos are requested at 48 dp. In each config one drawable serves
     * as both the placeholder and the failure image.
     */
    public void initConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22153, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22153, new Class[0], Void.TYPE);
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.bussiness_default_avatar);
        configAvatar = CommonImageLoaderConfig.newInstance().asCircle().defaultImage(drawable).failedImage(drawable);
        int width = DisplayUtil.dip2px(getContext(), 40);
        configAvatar.expectWidthAndHeight(width, width);

        Drawable drawablePhoto = ContextCompat.getDrawable(getContext(), R.drawable.rcolor_default_photo_placeholder);
        configPhoto = CommonImageLoaderConfig.newInstance().defaultImage(drawablePhoto).failedImage(drawablePhoto);
        int widthPhoto = DisplayUtil.dip2px(getContext(), 48);
        configPhoto.expectWidthAndHeight(widthPhoto, widthPhoto);
    }

    /**
     * Asks client/notice/remind, with type poke, for the banner text that leads to notice
     * settings. A failed request is ignored, so the banner's visibility stays as it was.
     */
    private void getGuideContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22154, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22154, new Class[0], Void.TYPE);
            return;
        }
        HttpLauncher httpLauncher = new HttpLauncher(getActivity(), 0, Constants.Link.HOST, "client/notice/remind");
        httpLauncher.putParam("type", "poke");
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 22164, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 22164, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // The cast relies on the launcher having parsed the body into
                // BeanBaseReopenNoticeGuide, the class passed to excute below.
                if (o != null) {
                    BeanBaseReopenNoticeGuide bean = (BeanBaseReopenNoticeGuide) o;
                    // The banner is considered only when the response reports success and carries
                    // data; setGuideView then also requires non-empty content.
                    if (bean.succ && bean.data != null) {
                        setGuideView(bean.data);
                    }
                }
            }

            @Override
            public void doFailure(int statusCode, String errorMessage) {
            }
        });
        httpLauncher.excute(BeanBaseReopenNoticeGuide.class);
    }

    /**
     * Empty or null content leaves the banner untouched. Otherwise this records an impression
     * event, sets the text, shows the banner and makes a tap record a click event and open
     * UserCenterSetNoticeActivity.
     */
    private void setGuideView(BeanBaseReopenNoticeGuide.BeanDataReopenNoticeGuide data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 22155, new Class[]{BeanBaseReopenNoticeGuide.BeanDataReopenNoticeGuide.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 22155, new Class[]{BeanBaseReopenNoticeGuide.BeanDataReopenNoticeGuide.class}, Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(data.content)) {
            StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_center_at_newspushGuide20);
            mTvGuideContent.setText(data.content);
            mVGuide.setVisibility(View.VISIBLE);
            mVGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22165, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22165, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_center_at_newspushGuide_click20);
                    Intent intent = new Intent(getActivity(), UserCenterSetNoticeActivity.class);
                    InLauncher.startActivity(getActivity(), intent);
                }
            });
        }
    }

    /**
     * EventBus subscriber delivered on the main thread, so it may change view visibility directly;
     * event.show picks VISIBLE or GONE for the banner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SetPokeNoticeEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 22163, new Class[]{SetPokeNoticeEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 22163, new Class[]{SetPokeNoticeEvent.class}, Void.TYPE);
            return;
        }
        // mVGuide is null until initView has run, and an event arriving before then is dropped.
        if (event != null && mVGuide != null) {
            if (event.show) {
                mVGuide.setVisibility(View.VISIBLE);
            } else {
                mVGuide.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Redraws the rows on every resume. Any exception from notifyDataSetChanged is caught and
     * ignored, including the NullPointerException of a null mAdapter.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22156, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22156, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        try {
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * Creates the list launcher and its listener. Both the success and the failure callback end by
     * hiding the host's loading page and stopping both refresh spinners.
     */
    private void initHttp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22157, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22157, new Class[0], Void.TYPE);
            return;
        }
        mHttpCore = new HttpLauncher(getActivity(), 0, UserCenterConstants.Link.HOST, "client/notice/list");
        mHttpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 22166, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 22166, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // A response can arrive after the fragment has left its activity or before the
                // views exist; returning here keeps the host cast and the view calls below from
                // running.
                if (getActivity() == null || mSrlCommend == null) {
                    return;
                }
                // The cast relies on excute having been given BeanInfoMessage in getData; a null
                // result falls through both checks to the clean-up steps.
                BeanInfoMessage bean = (BeanInfoMessage) o;
                // A successful first page always empties the list first, even when it is empty.
                // Otherwise only a successful, non-empty page touches the list. After an empty
                // page, load-more stays off because getData disabled it and only the branch below
                // turns it back on.
                if (bean != null && bean.succ && mPage == 1) {
                    mListComment.clear();
                    mAdapter.notifyDataSetChanged();
                }
                // Example: a load-more for page 2 returns 10 items. They are appended after page
                // 1's rows, the list redraws, and load-more is enabled again for page 3.
                if (bean != null && bean.succ && bean.data != null && bean.data.size() > 0) {
                    if (mPage == 1) {
                        mListComment.clear();
                    }
                    if (bean.data != null) {
                        mListComment.addAll(bean.data);
                    }
                    mAdapter.notifyDataSetChanged();
                    mSrlCommend.setRefreshingDownAble(true);
                }

                ((MyMessageActivity) getActivity()).hideLoadingPage();
                mSrlCommend.setRefreshingUp(false);
                mSrlCommend.setRefreshingDown(false);
            }

            // On failure the counter steps back unless it is already 1, and
            // HttpUtil.handleHttpFalure reports the error. Load-more is re-enabled so the user can
            // retry by scrolling again.
            @Override
            public void doFailure(int statusCode, String errorMessage) {
                if (PatchProxy.isSupport(new Object[]{new Integer(statusCode), errorMessage}, this, changeQuickRedirect, false, 22167, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(statusCode), errorMessage}, this, changeQuickRedirect, false, 22167, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                // Example: a load-more raised mPage from 2 to 3. Failing here brings it back to 2,
                // so the next scroll requests page 3 again instead of skipping to 4.
                if (mPage != 1) {
                    mPage--;
                }

                HttpUtil.handleHttpFalure(getActivity(), statusCode, errorMessage);
                ((MyMessageActivity) getActivity()).hideLoadingPage();
                mSrlCommend.setRefreshingUp(false);
                mSrlCommend.setRefreshingDown(false);
                mSrlCommend.setRefreshingDownAble(true);
            }
        });
    }

    /**
     * Listeners are attached here through the private setListener instead of the empty
     * setListeners override, so each start attaches them again.
     */
    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22158, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22158, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();

        setListener();
    }

    /**
     * Left empty; the listeners are set in setListener, which onStart calls.
     */
    @Override
    public void setListeners() {

    }

    /**
     * Wires the back button, the clear button and the refresh listener. It needs initView to have
     * run first, because it uses mSrlCommend.
     */
    private void setListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22159, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22159, new Class[0], Void.TYPE);
            return;
        }
        findViewById(R.id.login_tv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22168, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22168, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // When the host's type is null, back pops the fragment back stack; when any type
                // is set, back finishes the whole activity instead.
                if (((MyMessageActivity) getActivity()).type == null) {
                    getFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }
            }
        });

        // The right title button is shown and relabelled as the clear-messages button for this
        // screen.
        findViewById(R.id.login_tv_title_right).setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.login_tv_title_right)).setText(getString(R.string.usercenter_message_clear));
        findViewById(R.id.login_tv_title_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22169, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22169, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Clear is offered only when a first row exists and has an id, because the request
                // sends that id; with an empty list the tap does nothing.
                if (mListComment.size() > 0 && mListComment.get(0).id != null) {
                    ArrayList<Runnable> runnables = new ArrayList<Runnable>();
                    // The menu gets two actions, in order: clearAction sends the clear request and noAction does
                    // nothing.
                    Runnable clearAction = new Runnable() {

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22170, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22170, new Class[0], Void.TYPE);
                                return;
                            }
                            // The clear request sends the first row's id with type poke. The
                            // server's msg is toasted whatever the outcome, appearing as the text
                            // null when msg is null because of the + "" concatenation.
                            HttpLauncher mHttpCore = new HttpLauncher(getActivity(), 0, UserCenterConstants.Link.HOST, "client/notice/clear");
                            mHttpCore.putParam("id", mListComment.get(0).id);
                            mHttpCore.putParam("type", "poke");
                            mHttpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                                @Override
                                public void doSuccess(Object o) {
                                    if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 22171, new Class[]{Object.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 22171, new Class[]{Object.class}, Void.TYPE);
                                        return;
                                    }
                                    if (getActivity() == null) return;
                                    BaseBean bean = (BaseBean) o;
                                    ToastUtil.showTextLong(getActivity(), bean.msg + "");

                                    // Only a reported success empties the local list; otherwise
                                    // the rows stay as they are.
                                    if (bean.succ) {
                                        mListComment.clear();
                                        mAdapter.notifyDataSetChanged();
                                    }

                                }

                                @Override
                                public void doFailure(int statusCode, String errorMessage) {
                                    if (PatchProxy.isSupport(new Object[]{new Integer(statusCode), errorMessage}, this, changeQuickRedirect, false, 22172, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{new Integer(statusCode), errorMessage}, this, changeQuickRedirect, false, 22172, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                                    } else if (getActivity() == null) {

                                    } else {
                                        // The failure toast appends the raw status code to the
                                        // network-failure text; for example, a 500 yields that
                                        // text followed by 500.
                                        ToastUtil.showTextLong(getActivity(), getString(R.string.usercenter_network_failure) + statusCode);
                                    }
                                }
                            });
                            mHttpCore.excute(BaseBean.class);
                        }
                    };
                    runnables.add(clearAction);
                    Runnable noAction = new Runnable() {

                        @Override
                        public void run() {
                        }
                    };
                    runnables.add(noAction);
                    // Menu slot 20 is shared through InMenuOptimized. An adapter already stored
                    // there is reused, given the poke type and the two runnables, registered again
                    // under 20 and shown.
                    InMenuAdapterMessage adapter = (InMenuAdapterMessage) InMenuOptimized.getInstance().getAdapter(20);
                    if (adapter == null) {
                        adapter = new InMenuAdapterMessage(getActivity());
                    }
                    adapter.setParams("poke", runnables);
                    InMenuOptimized.getInstance().addAdapter(20, adapter);
                    InMenuOptimized.getInstance().showMenu(20);
                }
            }
        });

        mSrlCommend.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {

            @Override
            public void onRefresh(int refreshState) {

                if (PatchProxy.isSupport(new Object[]{new Integer(refreshState)}, this, changeQuickRedirect, false, 22173, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(refreshState)}, this, changeQuickRedirect, false, 22173, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // 1 means pull to refresh from the top, anything else loads the next page
                if (refreshState == 1) {
                    // Pull-down always restarts at page 1, which makes the success callback
                    // replace the rows instead of appending.
                    mPage = 1;
                    getData(mPage);
                } else {
                    // Example: with mPage at 2 this requests page 3; if that fails, doFailure
                    // brings mPage back to 2.
                    mPage++;
                    getData(mPage);
                }
            }
        });
    }

    /**
     * Removes the list launcher's listener before the fragment leaves its activity. The delete and
     * clear callbacks keep theirs, and they check getActivity() before acting.
     */
    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22160, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22160, new Class[0], Void.TYPE);
            return;
        }
        if (mHttpCore != null) {
            mHttpCore.setOnCompleteListener(null);
        }

        super.onDetach();
    }

    /**
     * Disables load-more before sending, so no further page can be asked for while this one is in
     * flight. The success branch that adds rows, or the failure path, turns it back on. The page
     * number is sent as a string, for example 2 as "2".
     */
    private void getData(int page) {
        if (PatchProxy.isSupport(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 22161, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 22161, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        mSrlCommend.setRefreshingDownAble(false);
        mHttpCore.putParam("page", page + "");
        mHttpCore.putParam("type", "poke");
        mHttpCore.excute(BeanInfoMessage.class);
    }

    /**
     * Adapter over mListComment with two row layouts: type poke_topic uses the topic layout (view
     * type 1), and every other type, null included, uses the photo layout (view type 0).
     */
    public class MyAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;


        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22174, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22174, new Class[0], Integer.TYPE)).intValue();
            }
            return mListComment.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Must match the two values getItemViewType returns, so ListView hands a recycled
         * convertView only to a row of the same type.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 22175, new Class[]{Integer.TYPE}, Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 22175, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
            }
            // Example: type poke_topic gives 1, while poke, poke_story or a null type gives 0.
            if ("poke_topic".equals(mListComment.get(position).type)) {
                return 1;
            } else {
                return 0;
            }
        }

        /**
         * A recycled view brings its Holder in the tag, and a new view inflates the layout for the
         * row's type. The topic layout fills only name, time and head, so its Holder keeps mIvPic
         * and mTvHadAt null.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 22176, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 22176, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            Holder holder = new Holder();
            if (null == convertView) {
                if (getItemViewType(position) == 0) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.usercenter_listview_child_atme, null);
                    holder = new Holder();
                    holder.mTvName = (TextView) convertView.findViewById(R.id.usercenter_tv_name);
                    holder.mTvTime = (TextView) convertView.findViewById(R.id.usercenter_tv_time);
                    holder.mCirHead = (CommonAsyncImageView) convertView.findViewById(R.id.usercenter_iv_head);
                    holder.mIvPic = (CommonAsyncImageView) convertView.findViewById(R.id.usercenter_iv_child_pic);
                    holder.mTvHadAt = (TextView) convertView.findViewById(R.id.usercenter_tv_had_comment);
                    convertView.setTag(holder);
                } else if (getItemViewType(position) == 1) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.usercenter_listview_child_atme_topic, null);
                    holder = new Holder();
                    holder.mTvName = (TextView) convertView.findViewById(R.id.usercenter_tv_name);
                    holder.mTvTime = (TextView) convertView.findViewById(R.id.usercenter_tv_time);
                    holder.mCirHead = (CommonAsyncImageView) convertView.findViewById(R.id.usercenter_iv_head);
                    convertView.setTag(holder);
                }
            } else {
                holder = (Holder) convertView.getTag();
            }

            final BeanDataMessage beanDataMessage = mListComment.get(position);
            // Listeners are cleared first because a recycled view still carries the previous row's
            // listeners, and some branches below set none.
            convertView.setOnClickListener(null);
            holder.mCirHead.setOnClickListener(null);
            if (holder.mIvPic != null) {
                holder.mIvPic.setOnClickListener(null);
            }

            // A long press asks for confirmation, and the right button deletes this message on the
            // server with type poke. Returning true consumes the long press, so no click follows
            // it.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22177, new Class[]{View.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22177, new Class[]{View.class}, Boolean.TYPE)).booleanValue();
                    }
                    final InformationDialog dia = new InformationDialog(getActivity());
                    dia.setInformation(getActivity().getString(R.string.usercenter_message_delete_this_message));
                    dia.show();
                    dia.setRightClick(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22178, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22178, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            dia.dismiss();
                            //删除
                            HttpLauncher mHttpCore = new HttpLauncher(getActivity(), 0, UserCenterConstants.Link.HOST, "client/notice/del");
                            mHttpCore.putParam("id", beanDataMessage.id);
                            mHttpCore.putParam("type", "poke");
                            mHttpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                                @Override
                                public void doSuccess(Object o) {
                                    if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 22179, new Class[]{Object.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 22179, new Class[]{Object.class}, Void.TYPE);
                                        return;
                                    }
                                    if (getActivity() == null) return;
                                    BaseBean bean = (BaseBean) o;
                                    ToastUtil.showTextLong(getActivity(), bean.msg + "");

                                    if (bean.succ) {
                                        // remove(Object) drops the captured bean instead of an
                                        // index, so the intended row goes even if positions have
                                        // shifted since this row was bound.
                                        mListComment.remove(beanDataMessage);
                                        MyAdapter.this.notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void doFailure(int statusCode, String errorMessage) {
                                    if (PatchProxy.isSupport(new Object[]{new Integer(statusCode), errorMessage}, this, changeQuickRedirect, false, 22180, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{new Integer(statusCode), errorMessage}, this, changeQuickRedirect, false, 22180, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                                    } else if (getActivity() == null) {

                                    } else {
                                        ToastUtil.showTextLong(getActivity(), getString(R.string.usercenter_network_failure) + statusCode);
                                    }
                                }
                            });
                            mHttpCore.excute(BaseBean.class);

                        }
                    });
                    return true;
                }
            });
            // strName is kept for the topic line built further down, and it stays null when there
            // is no action user or no name.
            String strName = null;
            holder.mTvName.setText("");
            if (beanDataMessage.action_user_info != null) {
                // The large avatar is preferred, with avatar as the fallback, and an image is
                // loaded only when one of them is present.
                String strHead = beanDataMessage.action_user_info.avatar_large;
                if (strHead == null) {
                    strHead = beanDataMessage.action_user_info.avatar;
                }
                if (strHead != null) {
                    ImageLoaderHelper.loadImage(holder.mCirHead, strHead, configAvatar);
                }
                strName = null;
                if (beanDataMessage.action_user_info.name != null) {
                    strName = AliasUtil.getAliasName(beanDataMessage.action_user_info.id, beanDataMessage.action_user_info.name);
                }
                if (strName != null) {
                    holder.mTvName.setText(strName);
                    holder.mTvName.requestLayout();//强制View重新测量
                    holder.mTvName.invalidate();
                }

                // The head opens the acting user's diary page; the listener reads action_user_info
                // again at tap time.
                holder.mCirHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22181, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22181, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        //跳转个人主页
                        String userid = beanDataMessage.action_user_info.id;
                        // Without a user id no profile can be opened, so a toast explains that the
                        // item cannot be clicked.
                        if (userid == null) {
                            toastLong(getString(R.string.usercenter_message_unable_click));
                        } else {
                            LauncherFacade.DIARY.launchDiary(getActivitySafely(), userid);
                        }
                    }
                });
            }
            // Photo rows show the fixed at-me text and load photo_info.url, falling back to
            // url_small when url is null.
            if (getItemViewType(position) == 0) {
                holder.mTvHadAt.setText(R.string.usercenter_message_have_atme);
                if (beanDataMessage.photo_info != null) {
                    String strUrl = beanDataMessage.photo_info.url;
                    if (strUrl == null) {
                        strUrl = beanDataMessage.photo_info.url_small;
                    }
                    if (strUrl != null) {
                        ImageLoaderHelper.loadImage(holder.mIvPic, strUrl, configPhoto);
                    }
                }
            } else if (getItemViewType(position) == 1) {
                try {
                    // The topic is the text after the first #. Example: a name A and content "hi
                    // #Summer# there" give Summer and a 17-character line. Orange then covers
                    // indexes 6 to 12, that is Summer plus the following space, and red covers the
                    // last three characters, 14 to 16.
                    String strTopic = beanDataMessage.poke_info.content.split("#")[1];
                    SpannableString sp = new SpannableString((strName == null ? "" : strName) + " 在话题 " + strTopic + " 下@了你");
                    sp.setSpan(new ForegroundColorSpan(Color.parseColor("#ec584d")), sp.length() - 3, sp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    sp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9900")), sp.length() - 5 - strTopic.length(), sp.length() - 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    holder.mTvName.setText(sp);
                    holder.mTvName.requestLayout();
                } catch (Exception e) {
                    // Reached when content has no #, because split then returns one element and
                    // index 1 throws. It shows the name, a space and the whole content, with the
                    // last three characters in red.
                    SpannableString sp = new SpannableString((strName == null ? "" : strName) + " " + beanDataMessage.poke_info.content);
                    sp.setSpan(new ForegroundColorSpan(Color.RED), sp.length() - 3, sp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    holder.mTvName.setText(sp);
                    holder.mTvName.requestLayout();
                }
            }
            // The time shows format_time, or is blank when the server sends none.
            if (beanDataMessage.format_time != null) {
                holder.mTvTime.setText(beanDataMessage.format_time);
            } else {
                holder.mTvTime.setText("");
            }

            // Click targets depend on type. poke opens photo detail, and poke_topic opens tag
            // detail. poke_story and poke_story_group open the notice href or story detail. The
            // last branch links the photo and the notice.
            if ("poke".equals(beanDataMessage.type)) {
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22182, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22182, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        //跳转到图片详情
                        if (beanDataMessage.photo_info != null) {
                            LauncherFacade.PHOTO.launchPhotoDetail(v.getContext(), beanDataMessage.photo_info.owner_id, beanDataMessage.photo_info.id);
                        }
                    }
                });
            } else if ("poke_topic".equals(beanDataMessage.type)) {
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22183, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22183, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        // A param containing tag sends param_id as the event argument, otherwise
                        // as the tag argument; gotoTagDetail puts either one under tag_id.
                        if (beanDataMessage.param != null && beanDataMessage.param.contains("tag")) {
                            gotoTagDetail(null, beanDataMessage.param_id, beanDataMessage.photo_info.id);
                        } else {
                            gotoTagDetail(beanDataMessage.param_id, null, beanDataMessage.photo_info.id);
                        }
                    }
                });
            } else if ("poke_story".equals(beanDataMessage.type) || "poke_story_group".equals(beanDataMessage.type)) {
                // These types use the photo layout (view type 0), so mTvHadAt exists here, and the
                // story hint replaces the at-me text set above.
                holder.mTvHadAt.setText(R.string.story_at_hint);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22184, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22184, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        // An href in notice_info takes priority; otherwise the story detail opens
                        // for the message's user_id and photo id.
                        if (beanDataMessage.notice_info != null && beanDataMessage.notice_info.href != null) {
                            H5AnalyzeUtils.gotoPage(getActivity(), beanDataMessage.notice_info.href, "");
                        } else {
                            String groupId = null;
                            if ("comment_story_group".equals(beanDataMessage.type)) {
                                groupId = beanDataMessage.param_id;
                            }
                            LauncherFacade.DIARY.launchStoryDetail(getActivity(), beanDataMessage.user_id, beanDataMessage.photo_info.id, "");
                        }
                    }
                });
            } else if (!"poke_story33333".equals(beanDataMessage.type)) {
                // other message types open the page linked in the message
                if (beanDataMessage.photo_info != null) {
                    // Rows reaching this branch use the photo layout, because poke_topic is
                    // handled above, so mIvPic is present here.
                    holder.mIvPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22185, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22185, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            H5AnalyzeUtils.gotoPage(getActivity(), beanDataMessage.photo_info.href, "");
                        }
                    });
                }
                // notice_info content replaces the at-me text, and tapping the row opens
                // notice_info.href through H5AnalyzeUtils.
                if (beanDataMessage.notice_info != null) {
                    holder.mTvHadAt.setText(beanDataMessage.notice_info.content);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22186, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22186, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            H5AnalyzeUtils.gotoPage(getActivity(), beanDataMessage.notice_info.href, "");
                        }
                    });
                }
            }
            return convertView;
        }

        /**
         * Topic rows leave mIvPic and mTvHadAt null, which is why getView checks mIvPic before
         * clearing its listener.
         */
        private class Holder {
            public CommonAsyncImageView mCirHead, mIvPic;
            public TextView mTvName, mTvTime, mTvHadAt;
        }
    }

    /**
     * Opens the activity that Router maps to tag/detial. A non-null tag wins over event for the
     * tag_id extra, and photo_id is added only when id is non-null. Example: gotoTagDetail(null,
     * "7", "9") sends tag_id 7 and photo_id 9.
     */
    private void gotoTagDetail(String tag, String event, String id) {
        if (PatchProxy.isSupport(new Object[]{tag, event, id}, this, changeQuickRedirect, false, 22162, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, event, id}, this, changeQuickRedirect, false, 22162, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        final Intent intent = new Intent();
        intent.setComponent(new ComponentName(getActivity(), Router.getActivityClassName("tag/detial")));
        if (tag != null) {
            intent.putExtra("tag_id", tag);
        } else if (event != null) {
            intent.putExtra("tag_id", event);
        }
        if (id != null) {
            intent.putExtra("photo_id", id);
        }
        InLauncher.startActivity(getActivity(), intent);
    }

    /**
     * Left empty; rows reach the view through the list callback and MyAdapter.
     */
    @Override
    public void setDataToView() {

    }

    /**
     * Left empty; clicks are handled by the listeners set in setListener and getView.
     */
    @Override
    public void onClick(View v) {

    }

}
