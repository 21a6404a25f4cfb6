/*
 * Lets the user pick photos from two gallery fragments, one fed by diary items and one by phone
 * images, then uploads the picks and posts them to a server as one print request. onCreate copies
 * intent extras into fields and the static limits, wires the title bar and adds both fragments
 * hidden; onGalleryDataChanged later shows one of them. The fragments report selection changes
 * through onSelectedItemChanged, which keeps mSelectedPhotos and the next button label in step.
 * The next button checks the count and the network. showUpLoadDialog then drives PrintHelper, and
 * once no upload has failed, gotoPrint sends the photo list. Exits are reported through
 * PrintCompleteEvent on EventBus or through result code 10003.
 */
package com.bellaza.infashion.print.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bellaza.app.diary.R;
import com.bellaza.infashion.album.GalleryInItem;
import com.bellaza.infashion.album.GalleryItem;
import com.bellaza.infashion.album.callback.IGalleryDataChangedListener;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.publish.print.BeanPublishPrinterPhoto;
import com.bellaza.infashion.lib.publish.print.PrintCompleteEvent;
import com.bellaza.infashion.lib.publish.print.PrintConstants;
import com.bellaza.infashion.lib.publish.print.PrintFinishEvent;
import com.bellaza.infashion.lib.publish.print.PrintHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.NetworkUtil;
import com.bellaza.infashion.print.bean.ResponseBean;
import com.bellaza.infashion.print.dialog.QuitDialog;
import com.bellaza.infashion.print.dialog.UpLoadingDialog;
import com.bellaza.infashion.print.fragment.DiaryGalleryFragment;
import com.bellaza.infashion.print.fragment.PhoneGalleryFragment;
import com.bellaza.infashion.print.menu.PrintGalleryMenu;
import com.bellaza.infashion.print.util.DialogUtil;
import com.bellaza.infashion.print.util.PhotoChecker;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 选取照片 activity
 */
@RouterPath(path = "diary/photoselect")
public class PhotoSelectActivity extends BaseActivity implements View.OnClickListener, IGalleryDataChangedListener {
	/**
	 * Passed to the PatchProxy guard at the top of most methods; when that guard reports a
	 * redirect, the call goes to PatchProxy.accessDispatch and the rest of the method body is
	 * skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private static final String TAG = PhotoSelectActivity.class.getSimpleName();
	/**
	 * Name of the preference file in which initLogic keeps one boolean per print_type, turned from
	 * true to false on first entry.
	 */
	private static final String PREF_NAME = "pref_first_enter";

	private ImageView mIvBack;
	private View mBtnAlbum;
	private ProgressBar mProgressBar;
	private TextView mTvGotoNext;
	private Fragment mCurFragment;
	private DiaryGalleryFragment mDiaryFragment;
	private PhoneGalleryFragment mPhoneFragment;
	private PrintGalleryMenu mGalleryMenu;
	private UpLoadingDialog mUpLoadingDialog;

	/**
	 * Selection bounds, static, so they hold whatever the most recently created instance parsed in
	 * initLogic; when both are equal, onClick demands that exact count.
	 */
	public static int sMinSelected = 1;
	public static int sMaxSelected = Integer.MAX_VALUE;
	public static final String TAG_DIARY = "tag_diary";
	public static final String TAG_PHONE = "tag_phone";

