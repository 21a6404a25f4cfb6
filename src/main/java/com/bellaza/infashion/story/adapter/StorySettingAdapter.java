/*
 * Backs a story-collection settings screen as a RecyclerView adapter with three parts. A header
 * holds the cover pager, name, date, place and who-can-see row. The body is a single-choice list
 * of categories, and an optional footer holds a delete button. Every widget reads and writes the
 * one BeanStoryCover passed to the constructor, and getData hands that same object back after
 * copying in the typed name. The host activity feeds categories through setData and a chosen place
 * through setLocation; both rebind with notifyDataSetChanged. Most methods and listeners begin
 * with a PatchProxy check that can send the call to accessDispatch and skip the body.
 */
package com.bellaza.infashion.story.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.bean.story.BeanStoryCover;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.story.activity.StoryLocationActivity;
import com.bellaza.infashion.story.activity.StorySettingActivity;
import com.bellaza.infashion.story.bean.BeanTypeData;
import com.bellaza.infashion.story.dialog.TimeSelectDialog;
import com.bellaza.lib.in.delegate.dialog.DeleteSureDialog;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Header and footer handling comes from RecyclerViewAdapterWithHeaderFooter, which calls the
 * onCreate/onBind Header, Footer and BasicItem hooks below; the basic items are the category rows.
 */
public class StorySettingAdapter extends RecyclerViewAdapterWithHeaderFooter {
    /**
     * Request code sent with the privacy-screen intent, so the host activity can tell that result
     * apart from the location result (2012).
     */
    public static final int REQUEST_CODE_SET_PRIVATE = 2;
    /**
     * Read by every PatchProxy.isSupport and accessDispatch guard in this class, including those
     * inside the anonymous listeners.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the latest date picker so its own listener can dismiss it; a new one is built on each
     * showDataDialog call.
     */
    private TimeSelectDialog dialog;
    /**
     * Shared, mutable story state: pager, name watcher, category clicks, date picker and
     * setLocation all write straight into it rather than into a copy.
     */
    private BeanStoryCover mData;
    /**
     * Chosen at construction and never changed; it controls both whether a footer row exists and
     * whether name, date and place are editable in the header.
     */
    private boolean mNeedFoot;
    /**
     * Index into mTypes of the checked category; it starts at 0, so the first row shows as
     * selected until setData or a click changes it.
     */
    private int curIndex;
    private List<BeanTypeData.BeanName> mTypes;
    /**
     * Kept after creation so getData and the date line of onBindHeaderView can reach the header
     * views; it is null until onCreateHeaderViewHolder has run.
     */
    private HeaderViewHolder mHeadViewHolder;

    public StorySettingAdapter(Activity activity, BeanStoryCover data, boolean needFoot) {
        super(activity);
        mData = data;
        // An empty list so getBasicItemCount returns 0 and no category rows exist before setData
        // is called.
        mTypes = new ArrayList<>();
        mNeedFoot = needFoot;
    }

    /**
     * Replaces the category list and lines up the selection with mData. If mData already has a
     * category name, curIndex moves to the first row with that exact name; if none matches,
     * curIndex keeps its old value. If mData has no name, the first row's id and name are written
     * into mData without changing curIndex, so row 0 and mData agree.
     */
    public void setData(List<BeanTypeData.BeanName> datas) {
        // When a redirect is active, the call goes to accessDispatch with this method's arguments,
        // and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 20333, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 20333, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // The list is stored by reference, so later changes the caller makes to it show up here
        // after the next notify.
        mTypes = datas;
        if (!TextUtils.isEmpty(mData.cateName)) {
            for (int i = 0; i < mTypes.size(); i++) {
                BeanTypeData.BeanName bean = mTypes.get(i);
                if (mData.cateName.equals(bean.name)) {
                    curIndex = i;
                    break;
                }
            }
        } else if (!mTypes.isEmpty()) {
            BeanTypeData.BeanName bean = mTypes.get(0);
            if (bean != null) {
                mData.cateId = bean.id;
                mData.cateName = bean.name;
            }
        }
        // Rebinds every row, so the check mark follows the new curIndex.
        notifyDataSetChanged();
    }

