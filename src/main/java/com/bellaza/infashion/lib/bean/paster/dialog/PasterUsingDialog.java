/*
 * Shows a dialog for one paster: its name, series, author and sample image, plus a favorite button
 * and a use button whose progress values also serve as state. A caller either passes a ready
 * Bean_Local_Paster to setPaster, which fills the views at once, or passes an id, which fetches
 * details from the server, converts them, fills the views and starts the download. onStart then
 * makes sure the paster file is on disk and, when asked, refreshes the favorite state from the
 * server. onClick reads the buttons' progress (0, 50, 100) to decide what a tap does; the use
 * button hands the paster to the observer and records it in the recent history series only when
 * its file is at 100. Favorite changes and history updates are posted through EventBus and saved
 * through PasterInfo.
 */
package com.bellaza.infashion.lib.bean.paster.dialog;

import android.content.ContentValues;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.CircularProgressButton;
import com.bellaza.infashion.lib.bean.paster.event.ModifyPasterFavoriteEvent;
import com.bellaza.infashion.lib.bean.paster.event.PasterAddToHistoryEvent;
import com.bellaza.infashion.lib.bean.paster.event.PasterFavoriteEvent;
import com.bellaza.infashion.lib.bean.paster.function.FavoritePasterTool;
import com.bellaza.infashion.lib.bean.paster.function.GetPasterDetailTool;
import com.bellaza.infashion.lib.bean.paster.util.FileUtils;
import com.bellaza.infashion.lib.bean.paster.util.PasterUtils;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.function.download.DownloadFileTool;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.in.ImageUtils;
import com.bellaza.infashion.lib.widget.NotOverlayToast;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Series;
import com.bellaza.infashion.module.paster.bean.Bean_Preference_My;
import com.bellaza.infashion.module.paster.localization.PasterInfo;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 使用贴纸弹窗
 *
 */
public class PasterUsingDialog extends BaseDialog implements View.OnClickListener{
	/**
	 * Most methods first call PatchProxy.isSupport with their boxed arguments (booleans as a Byte
	 * of 1 or 0), parameter types and an integer id. When it returns true, the call goes to
	 * PatchProxy.accessDispatch through this field and the rest of the body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Collect shows the favorite state and use shows the download state. In both, 0 is idle and
	 * 100 is done, and values in between show a pending request or a download in progress; onClick
	 * branches on these values.
	 */
	private CircularProgressButton cpbtnCollect, cpbtnUse;
	/**
	 * Implemented by the caller to receive the paster once the user taps use with a valid file on
	 * disk. It is set through setOnDoSomethingObserver and may be left null.
	 */
	public interface OnDoSomethingObserver{
		/**点击“使用”按钮*/
		void onOkClick(Bean_Local_Paster paster);
	}

	private OnDoSomethingObserver mObserver;
	private View mViewX;
	private TextView tvStickerName, tvAuthorSeries, tvAuthorName;
	private CommonAsyncImageView ivSample;

	/**
	 * Loaded once in initView. formatName is filled with the author alias and parsed with
	 * Html.fromHtml, so any markup in it styles the clickable author label.
	 */
	private String formatSeries, formatName;

	/**
	 * Null until setPaster or a successful detail request; the latter replaces it wholesale. Its
	 * is_favorite flag is changed in place after each favorite result.
	 */
	private Bean_Local_Paster mPaster;
	/**
	 * When true, the author label is plain text with no click listener; both fillData and
	 * setIsAuthorNormal read it.
	 */
	private boolean mIsShowAuthorNameNormal = false;
	private boolean mIsFavoriteStauesFromServer = false; // 是否要从服务器刷新收藏状态

	private String userSeriesId;
    private HuodongInfo mHuodongInfo;
	private NotOverlayToast mNotOverlayToast;

	private CheckedTextView ctvNeverShow;
	private View vTip;


	/**
	 * Both constructors build the whole view tree right away, so the setters below can be called
	 * straight after construction.
	 */
	public PasterUsingDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	public PasterUsingDialog(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Inflates the layout, applies the app font and binds views and listeners. The collect and use
	 * buttons get their listeners only in fillData, so they do nothing until a paster has been
	 * filled in.
	 */
	private void initView(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 9524, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 9524, new Class[]{Context.class}, Void.TYPE);
            return;
        }
		setCanceledOnTouchOutside(true);

		View root = LayoutInflater.from(context).inflate(R.layout.paster_dialog_sticker_others, null);
		FontUtil.apply(root);
		setContentView(root);

