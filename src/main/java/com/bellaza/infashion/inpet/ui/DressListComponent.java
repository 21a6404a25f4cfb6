/*
 * Shows the pet's wardrobe as two horizontal lists: body parts on top and the dresses of the
 * selected part below. Tapping a dress whose unzipped resource is missing raises message 122,
 * downloads and unzips the file, then requests the action; if the resource already exists it
 * requests the action at once. A successful action response flips the worn flags in the shared
 * mDressParts list and reports the change through messages 104, 123 and 102. Message 119 must
 * supply mFramworkUrl before any dress is tapped, and mCenter must be a PetDataFlowCenter.
 */
package com.bellaza.infashion.inpet.ui;

import android.content.ContentValues;
import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellaza.app.inpet.R;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.inpet.adapter.DressItemAdapter;
import com.bellaza.infashion.inpet.adapter.DressPartAdapter;
import com.bellaza.infashion.inpet.base.BaseViewComponent;
import com.bellaza.infashion.inpet.bean.BeanMyDress;
import com.bellaza.infashion.inpet.bean.BeanPetAction;
import com.bellaza.infashion.inpet.bean.BeanPetActionResp;
import com.bellaza.infashion.inpet.bean.BeanPetInfo;
import com.bellaza.infashion.inpet.bean.BeanPetStatus;
import com.bellaza.infashion.inpet.center.PetDataFlowCenter;
import com.bellaza.infashion.inpet.util.CommenUtil;
import com.bellaza.infashion.inpet.util.PetFileUtil;
import com.bellaza.infashion.inpet.util.PetSpStore;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.function.SingleFileDownloader;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.HttpUtils;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.widget.noscrollrecycler.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class DressListComponent extends BaseViewComponent<Object> {
    public static final String TAG = "DressListComponent";
    private RelativeLayout mDressContainer;
    private ImageView ivHidden;
    private RecyclerView mRvDressPart;
    private RecyclerView mRvDressItem;
    private DressPartAdapter mDressPartAdapter;
    private DressItemAdapter mDressItemAdapter;
    private OnItemClickListener mOnDressItemClickListener;
    private OnItemClickListener mOnDressPartClickListener;
    /**
     * The part adapter gets this same list instance, so initDressData clears and refills it in
     * place, and the is_select flags on its entries mark the highlighted part.
     */
    private List<BeanMyDress.BeanDressList> mDressParts = new ArrayList<>();
    private LinearLayoutManager layoutManagerPart;
    private LinearLayoutManager layoutManagerItem;
    /**
     * Set only by message 119; used to check, name and record unzipped resource paths.
     */
    private String mFramworkUrl;
    /**
     * Horizontal offset of the item list for each part, keyed by part index and built by summing
     * onScrolled dx values; a missing key reads as 0.
     */
    private SparseArrayCompat<Integer> mScrollOffset = new SparseArrayCompat<>();
    /**
     * Index of the part whose dresses the item list shows; the dress-click handler and the scroll
     * listener both read it.
     */
    private int currentSelectPartIndex = 0;
    private View rootView;


    public DressListComponent(Context context) {
        super(context);
    }


    @Override
    protected void initView(final Context context) {
        // Inflating with this as root attaches the layout and returns the root, so rootView is
        // this component and hiding it hides the whole panel.
        rootView = inflate(context, R.layout.layout_pet_dress_container, this);
        mDressContainer = (RelativeLayout) findViewById(R.id.my_dress_rl);
        ivHidden = (ImageView) findViewById(R.id.hidden_iv);
        mRvDressPart = (RecyclerView) findViewById(R.id.dress_part_rv);
        mRvDressItem = (RecyclerView) findViewById(R.id.dress_item_rv);
        layoutManagerPart = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        layoutManagerItem = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mRvDressPart.setLayoutManager(layoutManagerPart);
        mRvDressItem.setLayoutManager(layoutManagerItem);
        mDressPartAdapter = new DressPartAdapter(context);
        mDressPartAdapter.setData(mDressParts);
        mDressItemAdapter = new DressItemAdapter(context);
        mRvDressPart.setAdapter(mDressPartAdapter);
        mRvDressItem.setAdapter(mDressItemAdapter);
        DividerItemDecoration line = new DividerItemDecoration(getResources().getDrawable
                (R.drawable.decoration_dress_part), true, true);
        DividerItemDecoration line2 = new DividerItemDecoration(getResources().getDrawable
                (R.drawable.decoration_dress_item), true, true);
        mRvDressPart.addItemDecoration(line);
        mRvDressItem.addItemDecoration(line2);
        // Runs last because the listeners attach to the adapters and ivHidden created above.
        initListener();
    }

    public void setData(BeanMyDress mData) {
        this.mData = mData;
    }

    @Override
    protected void firstBindData(Object o) {
        initDressData(((BeanMyDress) o).data.dress_list);
    }

    @Override
    protected void onOpen() {
        mInited = true;
    }

    private void initListener() {
        mOnDressItemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(final int pos) {
                // pos indexes the selected part's dresses, the same list selectDressPart handed to
                // the item adapter.
                final BeanMyDress.BeanDress dress = mDressParts.get(currentSelectPartIndex).dresses.get(pos);
                LoginPrefs.getInstance(getContext()).getSettingData();
                if (!PetFileUtil.isUnZipExist(mFramworkUrl, dress.res_url)) {
                    // 不存在资源 下载
                    startDressAnimation();
                    downloadRes(dress);
                } else {
                    // 资源存在  穿衣服
                    BeanPetInfo.BeanData petInfo = ((PetDataFlowCenter) mCenter).getPetInfo();
                    // The pet id is needed by the action request, and the cast requires mCenter to
                    // be a PetDataFlowCenter.
                    queryAction(petInfo.pet_id, dress);
                }
            }
        };

        mOnDressPartClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                selectDressPart(pos);
            }
        };

        mDressItemAdapter.setListener(mOnDressItemClickListener);
        mDressPartAdapter.setListener(mOnDressPartClickListener);
        ivHidden.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the panel without sending 130, unlike back().
                setVisibility(GONE);
            }
        });
        mRvDressItem.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Adds this scroll's dx to the current part's stored offset, e.g. a stored 200
                // plus dx 40 gives 240.
                int i = mScrollOffset.get(currentSelectPartIndex, 0) + dx;
                Log.e("Tag", "offset" + i);
                mScrollOffset.put(currentSelectPartIndex, i);
            }
        });

        // A tap that reaches the root and is not consumed by a child closes the panel when it
        // lifts, and returning true swallows all of its events.
        rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    back();
                }
                return true;
            }
        });

    }

    private void startDressAnimation() {
        // Message 122 carries a busy flag: true here, false in stopDressAnimation.
        mCenter.sendData(122, true);
    }

    private void stopDressAnimation() {
        mCenter.sendData(122, false);

    }

    /**
     * Sends the pet id, the dress's config type and id, and a fresh unique_id to the action
     * endpoint; the response is parsed as BeanPetActionResp.
     */
    private void queryAction(String pet_id, final BeanMyDress.BeanDress dress) {
        HttpLauncher httpLauncher = new HttpLauncher(ContextProvider.get(), 1, Constants.Link.HOST, "client/inpet/action");
        httpLauncher.putParam("pet_id", pet_id, false);
        httpLauncher.putParam("config_type", dress.config_type, false);
        httpLauncher.putParam("config_id", dress.config_id, false);
        httpLauncher.putParam("unique_id", CommenUtil.generateUniqueId(), false);

        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object o) {
                BeanPetActionResp respBean = (BeanPetActionResp) o;
                // Only a successful response with data changes state: worn flags first, then 104
                // with the tapped dress, 123 with happy and satiety, and 102 only when the action
                // list is non-empty.
                if (respBean.succ && respBean.data != null) {
                    List<BeanPetAction> action = respBean.data.action;
                    updateDressData(dress);
                    sendData(104, dress);
                    BeanPetStatus status = new BeanPetStatus();
                    status.happy = respBean.data.happy;
                    status.satiety = respBean.data.satiety;
                    sendData(123, status);
                    if (action != null && action.size() > 0) {
                        sendData(102, action);
                    }
                }
            }

            @Override
            public void doFailure(int i, String s) {

            }
        });
        httpLauncher.excute(BeanPetActionResp.class);
    }

    /**
     * Toggles the tapped dress inside its own part and clears every other dress there. For
     * example, if A is worn and B is tapped, A is reported as the old dress, B becomes worn and
     * the event is logged. Tapping A again reports A and leaves nothing worn.
     */
    private void updateDressData(BeanMyDress.BeanDress dress) {
        boolean tempIsUse = dress.is_use;    // 保存当前dress的穿脱状态
        List<BeanMyDress.BeanDress> dresses = new ArrayList<>();
        for (BeanMyDress.BeanDressList part : mDressParts) {
            // If several parts hold the dress, the last match wins; if none does, the list stays
            // empty and only the tapped dress flips.
            if (part.dresses != null && part.dresses.contains(dress)) {
                dresses = part.dresses;
            }
        }
        BeanMyDress.BeanDress oldDress = null;
        for (BeanMyDress.BeanDress d : dresses) {
            if (d.is_use) {
                oldDress = d;
            }
            d.is_use = false;
        }
        dress.is_use = !tempIsUse;
        mDressItemAdapter.notifyDataSetChanged();
        // oldDress is null when nothing was worn, and it is the tapped dress itself when that
        // dress is taken off.
        sendData(104, oldDress);
        // The statistics event is logged only when a dress is put on.
        if (!tempIsUse) {
            ContentValues value = new ContentValues();
            value.put("type", dress.config_type);
            value.put("item", dress.config_id);
            StatisticsUtil.ALL.onEvent(R.string.um_client_inpet_shotpage_decorate, value);
        }
    }

    private void downloadRes(final BeanMyDress.BeanDress dress) {
        // With no network the busy flag is cleared right away and nothing is downloaded.
        if (!HttpUtils.isNetworkConnected(getContext())) {
            stopDressAnimation();
            return;
        }
        Log.e(TAG,"下载地址 :" + PetFileUtil.generateUniqueZipPath(dress.res_url));
        // The resource URL serves as both the download key and the source, and the zip is saved to
        // a path derived from it.
        new SingleFileDownloader(getContext()).download(dress.res_url, dress.res_url, PetFileUtil.generateUniqueZipPath(dress.res_url), new SingleFileDownloader.OnResultObserver() {
            @Override
            public void onProgress(String key, float progress) {
                Log.e(TAG, "下载进度 : " + key + " :" + progress);
            }

            @Override
            public void onFailed(String errorMsg) {
                Log.e(TAG, "下载失败 :" + errorMsg + ",currentThread:" + Thread.currentThread().getName());
                stopDressAnimation();
            }

            @Override
            public void onSuccess(final String appName) {
                Log.e(TAG, "下载成功 开始解压:" + appName);
                // The unzip destination combines mFramworkUrl with the key the downloader returns.
                final String unzipLocalPath = PetFileUtil.generateUniqueUnzipPath(mFramworkUrl, appName);
                PetFileUtil.unzip(appName, PetFileUtil.generateUniqueZipPath(appName), unzipLocalPath, new PetFileUtil.OnUnzipListener() {
                    @Override
                    public void onSuccess(String unzippedPath) {
                        // The busy flag is cleared before the mCenter check, so it clears even
                        // when no center is attached.
                        stopDressAnimation();
                        Log.e(TAG, "解包成功 :" + unzippedPath + ",currentThread:" + Thread.currentThread().getName());
                        if(mCenter != null) {
                            BeanPetInfo.BeanData petInfo = ((PetDataFlowCenter) mCenter).getPetInfo();
                            // Stores the unzip path under a key built from the framework URL and
                            // the unzipped path, then sends the same action request as the
                            // resource-present path.
                            PetSpStore.getInstance().put(PetFileUtil.generateUniqueUnzipKey(mFramworkUrl, unzippedPath), unzipLocalPath);
                            queryAction(petInfo.pet_id, dress);
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        Log.e(TAG, "解包失败 :" + errorMsg);
                        stopDressAnimation();
                    }
                });
            }
        });
    }

    /**
     * Replaces the part list, shows the current part's dresses when the index is still in range,
     * and then always reselects part 0, which also restores that part's scroll offset.
     */
    public void initDressData(List<BeanMyDress.BeanDressList> data) {
        mDressParts.clear();
        if (data != null) {
            mDressParts.addAll(data);
        }
        if (currentSelectPartIndex < mDressParts.size()) {
            List<BeanMyDress.BeanDress> dresses = mDressParts.get(currentSelectPartIndex).dresses;//默认选中第0个
            mDressItemAdapter.setData(dresses);
        }
        mDressPartAdapter.notifyDataSetChanged();
        mDressItemAdapter.notifyDataSetChanged();
        selectDressPart(0);
    }

    public void selectDressPart(int pos) {
        // Out-of-range positions, including any position when the list is empty, leave the
        // selection unchanged.
        if (pos < 0 || pos >= mDressParts.size()) {
            return;
        }
        for (int i = 0; i < mDressParts.size(); i++) {
            mDressParts.get(i).is_select = false;
        }
        mDressParts.get(pos).is_select = true;
        mDressPartAdapter.notifyDataSetChanged();
        mDressItemAdapter.setData(mDressParts.get(pos).dresses);
        mDressItemAdapter.notifyDataSetChanged();
        // 记录各部位列表的滚动偏移量
        int oldScroll = mScrollOffset.get(currentSelectPartIndex, 0);
        Log.e("Tag", "oldScroll:" + oldScroll + ",now:" + mScrollOffset.get(pos, 0));
        currentSelectPartIndex = pos;
        int newScroll = mScrollOffset.get(pos, 0);
        // The item list still sits at the old part's offset, so the new part's entry is seeded
        // with oldScroll, and the scroll listener then adds the scrollBy dx to it. For example,
        // with part 0 at 300 and part 1 stored at 120, selecting part 1 seeds 300, scrolls by -180
        // and leaves 120.
        mScrollOffset.put(pos, oldScroll);
        // 调用scrollBy的原因是，使之前离开的列表回到新选择的offset值，并提供新的offset来记录旧的值
        mRvDressItem.scrollBy(newScroll - oldScroll, 0);
    }

    @Override
    public void handleData(int msg, Object data) {
        // 111 stores the wardrobe bean, 113 shows the panel, and 119 sets the framework URL, which
        // must be a String or the cast throws.
        if (msg == 111 && data != null && data instanceof BeanMyDress) {
            setData((BeanMyDress) data);
        }
        if (msg == 113) {
            show();
        }
        if (msg == 119) {
            mFramworkUrl = (String) data;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Consumes the back press only while the panel is visible; otherwise the base class
        // decides.
        if (rootView != null && rootView.getVisibility() == VISIBLE) {
            back();
        } else {
            return super.onBackPressed();
        }
        return true;
    }

    private void back() {
        rootView.setVisibility(GONE);
        // Unlike the hide button, closing through here also sends message 130.
        sendData(130, "");
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