    @Override
    public boolean useHeader() {
        // The header is always present, so adapter position 0 is never a category row.
        return true;
    }

    @Override
    public boolean useFooter() {
        return mNeedFoot;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 20334, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 20334, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        }
        View view = LayoutInflater.from(mActivity).inflate(R.layout.story_item_setting_header, parent, false);
        mHeadViewHolder = new HeaderViewHolder(view);
        //封面
        if (mData.coverUrl != null && mData.coverUrl.size() > 0) {
            CoverAdapter coverAdapter = new CoverAdapter(mActivity, mData.coverUrl);
            mHeadViewHolder.mVpCover.setAdapter(coverAdapter);
            // Opens the pager on the cover chosen last time, then sets the arrows with the same
            // rules used in onPageSelected below. With 3 covers, index 0 shows only next, index 2
            // only previous, and index 1 both; a single cover hides both.
            mHeadViewHolder.mVpCover.setCurrentItem(mData.currentCoverUrlIndex);
            if (mData.currentCoverUrlIndex == 0) {
                if (mData.coverUrl.size() == 1) {
                    mHeadViewHolder.mIvNext.setVisibility(View.GONE);
                    mHeadViewHolder.mIvPre.setVisibility(View.GONE);
                } else {
                    mHeadViewHolder.mIvNext.setVisibility(View.VISIBLE);
                    mHeadViewHolder.mIvPre.setVisibility(View.GONE);
                }
            } else if (mData.currentCoverUrlIndex == mData.coverUrl.size() - 1) {
                mHeadViewHolder.mIvNext.setVisibility(View.GONE);
                mHeadViewHolder.mIvPre.setVisibility(View.VISIBLE);
            } else {
                mHeadViewHolder.mIvNext.setVisibility(View.VISIBLE);
                mHeadViewHolder.mIvPre.setVisibility(View.VISIBLE);
            }
        } else {
            // No covers means no pager adapter, so both arrows are hidden.
            mHeadViewHolder.mIvNext.setVisibility(View.GONE);
            mHeadViewHolder.mIvPre.setVisibility(View.GONE);
        }
        //名称
        if (!TextUtils.isEmpty(mData.name)) {
            // The name is only filled when non-empty, which leaves the layout's hint or default
            // text visible for a new story.
            mHeadViewHolder.mEtName.setText(mData.name);
        }
        mHeadViewHolder.mIvPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20344, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20344, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The index is decremented before the page is set, and onPageSelected then writes
                // the same value back and refreshes the arrows. The bound check stops the first
                // page from going to -1.
                if (mData.currentCoverUrlIndex > 0) {
                    mHeadViewHolder.mVpCover.setCurrentItem(--mData.currentCoverUrlIndex, true);
                }
            }
        });
        mHeadViewHolder.mIvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20346, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20346, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Mirror of the previous arrow: index 2 of 3 covers is the last, so a click there
                // does nothing.
                if (mData.currentCoverUrlIndex < mData.coverUrl.size() - 1) {
                    mHeadViewHolder.mVpCover.setCurrentItem(++mData.currentCoverUrlIndex, true);
                }
            }
        });
        // Every page change, whether swiped or from an arrow, goes through here, so the chosen
        // cover index in mData always follows the visible page.
        mHeadViewHolder.mVpCover.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                if (PatchProxy.isSupport(new Object[]{arg0}, this, changeQuickRedirect, false, 20347, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{arg0}, this, changeQuickRedirect, false, 20347, new Class[]{int.class}, Void.TYPE);
                    return;
                }
                // Same visibility table as in header creation; any change to one copy must be made
                // in the other to keep the arrows consistent.
                mData.currentCoverUrlIndex = arg0;
                if (mData.currentCoverUrlIndex == 0) {
                    if (mData.coverUrl.size() == 1) {
                        mHeadViewHolder.mIvNext.setVisibility(View.GONE);
                        mHeadViewHolder.mIvPre.setVisibility(View.GONE);
                    } else {
                        mHeadViewHolder.mIvNext.setVisibility(View.VISIBLE);
                        mHeadViewHolder.mIvPre.setVisibility(View.GONE);
                    }
                } else if (mData.currentCoverUrlIndex == mData.coverUrl.size() - 1) {
                    mHeadViewHolder.mIvNext.setVisibility(View.GONE);
                    mHeadViewHolder.mIvPre.setVisibility(View.VISIBLE);
                } else {
                    mHeadViewHolder.mIvNext.setVisibility(View.VISIBLE);
                    mHeadViewHolder.mIvPre.setVisibility(View.VISIBLE);
                }
            }
        });
        //谁可以看
        mHeadViewHolder.mRlSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20348, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20348, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(mActivity, Router.getActivityClassName("friend/storyprivacy")));
                intent.putExtra("from", "storyEdit");
                intent.putExtra("type", mData.privateType);
                intent.putExtra("friend_except", mData.friendExcept);
                // The result comes back to the host activity under REQUEST_CODE_SET_PRIVATE; this
                // adapter only shows new values once mData is updated and the header is rebound.
                InLauncher.startActivityForResult(mActivity, intent, REQUEST_CODE_SET_PRIVATE);
                // Records an analytics event for opening the privacy setting.
                StatisticsUtil.Umeng.onEvent(R.string.um_story_edit_shezhi);
            }
        });
        // With a footer, the name field cannot take focus or clicks, and no date, place or
        // name-change listeners are attached, so those three header fields stay read-only.
        if (mNeedFoot) {
            mHeadViewHolder.mEtName.setFocusable(false);
            mHeadViewHolder.mEtName.setClickable(false);
        } else {
            //时间
            mHeadViewHolder.mTvDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20349, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20349, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Opens the bottom-sheet date picker, which writes the new date into mData.
                    showDataDialog();
                }
            });
            //地点
            mHeadViewHolder.mTvPlace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20350, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20350, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Starts the location picker with an empty "gps" list under request code 2012;
                    // the chosen place is expected to return through setLocation.
                    Intent intent = new Intent(mActivity, StoryLocationActivity.class);
                    intent.putStringArrayListExtra("gps", new ArrayList<String>());
                    mActivity.startActivityForResult(intent, 2012);
                }
            });
            // Two watchers are added in this order: a length limiter with limit 50 and a message,
            // then a watcher that copies the text into mData.name.
            mHeadViewHolder.mEtName.addTextChangedListener(new EditTextUtil.StringLimitTextWatcher(mHeadViewHolder.mEtName, 50, "故事集名称不能超过25个中文"));
            mHeadViewHolder.mEtName.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 20351, new Class[]{Editable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 20351, new Class[]{Editable.class}, Void.TYPE);
                        return;
                    }
                    // Keeps mData.name current on every edit, so a rebind puts back what was typed
                    // instead of an older name.
                    mData.name = s.toString();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                }

            });
        }
        return mHeadViewHolder;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder viewHolder, int position) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, position}, this, changeQuickRedirect, false, 20335, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, position}, this, changeQuickRedirect, false, 20335, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE);
            return;
        }
        HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
        //名称
        if (!TextUtils.isEmpty(mData.name)) {
            holder.mEtName.setText(mData.name);
        }
        //时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        String date = sdf.format(new Date(mData.date));
        mHeadViewHolder.mTvDate.setText(date);
        //地点
        if (!TextUtils.isEmpty(mData.place)) {
            // Non-empty places are passed through EditTextUtil.StringLimit with a limit of 12
            // before display; an empty or null place shows the default location string.
            holder.mTvPlace.setText(EditTextUtil.StringLimit(mData.place, 12));
        } else {
            holder.mTvPlace.setText(R.string.story_location_default);
        }
        //设置
        if ("0".equals(mData.privateType)) {
            holder.mTvSet.setText(R.string.delegate_private_type_public);
        } else if ("2".equals(mData.privateType)) {
            holder.mTvSet.setText(R.string.delegate_private_type_friends);
        } else if ("3".equals(mData.privateType)) {
            holder.mTvSet.setText(R.string.delegate_private_type_friends_excepte);
            String exceptText = mData.friendExcept;
            if (!TextUtils.isEmpty(exceptText)) {
                // friendExcept holds comma-separated entries, each with an id and optionally a
                // name split by a colon.
                String[] exceptList = exceptText.split(",");
                StringBuilder builder = new StringBuilder();
                for (String except : exceptList) {
                    String[] exceptBean = except.split(":");
                    // An entry without a name, such as "a:", gets an empty name. A value like
                    // "a:x,b:y" becomes the alias of (a, x), a
                    // full-width comma, then the alias of (b, y).
                    builder.append(AliasUtil.getAliasName(exceptBean[0], exceptBean.length > 1 ? exceptBean[1] : ""));
                    // A full-width comma is placed after every alias, and the last one is removed
                    // below, so only separators between names remain.
                    builder.append("，");
                }
                builder.deleteCharAt(builder.length() - 1);
                // Appends the excluded names to the "friends except" label, separated by a space.
                holder.mTvSet.setText(holder.mTvSet.getText() + " " + builder.toString());
            }
        } else if ("1".equals(mData.privateType)) {
            holder.mTvSet.setText(R.string.delegate_private_type_myself);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 20336, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 20336, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        }
        View view = LayoutInflater.from(mActivity).inflate(R.layout.story_item_setting_footer, parent, false);
        return new FooterViewHolder(view);
    }


    @Override
    public void onBindFooterView(RecyclerView.ViewHolder viewHolder, int position) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, position}, this, changeQuickRedirect, false, 20337, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, position}, this, changeQuickRedirect, false, 20337, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE);
            return;
        } else {
            //删除
            FooterViewHolder footHolder = (FooterViewHolder) viewHolder;
            footHolder.mTvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20352, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20352, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // The dialog is final so the nested listeners below can dismiss it.
                    final DeleteSureDialog dialog = new DeleteSureDialog(mActivity, "", mData.privateType);
                    dialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20353, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20353, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            dialog.dismiss();
                            // Confirming does no deleting here: it dismisses the dialog, sets
                            // RESULT_OK on the host activity and finishes it, leaving the caller
                            // to act on that result.
                            mActivity.setResult(Activity.RESULT_OK);
                            mActivity.finish();
                        }
                    });
                    dialog.setPrivacyListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20354, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20354, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            // Only a StorySettingActivity host handles the privacy choice; with
                            // any other host this click does nothing and the dialog stays open.
                            if (mActivity instanceof StorySettingActivity) {
                                ((StorySettingActivity) mActivity).choosePrivateBack();
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.show();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 20338, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 20338, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        }
        View view = LayoutInflater.from(mActivity).inflate(R.layout.story_item_setting_normal, parent, false);
        return new NormalViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, final int position) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, position}, this, changeQuickRedirect, false, 20339, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, position}, this, changeQuickRedirect, false, 20339, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE);
            return;
        }
        NormalViewHolder holder = (NormalViewHolder) viewHolder;
        BeanTypeData.BeanName bean = mTypes.get(position);
        //名称
        if (!TextUtils.isEmpty(bean.name)) {
            // An empty category name leaves the text unchanged, which could show a stale label if
            // this holder was recycled from another row.
            holder.mTvTypeName.setText(bean.name);
        }
        //是否选中
        if (position == curIndex) {
            holder.mIvSelect.setVisibility(View.VISIBLE);
        } else {
            holder.mIvSelect.setVisibility(View.GONE);
        }
        holder.mRlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20355, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20355, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Clicking the row that is already selected does nothing. Otherwise, for example
                // going from row 0 to row 2, curIndex becomes 2, row 2's id and name are written
                // into mData, and all rows rebind so only row 2 shows the check mark.
                if (curIndex != position) {
                    curIndex = position;
                    mData.cateId = mTypes.get(position).id;
                    mData.cateName = mTypes.get(position).name;
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getBasicItemType(int position) {
        // A constant 0, because every category row is the same kind.
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        // The count is the number of categories, with header and footer left to the base class;
        // this method uses the inline form of the redirect check.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20340, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20340, new Class[0], Integer.TYPE)).intValue() : mTypes.size();
    }

    /**
     * 处理返回数据
     */
    public BeanStoryCover getData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20341, new Class[0], BeanStoryCover.class)) {
            return (BeanStoryCover) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20341, new Class[0], BeanStoryCover.class);
        }
        // Reads the name straight from the header field, so it works even when no name watcher is
        // attached (the footer case). It relies on the header having been created, since
        // mHeadViewHolder is null before then.
        mData.name = mHeadViewHolder.mEtName.getText().toString();
        return mData;
    }

    public void setLocation(String place) {
        if (PatchProxy.isSupport(new Object[]{place}, this, changeQuickRedirect, false, 20342, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{place}, this, changeQuickRedirect, false, 20342, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // A null place is ignored and mData keeps its old place; any other value, including an
        // empty string, replaces it and rebinds so the header shows it.
        if (place != null) {
            mData.place = place;
            notifyDataSetChanged();
        }
    }

    /**
     * 时间选择
     */
    private void showDataDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20343, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20343, new Class[0], Void.TYPE);
            return;
        }
        // Shows the picker anchored at the bottom of the screen, using the shared dialog animation
        // style.
        dialog = new TimeSelectDialog(mActivity);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim_style);
        dialog.setBirthdayListener(new TimeSelectDialog.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                if (PatchProxy.isSupport(new Object[]{year, month, day}, this, changeQuickRedirect, false, 20345, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{year, month, day}, this, changeQuickRedirect, false, 20345, new Class[]{String.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                Calendar c = Calendar.getInstance();
                // Calendar months start at 0, so the picker's month "3" becomes index 2. Only
                // year, month and day are set, so the time of day is kept from the moment of the
                // click.
                c.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
                mData.date = c.getTimeInMillis();
                // Rebinding updates the date text in the header before the picker closes.
                notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        Calendar c = Calendar.getInstance();
        // Opens the picker on the stored date, adding 1 to the month for the picker's 1-based
        // months, the reverse of the conversion in the listener above.
        c.setTimeInMillis(mData.date);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        dialog.setDate(year, month, day);
        dialog.show();
    }

    /**
     * Holds the views of one category row: its label, check mark and clickable container.
     */
    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvTypeName;
        public ImageView mIvSelect;
        public RelativeLayout mRlItem;

        public NormalViewHolder(View view) {
            super(view);
            mTvTypeName = (TextView) view.findViewById(R.id.tv_story_set_type_name);
            mIvSelect = (ImageView) view.findViewById(R.id.iv_story_set_type_select);
            mRlItem = (RelativeLayout) view.findViewById(R.id.rl_story_set_item);
        }
    }

    /**
     * Holds all header views that the adapter fills and wires. mTvSet and mRlSet are private but
     * still reachable from the enclosing adapter.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ViewPager mVpCover;
        public EditText mEtName;
        public TextView mTvDate, mTvPlace;
        private TextView mTvSet;
        private RelativeLayout mRlSet;
        public ImageView mIvPre;
        public ImageView mIvNext;

        public HeaderViewHolder(View view) {
            super(view);
            mVpCover = (ViewPager) view.findViewById(R.id.story_vp_cover_change);
            mIvPre = (ImageView) view.findViewById(R.id.iv_story_cover_pre_page);
            mIvNext = (ImageView) view.findViewById(R.id.iv_story_cover_next_page);
            mEtName = (EditText) view.findViewById(R.id.tv_story_set_name);
            mTvDate = (TextView) view.findViewById(R.id.tv_story_set_date);
            mTvPlace = (TextView) view.findViewById(R.id.tv_story_set_place);
            mTvSet = (TextView) view.findViewById(R.id.tv_story_cover_set_text);
            mRlSet = (RelativeLayout) view.findViewById(R.id.rl_story_cover_set);
        }
    }

    /**
     * Holds only the delete button that onBindFooterView wires to the confirmation dialog.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvDelete;

        public FooterViewHolder(View view) {
            super(view);
            mTvDelete = (TextView) view.findViewById(R.id.tv_story_set_delete);

        }
    }
}
