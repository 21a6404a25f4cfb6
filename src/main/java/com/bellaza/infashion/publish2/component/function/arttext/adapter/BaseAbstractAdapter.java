/*
 * Holds the art-text beans for a horizontal RecyclerView and gives the two concrete adapters their
 * shared list, selection and scrolling logic. Beans enter through addTop, which skips a bean whose
 * id is already listed, or through addItems, which appends a batch and can clear the list first.
 * Selection lives in each bean's isSelect flag: focusId sets it on the bean with a matching id,
 * clears it on the rest and scrolls that bean toward the center, focusClear clears every flag, and
 * selected reports whether any flag is set. parseWordart hands a bean to ArtTextUtil and posts the
 * parsed result on the default EventBus. Most methods first offer the call to PatchProxy.
 */
package com.bellaza.infashion.publish2.component.function.arttext.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.widget.arttext.ArtTextParser;
import com.bellaza.infashion.lib.widget.arttext.ArtTextUtil;
import com.bellaza.infashion.lib.widget.paster.TextInfo;
import com.bellaza.infashion.publish.component.arttext.event.GetArtTextEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseAbstractAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    /**
     * Static hook passed to PatchProxy; each subclass declares its own field with this name, which
     * hides this one inside the subclass's methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public Context mContext;

    /**
     * Created empty in the constructor and changed in place by addTop and addItems; its order is
     * the adapter position order used for binding and scrolling.
     */
    public List<BeanArtText> mList;

    /**
     * smoothScrollToCenter uses this manager and rv to find which positions are laid out and where
     * they sit on screen.
     */
    public LinearLayoutManager layoutManager;
    public RecyclerView rv;

    public BaseAbstractAdapter(Context context, LinearLayoutManager linearLayoutManager, RecyclerView rv) {
        this.mContext = context;
        this.mList = new ArrayList<>();
        this.layoutManager = linearLayoutManager;
        this.rv = rv;
    }

    /**
     * 添加美字到列表头部
     * add a text to the first postion.
     */
    public void addTop(final BeanArtText bean) {
        // When PatchProxy reports a patch for this method, the call goes to the patch and the body
        // below is skipped; the same guard opens the other methods.
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 18642, new Class[]{BeanArtText.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 18642, new Class[]{BeanArtText.class}, void.class);
            return;
        }
        if (bean != null) {
            // The check returns the bean only when its id is not yet listed. Example: with ids [a,
            // b], adding a changes nothing, while adding c gives [c, a, b].
            if (addItemDuplicateCheck(bean) != null) {
                mList.add(0, bean);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns the given bean, or null when it is null or when any listed bean has an equal id;
     * TextUtils.equals treats two null ids as equal, so a second bean with a null id is rejected.
     */
    private BeanArtText addItemDuplicateCheck(final BeanArtText beanArtText) {
        if (PatchProxy.isSupport(new Object[]{beanArtText}, this, changeQuickRedirect, false, 18643, new Class[]{BeanArtText.class}, BeanArtText.class)) {
            return (BeanArtText) PatchProxy.accessDispatch(new Object[]{beanArtText}, this, changeQuickRedirect, false, 18643, new Class[]{BeanArtText.class}, BeanArtText.class);
        }

        BeanArtText newBeanArtText = null;
        if (beanArtText == null) {
            newBeanArtText = null;
        } else if (mList != null && !mList.isEmpty()) {
            newBeanArtText = beanArtText;
            //通过id过滤重复项
            for (int i = 0; i < mList.size(); i++) {
                if (TextUtils.equals(beanArtText.id, mList.get(i).id)) {
                    newBeanArtText = null;
                    break;
                }
            }
        } else {
            newBeanArtText = beanArtText;
        }

        return newBeanArtText;
    }

    /**
     * 添加美字列表
     * <p>
     * 添加一段列表到集合后
     */
    public void addItems(final List<BeanArtText> list, final boolean isClear) {
        if (PatchProxy.isSupport(new Object[]{list, new Byte(isClear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18644, new Class[]{List.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{list, new Byte(isClear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18644, new Class[]{List.class, boolean.class}, void.class);
            return;
        }
        // Clearing happens before the null check on list, so addItems(null, true) empties the
        // list, and the adapter is refreshed even when nothing was added.
        if (isClear) {
            mList.clear();
        }
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }

        notifyDataSetChanged();
    }

    /**
     * Drops the selection flag on every bean; with an empty list nothing is refreshed.
     */
    public void focusClear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18645, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18645, new Class[0], void.class);
            return;
        }
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).isSelect = false;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * A single pass marks the beans whose id equals id and unmarks the rest, so an id that is not
     * listed leaves nothing selected. If several beans share the id, each is marked and a scroll
     * is started for each.
     */
    public void focusId(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 18646, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 18646, new Class[]{String.class}, void.class);
            return;
        }
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                BeanArtText bean = mList.get(i);
                if (TextUtils.equals(id, bean.id)) {
                    bean.isSelect = true;
                    // A scrolling failure is swallowed so the flags are still updated and the list
                    // refreshed.
                    try {
                        smoothScrollToCenter(i);
                    } catch (Exception e) {

                    }
                } else {
                    bean.isSelect = false;
                }
            }
            // Refreshes once after the loop, so every flag is already updated when the items
            // rebind.
            notifyDataSetChanged();
        }
    }

    //点击后移动至中间显示
    public void smoothScrollToCenter(int position) {
        // Scrolls so the item at position ends up centered, taking every item to be as wide as the
        // second laid-out child; with fewer than two attached children it does nothing. Positions
        // below 0 or at or above the item count match no branch and nothing scrolls.
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 18647, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 18647, new Class[]{int.class}, void.class);
            return;
        }
        try {
            View view = rv.getChildAt(1);  //相同大小的item
            if (view != null) {
                int itemWidth = view.getMeasuredWidth();

                int rvCenter = rv.getWidth() / 2;
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();

                int rvChildCount = rv.getChildCount();
                int itemCount = layoutManager.getItemCount();

                if (position >= first && position <= last) {
                    // Child views are indexed from the first visible position, so position - first
                    // finds the on-screen view.
                    View childView = rv.getChildAt(position - first);
                    int childLeft = childView.getLeft();
                    int childRight = childView.getRight();
                    System.out.println("left: " + childLeft + " right: " + childRight);
                    int childCenter = itemWidth / 2 + childLeft;
                    // Example: rv width 1000 gives rvCenter 500; with itemWidth 200 and childLeft
                    // 700 the center is 800, distance is -300, and scrolling by 300 brings that
                    // center to 500.
                    int distance = rvCenter - childCenter;
                    rv.smoothScrollBy(-distance, 0);
                } else if (position > last && position < itemCount) {
                    //后 未显示
                    int left2LastIndex = position - last;

                    // The hidden item's left edge is estimated from the last attached child.
                    // Example: last child left 900, item two past last, itemWidth 200 gives left
                    // 1300, center 1400, and a scroll of 900.
                    int left = rv.getChildAt(rvChildCount - 1).getLeft() + left2LastIndex * itemWidth;

                    int childCenter = itemWidth / 2 + left;
                    int distance = rvCenter - childCenter;
                    rv.smoothScrollBy(-distance, 0);
                } else if (position < first && position >= 0) {
                    //前
                    int right2FirstIndex = first - position;

                    // The center is estimated from the first child's right edge. Example: right
                    // 150, item one before first, itemWidth 200 gives 150 - 200 - 100 = -150,
                    // distance 650, and a scroll of -650.
                    int childCenter2 = rv.getChildAt(0).getRight() - right2FirstIndex * itemWidth - itemWidth / 2;
                    int distance2 = rvCenter - childCenter2;
                    rv.smoothScrollBy(-distance2, 0);
                }
            }
        } catch (Exception e) {
            // Any failure while measuring or scrolling is printed and ignored.
            e.printStackTrace();
        }
    }

    /**
     * 是否在选择
     */
    public boolean selected() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18648, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18648, new Class[0], boolean.class);
        }
        // Returns true as soon as one bean is selected, and false for an empty list. The click
        // handlers use it to choose between swapping the shown art text and parsing a new one.
        boolean select = false;
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).isSelect) {
                    select = true;
                    break;
                }
            }
        }
        return select;
    }

    /**
     * The bean is parsed by ArtTextUtil. When parsing finishes, a GetArtTextEvent carrying the
     * TextInfo, the bean and false is posted whether or not success is true; the success flag
     * itself is not passed on.
     */
    public void parseWordart(final BeanArtText bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 18649, new Class[]{BeanArtText.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 18649, new Class[]{BeanArtText.class}, void.class);
            return;
        }
        ArtTextUtil.parse(mContext, new ArtTextParser.ParserCallback() {
            @Override
            public void onParseStart() {
            }

            @Override
            public void onParseFinish(boolean success, TextInfo info) {
                if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), info}, this, changeQuickRedirect, false, 18651, new Class[]{boolean.class, TextInfo.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), info}, this, changeQuickRedirect, false, 18651, new Class[]{boolean.class, TextInfo.class}, void.class);
                    return;
                }
                EventBus.getDefault().post(new GetArtTextEvent(info, bean, false));
            }
        }, bean);
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18650, new Class[0], int.class)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18650, new Class[0], int.class)).intValue();
        }
        // The count is read straight from mList.
        return mList.size();
    }
}
