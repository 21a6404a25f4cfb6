/*
 * Handles taps on a voice message bubble in a chat list. A tap first stops any voice already
 * playing, tracked through the static isPlaying and currentPlayListener that all instances share,
 * then plays the local file or downloads it first. playVoice marks the message in
 * ChatActivity.playMsgId, routes audio to speaker or earpiece, starts MediaPlayer and the icon
 * animation, and for received messages sends the read response and hides the unread dot. Playback
 * completion or a second tap calls stopPlayVoice, which restores the icon, releases the player,
 * clears the flags and refreshes the adapter. The activity is cast to ChatActivity, so it must be
 * one.
 */
package com.bellaza.im.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.bellaza.app.usercenter.R;
import com.bellaza.im.activity.ChatActivity;
import com.bellaza.im.bean.BussinessIMMessage;
import com.bellaza.im.control.BusIMManager;
import com.bellaza.im.listener.IBusinessIMCallBack;
import com.bellaza.infashion.lib.config.InFolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * 语音播放
 */
public class VoicePlayClickListener2 implements View.OnClickListener {
    /**
     * Static hook for the PatchProxy checks at the top of each method, each with its own id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    BussinessIMMessage message;
    ImageView voiceIcon;
    ImageView unreadView;
    private AnimationDrawable voiceAnimation = null;
    MediaPlayer mediaPlayer = null;
    Activity activity;
    BaseAdapter adapter;

    /**
     * Static, so every bubble in the list shares it, and only one voice plays at a time.
     */
    public static boolean isPlaying = false;
    /**
     * The instance that started the current playback; onClick stops through it, even when a
     * different bubble was tapped.
     */
    public static VoicePlayClickListener2 currentPlayListener = null;

    private BussinessIMMessage.ChatType chatType;


    /**
     * username is not stored; the chat type is read once from the message here.
     */
    public VoicePlayClickListener2(BussinessIMMessage message, ImageView v, ImageView iv_read_status, BaseAdapter adapter,
            Activity context, String username) {
        this.message = message;
        unreadView = iv_read_status;
        this.adapter = adapter;
        voiceIcon = v;
        activity = context;
        this.chatType = message.getChatType();
    }

