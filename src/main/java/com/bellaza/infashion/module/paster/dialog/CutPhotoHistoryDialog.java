/*
 * Builds a bottom menu that offers three actions: pick a new photo from the gallery, cancel, or
 * reopen a previously cut photo from a horizontal history list. init wires all three actions and
 * picks background colours by gender. Each action hides the shared InMenuOptimized menu once its
 * work is done. resetDatas feeds the history list and must be called after init, because it uses
 * the adapter that init creates.
 */
package com.bellaza.infashion.module.paster.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellaza.infashion.lib.component.menu.InMenuBaseAdapter;
import com.bellaza.infashion.lib.component.menu.InMenuOptimized;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.in.ImageUtils;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.adapter.PasterCutHistoryRecyclerAdapter;
import com.bellaza.infashion.module.paster.bean.b250.BeanDataCutHistory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CutPhotoHistoryDialog extends InMenuBaseAdapter implements View.OnClickListener {
    /**
     * Holds its own copy of the elements last passed to resetDatas. The adapter is handed the
     * caller's list separately.
     */
    private List<BeanDataCutHistory> mListDatas = new ArrayList<>();
    private PasterCutHistoryRecyclerAdapter mRecyclerAdater;
    private RecyclerView mRecycler;

    public CutPhotoHistoryDialog(Context context) {
        super(context, R.layout.paster_in_menu_commond_base_layout);
    }

    public CutPhotoHistoryDialog(Context context, View rootView) {
        super(context, rootView);
    }

    @Override
    public void init() {
        // 从相册选择
        mRootView.findViewById(R.id.select_gallery).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticsUtil.Umeng.onEvent(R.string.um_definedpaster_choosephoto);
                // The cropper is launched before the menu is hidden, so getContext() is still
                // usable at that point.
                LauncherFacade.PASTER.launchCustomPasterCropper(getContext());
                InMenuOptimized.getInstance().hideMenu();
            }
        });

        // 取消
        mRootView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InMenuOptimized.getInstance().hideMenu();
            }
        });

        // 历史纪录列表
        mRecycler = (RecyclerView) mRootView.findViewById(R.id.recycler);
        // The gender lookup uses the application context. Male users get one pair of colours for
        // the root and separator line, and all other users get a second pair.
        boolean isMale = GenderUtil.isMale(getContext().getApplicationContext());
        if (isMale) {
            mRootView.findViewById(R.id.dialog_root).setBackgroundResource(R.color.paster_181818_95);
            mRootView.findViewById(R.id.high_serp_line).setBackgroundResource(R.color.paster_ffffff_7);
        } else {
            mRootView.findViewById(R.id.dialog_root).setBackgroundResource(R.color.paster_35333c);
            mRootView.findViewById(R.id.high_serp_line).setBackgroundResource(R.color.paster_26252b);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // A horizontal orientation makes the history scroll sideways as a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycler.setLayoutManager(linearLayoutManager);
        mRecyclerAdater = new PasterCutHistoryRecyclerAdapter(getContext());
        mRecycler.setAdapter(mRecyclerAdater);
        mRecyclerAdater.setOnSomethingClickListener(new PasterCutHistoryRecyclerAdapter.OnSomethingClickListener() {

            @Override
            public void onHeaderViewClick() {

            }

            @Override
            public void onFooterViewClick() {

            }

            @Override
            public void onItemClick(int position, BeanDataCutHistory paster) {
                StatisticsUtil.Umeng.onEvent(R.string.um_definedpaster_choosephoto_clickhistory);
                // Rebuilds the local file path from the item's url: the paster folder, a
                // separator, then the name ImageUtils.getPasterMd5NameFromUrl derives. The editor
                // is opened on that file path, not on the url.
                String imageLocalPath = InFolder.FOLDER_PASTER + File.separator + ImageUtils.getPasterMd5NameFromUrl(paster.url);
                LauncherFacade.PASTER.launchCustomPasterEdit(getContext(), imageLocalPath);
                InMenuOptimized.getInstance().hideMenu();
            }
        });
    }

    public void resetDatas(List<BeanDataCutHistory> datas) {
        // Clearing before addAll makes repeated calls replace the contents instead of appending.
        // mRecyclerAdater is null until init runs, so calling this earlier throws.
        mListDatas.clear();
        mListDatas.addAll(datas);
        mRecyclerAdater.resetDatas(datas);
    }

    /**
     * Empty on purpose: each button gets its own listener in init.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public View getRootView() {
        return mRootView;
    }

    @Override
    public View getMenuView() {
        // Returns only the inner menu layout, while getRootView returns the whole inflated view.
        return mRootView.findViewById(R.id.paster_menu_layout);
    }
}
