/*
 * Loads a user's profile and shows it on one screen. onCreate reads the "uid" extra, shows the
 * loading page and calls fetchData, which posts the uid and a visitor source to
 * client/user/profile and expects a BeanMyCard back. On success the callback stores the card in
 * mEditdata and calls setData. setData fills the views, hides rows whose field is empty, maps
 * gender and constellation codes to icons, builds tag chips through setUpData and reformats the
 * birthday with ChangeDataFormate. Every method first asks PatchProxy about changeQuickRedirect
 * and, when isSupport is true, runs accessDispatch instead of its own body.
 */
package com.bellaza.infashion.usercenter.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.diray.BeanMyCard;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.utils.VisitorTracerUtil;
import com.bellaza.infashion.usercenter.widget.Tag;
import com.bellaza.infashion.usercenter.widget.TagListView;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:个人主页
 */
@RouterPath(path = "usercenter/userprofile")
public class UserProfileActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed to every PatchProxy.isSupport check below; each method consults it before running its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView mIvCover;//封面图片
    private ImageView mIvBack;//返回
    private TextView mTvName;//昵称
    private ImageView mIvMore;//更多
    private TextView mTvNickName;//昵称
    private ImageView mIvGender;
    private ImageView mIvConstellation;//星座图片
    private TextView mTvNumber;//InNumber
    private TextView mTvBirthday;//生日
    private TextView mTvCity;//城市
    private TextView mTvEmotion;//情感状况状态
    private TextView mTvWork;//单位
    private TextView mTvEducation;//学校
    private TextView mTvEmpty;//个人标签空
    private LinearLayout mLlTag;
    private TagListView mLvTag;//标签layout

    /**
     * setData hides this spacer only when emotion, work and education are all empty.
     */
    private View mVOffset;//view 偏移
    private RelativeLayout mRlEmotion;//布局情感状态不可见的情况下布局消失
    private RelativeLayout mRlWork;//布局单位不要见的情况下布局消失
    private RelativeLayout mRlEducation;//布局教育不要见的情况下布局消失
    private RelativeLayout mRlBirthday;//布局生日不要见的情况下布局消失
    private RelativeLayout mRlTitle;//标题layout

    /**
     * Set only from the "uid" intent extra in onCreate and then passed to fetchData.
     */
    private String mUid;//他人Id
    /**
     * Assigned in doSuccess before succ is checked, so it can hold a card even when setData was
     * never called; setData reads only this field.
     */
    private BeanMyCard.BeanCard mEditdata;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports support, accessDispatch replaces the whole method body; the same
        // guard opens every method in this class.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21568, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21568, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_user_profile);
            initView();
            initListeners();
            // A missing extra finishes the screen here. An empty string passes this check and is
            // then finished by fetchData's own emptiness check.
            if (getIntent() != null && getIntent().getStringExtra("uid") != null) {
                mUid = getIntent().getStringExtra("uid");
                // Shown before the request starts; doSuccess and doFailure both hide it.
                showLoadingPage();
                fetchData(mUid);
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean fitSystemWindows() {
        return false;
    }

    @Override
    public void onFirstPreDraw() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21569, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21569, new Class[0], Void.TYPE);
        } else {
            super.onFirstPreDraw();
            // When the inherited applyStatusBar flag is false, the title bar's top margin is set
            // to zero. The cast requires mRlTitle's parent to be a FrameLayout, or it throws
            // ClassCastException.
            if (!applyStatusBar) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRlTitle.getLayoutParams();
                layoutParams.topMargin = 0;
                mRlTitle.setLayoutParams(layoutParams);
            }
        }
    }
    /**
     * Binds every view field by id, so it must run after setContentView and before initListeners
     * and setData, which dereference these fields.
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21570, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21570, new Class[0], Void.TYPE);
        } else {
            mIvCover = (ImageView) findViewById(R.id.iv_user_profile_cover);
            mIvBack = (ImageView) findViewById(R.id.iv_user_profile_back);
            mTvName = (TextView) findViewById(R.id.tv_user_profile_name);
            mIvMore = (ImageView) findViewById(R.id.iv_user_profile_more);
            mTvNickName = (TextView) findViewById(R.id.tv_user_profile_nickname);
            mIvGender = (ImageView) findViewById(R.id.iv_user_profile_gender);
            mIvConstellation = (ImageView) findViewById(R.id.iv_user_profile_constellation);
            mTvNumber = (TextView) findViewById(R.id.tv_user_profile_number);
            mTvBirthday = (TextView) findViewById(R.id.tv_user_profile_birthday);
            mRlBirthday = (RelativeLayout) findViewById(R.id.rl_user_profile_birthday);
            mTvCity = (TextView) findViewById(R.id.tv_user_profile_city);
            mRlEmotion = (RelativeLayout) findViewById(R.id.rl_user_profile_emotion);
            mTvEmotion = (TextView) findViewById(R.id.tv_user_profile_emotion);
            mRlWork = (RelativeLayout) findViewById(R.id.rl_user_profile_work);
            mTvWork = (TextView) findViewById(R.id.tv_user_profile_work);
            mRlEducation = (RelativeLayout) findViewById(R.id.rl_user_profile_education);
            mTvEducation = (TextView) findViewById(R.id.tv_user_profile_education);
            mVOffset = findViewById(R.id.view_profile_offset);
            mTvEmpty = (TextView) findViewById(R.id.tv_profile_empty);
            mLlTag = (LinearLayout) findViewById(R.id.ll_user_profile_tag);
            mLvTag = (TagListView) findViewById(R.id.lv_profile_tagview);
            // Background and text colour are set on the tag view once, before setData hands it any
            // tags.
            mLvTag.setTagViewBackgroundRes(R.drawable.shape_corner_gray);
            mLvTag.setTagViewTextColorRes(R.color.global_ff666666);
            mRlTitle = (RelativeLayout) findViewById(R.id.rl_user_profile_title);
        }
    }

    /**
     * Only the back and more icons are wired; onClick tells them apart by view id.
     */
    private void initListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21571, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21571, new Class[0], Void.TYPE);
        } else {
            mIvBack.setOnClickListener(this);
            mIvMore.setOnClickListener(this);
        }
    }

    @Override
    public boolean enableLoadingPage() {
        return true;
    }

    /**
     * Builds and sends the profile request for uid, or finishes the activity when uid is null or
     * empty. The response arrives through the listener set below.
     */
    private void fetchData(String uid) {
        if (PatchProxy.isSupport(new Object[]{uid}, this, changeQuickRedirect, false, 21572, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uid}, this, changeQuickRedirect, false, 21572, new Class[]{String.class}, Void.TYPE);
        } else {
            if (TextUtils.isEmpty(uid)) {
                finish();
            } else {
                String from = VisitorTracerUtil.getFrom();
                // The request goes to Constants.Link.HOST plus client/user/profile, with uid and
                // the source from VisitorTracerUtil as parameters.
                HttpLauncher httpLauncher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/user/profile");
                httpLauncher.putParam("uid", uid);
                httpLauncher.putParam("from", from);
                httpLauncher.putParam("from_id", "");
                httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                    @Override
                    public void doSuccess(Object obj) {
                        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 21578, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 21578, new Class[]{Object.class}, Void.TYPE);
                        } else {
                            // Hidden before the isFinishing check, so the loading page is
                            // dismissed on every successful response, even one that is then
                            // ignored.
                            hideLoadingPage();
                            if (!isFinishing()) {
                                // The cast depends on excute being called with BeanMyCard.class
                                // below.
                                BeanMyCard beanEdit = (BeanMyCard) obj;
                                mEditdata = beanEdit.data;
                                // The views are filled only when succ is true and data is
                                // non-null. Otherwise msg is shown; "" + msg turns a null msg into
                                // the text "null".
                                if (beanEdit.succ && beanEdit.data != null) {
                                    setData();
                                } else {
                                    showToast("" + beanEdit.msg);
                                }
                            }
                        }
                    }

                    @Override
                    public void doFailure(int code, String error) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(code), error}, this, changeQuickRedirect, false, 21579, new Class[]{int.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(code), error}, this, changeQuickRedirect, false, 21579, new Class[]{int.class, String.class}, Void.TYPE);
                        } else {
                            hideLoadingPage();
                            // Only the code reaches the toast; the error text is not shown, and
                            // the views keep their layout defaults.
                            showToast("网络错误: " + code);
                        }
                    }
                });
                // The listener is attached before excute, so the response has a handler when it
                // arrives.
                httpLauncher.excute(BeanMyCard.class);
            }
        }
    }

    /**
     * Each field either fills its view or hides its row, and nothing here makes a hidden view
     * visible again. fetchData is called only from onCreate, so this runs at most once, on the
     * freshly inflated layout.
     */
    private void setData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21573, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21573, new Class[0], Void.TYPE);
        } else {
            if (mEditdata != null) {
                // Cover fallback order is avatar_large, then avatar, then the local
                // diary_background_short drawable.
                if (!TextUtils.isEmpty(mEditdata.avatar_large)) {
                    GlideApp.with(this).load(mEditdata.avatar_large).into(mIvCover);
                } else {
                    if (!TextUtils.isEmpty(mEditdata.avatar)) {
                        GlideApp.with(this).load(mEditdata.avatar).into(mIvCover);
                    } else {
                        mIvCover.setImageResource(R.drawable.diary_background_short);
                    }
                }
                if (!TextUtils.isEmpty(mEditdata.name)) {
                    // Title and nickname show the same string: the alias from AliasUtil for id and
                    // name, passed through StringLimit with 14. An empty name clears both.
                    String name = EditTextUtil.StringLimit(AliasUtil.getAliasName(mEditdata.id, mEditdata.name), 14);
                    mTvName.setText(name);
                    mTvNickName.setText(name);
                } else {
                    mTvName.setText("");
                    mTvNickName.setText("");
                }
                // A number of "123" is shown as "in号：123"; an empty number clears the text but
                // keeps the view.
                if (!TextUtils.isEmpty(mEditdata.number)) {
                    mTvNumber.setText("in号：" + mEditdata.number);
                } else {
                    mTvNumber.setText("");
                }
                // "男" selects the male icon and "女" the female icon. Any other non-empty value
                // leaves the icon as laid out, and only a null or empty gender hides it.
                if (mEditdata.gender != null && !mEditdata.gender.equals("")) {
                    if (mEditdata.gender.equals("男")) {
                        mIvGender.setImageResource(R.drawable.icon_profile_male);
                    } else {
                        if (mEditdata.gender.equals("女")) {
                            mIvGender.setImageResource(R.drawable.icon_profile_female);
                        }
                    }
                } else {
                    mIvGender.setVisibility(View.GONE);
                }
                // Without a constellation code, the icon keeps whatever the layout set.
                if (!TextUtils.isEmpty(mEditdata.constellation_code)) {
                    setConstellation(mEditdata.constellation_code, mIvConstellation);
                }

                // The city has no row container, so only the TextView itself is hidden.
                if (!TextUtils.isEmpty(mEditdata.address)) {
                    mTvCity.setText(mEditdata.address);
                } else {
                    mTvCity.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mEditdata.emotion)) {
                    mTvEmotion.setText(mEditdata.emotion);
                } else {
                    mRlEmotion.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mEditdata.latest_work)) {
                    mTvWork.setText(mEditdata.latest_work);
                } else {
                    mRlWork.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mEditdata.latest_education)) {
                    mTvEducation.setText(mEditdata.latest_education);
                } else {
                    mRlEducation.setVisibility(View.GONE);
                }
                // The spacer goes only when all three rows above were hidden. One present field
                // keeps it.
                if (TextUtils.isEmpty(mEditdata.emotion) && TextUtils.isEmpty(mEditdata.latest_work) && TextUtils.isEmpty(mEditdata.latest_education)) {
                    mVOffset.setVisibility(View.GONE);
                }
                // setUpData must fill mTags before setTags reads it. An empty or null tag list
                // shows the empty-state text instead.
                if (mEditdata.personal_tag != null && mEditdata.personal_tag.size() > 0) {
                    setUpData();
                    mLvTag.setTags(mTags);
                    mLvTag.setVisibility(View.VISIBLE);
                    mTvEmpty.setVisibility(View.GONE);
                } else {
                    mTvEmpty.setVisibility(View.VISIBLE);
                    mLvTag.setVisibility(View.GONE);
                }
                // "19900215" becomes "1990年02月15日". If parsing fails, ChangeDataFormate returns ""
                // and the row stays visible with blank text.
                if (!TextUtils.isEmpty(mEditdata.birthday)) {
                    mTvBirthday.setText(ChangeDataFormate(mEditdata.birthday, 1));
                } else {
                    mRlBirthday.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Filled by setUpData and handed to mLvTag; setUpData only appends to it.
     */
    private List<Tag> mTags = new ArrayList<Tag>();

    /**
     * Turns each personal_tag string into a Tag whose id is its list index, so ["a","b"] yields
     * ids 0 and 1. It is reached only when personal_tag is non-null and non-empty.
     */
    private void setUpData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21574, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21574, new Class[0], Void.TYPE);
        } else {
            for (int i = 0; i < mEditdata.personal_tag.size(); i++) {
                Tag tag = new Tag();
                tag.setId(i);
                tag.setTitle(mEditdata.personal_tag.get(i));
                mTags.add(tag);
            }
        }
    }

    /**
     * The parameter shadows the field of the same name, and the drawable goes to whichever view is
     * passed. Codes "01" to "12" each select a drawable. Any other value, including null (equals
     * is called on the literal), falls to icon_profile_sheshou, the same icon as "11".
     */
    private void setConstellation(String code, ImageView mIvConstellation) {
        if (PatchProxy.isSupport(new Object[]{code, mIvConstellation}, this, changeQuickRedirect, false, 21575, new Class[]{String.class, ImageView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{code, mIvConstellation}, this, changeQuickRedirect, false, 21575, new Class[]{String.class, ImageView.class}, Void.TYPE);
        } else {
            if ("01".equals(code)) {
                mIvConstellation.setImageResource(R.drawable.icon_profile_shuoipin);
            } else if ("02".equals(code)) {
                mIvConstellation.setImageResource(R.drawable.icon_profile_shuangyu);
            } else if ("03".equals(code)) {
                mIvConstellation.setImageResource(R.drawable.icon_profile_baiyang);
            } else if ("04".equals(code)) {
                mIvConstellation.setImageResource(R.drawable.icon_profile_jinniu);
            } else if ("05".equals(code)) {
                mIvConstellation.setImageResource(R.drawable.icon_profile_shuangzi);
            } else if ("06".equals(code)) {
                mIvConstellation.setImageResource(R.drawable.icon_profile_juxie);
            } else if ("07".equals(code)) {
                mIvConstellation.setImageResource(R.drawable.icon_profile_shizi);
            } else if ("08".equals(code)) {
                mIvConstellation.setImageResource(R.drawable.icon_profile_chunv);
            } else if ("09".equals(code)) {
                mIvConstellation.setImageResource(R.drawable.icon_profile_tiancheng);
            } else if ("10".equals(code)) {
                mIvConstellation.setImageResource(R.drawable.icon_profile_tianxie);
            } else if ("11".equals(code)) {
                mIvConstellation.setImageResource(R.drawable.icon_profile_sheshou);
            } else if ("12".equals(code)) {
                mIvConstellation.setImageResource(R.drawable.icon_profile_mojie);
            } else {
                mIvConstellation.setImageResource(R.drawable.icon_profile_sheshou);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21576, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21576, new Class[]{View.class}, Void.TYPE);
        } else {
            // Back finishes the activity; the more icon's branch performs no action.
            int id = v.getId();
            if (id == R.id.iv_user_profile_back) {
                finish();
            } else if (id == R.id.iv_user_profile_more) {
            }
        }
    }

    /**
     * Converts between the compact yyyyMMdd form and the yyyy年MM月dd日 display form. Type 1 goes
     * compact to display, type 2 goes display to compact, and any other type returns "". Both
     * formatters are created on each call, so no formatter state is shared between calls.
     */
    private String ChangeDataFormate(String str, int type) {
        if (PatchProxy.isSupport(new Object[]{str, new Integer(type)}, this, changeQuickRedirect, false, 21577, new Class[]{String.class, int.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str, new Integer(type)}, this, changeQuickRedirect, false, 21577, new Class[]{String.class, int.class}, String.class);
        }
        String ret = "";
        DateFormat dateFormat_1 = new SimpleDateFormat("yyyyMMdd");
        DateFormat dateFormat_2 = new SimpleDateFormat("yyyy年MM月dd日");
        if (type == 1) {
            try {
                // "19900215" parses with the first pattern and formats as "1990年02月15日". A
                // ParseException leaves ret as "".
                ret = dateFormat_2.format(dateFormat_1.parse(str));
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else {
            // Reverse direction: "1990年02月15日" becomes "19900215". A parse failure prints the
            // stack trace and returns "".
            if (type == 2) {
                try {
                    ret = dateFormat_1.format(dateFormat_2.parse(str));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }
}