    public void stopPlayVoice() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4951, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4951, new Class[0], Void.TYPE);
            return;
        }
        // voiceAnimation is only assigned in startVoiceAnimation, so this expects playVoice to
        // have started playback on this same instance.
        voiceAnimation.stop();
        if (message.isDirectReceive()) {
            // Swaps the running animation for the still icon that matches direction: received
            // bubbles get the "from" drawable, sent ones the "to" drawable.
            voiceIcon.setImageResource(R.drawable.chatfrom_voice_playing);
        } else {
            voiceIcon.setImageResource(R.drawable.chatto_voice_playing);
        }
        // stop play voice
        if (mediaPlayer != null) {
            // The completion listener releases the player and nulls it first, so this branch runs
            // only for a stop triggered by a tap.
            mediaPlayer.reset();
            mediaPlayer.release();
        }
        isPlaying = false;
        ((ChatActivity) activity).playMsgId = null;
        // Refreshes the list so the bubble redraws with playMsgId cleared.
        adapter.notifyDataSetChanged();
    }

    public void playVoice(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, this, changeQuickRedirect, false, 4952, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filePath}, this, changeQuickRedirect, false, 4952, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // A missing file returns quietly, with no playback and no change to any flag or to
        // playMsgId.
        if (!(new File(filePath)).exists()) {
            return;
        }
        ((ChatActivity) activity).playMsgId = message.getMessageId();
        AudioManager audioManager = (AudioManager) activity
                .getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();
        // With speaker on, audio goes through STREAM_MUSIC in MODE_NORMAL; otherwise the call
        // stream in MODE_IN_CALL sends it to the earpiece.
        if (BusIMManager.getInstance().getUseSoeaker()) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else {
            audioManager.setSpeakerphoneOn(false);// 关闭扬声器
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            // 把声音设定成Earpiece（听筒）出来，设定为正在通话中
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        }
        try {
            mediaPlayer.setDataSource(filePath);
            // prepare() blocks until the file is ready; an exception here or from setDataSource
            // drops into the catch below and skips the start and the flag updates.
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 4956, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 4956, new Class[]{MediaPlayer.class}, Void.TYPE);
                        return;
                    }
                    // Releases and nulls the player before stopPlayVoice runs, so that method does
                    // not reset a player already released.
                    mediaPlayer.release();
                    mediaPlayer = null;
                    stopPlayVoice(); // stop animation
                }

            });
            // Set before start(), so a tap during playback finds this listener as the one to stop.
            isPlaying = true;
            currentPlayListener = this;
            mediaPlayer.start();
            startVoiceAnimation();
            if (message.isDirectReceive()) {
                // Only received messages send a response status and can clear the unread dot.
                message.sendResponseStatus(activity);

                // The dot is hidden and the message marked listened only on first play, while the
                // indicator is still visible.
                if (!message.isVoiceListened() && unreadView != null && unreadView.getVisibility() == View.VISIBLE) {
                    unreadView.setVisibility(View.INVISIBLE);
                    message.setVoiceListen(true);
                }
            }

        } catch (Exception e) {
        }
    }

    private void startVoiceAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4953, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4953, new Class[0], Void.TYPE);
            return;
        }
        if (message.isDirectReceive()) {
            voiceIcon.setImageResource(R.drawable.voice_from_icon);
        } else {
            voiceIcon.setImageResource(R.drawable.voice_to_icon);
        }
        // Reads back the drawable just set and casts it, so both voice icons must be
        // AnimationDrawables.
        voiceAnimation = (AnimationDrawable) voiceIcon.getDrawable();
        voiceAnimation.start();

    }

    /**
     * 下载语音
     */
    private void downloadVoice() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4954, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4954, new Class[0], Void.TYPE);
            return;
        }
        // download voice file
        // Named by the epoch millis, so each download gets a file of its own.
        String currentTime = String.valueOf(System.currentTimeMillis());
        // For example, a clock reading of 12345 ms gives FOLDER_IN + "/12345.amr".
        final String localPath = InFolder.FOLDER_IN + "/" + currentTime + ".amr";
        // Downloads from the message's current voiceMsgLocUrl; errors and progress are ignored, so
        // a failed download plays nothing and shows no message.
        message.startDownloadVoice(activity, message.getVoiceMsgLocUrl(), localPath, new IBusinessIMCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object object) {
                if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 4957, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 4957, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // The message now points at the downloaded file, so later taps play it without
                // another download.
                message.setVoiceMsgLocUrl(localPath);
                playVoice(message.getVoiceMsgLocUrl());
            }

            @Override
            public void onError(int i, Object object) {
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4955, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4955, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Tapping the bubble that is playing stops it and returns; tapping another bubble stops
        // the old one and goes on to play this one.
        if (isPlaying) {
            if (((ChatActivity) activity).playMsgId != null
                    && ((ChatActivity) activity).playMsgId.equals(message.getMessageId())) {
                currentPlayListener.stopPlayVoice();
                return;
            }
            currentPlayListener.stopPlayVoice();
        }

        // Sent messages play the local file or fetch it again; received ones depend on the
        // download status.
        if (message.isDirectSend()) {
            File file = new File(message.getVoiceMsgLocUrl());
            if (file.exists() && file.isFile()) {
                playVoice(message.getVoiceMsgLocUrl());
            } else {
                downloadVoice();
            }
        } else {
            if (message.getStatus() == BussinessIMMessage.Status.SUCCESS) {
                File file = new File(message.getVoiceMsgLocUrl());
                if (file.exists() && file.isFile()) {
                    playVoice(message.getVoiceMsgLocUrl());
                } else {
                    downloadVoice();
                }
            } else if (message.getStatus() == BussinessIMMessage.Status.INPROGRESS) {
                // While the download is still running, a tap only shows a toast; any status not
                // handled here does nothing.
                Toast.makeText(activity, "正在下载语音，稍后点击", Toast.LENGTH_SHORT).show();
            } else if (message.getStatus() == BussinessIMMessage.Status.FAIL) {
                // FAIL shows the same toast but also starts a new download, which plays the voice
                // when it succeeds.
                Toast.makeText(activity, "正在下载语音，稍后点击", Toast.LENGTH_SHORT).show();
                downloadVoice();
            }
        }

    }


}
