/*
 * Shows a level-gift dialog: a title with the current level above a grid of pasters. Gift data is
 * either supplied through setGift or fetched from the server by level after the dialog appears.
 * Once data exists, the grid is filled, an UpdatePasterGift event describing the next level is
 * posted, and a favorite event is posted for every paster. When the server declines with a numeric
 * type, a matching toast is shown instead. Call setCurLevel, and setGift if the data is known,
 * before show.
 */
package com.bellaza.infashion.module.paster.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.app.ImageLoaderConfig;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.bean.b200.Bean_Base_Level_Gift;
import com.bellaza.infashion.module.paster.bean.b200.Bean_Data_Level_Gift;
import com.bellaza.infashion.module.paster.constant.PasterConstants;
import com.bellaza.infashion.module.paster.event.PasterFavoriteEvent;
import com.bellaza.infashion.module.paster.event.UpdatePasterGift;
import com.bellaza.infashion.module.paster.utils.CommonUtils;
import com.bellaza.infashion.module.paster.utils.PasterUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PasterGiftDialog {
    private final String TAG = PasterGiftDialog.class.getSimpleName();
    private Context mContext;
    private Dialog mDialog;
    private TextView mTvOk;
    private TextView mTvTitle;
    private GridView mGridView;

    private OnResultListener mOnResultListener;
    /**
     * Used both in the title text and as the "level" request parameter.
     */
    private int mCurLevel;
    /**
     * Null means the data must be fetched. A successful fetch stores the result here, so a later
     * show skips the network.
     */
    private Bean_Data_Level_Gift mGift;

    public PasterGiftDialog(Context context) {
        mContext = context;
    }

    public void setCurLevel(int level) {
        mCurLevel = level;
    }

    public void setGift(Bean_Data_Level_Gift gift) {
        mGift = gift;
    }

    public void show() {
        initView();
        initData();
        mDialog.show();
        // Posting to a Handler defers loading until the current message finishes, so the dialog is
        // already visible. new Handler() binds to the calling thread's looper, so show must run on
        // a thread that has one, such as the main thread.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                loadPasterGift();
            }
        });
    }

    public void setOnResultListener(OnResultListener listener) {
        mOnResultListener = listener;
    }

    private void initView() {
        mDialog = new Dialog(mContext, R.style.paster_my_dialog);
        mDialog.setContentView(R.layout.paster_dialog_paster_gift);
        mTvOk = (TextView) mDialog.findViewById(R.id.iv_button_confirm);
        mTvOk.setOnClickListener(mOnOkClick);
        mTvTitle = (TextView) mDialog.findViewById(R.id.tv_title);
        mGridView = (GridView) mDialog.findViewById(R.id.gridview);
        mDialog.findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.d(TAG, "onDismiss");
            }
        });
    }

    private void initData() {
        // For example, with mCurLevel 3, the number 3 fills the title's format placeholder.
        mTvTitle.setText(String.format(mContext.getString(R.string.paster_get_lv_gift), mCurLevel));
    }

    private void resetAdapter() {
        // Creates a new adapter on each call. mGift and mGift.pasters must be non-null, because
        // addAll throws on a null list.
        GridAdapter adapter = new GridAdapter(mContext);
        adapter.addDatas(mGift.pasters);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            }
        });
    }

    private void loadPasterGift() {
        if (mGift != null) { // 已有礼包数据，直接展示
            resetAdapter();
            UpdatePasterGift event = new UpdatePasterGift();
            // An empty or null next_level sets mIsReachLevel6 with no next-level fields.
            // Otherwise, the next level and its background url are copied into the event.
            if (TextUtils.isEmpty(mGift.next_level)) {
                event.mIsReachLevel6 = true;
            } else {
                event.mIsReachLevel6 = false;
                event.mNextLevel = mGift.next_level;
                event.mNextBackgroundUrl = mGift.next_level_background_url;
            }
            // The level event is posted before the favorite events, so subscribers see it first.
            EventBus.getDefault().post(event);
            favoritePasters(mGift.pasters);
        } else { // 没有礼包数据时，从服务器拉取
            HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, PasterConstants.HOST, "client/paster/levelpacks");
            // The level is sent as a string; for example, level 3 becomes "3".
            httpLauncher.putParam("level", "" + mCurLevel);
            httpLauncher.excute(Bean_Base_Level_Gift.class);
            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

                @Override
                public void doSuccess(Object object) {
                    Bean_Base_Level_Gift base = (Bean_Base_Level_Gift) object;
                    // A response counts as a gift only if succ is true and both data and its
                    // paster list are non-null. It then takes the same steps as the preset path
                    // and caches data in mGift.
                    if (base.succ && base.data != null && base.data.pasters != null) {
                        mGift = base.data;
                        resetAdapter();
                        UpdatePasterGift event = new UpdatePasterGift();
                        if (TextUtils.isEmpty(mGift.next_level)) {
                            event.mIsReachLevel6 = true;
                        } else {
                            event.mIsReachLevel6 = false;
                            event.mNextLevel = mGift.next_level;
                            event.mNextBackgroundUrl = mGift.next_level_background_url;
                        }
                        EventBus.getDefault().post(event);
                        favoritePasters(mGift.pasters);
                    } else if (base.data != null && !TextUtils.isEmpty(base.data.type)) {
                        try {
                            int type = Integer.parseInt(base.data.type);
                            if (type != -1) {
                                whyNotOpen(type);
                            }
                        } catch (Exception e) {

                        }
                    }
                }

                @Override
                public void doFailure(int code, String response) {

                }
            });
        }

    }

    private void whyNotOpen(int type) {
        // Each of the five listed codes shows its own fixed short toast. Any other code shows
        // nothing.
        switch (type) {
            case 100:
                Toast.makeText(mContext, "可立即升级", Toast.LENGTH_SHORT).show();
                break;
            case 101:
                Toast.makeText(mContext, "认证手机后可升级", Toast.LENGTH_SHORT).show();
                break;
            case 102:
                Toast.makeText(mContext, "上传通讯录后升级", Toast.LENGTH_SHORT).show();
                break;
            case 200:
                Toast.makeText(mContext, "已经满级", Toast.LENGTH_SHORT).show();
                break;
            case 201:
                Toast.makeText(mContext, "做完任务也不能升级", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Converts each server paster to its local form, marks it as a favorite, and posts one
     * PasterFavoriteEvent for it. An empty list posts nothing.
     */
    private void favoritePasters(List<Bean_Data_Paster> pasters) {
        for (Bean_Data_Paster paster : pasters) {
            Bean_Local_Paster p = PasterUtils.covertFromServerToLocal(paster);
            p.is_favorite = true;
            EventBus.getDefault().post(new PasterFavoriteEvent(p, true));
        }
    }

    private View.OnClickListener mOnOkClick = new View.OnClickListener() {
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.iv_button_confirm) {
                // Dismisses first, then calls onOk. The dismiss listener here only logs, so no
                // flag is needed to avoid a second callback.
                mDialog.dismiss();
                if (mOnResultListener != null) {
                    mOnResultListener.onOk();
                }
            }
        }
    };

    /**
     * Backs the gift grid with the pasters' thumbnails and names. Its data comes only from
     * resetAdapter.
     */
    private class GridAdapter extends BaseAdapter {
        private List<Bean_Data_Paster> m_datas = new ArrayList<Bean_Data_Paster>();
        private LayoutInflater m_inflater;
        private Context m_context;

        @SuppressWarnings("unused")
        public GridAdapter(Context context) {
            m_context = context;
            m_inflater = LayoutInflater.from(m_context);
        }

        @SuppressWarnings("unused")
        public void addDatas(List<Bean_Data_Paster> datas) {
            // Appends the new items and refreshes the grid at once.
            m_datas.addAll(datas);
            notifyDataSetChanged();
        }

        @SuppressWarnings("unused")
        public void resetDatas(List<Bean_Data_Paster> datas) {
            m_datas.clear();
            addDatas(datas);
        }

        @Override
        public int getCount() {
            return m_datas.size();
        }

        @Override
        public Object getItem(final int position) {
            return position;
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is reused when one is given. The image size and content are
            // still set again on every bind.
            View v = convertView;
            if (v == null) {
                v = m_inflater.inflate(R.layout.paster_item_of_grid_paster_gift, parent, false);
            }
            Bean_Data_Paster data = m_datas.get(position);
            ImageView imageView = (ImageView) v.findViewById(R.id.img);
            TextView tvName = (TextView) v.findViewById(R.id.name);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // Each thumbnail is a square with side (screen width − 150) / 4, using integer
            // division. For example, a width of 1080 gives 930 / 4 = 232.
            params.height = (CommonUtils.getScreenWidth(m_context) - 150) / 4;
            params.width = (CommonUtils.getScreenWidth(m_context) - 150) / 4;
            imageView.setLayoutParams(params);
            // Loads the thumbnail asynchronously with the module's optionsNone display options and
            // no loading listener.
            ImageLoader.getInstance().displayImage(data.thumb_url, imageView, ImageLoaderConfig.optionsNone, null);
            tvName.setText(data.name);
            return v;
        }
    }

    public interface OnResultListener {
        void onOk();
    }
}