	/**
	 * Raw intent extras, kept as strings and parsed later; each stays null when the extras are
	 * absent or lack that key.
	 */
	public String thr_sel_size;
	public String thr_pub_size;
	public String thr_pub_qua;
	public String preview_style;
	/**
	 * Static, so it keeps the type of the latest instance; used to format statistics keys, as the
	 * preference key in initLogic and as the type parameter of the print request.
	 */
	public static String print_type;
	public String max_count;
	public String min_count;
	public String callback;
	private PrintHelper mPrintHelper;
	/**
	 * Selected items in the order they were picked; getSelectedPhotos hands out this same list,
	 * and the upload callbacks write compress data, status and url back into its items.
	 */
	private final List<GalleryItem> mSelectedPhotos = new ArrayList<>();//已选择的照片
	/**
	 * Only stored and returned through its accessors; nothing in this class branches on it.
	 */
	private boolean mIsNeedClickMenu = true;//是否需要处理选择文件夹点击逻辑
	/**
	 * Server address for the final print request, replaced by
	 * PrintConstants.PRINT_SAVEPHOTO_DEFAUTT when the extra is empty or missing.
	 */
	public String requestUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16825, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16825, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		// Sets the entering animation before the layout is built; finish sets the matching exit
		// animation.
		overridePendingTransition(R.anim.delegate_activity_bottom_in, R.anim.delegate_activity_fade_out);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_print_photo_select);
		// The check avoids EventBus's error on registering the same subscriber twice; onDestroy
		// unregisters, and onEventMainThread receives PrintFinishEvent only in between.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		// Every value is read with getString, so a number sent as an int extra comes back null and
		// falls to the defaults in initLogic.
		if (getIntent() != null && getIntent().getExtras() != null) {
			thr_sel_size = getIntent().getExtras().getString("thr_sel_size");
			thr_pub_size = getIntent().getExtras().getString("thr_pub_size");
			thr_pub_qua = getIntent().getExtras().getString("thr_pub_qua");
			preview_style = getIntent().getExtras().getString("preview_style");
			print_type = getIntent().getExtras().getString("type");
			max_count = getIntent().getExtras().getString("max_count");
			min_count = getIntent().getExtras().getString("min_count");
			callback = getIntent().getExtras().getString("callback");
			requestUrl = getIntent().getExtras().getString("request_url");
		}

		if (TextUtils.isEmpty(requestUrl)) {
			requestUrl = PrintConstants.PRINT_SAVEPHOTO_DEFAUTT;
		}

		// Order matters: initLogic calls updateSelectedNumUI, which writes to mTvGotoNext, so
		// initTitlebar must have found the views first.
		initTitlebar();
		initLogic();
		initFragments();
	}

	@Override
	public void onStart() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16826, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16826, new Class[0], Void.TYPE);
			return;
		}
		super.onStart();
	}

	@Override
	public void onResume() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16827, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16827, new Class[0], Void.TYPE);
			return;
		}
		super.onResume();

		// The statistics key is a format string filled with print_type, so each print type is
		// counted separately; it goes to both statistics channels on every resume.
		String umKey = getString(R.string.um_select_page, print_type);
		StatisticsUtil.Umeng.onEvent(umKey);
		StatisticsUtil.post(this, umKey, null);
	}

	@Override
	public void onDestroy() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16828, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16828, new Class[0], Void.TYPE);
			return;
		}
		super.onDestroy();

		// Dismissing here keeps the upload dialog from outliving its window, and clearing the
		// listener stops later PrintHelper callbacks from touching this finished activity's views.
		if (mUpLoadingDialog != null) {
			mUpLoadingDialog.dismiss();
		}

		if (mPrintHelper != null) {
			mPrintHelper.setOnCompleteListener(null);
		}

		EventBus.getDefault().unregister(this);
	}

	/**
	 * 更新图片
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, intent}, this, changeQuickRedirect, false, 16829, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, intent}, this, changeQuickRedirect, false, 16829, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
			return;
		}
		super.onActivityResult(requestCode, resultCode, intent);

		//打印页面返回结果时，直接结束本页面
		if (10003 == requestCode && 10003 == resultCode && intent != null && intent.getExtras() != null) {
			// When the print page returns code 10003 with extras, its intent is passed on as this
			// activity's result and the activity closes; the code below still runs but matches
			// neither gallery request code.
			this.setResult(10003, intent);
			this.finish();
		}

		// Without extras there is no position or select flag to apply.
		if (intent == null || intent.getExtras() == null) {
			return;
		}

		Bundle bundle = intent.getExtras();
		// Missing keys read as position 0 and select false.
		int position = bundle.getInt("position");
		boolean select = bundle.getBoolean("select");

		// The request code tells which gallery opened the preview, so only that fragment refreshes
		// the item at position.
		if (requestCode == FROM_DIARY) {
			if (mDiaryFragment != null) {
				mDiaryFragment.refreshItems(position, select);
			}
		} else if (requestCode == FROM_PHONE) {
			if (mPhoneFragment != null) {
				mPhoneFragment.refreshItems(position, select);
			}
		}
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitlebar() {
		// Binds the back, next and album buttons to onClick and builds the folder menu; this must
		// run before updateSelectedNumUI or goToMenu, since both use views and the menu set here.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16830, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16830, new Class[0], Void.TYPE);
			return;
		}
		mIvBack = (ImageView) findViewById(R.id.iv_title_bar_btn_left);
		mIvBack.setOnClickListener(this);

		mTvGotoNext = (TextView) findViewById(R.id.tv_goto_next);
		mTvGotoNext.setOnClickListener(this);

		mBtnAlbum = findViewById(R.id.album);
		mBtnAlbum.setOnClickListener(this);

		mProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
		mGalleryMenu = new PrintGalleryMenu(this);
		mGalleryMenu.initData();
	}

	/**
	 * Request codes for the two galleries; onGalleryDataChanged also compares an item's fromWhere
	 * with FROM_DIARY.
	 */
	public static final int FROM_DIARY = 100;
	public static final int FROM_PHONE = 101;

	/**
	 * 初始化逻辑代码
	 */
	private void initLogic() {
		// Parses the string extras into numeric limits, each with its own fallback, then records
		// the first-entry flag.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16831, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16831, new Class[0], Void.TYPE);
			return;
		}
		updateSelectedNumUI(); //初始化页面选择照片张数
		try {
			// Integer.parseInt throws on null or non-numeric text, so a missing thr_sel_size gives
			// 500 and "800" gives 800; the value is a static of PhotoChecker, shared with every
			// user of that class.
			PhotoChecker.sLowPixelThreshold = Integer.parseInt(thr_sel_size);//设定选择时照片像素阈值
		} catch (Exception e) {
			PhotoChecker.sLowPixelThreshold = 500;
			e.printStackTrace();
		}
		try {
			// Missing or bad max_count leaves no upper bound; "9" gives 9.
			sMaxSelected = Integer.parseInt(max_count);//最大照片数目
		} catch (Exception e) {
			sMaxSelected = Integer.MAX_VALUE;
			e.printStackTrace();
		}

		try {
			// Missing or bad min_count falls back to 1, so by default at least one photo is
			// required.
			sMinSelected = Integer.parseInt(min_count);//最小照片数目
		} catch (Exception e) {
			sMinSelected = 1;
			e.printStackTrace();
		}

		// Reads with default true and writes false only on the first pass, so after this the flag
		// for print_type is false; nothing else in this class reads it.
		SpStore spStore = new SpStore(this, PREF_NAME);
		if (spStore.getBoolean(print_type, true)) {
			spStore.putBoolean(print_type, false);
		}
	}

	/**
	 * 实例化两个fragment
	 */
	private void initFragments() {
		// Adds both galleries to one container in a single transaction, both hidden, so neither
		// shows until onGalleryDataChanged picks one; they are added without tags.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16832, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16832, new Class[0], Void.TYPE);
			return;
		}
		// The null checks keep an existing instance, and getFragment applies the same lazy
		// creation.
		if (mDiaryFragment == null) {
			mDiaryFragment = (DiaryGalleryFragment) Fragment.instantiate(this, DiaryGalleryFragment.class.getName());
		}
		if (mPhoneFragment == null) {
			mPhoneFragment = (PhoneGalleryFragment) Fragment.instantiate(this, PhoneGalleryFragment.class.getName());
		}

		FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.container, mDiaryFragment);
		fragmentTransaction.add(R.id.container, mPhoneFragment);
		fragmentTransaction.hide(mDiaryFragment);
		fragmentTransaction.hide(mPhoneFragment);
		// commitAllowingStateLoss avoids the exception commit throws after state has been saved,
		// at the cost that this transaction may be lost if the activity is restored.
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Shows the phone gallery and hides the diary gallery in one commit; showDiaryFragment does
	 * the reverse.
	 */
	private void showPhoneFragment() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16833, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16833, new Class[0], Void.TYPE);
			return;
		}
		FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
		fragmentTransaction.show(mPhoneFragment).hide(mDiaryFragment);
		fragmentTransaction.commitAllowingStateLoss();
	}

	private void showDiaryFragment() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16834, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16834, new Class[0], Void.TYPE);
			return;
		}
		FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
		fragmentTransaction.show(mDiaryFragment).hide(mPhoneFragment);
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Returns the cached fragment for TAG_DIARY or TAG_PHONE, creating it on first use, and null
	 * for any other tag.
	 */
	private Fragment getFragment(String tag) {
		if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 16835, new Class[]{String.class}, Fragment.class)) {
			return (Fragment) PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 16835, new Class[]{String.class}, Fragment.class);
		}
		Fragment fragment = null;
		if (tag.equals(TAG_DIARY)) {
			if (mDiaryFragment == null) {
				mDiaryFragment = (DiaryGalleryFragment) Fragment.instantiate(this, DiaryGalleryFragment.class.getName());
			}
			fragment = mDiaryFragment;
		} else if (tag.equals(TAG_PHONE)) {
			if (mPhoneFragment == null) {
				mPhoneFragment = (PhoneGalleryFragment) Fragment.instantiate(this, PhoneGalleryFragment.class.getName());
			}
			fragment = mPhoneFragment;
		}
		return fragment;
	}

	/**
	 * Shows the fragment for tag and hides the other one, each looked up first by tag in the
	 * FragmentManager and then through getFragment. Returns false for an empty tag or when tag is
	 * already mCurFragment. Returns true once a transaction is committed or an exception has been
	 * logged. Example: TAG_PHONE while the diary gallery is current shows phone, hides diary and
	 * sets mCurFragment to the phone fragment.
	 */
	private boolean switchFragment(String tag) {
		if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 16836, new Class[]{String.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 16836, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
		}

		if (!TextUtils.isEmpty(tag)) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

			// getRevertTag maps each tag to the other one, so revertFragment is the fragment to
			// hide.
			String revertTag = getRevertTag(tag);
			Fragment revertFragment = fragmentManager.findFragmentByTag(revertTag);
			if (revertFragment == null) {
				revertFragment = getFragment(revertTag);
			}

			Fragment fragment = fragmentManager.findFragmentByTag(tag);
			try {
				// A fragment the manager does not know by tag is added with that tag unless it is
				// already added, so later lookups by tag find it.
				if (fragment == null) {
					fragment = getFragment(tag);
					if (!fragment.isAdded()) {
						fragmentTransaction.add(R.id.container, fragment, tag);
					}
					fragmentTransaction.show(fragment);
					if (revertFragment != null) {
						fragmentTransaction.hide(revertFragment);
					}
					mCurFragment = fragment;
					fragmentTransaction.commitAllowingStateLoss();
				} else {
					// Returning here discards the transaction uncommitted, leaving visibility as
					// it was.
					if (mCurFragment == fragment) {
						return false;
					}
					fragmentTransaction.show(fragment);
					if (revertFragment != null) {
						fragmentTransaction.hide(revertFragment);
					}
					mCurFragment = fragment;
					fragmentTransaction.commitAllowingStateLoss();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return true;
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns the opposite tag, or null for anything other than the two known tags.
	 */
	private String getRevertTag(String tag) {
		if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 16837, new Class[]{String.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 16837, new Class[]{String.class}, String.class);
		}
		String revertTag = null;
		if (TAG_DIARY.equals(tag)) {
			revertTag = TAG_PHONE;
		} else if (TAG_PHONE.equals(tag)) {
			revertTag = TAG_DIARY;
		}
		return revertTag;
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16838, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16838, new Class[]{View.class}, Void.TYPE);
			return;
		}
		// Dispatches on the clicked view's id: back asks before leaving, next validates and starts
		// the upload, and album toggles the folder list.
		int id = v.getId();
		if (id == R.id.iv_title_bar_btn_left) {
			//返回
			finishWithHint();
		} else if (id == R.id.tv_goto_next) {
			//下一步
			boolean sizeBoolean = true;
			// The next click is counted before validation, so rejected attempts are counted too.
			String umKey = getString(R.string.um_select_next, print_type);
			StatisticsUtil.Umeng.onEvent(umKey);
			StatisticsUtil.post(this, umKey, null);

			//判断选择的数量
			if (sMaxSelected == sMinSelected) {
				// With min and max equal, the count must match exactly: with min and max both 4
				// and 3 selected, the exact-count message for 4 shows. Otherwise only the lower
				// bound is checked here: min 2 with 1 selected shows the minimum message.
				if (getSelectedNum() != sMinSelected) {
					toastShort("请选择" + sMinSelected + "张照片");
					sizeBoolean = false;
				}
			} else {
				if (getSelectedNum() < sMinSelected) {
					toastShort("最少选择" + sMinSelected + "张照片");
					sizeBoolean = false;
				}
			}

			// Runs even after a count failure, so both messages can appear; the upload starts only
			// when count and network both pass.
			boolean netBoolean = true;
			if (!NetworkUtil.isWifiDataEnable(this) && !NetworkUtil.isMobileDataEnable(this)) {
				netBoolean = false;
				toastShort("当前无可用网络");
			}

			if (sizeBoolean && netBoolean) {
				showUpLoadDialog();
			}
		} else if (id == R.id.album) {
			goToMenu();
		}
	}

	private void goToMenu() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16839, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16839, new Class[0], Void.TYPE);
			return;
		}
		// The album button's selected state decides whether this click opens or closes the folder
		// list.
		if (!mBtnAlbum.isSelected()) {
			mGalleryMenu.showFolders();
		} else {
			mGalleryMenu.hideFolders();
		}
	}

	/**
	 * 处理选择图片
	 */
	public void onSelectedItemChanged(GalleryItem item) {
		// item.isSelected() already holds the new state when this is called. The list keeps
		// duplicates, and remove drops only the first equal entry, so each item must be reported
		// once per change. Null is ignored and leaves the label as it is.
		if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 16840, new Class[]{GalleryItem.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 16840, new Class[]{GalleryItem.class}, Void.TYPE);
			return;
		}
		if (item != null) {
			if (item.isSelected()) {
				addToSelectedList(item);
			} else {
				removeFromSelectedList(item);
			}

			updateSelectedNumUI();
		}
	}

	/**
	 * Returns the live list, not a copy, so the upload code and the dialog see later changes.
	 */
	public List<GalleryItem> getSelectedPhotos() {
		return mSelectedPhotos;
	}

	public int getSelectedNum() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16841, new Class[0], Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16841, new Class[0], Integer.TYPE)).intValue();
		}
		return mSelectedPhotos.size();
	}

	private void addToSelectedList(GalleryItem item) {
		if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 16842, new Class[]{GalleryItem.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 16842, new Class[]{GalleryItem.class}, Void.TYPE);
			return;
		}
		synchronized (mSelectedPhotos) {
			mSelectedPhotos.add(item);
		}
	}

	private void removeFromSelectedList(GalleryItem item) {
		if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 16843, new Class[]{GalleryItem.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 16843, new Class[]{GalleryItem.class}, Void.TYPE);
			return;
		}
		synchronized (mSelectedPhotos) {
			mSelectedPhotos.remove(item);
		}
	}

	private void updateSelectedNumUI() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16844, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16844, new Class[0], Void.TYPE);
			return;
		}
		// story_goto_next is a format string with one placeholder for the count suffix: 3 selected
		// gives "(3)" in the red style, and 0 gives an empty suffix in the grey style.
		String text = getString(R.string.story_goto_next);
		int num = getSelectedNum();
		String n = "";
		if (num > 0) {
			n = "(" + num + ")";
			mTvGotoNext.setTextColor(this.getResources().getColor(R.color.rcolor_ffffff_100));
			mTvGotoNext.setBackgroundResource(R.drawable.story_album_roundcorner_red);
		} else {
			mTvGotoNext.setTextColor(0xffb0b0b0);
			mTvGotoNext.setBackgroundResource(R.drawable.story_album_roundcorner_e0e0e0);
		}
		String btnText = String.format(text, n);
		mTvGotoNext.setText(btnText);
	}

	/**
	 * With photos selected, a QuitDialog asks first. Confirm, like an empty selection, counts the
	 * exit, posts PrintCompleteEvent with code 2005 and the callback, and finishes. Cancel only
	 * closes the dialog.
	 */
	private void finishWithHint() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16845, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16845, new Class[0], Void.TYPE);
			return;
		}
		if (getSelectedNum() != 0) {
			final QuitDialog dialog = DialogUtil.getQuitDialog(this);
			dialog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16857, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16857, new Class[]{View.class}, Void.TYPE);
						return;
					}
					int id = v.getId();
					if (id == R.id.btn_print_dialog_confirm) {
						dialog.dismiss();
						String umKey = getString(R.string.um_select_out, print_type);
						StatisticsUtil.Umeng.onEvent(umKey);
						StatisticsUtil.post(PhotoSelectActivity.this, umKey, null);
						EventBus.getDefault().post(new PrintCompleteEvent(2005, callback));
						PhotoSelectActivity.this.finish();
					} else if (id == R.id.btn_print_dialog_cancel) {
						dialog.dismiss();
					}
				}
			});

			DialogUtil.showDialog(this, dialog);
		}else{
			String umKey = getString(R.string.um_select_out, print_type);
			StatisticsUtil.Umeng.onEvent(umKey);
			StatisticsUtil.post(PhotoSelectActivity.this, umKey, null);
			EventBus.getDefault().post(new PrintCompleteEvent(2005, callback));
			PhotoSelectActivity.this.finish();
		}
	}

	/**
	 * The back key takes the same path as the title bar back button.
	 */
	@Override
	public void onBackPressed() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16846, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16846, new Class[0], Void.TYPE);
			return;
		}
		finishWithHint();
	}

	/**
	 * Every exit path goes through here, so each one uses the bottom slide-out animation; it runs
	 * after super.finish, as overridePendingTransition requires.
	 */
	@Override
	public void finish() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16847, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16847, new Class[0], Void.TYPE);
			return;
		}
		super.finish();
		overridePendingTransition(0, R.anim.delegate_activity_bottom_out);
	}

	/**
	 * Shows progress for the current selection and launches PrintHelper on all of it. It is also
	 * the retry action, so each call reuses one dialog and replaces the helper's listeners. Each
	 * call also sends every selected photo again, carrying the status and compress path gathered
	 * so far.
	 */
	private void showUpLoadDialog() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16848, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16848, new Class[0], Void.TYPE);
			return;
		}
		if (mUpLoadingDialog == null) {
			mUpLoadingDialog = DialogUtil.getUpLoadingDialog(this);
		}

		//给dialog设置照片
		mUpLoadingDialog.setPhotoItems(getSelectedPhotos());
		DialogUtil.showUpLoadingDialog(this, mUpLoadingDialog);

		//上传
		mPrintHelper = PrintHelper.getInstance().setPubQuality(thr_pub_qua).setPubSize(thr_pub_size);
		// Any dismissal cancels the helper, including the dismissals in the failure and success
		// paths below.
		mUpLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 16858, new Class[]{DialogInterface.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 16858, new Class[]{DialogInterface.class}, Void.TYPE);
					return;
				}
				mPrintHelper.cancelLaunch();
			}
		});

		// onUpdateCompressPath fills compress data into items, onUpdate moves progress, onComplete
		// chooses between retry and send, and onFailure aborts.
		mPrintHelper.setOnCompleteListener(new PrintHelper.OnCompleteListener() {
			@Override
			public void onComplete(List<PrintHelper.PrintData> list) {
				if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 16859, new Class[]{List.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 16859, new Class[]{List.class}, Void.TYPE);
					return;
				}
				// A null list changes nothing, and the dialog stays open.
				if (list != null) {
					//更新照片对象 GalleryItem 的状态
					boolean invalid = updateStatus(list);

					// 如果存在上传失败的图片，则提示继续上传
					if (invalid) {
						// updateStatus returned true, so at least one upload has status 0; the
						// progress dialog closes and a continue dialog offers to run
						// showUpLoadDialog again.
						mUpLoadingDialog.dismiss();
						DialogUtil.showContinueUpLoadingDialog(PhotoSelectActivity.this, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16863, new Class[]{View.class}, Void.TYPE)) {
									PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16863, new Class[]{View.class}, Void.TYPE);
									return;
								}
								showUpLoadDialog();
							}
						});

						String umKey = getString(R.string.um_select_appear_tc, print_type);
						StatisticsUtil.Umeng.onEvent(umKey);
						StatisticsUtil.post(PhotoSelectActivity.this, umKey, null);
					} else {
						// No upload has status 0, so the list is sent to the server; the dialog
						// stays open until the request answers.
						gotoPrint();
					}
				}
			}

			@Override
			public void onFailure() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16860, new Class[0], Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16860, new Class[0], Void.TYPE);
					return;
				}
				// Closes the dialog, cancels the helper and shows the upload failure message; the
				// selection is kept so the next button can try again.
				mUpLoadingDialog.dismiss();
				mPrintHelper.cancelLaunch();
				toastShort("上传失败");
			}

			@Override
			public void onUpdate(List<PrintHelper.PrintData> list) {
				if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 16861, new Class[]{List.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 16861, new Class[]{List.class}, Void.TYPE);
					return;
				}
				// Progress is the count of entries in the list passed in.
				mUpLoadingDialog.updateProgress(list.size());
			}

			/**
			 * 更新GalleryItem的压缩路径
			 */
			@Override
			public void onUpdateCompressPath(PrintHelper.PrintData data) {
				if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 16862, new Class[]{PrintHelper.PrintData.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 16862, new Class[]{PrintHelper.PrintData.class}, Void.TYPE);
					return;
				}
				// Matches by original path and copies compress path, size, location and time into
				// the first matching selected item; updateStatus later finds items by that
				// compress path, so an item that never got one here is not updated there.
				if (data == null || mSelectedPhotos == null || mSelectedPhotos.isEmpty()) {
					return;
				}

				for (GalleryItem item : mSelectedPhotos) {
					if (!TextUtils.isEmpty(item.path) && !TextUtils.isEmpty(data.originPath) && item.path.equals(data.originPath)) {
						item.compressPath = data.compressPath;
						item.width = data.width;
						item.height = data.height;
						item.location = data.location;
						item.datatime = data.datetime;
						break;
					}
				}
			}
		});

		mPrintHelper.launchAll(convert(getSelectedPhotos()));
	}

	/**
	 * Builds one BeanPublishPrinterPhoto per selected photo, in selection order, and posts them as
	 * JSON with the print type to requestUrl.
	 */
	private void gotoPrint() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16849, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16849, new Class[0], Void.TYPE);
			return;
		}
		// Only scheme, host and path are passed on, so a port, query or fragment in requestUrl is
		// not part of the request.
		Uri uri = Uri.parse(requestUrl);
		String scheme = uri.getScheme();
		String host = uri.getHost();
		String path = uri.getPath();
		HttpLauncher launcher = new HttpLauncher(this, 1, scheme + "://" + host, path);
		List<BeanPublishPrinterPhoto> photos = new ArrayList<>();

		for (GalleryItem photo : mSelectedPhotos) {
			BeanPublishPrinterPhoto beanPublishPhoto = new BeanPublishPrinterPhoto();
			// Diary items send uri_origin, their id and pcid, with server "2" when the channel is
			// "qiniu" and "3" otherwise. Other items send the uploaded url with server "2", plus
			// location and time.
			if (photo instanceof GalleryInItem) {
				beanPublishPhoto.img_url = ((GalleryInItem) photo).uri_origin;
				beanPublishPhoto.server = "qiniu".equals(((GalleryInItem) photo).channel) ? "2" : "3";
				beanPublishPhoto.img_width = String.valueOf(photo.width);
				beanPublishPhoto.img_height = String.valueOf(photo.height);
				beanPublishPhoto.id = ((GalleryInItem) photo).id;
				beanPublishPhoto.pcid = ((GalleryInItem) photo).pcid;
			} else {
				beanPublishPhoto.img_url = photo.url;
				beanPublishPhoto.server = "2";
				beanPublishPhoto.img_width = String.valueOf(photo.width);
				beanPublishPhoto.img_height = String.valueOf(photo.height);
				if (!TextUtils.isEmpty(photo.location)) {
					// location is read as "lng,lat": "116.3,39.9" sets lng 116.3 and lat 39.9,
					// while any other number of parts leaves both unset.
					String[] tmp = photo.location.split(",");
					if (tmp.length == 2) {
						beanPublishPhoto.lng = tmp[0];
						beanPublishPhoto.lat = tmp[1];
					}
				}
				beanPublishPhoto.datetime = photo.datatime;
			}
			photos.add(beanPublishPhoto);
		}

		// fastjson turns the list into a JSON array string, carried in the photos parameter.
		String jsons = JSON.toJSONString(photos);
		launcher.putParam("type", print_type, false);
		launcher.putParam("photos", jsons, false);
		launcher.excute(ResponseBean.class);
		launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object response) {
				if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 16864, new Class[]{Object.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 16864, new Class[]{Object.class}, Void.TYPE);
					return;
				}
				// On success, casts the response to ResponseBean, logs it and closes the dialog,
				// which also cancels the helper. It then posts PrintCompleteEvent with code 2001
				// and the callback, and finishes.
				ResponseBean bean = (ResponseBean) response;
				LogUtil.e(TAG, "doSuccess: " + bean.succ + " msg:" + bean.data.msg);
				mUpLoadingDialog.dismiss();
				toastShort("上传成功");
				EventBus.getDefault().post(new PrintCompleteEvent(2001, callback));
				finish();
			}

			@Override
			public void doFailure(int code, String response) {
				if (PatchProxy.isSupport(new Object[]{code, response}, this, changeQuickRedirect, false, 16865, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{code, response}, this, changeQuickRedirect, false, 16865, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
					return;
				}
				LogUtil.e(TAG, "doFailure: code=" + code + " response=" + response);
				// On failure, closes the dialog and shows a timeout message; the activity stays
				// open with its selection.
				mUpLoadingDialog.dismiss();
				toastShort("请求超时，上传失败");
			}
		});
	}

	/**
	 * 更新状态，如果有上传失败的，则返回true
	 */
	private boolean updateStatus(List<PrintHelper.PrintData> list) {
		// For each result, copies status and url into the selected item with the same non-empty
		// compress path. Status -1 only triggers the invalid-image toast, and the return value is
		// true just when some status is 0. Example: one -1 with other values toasts and returns
		// false, so gotoPrint runs; one 0 returns true and the retry dialog shows.
		if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 16850, new Class[]{List.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 16850, new Class[]{List.class}, Boolean.TYPE)).booleanValue();
		}
		boolean invalid = false;
		boolean fail = false;
		if (list != null && list.size() > 0) {
			for (PrintHelper.PrintData data : list) {
				// 更新GalleryItem的状态
				for (GalleryItem photo : mSelectedPhotos) {
					if (!TextUtils.isEmpty(data.compressPath) && !TextUtils.isEmpty(photo.compressPath) && data.compressPath.equals(photo.compressPath)) {
						photo.status = data.status;
						photo.url = data.url;
						break;
					}
				}
				if (data.status == -1) {
					invalid = true;
				} else if (data.status == 0) {
					fail = true;
				}
			}
		}

		if (invalid) {
			toastShort("有无效图片");
		}

		return fail;
	}

	/**
	 * 对象转换
	 */
	private List<PrintHelper.PrintData> convert(List<GalleryItem> list) {
		// Builds one PrintData per item in the same order, carrying path, compress path, status
		// and size. Diary items add their channel and use uri_origin as url; other items pass the
		// url from an earlier upload.
		if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 16851, new Class[]{List.class}, List.class)) {
			return (List<PrintHelper.PrintData>) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 16851, new Class[]{List.class}, List.class);
		}
		List<PrintHelper.PrintData> printList = new ArrayList<>();
		for (GalleryItem item : list) {
			PrintHelper.PrintData data = new PrintHelper.PrintData();
			data.originPath = item.path;
			data.compressPath = item.compressPath;
			data.status = item.status;
			data.width = item.width;
			data.height = item.height;

			if (item instanceof GalleryInItem) {
				data.channel = ((GalleryInItem) item).channel;
				data.url = ((GalleryInItem) item).uri_origin;
			} else {
				data.url = item.url;
			}
			printList.add(data);
		}
		return printList;
	}

	/**
	 * EventBus calls this on the main thread; it forwards the event's intent as result 10003 and
	 * closes, the same result the onActivityResult path gives.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PrintFinishEvent event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16852, new Class[]{PrintFinishEvent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16852, new Class[]{PrintFinishEvent.class}, Void.TYPE);
			return;
		}
		this.setResult(10003, event.intent);
		this.finish();
	}

	public void setmIsNeedClickMenu(boolean isNeedClickMenu) {
		this.mIsNeedClickMenu = isNeedClickMenu;
	}

	public boolean getmIsNeedClickMenu() {
		return mIsNeedClickMenu;
	}

	public void showProgress() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16853, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16853, new Class[0], Void.TYPE);
			return;
		}
		mProgressBar.setVisibility(View.VISIBLE);
	}

	public void hideProgress() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16854, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16854, new Class[0], Void.TYPE);
			return;
		}
		// INVISIBLE, not GONE, so the bar keeps its layout space.
		mProgressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * 照片加载完，准备第一次展示给用户的回调
	 */
	@Override
	public void onFirstGalleryDataChanged(List<GalleryItem> items) {
		// Always hands the first batch to the phone gallery, whatever its source; mPhoneFragment
		// is set by initFragments during onCreate.
		if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 16855, new Class[]{List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 16855, new Class[]{List.class}, Void.TYPE);
			return;
		}
		mPhoneFragment.onFirstGalleryDataChanged(items);
	}

	/**
	 * 照片加载完，展示给用户的回调
	 */
	@Override
	public void onGalleryDataChanged(List<GalleryItem> items) {
		if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 16856, new Class[]{List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 16856, new Class[]{List.class}, Void.TYPE);
			return;
		}
		// A non-empty list whose first item came from the diary shows the diary gallery without
		// passing the items on. An empty or null list, or one starting with a phone item, goes to
		// the phone gallery, which is then shown.
		if (items != null && items.size() > 0 && items.get(0).fromWhere == FROM_DIARY) {
			showDiaryFragment();
		} else {
			mPhoneFragment.onGalleryDataChanged(items);
			showPhoneFragment();
		}
	}
}
