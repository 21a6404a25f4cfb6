/*
 * Builds the closing view of the story screenshot. With no current theme it shows the normal
 * footer text in a font read from the app assets; with a theme it hides that and shows a themed
 * footer whose icon and background are sized from the screen width and the theme's footer layout.
 * All setup happens in the constructor, and startLoadImages signals completion at once since the
 * icon is decoded synchronously.
 */
package com.bellaza.infashion.story.screenshoot.holder;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.story.screenshoot.ScreenShotAdapter;
import com.bellaza.infashion.template.StoryTempManager;
import com.bellaza.infashion.template.bean.BeanLayout;
import com.bellaza.infashion.template.bean.BeanStoryTheme;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

import mobi.brinotro.tagimagelayout.callback.MultiTaskCallback;

public class ScreenFooterVH extends ScreenShotAdapter.VH {
    public ScreenFooterVH(View itemView) {
        super(itemView);
        text = itemView.findViewById(R.id.story_screenshot_footer_text);
        icon = itemView.findViewById(R.id.iv_end);
        layout1 = itemView.findViewById(R.id.rl_normal_footer);
        layout2 = itemView.findViewById(R.id.ll_theme_footer);
        bg = itemView.findViewById(R.id.fl_end_bg);
        BeanStoryTheme theme = StoryTempManager.getInstance().getCurrentTheme();
        // The two footer variants are exclusive: each branch shows one pair of views and hides the
        // other pair.
        if (theme == null) {
            Typeface typeface = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Lobster_1.4.otf");
            text.setTypeface(typeface);
            text.setVisibility(View.VISIBLE);
            layout1.setVisibility(View.VISIBLE);
            bg.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
        } else {
            text.setVisibility(View.GONE);
            layout1.setVisibility(View.GONE);
            bg.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.VISIBLE);
            BeanLayout layout = theme.footer.layout;

            // The icon file sits in the current theme's directory under the name in layout.cover.
            String imagePath = StoryTempManager.getInstance().getThemePath() + File.separator + layout.cover;


            // iconWidth and iconHeight are fractions of the screen width, so both sides scale with
            // it, for example 1080 pixels times 0.2 gives 216.
            int imgWidth = (int) (DisplayUtil.getScreenWidth(itemView.getContext()) * layout.iconWidth);
            int imgHeight = (int) (DisplayUtil.getScreenWidth(itemView.getContext()) * layout.iconHeight);

            icon.getLayoutParams().width = imgWidth;
            icon.getLayoutParams().height = imgHeight;
            // BitmapFactory.decodeFile returns null when the file cannot be decoded, which leaves
            // the icon empty.
            icon.setImageBitmap(BitmapFactory.decodeFile(imagePath));

            // Keeps the footer's aspect ratio at full screen width: with a 1080 pixel screen and a
            // layout of 750 by 200, the height is 1080 * 200 / 750 = 288.
            bg.getLayoutParams().height = (int) (DisplayUtil.getScreenWidth(itemView.getContext()) * layout.height / layout.width);
            // The background colour is only changed when the theme gives one; Color.parseColor
            // throws on a string it cannot parse.
            if (!TextUtils.isEmpty(theme.bg.color)) {
                bg.setBackgroundColor(Color.parseColor(theme.bg.color));
            }
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView text;
    public ImageView icon;
    public View layout1;
    public View layout2;
    public View bg;


    @Override
    public void startLoadImages(MultiTaskCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 20631, new Class[]{MultiTaskCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 20631, new Class[]{MultiTaskCallback.class}, Void.TYPE);
            return;
        }
        // The footer has nothing left to load, so it tells the callback everything is complete
        // straight away.
        callback.onAllComplete();
    }
}
