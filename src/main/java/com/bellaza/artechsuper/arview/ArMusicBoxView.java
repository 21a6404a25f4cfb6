/*
 * A RelativeLayout that animates a music-playing state with a rotating disc, a pointer image and a
 * note view. onFinishInflate looks up the three child views by id, and the other methods rely on
 * them being set. A click on the disc or pointer toggles isPlaying through openMusic or
 * closeMusic, then reports the new state to the OnMusicStateListener. setMusicInitStatus sets the
 * state without notifying anyone. Both ObjectAnimators are created on the first open and reused
 * after that, and detaching from the window runs reset.
 */
package com.bellaza.artechsuper.arview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.camera.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ArMusicBoxView extends RelativeLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView discImage;
    private ImageView pointerImage;

    private ArMusicNoteView noteView;

    /**
     * Toggle state that onClick reads. openMusic sets it, and closeMusic and reset clear it.
     */
    private boolean isPlaying = false;
    private OnMusicStateListener musicStateListener;

    /**
     * Both stay null until the first openMusic, which is why closeMusic and reset check them
     * before use.
     */
    private ObjectAnimator discAnimator;
    private ObjectAnimator pointerAnimator;

    public ArMusicBoxView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public ArMusicBoxView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onFinishInflate() {
        // If a Robust patch is registered for this method, PatchProxy runs it and the body below
        // is skipped. Each guarded method here starts with the same check.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3169, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3169, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        discImage = (ImageView) findViewById(R.id.ar_music_disc);
        pointerImage = (ImageView) findViewById(R.id.ar_music_pointer);
        // The layout must contain these three ids, and the note container must be an
        // ArMusicNoteView, or the cast fails.
        noteView = (ArMusicNoteView) findViewById(R.id.ar_music_note_container);

        // Both views send their clicks to onClick, which treats either one as the play/stop
        // toggle.
        discImage.setOnClickListener(this);
        pointerImage.setOnClickListener(this);
    }
    /**
     * Unlike a click, this never calls the listener. openMusic does nothing if music is already
     * playing, while closeMusic runs in full even when already stopped.
     */
    public void setMusicInitStatus(boolean isPlaying){
        if (PatchProxy.isSupport(new Object[]{new Byte(isPlaying ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3170, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isPlaying ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3170, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if(isPlaying){
            openMusic();
        }else{
            closeMusic();
        }
    }

    public void setOnMusicStateListener(OnMusicStateListener listener) {
        musicStateListener = listener;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is reported to the GrowingIO agent before the patch guard runs, so it is
        // recorded even when a patch takes over.
        VdsAgent.onClick(this, v);
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3171, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3171, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int viewId = v.getId();
        if(viewId == R.id.ar_music_pointer||viewId == R.id.ar_music_disc){
            if(isPlaying){//当前正在播放，点击时就关闭;否则点击打开播放;
                closeMusic();
            }else {
                openMusic();
            }
            // The listener is optional. With none set, the toggle still happens.
            if(musicStateListener != null) {
                musicStateListener.onMusicStateChanged(isPlaying);//告诉外部，当前状态是点击后的关或开
            }
        }
    }

    public void openMusic() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3172, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3172, new Class[0], Void.TYPE);
            return;
        }
        // Repeat calls while playing do nothing, so the animators and notes are not restarted.
        if(!isPlaying) {
            isPlaying = true;

            if (discAnimator == null) {
                // The disc turns a full 360 degrees every 1500 ms, repeating forever (-1 means
                // infinite) at linear speed. Because 360 and 0 are the same angle, each restart
                // flows on with no visible jump.
                discAnimator = ObjectAnimator.ofFloat(discImage, "rotation", 0f, 360f);
                discAnimator.setDuration(1500);
                discAnimator.setRepeatCount(-1);
                discAnimator.setInterpolator(new LinearInterpolator());
                discAnimator.setRepeatMode(ValueAnimator.RESTART);
            }
            discAnimator.start();

            if (pointerAnimator == null) {
                // On the first open, the pointer swings from 0 to 50 degrees in 350 ms around its
                // top-left corner. That pivot stays set on the view for later swings.
                pointerAnimator = ObjectAnimator.ofFloat(pointerImage, "rotation", 0f, 50f);
                pointerAnimator.setDuration(350);
                pointerImage.setPivotX(0);
                pointerImage.setPivotY(0);
                pointerAnimator.start();
            } else {
                // With only an end value given, the animator starts from the pointer's current
                // rotation. For example, after closeMusic returned it to 0, it swings from 0 to 50
                // again.
                pointerAnimator.setFloatValues(50f);
                pointerAnimator.start();
            }
            noteView.startNoteAnimation();
        }
    }

    public void closeMusic() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3173, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3173, new Class[0], Void.TYPE);
            return;
        }
        if(discAnimator != null){
            // cancel leaves the disc at whatever angle it had reached instead of snapping it back.
            discAnimator.cancel();
        }
        discImage.clearAnimation();
        if(pointerAnimator != null){
            // If the pointer has been animated before, it swings back from its current angle to 0
            // over 350 ms. If it never was, it is simply set to 0.
            pointerAnimator.setFloatValues(0f);
            pointerAnimator.start();
        }else{
            pointerImage.setRotation(0);
        }
        isPlaying = false;
        noteView.stopNoteAnimation();
    }
    /**
     * Unlike closeMusic, this snaps the pointer to 0 without animation and leaves pointerAnimator
     * as it is. The disc stays at its current angle and the notes stop.
     */
    public void reset(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3174, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3174, new Class[0], Void.TYPE);
            return;
        }
        if(discAnimator != null){
            discAnimator.cancel();
        }
        pointerImage.setRotation(0f);
        discImage.clearAnimation();
        noteView.stopNoteAnimation();
        isPlaying = false;
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3175, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3175, new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
        // Runs after super so the endlessly repeating disc animator and the notes stop once the
        // view leaves the window.
        reset();
    }

    /**
     * Receives the new state after each click. setMusicInitStatus, openMusic, closeMusic and reset
     * never call it.
     */
    public interface OnMusicStateListener {
        /**
         * isPlaying is the state after the click; this class never reads the return value.
         */
        boolean onMusicStateChanged(boolean isPlaying);
    }
}
