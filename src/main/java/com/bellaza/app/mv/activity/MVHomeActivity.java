/*
 * Shows a screen of video templates: a preview player sized to the screen width, a three-column
 * grid of templates fetched from the server, and a button that opens the gallery to start making a
 * video. onCreate looks up the views, builds the grid, binds click handlers and then requests the
 * template list. On success the list is kept in templateItems, handed to the adapter, and its
 * first item is loaded into the player; a failed or unusable reply shows an empty layout offering
 * reload and close. Tapping an unselected grid item records a statistics event, marks it selected
 * and plays it once the list has refreshed. The player follows the activity's resume, pause and
 * destroy calls, and pending handler callbacks are dropped on destroy.
 */
package com.bellaza.app.mv.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellaza.app.mv.R;
import com.bellaza.app.mv.adapter.HomeTemplateAdapter;
import com.bellaza.app.mv.bean.BeanHomeTemplate;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.base.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.in.delegate.indialog.RefreshDialog;
import com.bellaza.lib.in.delegate.invideo.player.InVideoDisplayer;
import com.bellaza.lib.in.delegate.view.InButton;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Registers this activity with the router under this path string.
 */
@RouterPath(path = "mv/mytemplatehome")
public class MVHomeActivity extends BaseActivity {
    /**
     * Each view field is set once in initViews and must be set before the bind methods and the
     * lifecycle callbacks below use it.
     */
    private ImageView backButton;
    private RecyclerView recyclerView;
    private InButton startMakeMvButton;
    private InVideoDisplayer videoDisplayer;
    private ImageView playButton;
    private LinearLayout emptyLayout;
    private FrameLayout videoContainer;
    private GridLayoutManager layoutManager;
    private HomeTemplateAdapter adapter;
    private RefreshDialog refreshDialog;
    /**
     * Screen width in pixels from DisplayUtil; used for the container width and again as the cover
     * width in playTemplate, so the cover matches the container.
     */
    private int screenWidth;
    /**
     * Derived as 0.75 of screenWidth, so a 1080 px wide screen gives an 810 px tall player.
     */
    private int videoHeight;
    /**
     * Created with no Looper argument, so it posts to the thread that builds the activity, which
     * is the main thread; it is used only to defer playback after a grid refresh, and its queue is
     * cleared in onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * Null until the first successful load; the item click handler indexes it by adapter position,
     * so it must be the same list passed to adapter.resetDatas.
     */
    private List<BeanHomeTemplate.HomeTemplateItem> templateItems;
    /**
     * Static hook that PatchProxy consults at the start of every method here; when it reports a
     * replacement, the call is routed there instead of running the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// In this and every later method, if PatchProxy supports a replacement for this call,
    	// accessDispatch runs that instead and the normal body in the else branch is skipped.
    	if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 687, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 687, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_mvhome);
            // Order matters: initViews finds the views and creates the dialog, initRecycler
            // creates the adapter that bindClickListeners attaches to, and loadTemplates runs last
            // so its callbacks find everything ready.
            initViews();
            initRecycler();
            bindClickListeners();
            loadTemplates();

            //统计
            StatisticsUtil.ALL.onEvent(R.string.um_client_album_homepage_enter);
        }
    }

    private void initViews() {
    	if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 688, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 688, new Class[0], Void.TYPE);
        } else {
            backButton = (ImageView) findViewById(R.id.back);
            recyclerView = (RecyclerView) findViewById(R.id.recycler);
            startMakeMvButton = (InButton) findViewById(R.id.start_make_mv);
            videoDisplayer = (InVideoDisplayer) findViewById(R.id.video_player);
            emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
            videoContainer = (FrameLayout) findViewById(R.id.fl_video_container);

            // Must follow the findViewById calls above, since it dereferences videoContainer and
            // videoDisplayer.
            initVideoSize();

            // The dialog has to exist before setLoadingState, which calls it directly; loading is
            // shown at once and shown again by loadTemplates.
            refreshDialog = new RefreshDialog(this);
            setLoadingState(true);
        }
    }

    private void initVideoSize() {
    	if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 689, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 689, new Class[0], Void.TYPE);
        } else {
            screenWidth = DisplayUtil.getScreenWidth(this);
            // The float product is truncated toward zero by the int cast, for example 1081 * 0.75
            // = 810.75 becomes 810.
            videoHeight = (int) (screenWidth * 0.75f);

            //设置视频容器的宽高
            ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
            params.width = screenWidth;
            params.height = videoHeight;
            videoContainer.setLayoutParams(params);
            // Asks the player to show its own message when the video cannot be loaded.
            videoDisplayer.setShowLoadError(true);

            // Called here so playButton is set before any click handler or onPause touches it.
            bindVideoControls();
        }
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecycler() {
    	if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 690, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 690, new Class[0], Void.TYPE);
        } else {
            // Three templates per row.
            layoutManager = new GridLayoutManager(this, 3);
            adapter = new HomeTemplateAdapter(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * 绑定视频播放相关控件的操作
     */
    private void bindVideoControls() {
    	if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 691, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 691, new Class[0], Void.TYPE);
        } else if (videoDisplayer != null) {
            // Reuses the player's own play button with a different drawable; here selected means
            // playing, and the button starts hidden and unselected.
            playButton = videoDisplayer.getBtnPlay();
            playButton.setImageDrawable(getResources().getDrawable(R.drawable.delegate_in_video_play_icon_seclector));
            playButton.setSelected(false);
            playButton.setVisibility(View.GONE);

            // Tapping the video toggles the play button overlay; when it is shown, its selected
            // state is first synced with whether the player is currently playing.
            videoDisplayer.setOnClickListener(new View.OnClickListener() {
            	public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                	if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 699, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 699, new Class[]{View.class}, Void.TYPE);
                    } else if (playButton.getVisibility() != View.VISIBLE) {
                        if (videoDisplayer.isPlaying()) {
                            playButton.setSelected(true);
                        } else {
                            playButton.setSelected(false);
                        }
                        playButton.setVisibility(View.VISIBLE);
                    } else {
                        playButton.setVisibility(View.GONE);
                    }
                }
            });

            // Acts as a play/pause toggle: pausing keeps the button visible and unselected,
            // starting hides it and marks it selected.
            playButton.setOnClickListener(new View.OnClickListener() {
            	public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                	if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 700, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 700, new Class[]{View.class}, Void.TYPE);
                    } else if (videoDisplayer.isPlaying()) {
                        playButton.setSelected(false);
                        playButton.setVisibility(View.VISIBLE);
                        videoDisplayer.pause();
                    } else {
                        videoDisplayer.start();
                        playButton.setVisibility(View.GONE);
                        playButton.setSelected(true);
                    }
                }
            });
        }
    }

    /**
     * 绑定各种控件的点击事件
     */
    private void bindClickListeners() {
    	if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 692, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 692, new Class[0], Void.TYPE);
        } else {
            backButton.setOnClickListener(new View.OnClickListener() {
            	public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                	if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 701, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 701, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Closes the screen without starting anything.
                        finish();
                    }
                }
            });

            startMakeMvButton.setOnClickListener(new View.OnClickListener() {
            	public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                	if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 702, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 702, new Class[]{View.class}, Void.TYPE);
                    } else {
                        //统计
                        StatisticsUtil.ALL.onEvent(R.string.um_client_album_homepage_start);

                        // Builds the gallery intent through LauncherFacade with the argument 4,
                        // then finishes so this screen is not left on the back stack behind the
                        // gallery.
                        Intent intent = LauncherFacade.Camera.getGalleryIntent(MVHomeActivity.this, 4);
                        startActivity(intent);
                        finish();
                    }
                }
            });

            emptyLayout.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            	public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                	if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 703, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 703, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // The close button in the empty layout closes the whole screen.
                        finish();
                    }
                }
            });

            emptyLayout.findViewById(R.id.tv_reload).setOnClickListener(new View.OnClickListener() {
            	public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                	if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 704, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 704, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Retries the same request; loadTemplates shows the loading dialog again
                        // and re-decides whether the empty layout is visible.
                        loadTemplates();
                    }
                }
            });

            // Header and footer clicks are ignored; only item clicks switch the previewed
            // template.
            adapter.setOnItemClickListener(new BaseRecyclerAdapterWithHeaderFooter.OnItemClickListener() {
            	public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onHeaderViewClick() {
                }

                @Override
                public void onFooterViewClick() {
                }

                @Override
                public void onItemClick(final int position) {
                	if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 705, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 705, new Class[]{Integer.TYPE}, Void.TYPE);
                    } else if (position != adapter.getSelectIndex()) {
                        //统计首页某模板的点击
                        ContentValues contentValues = new ContentValues();
                        // The template's id is sent with the click event; position comes straight
                        // from the adapter and indexes templateItems directly.
                        contentValues.put("id", templateItems.get(position).id);
                        StatisticsUtil.ALL.onEvent(R.string.um_client_album_home_template_click, contentValues);

                        adapter.setSelectIndex(position);
                        // A full refresh, so the old selection's highlight is cleared along with
                        // the new one being drawn.
                        adapter.notifyDataSetChanged();
                        //列表刷新后再播放所选模板
                        handler.post(new Runnable() {
                        	public static ChangeQuickRedirect changeQuickRedirect;
                            @Override
                            public void run() {
                            	if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 706, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 706, new Class[0], Void.TYPE);
                                } else {
                                    playTemplate(position);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 设置loading状态
     *
     * @param isLoading 是否显示loading
     */
    private void setLoadingState(boolean isLoading) {
    	if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 693, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 693, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (isLoading) {
            refreshDialog.showLoading();
        } else {
            refreshDialog.dismissDialog();
        }
    }

    /**
     * 播放某个模板视频
     *
     * @param index 需要播放的模板下标
     */
    private void playTemplate(int index) {
    	if (PatchProxy.isSupport(new Object[]{Integer.valueOf(index)}, this, changeQuickRedirect, false, 694, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(index)}, this, changeQuickRedirect, false, 694, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (templateItems != null && templateItems.size() != 0 && index >= 0 && index < templateItems.size()) {
            // Pauses whatever is playing before switching source, so the previous template stops
            // first.
            videoDisplayer.pause();
            BeanHomeTemplate.HomeTemplateItem item = templateItems.get(index);
            // Cover is sized to the same width and height as the container set in initVideoSize.
            videoDisplayer.setCover(item.play_cover, screenWidth, videoHeight);
            videoDisplayer.setVideoPath(item.play_url);
            videoDisplayer.showVideoCover();
            // Resets the button to the not-playing state and shows it over the cover;
            // autoPlayWhileWifi then decides whether playback starts on its own.
            playButton.setSelected(false);
            videoDisplayer.showBtnPlay();
            videoDisplayer.autoPlayWhileWifi();
        }
    }

    /**
     * 加载视频模板
     */
    private void loadTemplates() {
    	if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 695, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 695, new Class[0], Void.TYPE);
        } else {
            // Covers both the first load and reloads from the empty layout.
            setLoadingState(true);
            // Builds a request to the client/mv/home path on Constants.Link.HOST; the reply is
            // parsed into the class passed to excute below.
            HttpLauncher launcher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/mv/home");
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            	public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void doSuccess(Object object) {
                	if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 707, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 707, new Class[]{Object.class}, Void.TYPE);
                    } else if (!isFinishing()) {
                        if (object instanceof BeanHomeTemplate) {
                            BeanHomeTemplate beanHomeTemplate = (BeanHomeTemplate) object;
                            // Only a reply with succ true and non-null data fills the grid; the
                            // first template then goes into the player and the empty layout is
                            // hidden.
                            if (beanHomeTemplate.succ && beanHomeTemplate.data != null) {//成功返回
                                templateItems = beanHomeTemplate.data.items;
                                adapter.resetDatas(templateItems);
                                playTemplate(0);
                                emptyLayout.setVisibility(View.GONE);
                            } else {
                                // succ false or null data shows the empty layout and leaves any
                                // previous list in place.
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A reply of any other type is treated like a failed one.
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        // Reached on every branch for a live activity, so the loading dialog is
                        // always dismissed once a reply has been handled.
                        setLoadingState(false);
                    }
                }

                @Override
                public void doFailure(int statusCode, String statusDesc) {
                	if (PatchProxy.isSupport(new Object[]{Integer.valueOf(statusCode), statusDesc}, this, changeQuickRedirect, false, 708, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(statusCode), statusDesc}, this, changeQuickRedirect, false, 708, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else if (!isFinishing()) {
                        // Any failure shows the empty layout whatever the status code; the
                        // description is not shown.
                        emptyLayout.setVisibility(View.VISIBLE);
                        setLoadingState(false);
                    }
                }
            });
            // Starts the request; the grid is filled only from the callbacks above.
            launcher.excute(BeanHomeTemplate.class);
        }
    }

    @Override
    public void onResume() {
    	if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 696, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 696, new Class[0], Void.TYPE);
        } else {
            super.onResume();
            // Forwards resume to the player after the base class has handled it.
            videoDisplayer.onResume();
        }
    }

    @Override
    public void onPause() {
    	if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 697, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 697, new Class[0], Void.TYPE);
        } else {
            super.onPause();
            // Marks the button as not playing, so after returning the user sees the play state
            // again.
            playButton.setSelected(false);
            // Lets the player pause along with the activity.
            videoDisplayer.onPause();
        }
    }

    @Override
    public void onDestroy() {
    	if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 698, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 698, new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
            // Releases the player with the activity.
            videoDisplayer.onDestroy();
            // Passing null clears every pending callback and message, including a playback
            // Runnable posted by an item click.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
