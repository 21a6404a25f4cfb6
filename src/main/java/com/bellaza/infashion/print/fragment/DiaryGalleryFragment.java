/*
 * Shows the user's diary photos from the server in a three-column grid and lets them be picked for
 * printing inside a PhotoSelectActivity host. initView wires the grid and requests page 1. Each
 * successful non-empty page is converted to gallery items, appended to the adapter, and advances
 * mCurrentPage. The scroll listener asks for the next page once the last item is visible; mLoading
 * is cleared before that request and set again when a reply or failure arrives. Selection changes,
 * whether from taps or from refreshItems, are reported to the host activity.
 */
package com.bellaza.infashion.print.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.album.GalleryInItem;
import com.bellaza.infashion.album.GalleryItem;
import com.bellaza.infashion.album.bean.StoryInBean;
import com.bellaza.infashion.album.callback.ISetNetData;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.print.activity.PhotoSelectActivity;
import com.bellaza.infashion.print.activity.PrintBigPicActivity;
import com.bellaza.infashion.print.adapter.GalleryAdapter;
import com.bellaza.infashion.print.util.PhotoChecker;
import com.bellaza.infashion.print.view.SpacesItemDecoration;
import com.bellaza.infashion.story.StoryBeanConverter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description: 日记本界面
 */
