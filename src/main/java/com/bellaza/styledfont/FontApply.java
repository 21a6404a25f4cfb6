/*
 * Styles views with the fonts and spacing held by InFontsStyles. apply(ViewGroup) walks a view
 * tree depth first and hands each leaf to apply(View, …), which asks resolveConfig for a
 * RuntimeConfig and then calls applyTextView or applyStyledText to set typeface, line spacing and
 * letter spacing. Nothing changes while resolveConfig returns null, so views applied before
 * InFontsStyles has registered its styles keep their own fonts.
 */
package com.bellaza.styledfont;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.lib.in.font.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FontApply {
    /**
     * Read by the PatchProxy.isSupport check that opens each method; when a redirect is reported,
     * the call goes to PatchProxy.accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    FontApply() {
    }

    public static void apply(View view, Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{view, context, attrs}, null, changeQuickRedirect, true, 25608, new Class[]{View.class, Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, context, attrs}, null, changeQuickRedirect, true, 25608, new Class[]{View.class, Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        // A null config ends the call here, for instance when the view is neither a TextView nor a
        // StyledFontText, or when the default style was never registered.
        FontsStyles.RuntimeConfig config = resolveConfig(view, context, attrs);
        if (config == null) {
            return;
        }
        // TextView is tested first, so a view that is both takes the TextView path.
        if (view instanceof TextView) {
            applyTextView((TextView) view, config);
        } else if (view instanceof StyledFontText) {
            applyStyledText((StyledFontText) view, config);
        }
    }

    public static void apply(ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{viewGroup}, null, changeQuickRedirect, true, 25609, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewGroup}, null, changeQuickRedirect, true, 25609, new Class[]{ViewGroup.class}, Void.TYPE);
        } else if (viewGroup != null) {
            // Child groups are only descended into, never styled themselves; leaves are passed
            // with null context and attrs, so resolveConfig skips its attribute lookup. A null
            // group does nothing.
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childAt = viewGroup.getChildAt(i);
                if (childAt instanceof ViewGroup) {
                    apply((ViewGroup) childAt);
                } else {
                    apply(childAt, null, null);
                }
            }
        }
    }

    static FontsStyles.RuntimeConfig resolveConfig(View view, Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{view, context, attrs}, null, changeQuickRedirect, true, 25611, new Class[]{View.class, Context.class, AttributeSet.class}, FontsStyles.RuntimeConfig.class)) {
            return (FontsStyles.RuntimeConfig) PatchProxy.accessDispatch(new Object[]{view, context, attrs}, null, changeQuickRedirect, true, 25611, new Class[]{View.class, Context.class, AttributeSet.class}, FontsStyles.RuntimeConfig.class);
        }
        // A StyledFontText gets the style named by its getStype(), or null if no such name is
        // registered; any TextView gets defaults().
        if (view instanceof StyledFontText) {
            return InFontsStyles.get().getStype(((StyledFontText) view).getStype());
        } else if (!(view instanceof TextView)) {
            return null;
        } else {
            if (context != null && attrs != null && attrs.getAttributeValue(null, context.getResources().getResourceEntryName(R.attr.font_stype)) == null) {
                return InFontsStyles.get().defaults();
            }
            return InFontsStyles.get().defaults();
        }
    }

    private static void applyStyledText(StyledFontText styledFontText, FontsStyles.RuntimeConfig runtimeConfig) {
        if (PatchProxy.isSupport(new Object[]{styledFontText, runtimeConfig}, null, changeQuickRedirect, true, 25612, new Class[]{StyledFontText.class, FontsStyles.RuntimeConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{styledFontText, runtimeConfig}, null, changeQuickRedirect, true, 25612, new Class[]{StyledFontText.class, FontsStyles.RuntimeConfig.class}, Void.TYPE);
            return;
        }
        styledFontText.setTypeface(runtimeConfig.typeface);
        styledFontText.setLetterSpacing(runtimeConfig.letterSpacing);
        styledFontText.setLineSpacing(runtimeConfig.lineSpacingExtra, runtimeConfig.lineSpacingMultiplier);
    }

    static void applyTextView(TextView textView, FontsStyles.RuntimeConfig runtimeConfig) {
        if (PatchProxy.isSupport(new Object[]{textView, runtimeConfig}, null, changeQuickRedirect, true, 25613, new Class[]{TextView.class, FontsStyles.RuntimeConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{textView, runtimeConfig}, null, changeQuickRedirect, true, 25613, new Class[]{TextView.class, FontsStyles.RuntimeConfig.class}, Void.TYPE);
            return;
        }
        textView.setTypeface(runtimeConfig.typeface);
        textView.setLineSpacing(runtimeConfig.lineSpacingExtra, runtimeConfig.lineSpacingMultiplier);
        // On API 21 and later, letter spacing is set only while the current value is below 1.0E-4,
        // so a spacing already set on the view is kept.
        if (Build.VERSION.SDK_INT >= 21) {
            if (textView.getLetterSpacing() < 1.0E-4f) {
                textView.setLetterSpacing(runtimeConfig.letterSpacing);
            }
        } else if (textView.getTag(R.id.font_tag_id) == null) {
            // 低版本不支持字间距，改为按行距调整上边距
            textView.setTag(R.id.font_tag_id, "font");
            // The tag makes this padding shift happen once per view. Example:
            // getFontMetricsInt(null) of 40 px with multiplier 1.1 and extra 0 adds 40 × 0.1 = 4
            // px to the top padding, truncated to int.
            textView.setPadding(textView.getPaddingLeft(), (int) (textView.getPaddingTop() + (textView.getPaint().getFontMetricsInt(null) * (runtimeConfig.lineSpacingMultiplier - 1.0f)) + runtimeConfig.lineSpacingExtra), textView.getPaddingRight(), textView.getPaddingBottom());
        }
    }
}
