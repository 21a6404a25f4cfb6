/*
 * An activity whose public methods, each taking a View, act as layout click handlers for opening
 * tag screens and an image cropper. onCreate shows the layout, finds the image view and writes a
 * fixed token into the login data returned by LoginPrefs. Three handlers open TagActivity with the
 * same tag_id extra, one opens TagActivityV230 with no extras, and onCropperClick starts cropping
 * of test.png in external storage with REQUEST_CODE_CROP. Each method first checks for a Robust
 * patch and runs that instead when one is installed.
 */
package com.bellaza.infashion.module.tag;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.module.tag.activity.TagActivity;
import com.bellaza.infashion.module.tag.activity.TagActivityV230;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MainActivity extends Activity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView mImageView;

    /**
     * Request code passed to the crop launcher; any result for it reaches onActivityResult, which
     * takes no action.
     */
    private final int REQUEST_CODE_CROP = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16712, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16712, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Must run before findViewById, since the image view only exists once this layout is set.
        setContentView(R.layout.tag_activity_main);
        mImageView = (ImageView) findViewById(R.id.img);

        String imgUrl = Environment.getExternalStorageDirectory().getPath() + "/test.png";
        Uri.parse("file://" + imgUrl);

        // Overwrites the token field of the login data object on each creation of this activity,
        // before any handler can launch another screen.
        LoginPrefs.getInstance(this).getLoginData()._token = "YOUR_TOKEN_HERE";

    }

    public void onOpenTopicDetailClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 16713, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 16713, new Class[]{View.class}, Void.TYPE);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, TagActivity.class);
            // tag_id is passed as a String, not an int.
            intent.putExtra("tag_id", "40530");
            startActivity(intent);
        }
    }

    public void onOpenAddrDetailClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 16714, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 16714, new Class[]{View.class}, Void.TYPE);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, TagActivity.class);
            intent.putExtra("tag_id", "40530");
            startActivity(intent);
        }
    }

    public void onOpenBrandDetailClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 16715, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 16715, new Class[]{View.class}, Void.TYPE);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, TagActivity.class);
            intent.putExtra("tag_id", "40530");
            startActivity(intent);
        }
    }
    public void onOpen230DetailClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 16716, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 16716, new Class[]{View.class}, Void.TYPE);
        } else {
            // Opens the newer tag screen without a tag_id extra.
            startActivity(new Intent(this, TagActivityV230.class));
        }
    }

    public void onCropperClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 16717, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 16717, new Class[]{View.class}, Void.TYPE);
            return;
        }
        String imgUrl = Environment.getExternalStorageDirectory().getPath() + "/test.png";
        Uri uri = Uri.parse("file://" + imgUrl);
        // MainActivity.this is the launching activity, so the crop result comes back here under
        // REQUEST_CODE_CROP.
        LauncherFacade.Crop.launchCrop(MainActivity.this, new LauncherFacade.Crop.CropConfig(uri, imgUrl, 2,1024), REQUEST_CODE_CROP);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
