/*
 * Shows a save progress dialog that can't be cancelled, with a horizontal bar and a percentage
 * label that slides along with the progress. The constructor inflates the layout and computes the
 * label's largest offset, and setProgress updates the bar, the label text and the offset together.
 */
package com.bellaza.app.mv.dialog;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellaza.app.mv.R;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InMvSaveDialog extends InBaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ProgressBar progressBar;
    private TextView progressText;
    private int maxTextTranslation;

    public InMvSaveDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.mv_save_dialog);
        progressBar = (ProgressBar) findViewById(R.id.progress_horizontal);
        progressText = (TextView) findViewById(R.id.progress_text);
        // The label's offset at 100 percent: 233 dp converted to pixels.
        maxTextTranslation = DisplayUtil.dip2px(context, 233.0F);
    }

    public void setProgress(int progress) {
        if (PatchProxy.isSupport(new Object[]{progress}, this, changeQuickRedirect, false, 775, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{progress}, this, changeQuickRedirect, false, 775, new Class[]{int.class}, Void.TYPE);
            return;
        }

        progressBar.setProgress(progress);
        progressText.setText(progress + "%");
        // Multiplies before dividing so integer math keeps precision. With a 700 px maximum,
        // progress 37 gives 700 * 37 / 100 = 259 px.
        progressText.setTranslationX(maxTextTranslation * progress / 100);
    }
}
