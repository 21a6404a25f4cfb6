/*
 * When run, sends one local chat message using the context of the container's list, unless it was
 * cancelled first, and records that it sent.
 */
package com.bellaza.livecam.bean;

import com.bellaza.livecam.container.LiveChatListContainer;
import com.bellaza.livecam.utils.SendMessageUtils;

public class BreakingNewsRunnable implements Runnable {
    private LiveChatListContainer container;
    private String message;
    private boolean runned;
    private boolean cancelled;

    public BreakingNewsRunnable(LiveChatListContainer container, String message) {
        this.container = container;
        this.message = message;
    }

    @Override
    public void run() {
        // Cancelling after a run has no effect, because the message is already sent.
        if (!cancelled) {
            SendMessageUtils.sendLocalMsg(container.getChatListView().getContext(), container, this.message);
            runned = true;
        }
    }

    /**
     * Stays false if the runnable is cancelled before it runs.
     */
    public boolean isRunned() {
        return runned;
    }

    public void cancelBreakingNews() {
        cancelled = true;
    }
}
