/*
 * A food panel for feeding the pet, with two horizontal lists: food categories on top and the
 * foods of the selected category below. Food data arrives with code 112 and fills both lists
 * through firstBindData or initFoodData, and selectFoodType swaps the item list while keeping a
 * separate scroll position for each category. Dragging starts in startDrag, which copies the food
 * icon into a SpriteInfo and hands it to the parent DispatchLayer. When the layer reports a feed,
 * queryAction posts it to the server and broadcasts the result as codes 102, 121 and 123. The
 * parent must be a DispatchLayer, since several methods cast getParent() to it.
 */
package com.bellaza.infashion.inpet.ui;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.app.inpet.R;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.inpet.adapter.FoodItemAdapter;
import com.bellaza.infashion.inpet.adapter.FoodTypeAdapter;
import com.bellaza.infashion.inpet.base.BaseViewComponent;
import com.bellaza.infashion.inpet.bean.BeanActionTip;
import com.bellaza.infashion.inpet.bean.BeanMyFood;
import com.bellaza.infashion.inpet.bean.BeanPetAction;
import com.bellaza.infashion.inpet.bean.BeanPetActionResp;
import com.bellaza.infashion.inpet.bean.BeanPetInfo;
import com.bellaza.infashion.inpet.bean.BeanPetStatus;
import com.bellaza.infashion.inpet.bean.SpriteInfo;
import com.bellaza.infashion.inpet.center.PetDataFlowCenter;
import com.bellaza.infashion.inpet.util.CommenUtil;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.widget.noscrollrecycler.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class FoodListComponent extends BaseViewComponent<Object> {
    public static final String TAG = "DressListComponent";
    private FoodTypeAdapter mTypeAdapter;
    private FoodItemAdapter mItemAdapter;
    private RecyclerView mRvType;
    private RecyclerView mRvItem;
    private OnItemClickListener mOnTypeClickListener;
    private OnItemClickListener mOnItemClickListener;
    private List<BeanMyFood.BeanFoodList> mTypes = new ArrayList<>();
    private ImageView ivHidden;
    private LinearLayoutManager layoutManagerType;
    private LinearLayoutManager layoutManagerItem;
    /**
     * Keyed by category index, holding the horizontal scroll in pixels built up from the dx values
     * onScrolled reports; selectFoodType uses it to put the item list back where each category was
     * left.
     */
    private SparseArrayCompat<Integer> mScrollOffset = new SparseArrayCompat<>();
    /**
     * Index into mTypes of the selected category, read by the scroll listener and by the drag
     * callback when a feed fires.
     */
    private int currentSelectPartIndex = 0;
    private String mFramworkUrl;

    /**
     * The pet's values when it was loaded (code 90), then the last received with code 123. A feed
     * result is compared against these to work out the change shown in the tips.
     */
    private int happy ;//当前开心值
    private int satiety;//当前饱腹值
    private View rootView;

    public FoodListComponent(Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        // With this as the root, the layout is attached to the component itself, and rootView is
        // the view inflate returns.
        rootView = inflate(context, R.layout.layout_pet_food_container, this);
        ivHidden = (ImageView) findViewById(R.id.hidden_iv);
        mRvType = (RecyclerView) findViewById(R.id.food_type_rv);
        mRvItem = (RecyclerView) findViewById(R.id.food_item_rv);
        layoutManagerType = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        layoutManagerItem = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mRvType.setLayoutManager(layoutManagerType);
        mRvItem.setLayoutManager(layoutManagerItem);
        mTypeAdapter = new FoodTypeAdapter(context);
        // mTypes is only cleared and refilled, never reassigned, so the list handed over here
        // stays the one initFoodData fills.
        mTypeAdapter.setData(mTypes);
        mItemAdapter = new FoodItemAdapter(context);
        mRvType.setAdapter(mTypeAdapter);
        mRvItem.setAdapter(mItemAdapter);
        DividerItemDecoration typeDecoration = new DividerItemDecoration(getResources().getDrawable(R.drawable.decoration_food_type), true, true);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getResources().getDrawable(R.drawable.decoration_food_item), true, true);
        mRvType.addItemDecoration(typeDecoration);
        mRvItem.addItemDecoration(itemDecoration);

        initListener();
    }

    public void setData(BeanMyFood beanMyFood) {
        // Only stores the data; the lists are not refreshed until firstBindData or initFoodData
        // runs.
        this.mData = beanMyFood;
    }

    @Override
    protected void firstBindData(Object o) {
        // Any other type throws ClassCastException; a null object or null data is skipped and the
        // lists stay as they were.
        BeanMyFood food = (BeanMyFood) o;
        if (food != null && food.data != null) {
            initFoodData(food.data.food_list);
        }
    }

    @Override
    protected void onOpen() {
        mInited = true;
    }

    @Override
    public void attachToView(@NonNull ViewGroup parent, ViewGroup.LayoutParams params) {
        super.attachToView(parent, params);
        ((DispatchLayer) getParent()).setComponentRef(this);
    }

    @Override
    public void show() {
        super.show();
        ((DispatchLayer) getParent()).showFood(true);
    }

    @Override
    public void hide() {
        super.hide();
        // Code 130 goes out before the layer is told to hide the food, on every hide including
        // those from back press and touch-up.
        sendData(130, "");
        ((DispatchLayer) getParent()).showFood(false);
    }

    private void initListener() {
        mOnTypeClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(SpriteInfo spriteInfo, int position) {
                // The SpriteInfo is ignored; only the position is used to pick the category.
                selectFoodType(position);
            }
        };
        mTypeAdapter.setListener(mOnTypeClickListener);
        ivHidden.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only sets visibility, so unlike hide() no code 130 is sent and
                // showFood(false) is not called.
                FoodListComponent.this.setVisibility(GONE);
            }
        });

        // 解决滚动的问题
        mRvItem.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Adds each reported dx to the offset of the current category, e.g. a stored 120
                // plus a scroll of 30 gives 150.
                int offset = mScrollOffset.get(currentSelectPartIndex, 0) + dx;
                Log.e("Tag", "offset" + offset);
                mScrollOffset.put(currentSelectPartIndex, offset);
            }
        });

        // 解决事件传递的问题
        rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true claims every touch that reaches the root itself, so it goes no
                // further; the panel closes when the finger lifts.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    hide();
                }
                return true;
            }
        });
    }

    // 开始着装动画
    private void startDressAnimation() {
        // Code 122 carries true to start the animation and false, below, to stop it.
        mCenter.sendData(122, true);
    }

    private void stopDressAnimation() {
        mCenter.sendData(122, false);
    }

    private void queryAction(String petId, final BeanMyFood.BeanFood food,final String type) {
        // Sends the pet id, the food's config type and id, and a fresh unique id for each request;
        // type is used only in the statistics event.
        HttpLauncher httpLauncher = new HttpLauncher(ContextProvider.get(), 1, Constants.Link.HOST, "client/inpet/action");
        httpLauncher.putParam("pet_id", petId, false);
        httpLauncher.putParam("config_type", food.config_type, false);
        httpLauncher.putParam("config_id", food.config_id, false);
        httpLauncher.putParam("unique_id", CommenUtil.generateUniqueId(), false);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object o) {
                BeanPetActionResp resp = (BeanPetActionResp) o;
                if (resp.succ && resp.data != null) {
                    List<BeanPetAction> actionList = resp.data.action;

                    // Only refreshes the item list; the food argument is not read.
                    updateFoodData(food);
                    // The server returns the new values as strings; they are parsed below and in
                    // handleData.
                    BeanPetStatus statusBean = new BeanPetStatus();
                    statusBean.happy = resp.data.happy;
                    statusBean.satiety = resp.data.satiety;
                    // 1. 播放动作
                    if (actionList != null && actionList.size() > 0) {
                        sendData(102, actionList);
                    }
                    ((DispatchLayer) getParent()).clear();
                    // 2. 设置数值变化
                    try {
                    // Change is the server value minus the stored one, e.g. stored happy 60 and
                    // server 65 gives +5. A value that will not parse throws, the catch below
                    // skips all tips, and code 123 is still sent.
                    int happyChanged = Integer.valueOf(statusBean.happy) - happy;
                    int satietyChanged = Integer.valueOf(statusBean.satiety) - satiety;
                    List<BeanActionTip> tips = new ArrayList<>();
                    if (happyChanged != 0 ) {
                        BeanActionTip beanActionTip = new BeanActionTip();
                        beanActionTip.duration = 2;
                        beanActionTip.tip = "开心";
                        // A positive change gets an explicit "+"; a negative one already carries
                        // its "-", e.g. -3 becomes "-3".
                        if (happyChanged > 0) {
                            beanActionTip.change_value = "+" + happyChanged;
                        } else {
                            beanActionTip.change_value = String.valueOf(happyChanged);
                        }
                        beanActionTip.status_value = Integer.valueOf(statusBean.happy);
                        // Tip types seen here: 1 for happiness, 0 for satiety and 2 for a server
                        // error message.
                        beanActionTip.type = 1;
                        tips.add(beanActionTip);
                    }
                    if (satietyChanged != 0 ) {
                        BeanActionTip beanActionTip = new BeanActionTip();
                        beanActionTip.duration = 2;
                        beanActionTip.tip = "饱腹";
                        if (satietyChanged > 0) {
                            beanActionTip.change_value = "+" + satietyChanged;
                        } else {
                            beanActionTip.change_value = String.valueOf(satietyChanged);
                        }
                        beanActionTip.status_value = Integer.valueOf(statusBean.satiety);
                        beanActionTip.type = 0;
                        tips.add(beanActionTip);

                        // The statistics event with the food type is logged only when satiety
                        // changes.
                        ContentValues values = new ContentValues();
                        values.put("type", type);
                        StatisticsUtil.ALL.onEvent(R.string.um_client_inpet_dif_food_drag, values);
                    }
                    // Sent even when both changes are zero, in which case the list is empty.
                    sendData(121, tips);
                    } catch (Exception e) {}
                    // Sent after the tip block, whether or not parsing succeeded.
                    sendData(123,statusBean);
                } else {
                    // The server refused the feed: its message is shown as one tip, no status is
                    // sent, and the layer puts the dragged sprite back.
                    List<BeanActionTip> tips = new ArrayList<>();
                    BeanActionTip beanActionTip = new BeanActionTip();
                    beanActionTip.duration = 2;
                    beanActionTip.tip = resp.msg;
                    beanActionTip.type = 2;
                    tips.add(beanActionTip);
                    sendData(121, tips);
                    ((DispatchLayer) getParent()).backDrag();
                }
            }

            @Override
            public void doFailure(int i, String s) {
                ((DispatchLayer) getParent()).backDrag();
            }
        });
        // The response is parsed as BeanPetActionResp, the type doSuccess casts to.
        httpLauncher.excute(BeanPetActionResp.class);
    }

    private void updateFoodData(final BeanMyFood.BeanFood food) {
        mItemAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the category list in place; a null list leaves it empty.
     */
    public void initFoodData(List<BeanMyFood.BeanFoodList> myFoods) {
        mTypes.clear();
        if (myFoods != null) {
            mTypes.addAll(myFoods);
        }
        if (currentSelectPartIndex < mTypes.size()) {
            List<BeanMyFood.BeanFood> datas = mTypes.get(currentSelectPartIndex).food;
            mItemAdapter.setData(datas);
        }
        mTypeAdapter.notifyDataSetChanged();
        mItemAdapter.notifyDataSetChanged();
        // Always selects the first category again, which also runs its scroll restore.
        selectFoodType(0);
    }

    public void selectFoodType(int position) {
        // Out-of-range positions are ignored, so on an empty list nothing changes.
        if (position < 0 || position >= mTypes.size()) {
            return;
        }
        // Clears every flag first, so exactly one category is marked selected.
        for (int i = 0; i < mTypes.size(); i++) {
            mTypes.get(i).is_select = false;
        }
        mTypes.get(position).is_select = true;
        mTypeAdapter.notifyDataSetChanged();
        mItemAdapter.setData(mTypes.get(position).food);
        mItemAdapter.notifyDataSetChanged();
        // Trace: leaving category 0 at 150 for category 1 saved at 40, the scroll is by 40 - 150 =
        // -110. Category 1 is stored as 150 first, and once onScrolled reports -110 it becomes 40
        // again.
        int oldScrollOffset = mScrollOffset.get(currentSelectPartIndex, 0);
        Log.e("Tag", "oldScroll:" + oldScrollOffset + ",now:" + mScrollOffset.get(position, 0));
        currentSelectPartIndex = position;
        int newOffset = mScrollOffset.get(position, 0); // 获取上一个 换到现在的距离
        mScrollOffset.put(position, oldScrollOffset); // 保存 当前的一个滑动距离, 用来返回的时候使用
        mRvItem.scrollBy(newOffset - oldScrollOffset, 0); // 把现在滑动的距离 滑动回到上一个
    }

    @Override
    public void handleData(int code, Object data) {
        // Codes handled: 112 stores new food data, 114 shows the panel, 119 stores a URL, and 90
        // and 123 update the stored happy and satiety values.
        if (code == 112 && data != null && data instanceof BeanMyFood) {
            setData((BeanMyFood) data);
        }
        if (code == 114) {
            show();
        }
        if(code == 119){
            mFramworkUrl = (String) data;
        }
        // Casts the center to PetDataFlowCenter; a center of any other type throws
        // ClassCastException.
        if (code == 90 && ((PetDataFlowCenter) mCenter).getPetInfo() != null) {
            // The pet's values as loaded, so a feed before the first 123 shows its own change.
            BeanPetInfo.BeanData petInfo = ((PetDataFlowCenter) mCenter).getPetInfo();
            try {
                // If happy parses but satiety does not, happy is updated and satiety keeps its old
                // value.
                happy = Integer.parseInt(petInfo.happy);
                satiety = Integer.parseInt(petInfo.satiety);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(code == 123){
            // Null data fails inside the try and is caught there; data of another type throws
            // ClassCastException before it.
            BeanPetStatus statusBean  = (BeanPetStatus) data;
            try {
                happy = Integer.parseInt(statusBean.happy);
                satiety = Integer.parseInt(statusBean.satiety);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public boolean onBackPressed() {
        // The back press is used up only while the panel is visible; otherwise it passes to the
        // base class.
        if (rootView != null && rootView.getVisibility() == VISIBLE) {
            hide();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Returns the adapter position of the visible food item whose on-screen bounds contain the raw
     * touch point, or -1. Items without a bound view holder are skipped.
     */
    public int isInItem(float rawX, float rawY){
        int pos = -1;
        if (layoutManagerItem == null || mRvItem == null) {
            return pos;
        }
        int first = layoutManagerItem.findFirstVisibleItemPosition();
        int last = layoutManagerItem.findLastVisibleItemPosition();
        while (first <= last) {
            RecyclerView.ViewHolder viewHolder = mRvItem.findViewHolderForAdapterPosition(first);
            if (viewHolder == null || viewHolder.itemView == null) {
                first++;
            } else {
                int[] location = new int[2];
                viewHolder.itemView.getLocationOnScreen(location);
                // The comparisons are strict, so a point exactly on an item's edge does not count
                // as inside it.
                if (rawX > location[0] && rawY > location[1] && rawX < location[0] + viewHolder.itemView.getWidth() && rawY < location[1] + viewHolder.itemView.getHeight()) {
                    return first;// 触点所在的item
                } else {
                    first++;
                }
            }
        }
        return pos;
    }

    // 开始拖动的时候
    public void startDrag(final int index) {
        // -1 is the value isInItem returns when no item is hit.
        if (layoutManagerItem == null || mRvItem == null || index == -1) {
            return;
        }

        FoodItemAdapter.FoodItemViewHolder foodItemHolder = (FoodItemAdapter.FoodItemViewHolder) mRvItem.findViewHolderForAdapterPosition(index);
        if (foodItemHolder == null) {
            return;
        }

        ImageView iv = foodItemHolder.ivIcon;
        // The snapshot is copied from the drawing cache before the cache is disabled below.
        iv.setDrawingCacheEnabled(true);
        if (iv.getDrawingCache() == null) {
            return;
        }
        Bitmap inBitmap = Bitmap.createBitmap(iv.getDrawingCache());
        iv.setDrawingCacheEnabled(false);


        int[] location = new int[2];
        // Screen coordinates and size let the layer draw the sprite exactly over the icon it was
        // taken from.
        iv.getLocationOnScreen(location);
        SpriteInfo spriteInfo = new SpriteInfo();
        spriteInfo.bitmap = inBitmap;
        spriteInfo.x = location[0];
        spriteInfo.y = location[1];
        spriteInfo.w = iv.getWidth();
        spriteInfo.h = iv.getHeight();
        if (inBitmap != null) {
            ((DispatchLayer) getParent()).startDrag(spriteInfo, new DispatchLayer.CallBack() {
                @Override
                public void handleFeed() { // 喂食动作
                    // Both lookups happen when the feed fires, using the category selected then
                    // and the item position captured at drag start.
                    String type = mTypes.get(currentSelectPartIndex).type;
                    BeanMyFood.BeanFood food = mTypes.get(currentSelectPartIndex).food.get(index);
                    BeanPetInfo.BeanData petInfo = ((PetDataFlowCenter) mCenter).getPetInfo();
                    queryAction(petInfo.pet_id, food, type);
                }
            });
        }
    }
    /**
     * The category adapter's click callback; only the position is used here.
     */
    public interface OnItemClickListener {
        void onItemClick(SpriteInfo spriteInfo, int position);
    }
}