		mViewX = findViewById(R.id.btn_dismiss);
		tvStickerName = (TextView)findViewById(R.id.tv_dialog_sticker_name);
		tvAuthorSeries = (TextView)findViewById(R.id.tv_dialog_sticker_author_series);
		tvAuthorName = (TextView)findViewById(R.id.tv_dialog_sticker_author_name);
		ivSample = (CommonAsyncImageView)findViewById(R.id.iv_dialog_sticker_limit_logo);
		ctvNeverShow = (CheckedTextView)findViewById(R.id.ctv_never_show);
		vTip = findViewById(R.id.iv_hide_sample_tip);

		cpbtnCollect = (CircularProgressButton)findViewById(R.id.circularButtonCollect);
		cpbtnUse = (CircularProgressButton)findViewById(R.id.circularButtonUse);

		formatSeries = mContext.getResources().getString(R.string.paster_text_sticker_author_series);
		formatName = mContext.getResources().getString(R.string.paster_text_sticker_author_name);

		// The author label listener is attached before any paster exists; onClick guards that case
		// with a null check.
		tvAuthorName.setOnClickListener(this);
		mViewX.setOnClickListener(this);
        ctvNeverShow.setOnClickListener(this);

		mNotOverlayToast = new NotOverlayToast(context);
        // The never-show checkbox and its tip start hidden, and nothing in this class makes them
        // visible.
        ctvNeverShow.setVisibility(View.GONE);
        vTip.setVisibility(View.GONE);
	}

	/**
	 * The paster must be non-null, because fillData reads its fields without checks. onStart
	 * starts the download, so set the paster before show for the file check to run on first
	 * display.
	 */
	public void setPaster(Bean_Local_Paster paster){
        if (PatchProxy.isSupport(new Object[]{paster}, this, changeQuickRedirect, false, 9525, new Class[]{Bean_Local_Paster.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paster}, this, changeQuickRedirect, false, 9525, new Class[]{Bean_Local_Paster.class}, Void.TYPE);
            return;
        }
		mPaster = paster;
		fillData();
	}

    /**
     * Asynchronous variant: the views stay empty until GetPasterDetailTool reports back. On
     * failure only a toast is shown, and mPaster keeps its previous value.
     */
    public void setPaster(String pasterId) {
        if (PatchProxy.isSupport(new Object[]{pasterId}, this, changeQuickRedirect, false, 9526, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pasterId}, this, changeQuickRedirect, false, 9526, new Class[]{String.class}, Void.TYPE);
            return;
        }
        loadPasterDetail(pasterId);
    }

	public void setOnDoSomethingObserver(OnDoSomethingObserver observer){
		mObserver = observer;
	}

	/**
	 * Set this before the dialog starts, because onStart reads the flag to decide whether to query
	 * the server.
	 */
	public void setIsFavoriteStatusFromServer(boolean isFromServer) {
		mIsFavoriteStauesFromServer = isFromServer;
	}

	public void setIsShowFavorite(boolean isShow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9527, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9527, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
		cpbtnCollect.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void setIsShowInfoPane(boolean isShow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9528, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9528, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
		findViewById(R.id.layout_info).setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void setIsShowSeriesName(boolean isShow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9529, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9529, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
		tvAuthorSeries.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void setIsShowAuthorName(boolean isShow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9530, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9530, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
		tvAuthorName.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void setUserSeriesId(String seriesId) {
		userSeriesId = seriesId;
	}

    public void setHuodongInfo(HuodongInfo info){
        this.mHuodongInfo = info;
    }

	/**
	 * Works before or after setPaster: the flag is stored for fillData, and when a paster is
	 * already set the author label is rebuilt here.
	 */
	public void setIsAuthorNormal(boolean isNormal) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isNormal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9531, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNormal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9531, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
		mIsShowAuthorNameNormal = isNormal;
		if (mPaster == null) {
			return;
		}
		// The plain label here joins pastermall_author1 and the alias with a space, instead of
		// using the pastermall_author format that fillData uses.
		if (mIsShowAuthorNameNormal) {
			tvAuthorName.setText(mContext.getString(R.string.pastermall_author1) + " " + AliasUtil.getAliasName(mPaster.user_id, mPaster.author));
			tvAuthorName.setOnClickListener(null);
		} else {
			tvAuthorName.setText(Html.fromHtml(String.format(formatName, AliasUtil.getAliasName(mPaster.user_id, mPaster.author))));
			tvAuthorName.setOnClickListener(this);
		}
	}

	/**
	 * Copies the paster into the views and wires the two buttons; it is called from setPaster and
	 * after a detail load. The collect button is set to 100 only when is_favorite is true;
	 * otherwise its progress is left unchanged.
	 */
	private void fillData(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9532, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9532, new Class[0], Void.TYPE);
            return;
        }
		String label = String.format(mContext.getString(R.string.pastermall_series), mPaster.series_name);
		tvAuthorSeries.setText(label);

		// Without a user_id the author link, which routes by user_id in onClick, gets no listener,
		// the same as in normal-author mode.
		if (TextUtils.isEmpty(mPaster.user_id) || mIsShowAuthorNameNormal) {
			label = String.format(mContext.getString(R.string.pastermall_author), AliasUtil.getAliasName(mPaster.user_id, mPaster.author));
			tvAuthorName.setText(label);
			tvAuthorName.setOnClickListener(null);
		} else {
			tvAuthorName.setText(Html.fromHtml(String.format(formatName, AliasUtil.getAliasName(mPaster.user_id, mPaster.author))));
			tvAuthorName.setOnClickListener(this);
		}

		tvStickerName.setText(mPaster.name);

		// The sample image loads asynchronously into ivSample.
		ImageLoaderHelper.loadImage(ivSample, mPaster.sample_url, mImageLoaderConfig);

		// In indeterminate mode, values between 0 and 100 show a busy state instead of a partial
		// bar. This covers the 50 set while requests run.
		cpbtnCollect.setIndeterminateProgressMode(true);
		cpbtnUse.setIndeterminateProgressMode(true);

		if (mPaster.is_favorite){
			cpbtnCollect.setProgress(100);
		}

		cpbtnCollect.setOnClickListener(this);
		cpbtnUse.setOnClickListener(this);
	}

	/**
	 * Toggles the favorite state of pasterId on the server. The caller has already set the collect
	 * button to 50. A success moves it to 100 for add or 0 for remove; a failure puts back the
	 * value from before the tap (0 for add, 100 for remove).
	 */
	private void addRemoveFavorite(final String pasterId, boolean add) {
        if (PatchProxy.isSupport(new Object[]{pasterId, new Byte(add ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9533, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pasterId, new Byte(add ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9533, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
		// The tap is logged to statistics before the request, with status 1 for add and 0 for
		// remove, so failed attempts are counted as well.
		ContentValues paramMap = new ContentValues();
		paramMap.put("id", pasterId);
		paramMap.put("status", add ? "1" : "0");
		StatisticsUtil.ALL.onEvent(R.string.um_client_pastermall_pop_collect_click, paramMap);

		if (add) {
			new FavoritePasterTool(mContext).favorite(pasterId, new FavoritePasterTool.OnResultObserver() {
				@Override
				public void onResult(String id, boolean isFavorite, boolean succeed) {
                    if (PatchProxy.isSupport(new Object[]{id, new Byte(isFavorite ? (byte) 1 : (byte) 0), new Byte(succeed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9542, new Class[]{String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{id, new Byte(isFavorite ? (byte) 1 : (byte) 0), new Byte(succeed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9542, new Class[]{String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
                        return;
                    }
					if (succeed) {
						mNotOverlayToast.toastShow(mContext.getString(R.string.pastermall_collect_success), Toast.LENGTH_SHORT);
						cpbtnCollect.setProgress(100);
						// Updating the local flag means the next tap on collect sends the opposite
						// request.
						mPaster.is_favorite = true;

						// 发出收藏或取消收藏消息
						ModifyPasterFavoriteEvent modifyPasterFavoriteEvent = new ModifyPasterFavoriteEvent(mPaster.id, true);
						// Two events are posted: one keyed by id and favorite flag, and one
						// carrying the paster object itself.
						EventBus.getDefault().post(modifyPasterFavoriteEvent);
						PasterFavoriteEvent event = new PasterFavoriteEvent(mPaster, true);
						EventBus.getDefault().post(event);

                        // The history update runs on a new thread, since it ends in a save through
                        // PasterInfo. It reads mPaster.id when the thread runs, not the pasterId
                        // argument.
                        new Thread() {
                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9543, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9543, new Class[0], Void.TYPE);
                                } else {
                                    modifyHistoryFavoriteState(mPaster.id, true);
                                }
                            }
                        }.start();
					} else {
						Toast.makeText(mContext, mContext.getString(R.string.pastermall_collect_failed), Toast.LENGTH_SHORT).show();
						cpbtnCollect.setProgress(0);
					}
				}
			});
		} else {
			new FavoritePasterTool(mContext).unfavorite(pasterId, new FavoritePasterTool.OnResultObserver() {
				@Override
				public void onResult(String id, boolean isFavorite, boolean succeed) {
                    if (PatchProxy.isSupport(new Object[]{id, new Byte(isFavorite ? (byte) 1 : (byte) 0), new Byte(succeed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9544, new Class[]{String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{id, new Byte(isFavorite ? (byte) 1 : (byte) 0), new Byte(succeed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9544, new Class[]{String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
                        return;
                    }
					if (succeed) {
						mNotOverlayToast.toastShow(mContext.getString(R.string.pastermall_cancle_collect), Toast.LENGTH_SHORT);
						cpbtnCollect.setProgress(0);
						mPaster.is_favorite = false;

						// 发出收藏或取消收藏消息
						ModifyPasterFavoriteEvent modifyPasterFavoriteEvent = new ModifyPasterFavoriteEvent(mPaster.id, false);
						EventBus.getDefault().post(modifyPasterFavoriteEvent);
						PasterFavoriteEvent event = new PasterFavoriteEvent(mPaster, false);
						EventBus.getDefault().post(event);

                        new Thread() {
                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9545, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9545, new Class[0], Void.TYPE);
                                } else {
                                    modifyHistoryFavoriteState(mPaster.id, false);
                                }
                            }
                        }.start();
					} else {
						mNotOverlayToast.toastShow(mContext.getString(R.string.pastermall_cancel_failed), Toast.LENGTH_SHORT);
						// Unfavoriting failed, so the button goes back to 100, the favorited state
						// shown before the tap.
						cpbtnCollect.setProgress(100);
					}
				}
			});
		}
	}

	/**
	 * Asks the server whether this paster is favorited; a successful response is read as
	 * favorited. On error, doFailure shows the state from the local flag.
	 */
	private void checkFavoriteStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9534, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9534, new Class[0], Void.TYPE);
            return;
        }
		// Reads mPaster.id without a null check, so it must be called only with a paster set, as
		// onStart does. Only BaseBean's succ flag decides the result.
		HttpLauncher launcher = new HttpLauncher(getContext(), 0, Constants.Link.HOST, "client/paster/getcollectstatus");
		launcher.putParam("ptid", mPaster.id);
		launcher.excute(BaseBean.class);
		launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 9546, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 9546, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
				BaseBean base = (BaseBean)response;
				if (base.succ) {
					if (mPaster != null) {
						mPaster.is_favorite = true;
					}
					cpbtnCollect.setProgress(100);
				} else {
					if (mPaster != null) {
						mPaster.is_favorite = false;
					}
					cpbtnCollect.setProgress(0);
				}
			}

			// Restores the last known local flag, turning the 50 set in onStart back into 0 or
			// 100.
			@Override public void doFailure(int errCode, String errMsg) {
				cpbtnCollect.setProgress(mPaster != null && mPaster.is_favorite ? 100 : 0);
			}
		});
	}

	/**
	 * Searches only the recent history series. It is wrapped in a one-element list for
	 * findPasterFromSeriesList; when there is no history the list stays empty, so nothing is found
	 * or saved.
	 */
	private void modifyHistoryFavoriteState(String id, boolean isFavorite) {
        if (PatchProxy.isSupport(new Object[]{id, new Byte(isFavorite ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9535, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id, new Byte(isFavorite ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9535, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
		List<Bean_Local_Series> listSeries = new ArrayList<Bean_Local_Series>();
		if (PasterInfo.instance(getContext()).getColomnOneDatas().seriesRecent != null) {
			listSeries.add(PasterInfo.instance(getContext()).getColomnOneDatas().seriesRecent);
		}

		Bean_Local_Paster pasterTmp = PasterUtils.findPasterFromSeriesList(listSeries, id);
		if (pasterTmp != null) {
			pasterTmp.is_favorite = isFavorite;
			// A save happens only when a matching paster was changed.
			PasterInfo.instance(getContext()).saveColomnOneDatas();
		}
	}

	/**
	 * On success the server bean replaces mPaster, the views are refilled and the download starts
	 * at once, because onStart skips the download while mPaster is still null.
	 */
	private void loadPasterDetail(String pasterId) {
        if (PatchProxy.isSupport(new Object[]{pasterId}, this, changeQuickRedirect, false, 9536, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pasterId}, this, changeQuickRedirect, false, 9536, new Class[]{String.class}, Void.TYPE);
            return;
        }
        new GetPasterDetailTool(mContext).getDetail(pasterId, new GetPasterDetailTool.OnResultObserver() {
            @Override
            public void onGotDetail(String id, boolean succeed, Bean_Data_Paster serverPaster) {
                if (PatchProxy.isSupport(new Object[]{id, new Byte(succeed ? (byte) 1 : (byte) 0), serverPaster}, this, changeQuickRedirect, false, 9547, new Class[]{String.class, Boolean.TYPE, Bean_Data_Paster.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{id, new Byte(succeed ? (byte) 1 : (byte) 0), serverPaster}, this, changeQuickRedirect, false, 9547, new Class[]{String.class, Boolean.TYPE, Bean_Data_Paster.class}, Void.TYPE);
                    return;
                }
                if (succeed) {
                    mPaster = PasterUtils.covertFromServerToLocal(serverPaster);
                    fillData();
                    downloadPaster(mPaster.url);
                } else {
                    mNotOverlayToast.toastShow(mContext.getString(R.string.pastermall_load_paster_failed), Toast.LENGTH_SHORT);
                }
            }
        });
    }

	/**
	 * Runs each time the dialog starts. With a paster set, it checks or fetches the file. When a
	 * server status check is requested, collect is shown busy at 50 until checkFavoriteStatus
	 * answers.
	 */
	@Override
	public void onStart(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9537, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9537, new Class[0], Void.TYPE);
            return;
        }
		super.onStart();
		if (mPaster != null) {
			downloadPaster(mPaster.url);
			if (mIsFavoriteStauesFromServer) {
				checkFavoriteStatus();
				cpbtnCollect.setProgress(50);
			}
		}
	}

	/**
	 * The file name comes from the URL through ImageUtils.getPasterMd5NameFromUrl and is stored
	 * under InFolder.FOLDER_PASTER. A file already there is only validated; otherwise
	 * DownloadFileTool fetches it. In both paths an invalid file is deleted and use drops to 0, so
	 * the next tap on use retries the download.
	 */
	private void downloadPaster(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 9538, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 9538, new Class[]{String.class}, Void.TYPE);
            return;
        }
		String name = ImageUtils.getPasterMd5NameFromUrl(url);
		final String fullName = InFolder.FOLDER_PASTER + "/" + name;
		if (!FileUtils.isFileExist(fullName)) {

			String dirSave = InFolder.FOLDER_PASTER;
			new DownloadFileTool(mContext).download(mPaster.id, mPaster.url, dirSave, name, new DownloadFileTool.OnResultObserver() {
				@Override
				public void onSuccess(String id) {
                    if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 9548, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 9548, new Class[]{String.class}, Void.TYPE);
                        return;
                    }
					// A finished download can still be an unreadable image. It is deleted so the
					// existence check cannot accept it next time.
					if (BitmapUtil.isBitmapValid2(fullName)) {
						cpbtnUse.setProgress(100);
					} else {
						FileUtils.delete(fullName);
						cpbtnUse.setProgress(0);
						Toast.makeText(mContext, mContext.getString(R.string.pastermall_down_paster_failed)+",code:222", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onProgress(String id, float percent) {
                    if (PatchProxy.isSupport(new Object[]{id, new Float(percent)}, this, changeQuickRedirect, false, 9549, new Class[]{String.class, Float.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{id, new Float(percent)}, this, changeQuickRedirect, false, 9549, new Class[]{String.class, Float.TYPE}, Void.TYPE);
                        return;
                    }
					// The percent is cast to int, so 42.7 becomes 42. While the value is between 0
					// and 100, onClick ignores taps on use.
					cpbtnUse.setProgress((int)percent);
				}

				@Override
				public void onFailed(String id) {
                    if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 9550, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 9550, new Class[]{String.class}, Void.TYPE);
                        return;
                    }
					// Progress returns to 0 and the partial file is deleted, so a later tap on use
					// starts a fresh download; no toast is shown on this path.
					cpbtnUse.setProgress(0);
					FileUtils.delete(fullName);
				}
			});
		} else {
			// This toast's code suffix differs from the one shown after a download, so the two
			// failure paths can be told apart.
			if (BitmapUtil.isBitmapValid2(fullName)) {
				cpbtnUse.setProgress(100);
			} else {
				FileUtils.delete(fullName);
				cpbtnUse.setProgress(0);
				Toast.makeText(mContext, mContext.getString(R.string.pastermall_down_paster_failed)+",code:666", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onBackPressed(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9539, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9539, new Class[0], Void.TYPE);
            return;
        }
		super.onBackPressed();
	}

	/**
	 * Dispatches by view identity against the fields bound in initView.
	 */
	@Override
	public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9540, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9540, new Class[]{View.class}, Void.TYPE);
            return;
        }
		if (v == mViewX) {
                dismiss();

		} else if (v == tvAuthorName) {
            // Reached only when the label has a listener. initView attaches it before a paster
            // may be loaded, so nothing happens until the paster is set.
            if (mPaster == null) {
                return;
            }
            Router.buildParams().withString("id",mPaster.user_id).toActivity(getContext(),"pastermall/author");
            dismiss();
		} else if (v == cpbtnCollect) {
			// The busy state is shown first. The request then flips the current local flag: for
			// example, is_favorite false sends an add. mPaster is non-null here because fillData,
			// which attaches this listener, runs only with a paster set.
			cpbtnCollect.setProgress(50);
			addRemoveFavorite(mPaster.id, !mPaster.is_favorite);
        } else if(v == cpbtnUse){
            if(mPaster == null){
                Toast.makeText(mContext, mContext.getString(R.string.pastermall_paster_unused), Toast.LENGTH_SHORT).show();
                return;
            }
            // Progress 0 means there is no valid file, so the tap retries the download. Any value
            // strictly between 0 and 100 is a download in progress, and the tap falls through both
            // branches.
            if (cpbtnUse.getProgress()==0) {
                downloadPaster(mPaster.url);
            } else if (cpbtnUse.getProgress()==100) {
                // The history is written and its event posted before the observer receives the
                // paster and the dialog closes.
                recordToHistory();

                if (mObserver != null)
                mObserver.onOkClick(mPaster);
                dismiss();
                StatisticsUtil.Umeng.onEvent(mContext, R.string.um_tiezhiku_allpaster_use_click);
                // Both statistics calls use the same event key; only the second one carries the
                // paster id.
                ContentValues paramMap = new ContentValues();
                paramMap.put("paster_id", mPaster.id);
                StatisticsUtil.post(mContext, R.string.um_tiezhiku_allpaster_use_click, paramMap);
            }
        }
	}

    /**
     * 记录到存储
     */
    private void recordToHistory(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9541, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9541, new Class[0], Void.TYPE);
            return;
        }
        // Updates the recent series held by PasterInfo in place: the paster goes to the front, any
        // entry with the same id is removed first, and the series is then saved.
        Bean_Preference_My bean_preference_my = PasterInfo.instance(mContext).getColomnOneDatas();

        if (bean_preference_my.seriesRecent != null) {
            int len = bean_preference_my.seriesRecent.pasters.size();
            int index = -1;
            for (int i = 0; i < len; i++) {
                if (bean_preference_my.seriesRecent.pasters.get(i).id.equals(mPaster.id)) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                // The check uses the length before insertion. With 16 pasters the last is dropped
                // and the new one inserted, leaving 16; with 15 nothing is dropped and the list
                // grows to 16.
                if (len > 15) {
                    bean_preference_my.seriesRecent.pasters.remove(bean_preference_my.seriesRecent.pasters.size() - 1);
                }
                bean_preference_my.seriesRecent.pasters.add(0, mPaster);
            } else {
                // An existing entry moves to the front, and the stored object is replaced by
                // mPaster.
                bean_preference_my.seriesRecent.pasters.remove(index);
                bean_preference_my.seriesRecent.pasters.add(0, mPaster);
            }

            PasterInfo.instance(mContext).saveColomnOneDatas();
        } else {
            // On first use the recent series is created with the history name and type 1, holding
            // only this paster.
            bean_preference_my.seriesRecent = new Bean_Local_Series();
            bean_preference_my.seriesRecent.name = mContext.getString(R.string.paster_my_history);
            bean_preference_my.seriesRecent.type = 1;

            bean_preference_my.seriesRecent.pasters.add(mPaster);
            PasterInfo.instance(mContext).saveColomnOneDatas();
        }

        // 添加到历史记录，通知“首页我的贴纸”添加该贴纸到最近使用
        PasterAddToHistoryEvent event = new PasterAddToHistoryEvent();
        // Posted in both branches, after the save.
        event.paster = mPaster;
        EventBus.getDefault().post(event);
    }
}
