/*
 * Drives the phone-album tab of the photo picker, showing the device gallery in a three-column
 * grid and enforcing the print selection rules. Gallery data arrives through the two listener
 * callbacks and is handed to GalleryAdapter. A tap on an item's selector runs the cap, damage and
 * resolution checks before toggling it and reporting the change to the host PhotoSelectActivity. A
 * tap on the image opens a full-size preview. The host must be a PhotoSelectActivity, and initView
 * has to run before any callback, because both need the views and adapter it creates.
 */
package com.bellaza.infashion.print.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.album.GalleryItem;
import com.bellaza.infashion.album.callback.IGalleryDataChangedListener;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.print.activity.PhotoSelectActivity;
import com.bellaza.infashion.print.activity.PrintBigPicActivity;
import com.bellaza.infashion.print.adapter.GalleryAdapter;
import com.bellaza.infashion.print.util.PhotoChecker;
import com.bellaza.infashion.print.view.SpacesItemDecoration;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class PhoneGalleryFragment extends BaseFragment implements IGalleryDataChangedListener {
    /**
     * Hot-patch hook that Robust fills in; while it stays null, every PatchProxy.isSupport check
     * below is false and the method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = PhoneGalleryFragment.class.getSimpleName();

    private View mVNoPhotoHint;
    private RecyclerView mRecyclerView;
    private GridLayoutManager mLayoutManager;
    private GalleryAdapter mGalleryAdapter;
    /**
     * The first list delivered, kept as the complete gallery.
     */
    private List<GalleryItem> mFullGallery;
    /**
     * The latest list from onGalleryDataChanged, which replaces whatever the adapter shows.
     */
    private List<GalleryItem> mCurrentGallery;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If a patch covers this method, the patched code runs in its place and the body below is
        // skipped; the same guard opens every method here.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16909, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16909, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View inflateFragment(ViewGroup container) {
        return (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 16910, new Class[]{ViewGroup.class}, View.class)) ? (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 16910, new Class[]{ViewGroup.class}, View.class) : mInflater.inflate(R.layout.print_fragment_gallery, container, false);
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16911, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16911, new Class[0], Void.TYPE);
            return;
        }
        // The no-photo hint layout is shared with other screens, so its text is overwritten here
        // for the phone-album case.
        mVNoPhotoHint = findViewById(R.id.ll_print_no_diary_photo);
        ((TextView) (mVNoPhotoHint.findViewById(R.id.tv_print_no_photo_content))).setText("你的手机相册空空如也");
        initRecyclerView();
    }

    private void initRecyclerView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16912, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16912, new Class[0], Void.TYPE);
            return;
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_gallery);
        // Three columns, scrolling vertically and not reversed.
        mLayoutManager = new GridLayoutManager(getActivitySafely(), 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Item spacing is given as 2dp and converted to pixels for the current screen density.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(3, DisplayUtil.dip2px(getActivitySafely(), 2.0F)));

        mGalleryAdapter = new GalleryAdapter(getActivitySafely());
        mRecyclerView.setAdapter(mGalleryAdapter);
        // Listener for the selection control: decides whether a tap may toggle the item's selected
        // state.
        mGalleryAdapter.setOnClickListener(new GalleryAdapter.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClicked(View view, int pos) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(pos)}, this, changeQuickRedirect, false, 16917, new Class[]{View.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(pos)}, this, changeQuickRedirect, false, 16917, new Class[]{View.class, int.class}, Void.TYPE);
                    return;
                }
                // The cap only blocks adding a photo. An already selected item can still be
                // deselected when the count equals sMaxSelected, so the user is never stuck at the
                // limit.
                if (!mGalleryAdapter.getItem(pos).isSelected() && ((PhotoSelectActivity) getActivitySafely()).getSelectedNum() == PhotoSelectActivity.sMaxSelected) {
                    toastShort(getString(R.string.print_max_num_toast, PhotoSelectActivity.sMaxSelected));
                    return;
                }

                // The damage check runs before the toggle, so a damaged photo can never become
                // selected.
                GalleryItem item = mGalleryAdapter.getItem(pos);
                // 判断图片是否破损
                if (PhotoChecker.isImgDamage(item)) {
                    toastShort(getString(R.string.print_damage_toast));
                    return;
                }

                // refreshItems calls this only when the state must change, so it is used as a
                // toggle; item.isSelected() below therefore reads the new state.
                mGalleryAdapter.setItemSelected(pos);
                if (item.isSelected()) {
                    // 判断图片是否低像素
                    if (PhotoChecker.isLowPixel(item)) {
                        // A low resolution only triggers a warning, and only when the photo has
                        // just been selected; the selection stands and the activity is still told.
                        toastShort(getString(R.string.print_low_pix_toast));
                    }
                }
                ((PhotoSelectActivity) getActivitySafely()).onSelectedItemChanged(item);
            }
        });
        // Listener for the image itself: opens the preview instead of changing the selection.
        mGalleryAdapter.setImageOnClickListener(new GalleryAdapter.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClicked(View view, int pos) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(pos)}, this, changeQuickRedirect, false, 16918, new Class[]{View.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(pos)}, this, changeQuickRedirect, false, 16918, new Class[]{View.class, int.class}, Void.TYPE);
                    return;
                }

                GalleryItem item = mGalleryAdapter.getItem(pos);
                // 判断图片是否破损
                if (PhotoChecker.isImgDamage(item)) {
                    toastShort(getString(R.string.print_damage_toast));
                    return;
                }

                // Damaged images are stopped above, so the preview only opens for photos whose
                // bounds could be read.
                gotoBigPic(view, pos);
            }
        });
    }

    private void gotoBigPic(View v, int position) {
        if (PatchProxy.isSupport(new Object[]{v, new Integer(position)}, this, changeQuickRedirect, false, 16913, new Class[]{View.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v, new Integer(position)}, this, changeQuickRedirect, false, 16913, new Class[]{View.class, int.class}, Void.TYPE);
            return;
        }
        // The preview gets the adapter position and the Serializable GalleryItem under the keys
        // "position" and "item".
        Intent intent = new Intent(getActivitySafely(), PrintBigPicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putSerializable("item", mGalleryAdapter.getItem(position));
        intent.putExtras(bundle);
        // The activity, not the fragment, starts the preview, so the result for request code 101
        // comes back to the activity's onActivityResult.
        getActivitySafely().startActivityForResult(intent, 101);
        // Must follow startActivityForResult so that the zoom animations apply to this transition.
        getActivitySafely().overridePendingTransition(R.anim.print_activity_zoom_in, R.anim.print_activity_zoom_out);
    }

    public void refreshItems(int pos, boolean selected) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pos), new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16914, new Class[]{int.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pos), new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16914, new Class[]{int.class, boolean.class}, Void.TYPE);
            return;
        }
        // Acts only when the adapter state differs from the wanted state. Repeated calls with the
        // same value do not toggle again and do not notify the activity twice. Unlike a tap, this
        // path does not check the cap or image damage.
        if (mGalleryAdapter.getItem(pos).isSelected() != selected) {
            mGalleryAdapter.setItemSelected(pos);
            GalleryItem item = mGalleryAdapter.getItem(pos);
            ((PhotoSelectActivity) getActivitySafely()).onSelectedItemChanged(item);
        }
    }

    @Override
    public void onFirstGalleryDataChanged(List<GalleryItem> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 16915, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 16915, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A null or empty list shows the no-photo hint. Only this first callback updates the hint,
        // because onGalleryDataChanged leaves it alone.
        mFullGallery = items;
        mVNoPhotoHint.setVisibility(items == null || items.isEmpty() ? View.VISIBLE : View.GONE);
        mGalleryAdapter.updateItems(mFullGallery);
        mGalleryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGalleryDataChanged(List<GalleryItem> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 16916, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 16916, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // The adapter is refilled and fully redrawn, so any scroll-position or item-animation
        // state tied to the old list is lost.
        mCurrentGallery = items;
        mGalleryAdapter.updateItems(mCurrentGallery);
        mGalleryAdapter.notifyDataSetChanged();
    }

}
