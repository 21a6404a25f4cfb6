/*
 * Hosts each subclass's layout inside a base layout that carries a toolbar, and sets that toolbar
 * up as the support action bar. setContentView(int) loads a linear or frame base layout, chosen by
 * mToolbarStyle, then passes the inflated content to setContentView(View). That overload adds the
 * content to the base root and runs initToolbarBase. setToolbarStyle must therefore be called
 * before setContentView. The custom-view methods and toolbar accessors only work once
 * setContentView has run.
 */
package com.bellaza.infashion.lib.base.activity.compact;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellaza.lib.in.delegate.R;

/**
 * 此基类用于统一toolbar各页面的样式<br>
 */
public class BaseToolbarActivity extends BaseAppCompactActivity {

    protected Toolbar mToolbar;
    protected ImageView mBackBtn;//顶部左侧返回按钮
    protected View mViewDividerToolbar;
    public static final int TOOLBAR_STYLE_LINEAR = 0;
    public static final int TOOLBAR_STYLE_FRAME = 1;

    private ViewGroup rootLayout;
    /**
     * Read by both setContentView overloads, so a change only affects layouts set after it.
     */
    private int mToolbarStyle = TOOLBAR_STYLE_LINEAR;//toolbar布局样式

    public BaseToolbarActivity() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void supportTransluentToolbar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window localWindow = getWindow();
            WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
            localLayoutParams.flags = (0x4000000 | localLayoutParams.flags);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Loads the base layout first, then routes the inflated content through the View overload,
        // which finds the root and sets up the toolbar.
        if (mToolbarStyle == TOOLBAR_STYLE_FRAME) {
            super.setContentView(R.layout.activity_toolbar_base_frame);
            // Inflating with a null parent drops the resource's own root layout params; the View
            // overload replaces them with MATCH_PARENT in both directions.
            setContentView(View.inflate(this, layoutResID, null));
        } else {
            super.setContentView(R.layout.activity_toolbar_base_linear);
            setContentView(View.inflate(this, layoutResID, null));
        }
    }

    @Override
    public void setContentView(View view) {
        if (mToolbarStyle == TOOLBAR_STYLE_FRAME) {
            rootLayout = (FrameLayout) findViewById(R.id.frame_root);
            // If the base layout has no such root, nothing is added and the toolbar is never
            // initialized, so mToolbar stays null.
            if (rootLayout != null) {
                // Index 0 places the content beneath the base frame's existing children in drawing
                // order, so those children draw over it.
                rootLayout.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                initToolbarBase();
            }
        } else if (mToolbarStyle == TOOLBAR_STYLE_LINEAR) {
            rootLayout = (LinearLayout) findViewById(R.id.layout_root);
            if (rootLayout != null) {
                // Appended after any children the base layout already holds.
                rootLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                initToolbarBase();
            }
        } else {
            // For any style value other than the two constants, the view replaces the whole
            // content and no toolbar is set up.
            super.setContentView(view);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Every subclass gets menu_base inflated before its own super call.
        getMenuInflater().inflate(R.menu.menu_base, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home/up item closes the activity; super still runs afterwards.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setToolbarStyle(int toolbarStyle) {
        this.mToolbarStyle = toolbarStyle;
    }

    /**
     * By default this hides the title, up arrow, home icon and logo; pages show their own content
     * through the addCustomView methods.
     */
    private void initToolbarBase() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.dtoolbar_colorPrimary));
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
        mViewDividerToolbar = findViewById(R.id.view_divider_line_toolbar);
        // These calls rely on setSupportActionBar above having installed the toolbar.
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);//默认不显示向上符号
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
    }

    /**
     * Requires setContentView to have run first, since mToolbar is only assigned there.
     */
    public void updateToolbarBackgroundColor(int color) {
        mToolbar.setBackgroundColor(color);
    }

    /**
     * The inflated resource must contain iv_left, because the lookup goes through the activity's
     * view tree and the result is used without a null check; taps go to handleBack.
     */
    public void addCustomView(int resourceId) {
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getSupportActionBar().setCustomView(View.inflate(this, resourceId, null), layoutParams);
        mBackBtn = (ImageView) findViewById(R.id.iv_left);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
    }

    /**
     * Same as addCustomView, but it does not look up iv_left, so mBackBtn keeps its previous
     * value.
     */
    public void addCustomViewWithoutBack(int resourceId) {
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getSupportActionBar().setCustomView(View.inflate(this, resourceId, null), layoutParams);
    }

    /**
     * 向toolbar中添加默认的自定义view
     */
    public void addDefaultCustomView() {
        addCustomView(R.layout.layout_custom_toolbar_with_title);
    }

    /**
     * Subclasses can override this to change what the custom back button does; by default it
     * finishes the activity.
     */
    public void handleBack() {
        finish();
    }

    /**
     * Unchecked cast: a wrong target type fails with ClassCastException where the result is
     * assigned.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(int pId) {
        return (T) findViewById(pId);
    }

    /**
     * 必须继承了BaseToolbarActivity时才可通此方法来获取toolbar下方的分割线
     */
    public View getDivierToolbarView() {
        // Null before setContentView, or if the base layout lacks the divider id.
        return mViewDividerToolbar;
    }

    //获取渐变色
    public static  int getColorWithAlpha(float alpha, int color) {
        int alpha1 = Math.min(255,Math.max(0,(int)(255*alpha)));
        int baseColor = 0xFFFFFF & color;
        return  (alpha1<<24)+baseColor;
    }
}
