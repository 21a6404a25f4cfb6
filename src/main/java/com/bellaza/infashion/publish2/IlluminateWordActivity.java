/*
 * Screen for editing the illuminate-word effect on one photo, routed at publish2/illuminateword.
 * onCreate wires the pieces in a fixed order. First a PhotoProcessCenter is created, and the
 * activity closes at once if it holds no photos. Views are then bound and an IlluminateWordHolder
 * is built over the widget container. An IlluminateWordEditModule receives the center, the holder,
 * the image, the container and the optional "id" extra. Finally the source photo is loaded, three
 * components are registered with the center and the module loads its data. The module drives exit
 * and back handling through the Action callbacks, and onDestroy releases the module, the center
 * and the holder.
 */
package com.bellaza.infashion.publish2;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.widget.paster.ViewOperation;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.component.function.ViewComponent;
import com.bellaza.infashion.publish2.component.function.arttext.WordartInputComponent;
import com.bellaza.infashion.publish2.component.holder.illuminateword.IlluminateWordEditModule;
import com.bellaza.infashion.publish2.component.holder.paster.IlluminateWordHolder;
import com.bellaza.infashion.publish2.component.holder.photo.PhotoHolder;
import com.bellaza.infashion.publish2.component.interfaces.ComponentType;
import com.bellaza.infashion.publish2.component.interfaces.IComponent;
import com.bellaza.infashion.publish2.widget.PublishConfirmView;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

@RouterPath(path = "publish2/illuminateword")
public class IlluminateWordActivity extends BaseActivity implements IlluminateWordEditModule.Action {
    public static ChangeQuickRedirect changeQuickRedirect;
    private FrameLayout mContainer;
    private IlluminateWordEditModule mWordEditModule;
    private PhotoHolder mDisplayImage;
    private PhotoProcessCenter mPhotoProcessCenter;
    private ViewOperation mWidgetContainer;
    private IlluminateWordHolder mIlluminateWordHolder;
    private PublishConfirmView mPublishConfirmView;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17992, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17992, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_twinkle_word);
            // Guarded because EventBus throws when the same subscriber registers twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            mPhotoProcessCenter = new PhotoProcessCenter(this, 7);
            // With no photos it finishes before any view is bound or the module is built, which is
            // why onDestroy null-checks each of them.
            if (mPhotoProcessCenter.getPhotoSize() == 0) {
                finish();
                return;
            }
            // Must run before the module is constructed, because the module takes
            // mIlluminateWordHolder, mDisplayImage and mWidgetContainer as they stand at that
            // point.
            initView();

            Intent intent = getIntent();
            // Stays null when there is no intent or no "id" extra; the module receives it either
            // way.
            String id = null;
            if(intent!=null){
                id = intent.getStringExtra("id");
            }

            mWordEditModule = new IlluminateWordEditModule(this, this, mPhotoProcessCenter, mIlluminateWordHolder, mDisplayImage, mWidgetContainer,id);
            // The source is set up after the module exists and before the components register, and
            // loadData comes last.
            loadImage();
            registerComponent();
            mWordEditModule.loadData();
        }
    }

    private void initView() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17993, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17993, new Class[0], Void.TYPE);
        } else {
            mContainer = (FrameLayout) findViewById(R.id.container);
            mDisplayImage = (PhotoHolder) findViewById(R.id.publish_core_img);
            mWidgetContainer = (ViewOperation) findViewById(R.id.widget_container);
            mWidgetContainer.setIsClickBlankAreaCancel(false);
            // Built over the widget container, so it must come after the findViewById calls.
            mIlluminateWordHolder = new IlluminateWordHolder(this, mWidgetContainer);
        }
    }

    private void registerComponent() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17994, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17994, new Class[0], Void.TYPE);
        } else {
            // Each component is registered under a role: the photo view as HOLDER, the word-art
            // input as ADVANCE and the word holder as EDIT.
            registerAndAttach(mDisplayImage, ComponentType.HOLDER);
            registerAndAttach(new WordartInputComponent(this), ComponentType.ADVANCE);
            registerAndAttach(mIlluminateWordHolder, ComponentType.EDIT);
        }
    }

    private void registerAndAttach(IComponent component, ComponentType type) {
        if(PatchProxy.isSupport(new Object[]{component, type}, this, changeQuickRedirect, false, 17995, new Class[]{IComponent.class, ComponentType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{component, type}, this, changeQuickRedirect, false, 17995, new Class[]{IComponent.class, ComponentType.class}, Void.TYPE);
        } else {
            mPhotoProcessCenter.register(component, type);
            // Only components that are ViewComponent instances are also placed into mContainer;
            // the others are registered without a view.
            if (component instanceof ViewComponent) {
                mContainer.addView((ViewComponent) component);
            }
        }
    }

    private void loadImage() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17996, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17996, new Class[0], Void.TYPE);
        } else {
            // Defaults to 0, the first photo, when the extra is absent.
            int position = getIntent().getIntExtra("publish_photo_current_position", 0);
            mPhotoProcessCenter.initSource(position, false);
        }
    }

    @Override
    public void onDestroy() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17997, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17997, new Class[0], Void.TYPE);
        } else {
            // Unregisters from EventBus before tearing down the module, the center and the holder.
            super.onDestroy();
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            if (mWordEditModule != null) {
                mWordEditModule.destroy();
            }
            if (mPhotoProcessCenter != null) {
                mPhotoProcessCenter.onDestroy();
            }
            if(mIlluminateWordHolder != null) {
                mIlluminateWordHolder.unregister();
            }
        }
    }


    @Override
    public void onExit() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17998, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17998, new Class[0], Void.TYPE);
        } else {
            // Called by the edit module through the Action interface when editing ends.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17999, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17999, new Class[0], Void.TYPE);
        } else if (!mWordEditModule.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