public class DiaryGalleryFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
	private static final String TAG = DiaryGalleryFragment.class.getSimpleName();
	/**
	 * Stays true until the first non-empty page arrives. While it is true, an empty successful
	 * reply shows the no-photo hint.
	 */
	private boolean mIsEmpty = true;
	/**
	 * Next page number to request. It starts at 1 and is incremented only after a page with items
	 * comes back, so empty or failed replies request the same page again.
	 */
	private int mCurrentPage = 1;
	private View mVNoPhotoHint;
	private RecyclerView mRecyclerView;
	private GridLayoutManager mLayoutManager;
	private GalleryAdapter mGalleryAdapter;
	/**
	 * Scroll snapshot fields, rewritten on each downward scroll and read only inside the scroll
	 * listener.
	 */
	int visibleItemCount;
	int totalItemCount;
	int pastVisiblesItems;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// As in every method of this fragment and its listeners, when PatchProxy reports a
		// registered replacement the call goes there and the body in the else branch is skipped.
		if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16893, new Class[]{Bundle.class}, Void.TYPE)){
        	PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16893, new Class[]{Bundle.class}, Void.TYPE);
        } else {
        	super.onCreate(savedInstanceState);
        }
	}
	

	

	@Override
	public View inflateFragment(ViewGroup container) {
		if(PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 16894, new Class[]{ViewGroup.class}, View.class)){
        	return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 16894, new Class[]{ViewGroup.class}, View.class);
        } else {
        	// attachToRoot is false, so the returned view is not yet attached to the container.
        	return mInflater.inflate(R.layout.print_fragment_gallery, container, false);
        }
	}

	@Override
	public void initView() {
		if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16895, new Class[]{}, Void.TYPE)){
        	PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16895, new Class[]{}, Void.TYPE);
        } else {
        	mVNoPhotoHint = findViewById(R.id.ll_print_no_diary_photo);
        	// The grid and adapter must exist before loadPhotos, because the reply's callback
        	// appends to mGalleryAdapter.
        	initRecyclerView();
        	loadPhotos();
        }
	}
	
	private void initRecyclerView() {
		if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16896, new Class[]{}, Void.TYPE)){
        	PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16896, new Class[]{}, Void.TYPE);
        } else {
        	mRecyclerView = (RecyclerView) findViewById(R.id.rv_gallery);
            // Three columns, matching the span count given to SpacesItemDecoration below.
            mLayoutManager = new GridLayoutManager(getActivitySafely(), 3, GridLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.addItemDecoration(new SpacesItemDecoration(3, DisplayUtil.dip2px(getActivitySafely(), 2.0f))); // item间隔
            // The 2 dp spacing above is converted to pixels for the current display.
            mGalleryAdapter = new GalleryAdapter(getActivitySafely());
            mRecyclerView.setAdapter(mGalleryAdapter);
            mGalleryAdapter.setOnClickListener(new GalleryAdapter.OnItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClicked(View view, int position) {
                	if(PatchProxy.isSupport(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 16902, new Class[]{View.class, Integer.TYPE}, Void.TYPE)){
            			PatchProxy.accessDispatch(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 16902, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
        	        } else {
        	        	// A new selection is refused once the host's selected count equals
        	        	// sMaxSelected. Deselecting an already-selected item is not blocked by the
        	        	// limit. For example, with a limit of 9 and 9 photos chosen, tapping an
        	        	// unselected photo only shows the limit toast.
        	        	if (!mGalleryAdapter.getItem(position).isSelected() && ((PhotoSelectActivity) getActivitySafely()).getSelectedNum() == PhotoSelectActivity.sMaxSelected) {
                			// 最大用户可选数
                			toastShort(getString(R.string.print_max_num_toast, PhotoSelectActivity.sMaxSelected));
                		} else {
                			final GalleryItem gi = mGalleryAdapter.getItem(position);
                			// Damaged images are rejected before their selection state is touched,
                			// so a tap on one leaves its state unchanged.
                			if (PhotoChecker.isImgDamage(gi)) {
                				toastShort(getString(R.string.print_damage_toast));
                				return;
                			}
                			// gi is checked after this call, so the low-pixel toast appears only
                			// when the item ends up selected.
                			mGalleryAdapter.setItemSelected(position);
                			
                			if (gi.isSelected() && PhotoChecker.isLowPixel(gi)) {
                    			// 低像素提醒
                    			toastShort(getString(R.string.print_low_pix_toast));
                    		}
                			
                			((PhotoSelectActivity) getActivitySafely()).onSelectedItemChanged(gi);
                		}
        	        }
                }
            });
            
            mGalleryAdapter.setImageOnClickListener(new GalleryAdapter.OnItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClicked(View view, int position) {
                	if(PatchProxy.isSupport(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 16903, new Class[]{View.class, Integer.TYPE}, Void.TYPE)){
            			PatchProxy.accessDispatch(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 16903, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
        	        } else {
        	        	// Tapping the image opens the full-size preview instead of changing the
        	        	// selection, behind the same damaged-image guard.
        	        	if (PhotoChecker.isImgDamage(mGalleryAdapter.getItem(position))) {
                			toastShort(getString(R.string.print_damage_toast));
                			return;
                		}
                		gotoBigPic(view, position);
        	        }
                }
            });
            
            
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                	if(PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 16904, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)){
            			PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 16904, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        	        } else {
        	        	super.onScrolled(recyclerView, dx, dy);
        	        	
        	        	// Only downward scrolls can reach the end of the list, so other scrolls
        	        	// skip the load check.
        	        	if(dy > 0) { //check for scroll down
                            visibleItemCount = mLayoutManager.getChildCount();
                            totalItemCount = mLayoutManager.getItemCount();
                            pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                            if (mLoading) {
                                // Loads when the last item is on screen. For example, a first
                                // visible position of 27 plus 9 visible children equals 36 total
                                // items, so the next page is requested. mLoading is cleared first
                                // so further scroll events don't start a duplicate request.
                                if ( (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                	mLoading = false;
                                	loadPhotos();
                                }
                            }
                        }
        	        }
        	        	
                }
            });
        }
	}
	
	private void gotoBigPic(View view, int pos) {
		if(PatchProxy.isSupport(new Object[]{view, new Integer(pos)}, this, changeQuickRedirect, false, 16897, new Class[]{View.class, Integer.TYPE}, Void.TYPE)){
        	PatchProxy.accessDispatch(new Object[]{view, new Integer(pos)}, this, changeQuickRedirect, false, 16897, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
        } else {
        	Intent intent = new Intent(getActivitySafely(), PrintBigPicActivity.class);
            Bundle data = new Bundle();
            // The preview receives both the position and the item itself. The item is passed
            // through putSerializable, so GalleryItem must be Serializable.
            data.putInt("position", pos);
            data.putSerializable("item", mGalleryAdapter.getItem(pos));
            intent.putExtras(data);
            // Started on the host activity with request code 100, so the result reaches the
            // activity's onActivityResult rather than this fragment's.
            getActivitySafely().startActivityForResult(intent, 100);
            getActivitySafely().overridePendingTransition(R.anim.print_activity_zoom_in, R.anim.print_activity_zoom_out);
        }
	}
	
	/**
	 * Sets the item at pos to isSelected. It does nothing when the state already matches;
	 * otherwise it changes the item through setItemSelected and reports the change to the host.
	 */
	public void refreshItems(int pos, boolean isSelected) {
		// The boolean is boxed as a Byte of 1 or 0 for the PatchProxy argument array.
		if(PatchProxy.isSupport(new Object[]{new Integer(pos), new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16898, new Class[]{Integer.TYPE, boolean.class}, Void.TYPE)){
        	PatchProxy.accessDispatch(new Object[]{new Integer(pos), new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16898, new Class[]{Integer.TYPE, boolean.class}, Void.TYPE);
        } else {
        	if (mGalleryAdapter.getItem(pos).isSelected() == isSelected) return;
            
            mGalleryAdapter.setItemSelected(pos);
            GalleryItem galleryItem = mGalleryAdapter.getItem(pos);
            
            ((PhotoSelectActivity) getActivitySafely()).onSelectedItemChanged(galleryItem);
        }
	}

	/**
	 * Shared callback for the plain loadPhotos. It owns the empty-state hint and advances the page
	 * counter.
	 */
	private HttpCore.OnCompleteListener listener = new HttpCore.OnCompleteListener() {
		
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
		public void doSuccess(Object object) {
        	if(PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 16907, new Class[]{Object.class}, Void.TYPE)){
            	PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 16907, new Class[]{Object.class}, Void.TYPE);
            } else {
            	StoryInBean bean = (StoryInBean) object;
    			List<GalleryItem> items = null;
    			// A successful reply with items hides the hint and advances the page. A successful
    			// empty reply shows the hint only if nothing was ever loaded, so reaching the end
    			// of a non-empty gallery keeps the grid visible. An unsuccessful reply changes
    			// nothing except the loading flag.
    			if (bean.succ) {
    				if (bean.data != null && bean.data.items != null && bean.data.items.size() > 0) {
    				    mIsEmpty = false;
                        mCurrentPage++;
                        List<StoryInBean.StoryInItemsBean> beans = bean.data.items;
                        items = convertToGalleryInList(beans);
                        mGalleryAdapter.addItems(items);
                        
                        if (mVNoPhotoHint.getVisibility() == View.VISIBLE) {
				            mVNoPhotoHint.setVisibility(View.GONE);
				        }
                        
    				} else if (mIsEmpty) {
    				    mVNoPhotoHint.setVisibility(View.VISIBLE);
    				}
    			}
    			// Re-armed in every outcome, including failure below, so scrolling can trigger the
    			// next request.
    			mLoading = true;
            }
			
		}
		
		@Override
		public void doFailure(int statusCode, String specificCode) {
			if(PatchProxy.isSupport(new Object[]{new Integer(statusCode), specificCode}, this, changeQuickRedirect, false, 16908, new Class[]{Integer.TYPE, String.class}, Void.TYPE)){
            	PatchProxy.accessDispatch(new Object[]{new Integer(statusCode), specificCode}, this, changeQuickRedirect, false, 16908, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            } else {
            	mLoading = true;
            }
		}
	};
	
	/**
	 * True when no page request is pending. Although declared after the listener, it is an
	 * instance field shared with it. It starts true, and the initial load from initView does not
	 * clear it; only the scroll listener does.
	 */
	private boolean mLoading = true;
	
	private void loadPhotos() {
		if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16899, new Class[]{}, Void.TYPE)){
        	PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16899, new Class[]{}, Void.TYPE);
        } else {
        	// Requests one page from the timeline photo endpoint, sending the page number as a
        	// string parameter; the reply is parsed as StoryInBean.
        	HttpLauncher launcher = new HttpLauncher(getActivitySafely(), 0, Constants.Link.HOST, "client/timeline/photo");
			launcher.setOnCompleteListener(listener);
			launcher.putParam("page", Integer.toString(mCurrentPage));
			launcher.excute(StoryInBean.class);
        }
	}

	/**
	 * Sends the same request, but its own callback also hands the converted items to callBack. It
	 * leaves the no-photo hint and mIsEmpty untouched, and callBack is not called for failed or
	 * empty replies.
	 */
	private void loadPhotos(final ISetNetData callBack) {
		if(PatchProxy.isSupport(new Object[]{callBack}, this, changeQuickRedirect, false, 16900, new Class[]{ISetNetData.class}, Void.TYPE)){
        	PatchProxy.accessDispatch(new Object[]{callBack}, this, changeQuickRedirect, false, 16900, new Class[]{ISetNetData.class}, Void.TYPE);
        } else {
        	HttpLauncher launcher = new HttpLauncher(getActivitySafely(), 0, Constants.Link.HOST, "client/timeline/photo");
			launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
				
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void doSuccess(Object object) {
					if(PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 16905, new Class[]{Object.class}, Void.TYPE)){
		            	PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 16905, new Class[]{Object.class}, Void.TYPE);
		            } else {
		            	StoryInBean bean = (StoryInBean) object;
		    			List<GalleryItem> items = null;
		    			if (bean.succ 
		    					&& bean.data != null 
		    					&& bean.data.items != null 
		    					&& bean.data.items.size() > 0) {
		    				mCurrentPage++;
		    				List<StoryInBean.StoryInItemsBean> beans = bean.data.items;
		    				items = convertToGalleryInList(beans);
		    				mGalleryAdapter.addItems(items);
		    				// callBack receives the same list that was just appended to the
		    				// adapter.
		    				callBack.setNetData(items);
		    			}
		    			mLoading = true;
		            }
				}
				
				@Override
				public void doFailure(int statusCode, String specificCode) {
					if(PatchProxy.isSupport(new Object[]{new Integer(statusCode), specificCode}, this, changeQuickRedirect, false, 16906, new Class[]{Integer.TYPE, String.class}, Void.TYPE)){
		            	PatchProxy.accessDispatch(new Object[]{new Integer(statusCode), specificCode}, this, changeQuickRedirect, false, 16906, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
		            } else {
		            	mLoading = true;
		            }
				}
			});
			launcher.putParam("page", Integer.toString(mCurrentPage));
			launcher.excute(StoryInBean.class);
        }
	}
	
	/**
	 * Converts each server item to a GalleryInItem in order and sets its status to 1. An empty
	 * input gives an empty list; a null list would throw on iteration.
	 */
	public List<GalleryItem> convertToGalleryInList(List<StoryInBean.StoryInItemsBean> beans) {
        if(PatchProxy.isSupport(new Object[]{beans}, this, changeQuickRedirect, false, 16901, new Class[]{List.class}, List.class)){
        	return (List<GalleryItem>) PatchProxy.accessDispatch(new Object[]{beans}, this, changeQuickRedirect, false, 16901, new Class[]{List.class}, List.class);
        } else {
        	List<GalleryItem> galleryInItems = new ArrayList<>();
            for (StoryInBean.StoryInItemsBean itemBean : beans) {
                GalleryInItem item = StoryBeanConverter.convertToGalleryInItem(itemBean);
                item.status = 1;
                galleryInItems.add(item);
            }
            
            return galleryInItems;
        }
    }
	
}
