/*
 * Handles the reply to a like-ranking request for the watch screen. It first posts up to two
 * runnables to uiHandler, depending on the activity's description and location. Then, on a
 * successful reply that carries data, it rebuilds zanEntities from the returned items and passes
 * them to zanAdapter. Failures are ignored.
 */
package com.bellaza.livecam.activities;

import android.text.TextUtils;

import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.livecam.bean.BeanLiveZanList;

final class AudienceWatchLiveAct$49 implements HttpCore.OnCompleteListener {
    final AudienceWatchLiveAct activity;

    AudienceWatchLiveAct$49(AudienceWatchLiveAct watchLiveAct) {
        this.activity = watchLiveAct;
    }

    @Override
    public final void doSuccess(Object result) {
        BeanLiveZanList list = (BeanLiveZanList) result;
        // The description and location checks only decide whether each runnable is posted, and
        // they run before the reply is examined.
        if(!TextUtils.isEmpty(this.activity.description)) {
            this.activity.uiHandler.post(new AudienceWatchLiveAct$49$1(this));
        }

        if(!TextUtils.isEmpty(this.activity.location)) {
            this.activity.uiHandler.post(new AudienceWatchLiveAct$49$2(this));
        }

        if(list.succ && list.data != null) {
            // If items is null, the cleared list stays in place, so the adapter gets an empty list
            // or just the user's own entry.
            activity.zanEntities.clear();
            if(list.data.items != null) {
                // zanEntities now refers to the reply's own item list, so the append below adds to
                // that list.
                activity.zanEntities = list.data.items;
            }

            // the user's own entry is appended when it ranks outside the top 20
            if(list.data.my != null && list.data.my.rank != null && Integer.parseInt(list.data.my.rank) > 20) {
                activity.zanEntities.add(list.data.my);
            }

            activity.zanAdapter.resetItems(activity.zanEntities);
        }

    }

    @Override
    public final void doFailure(int code, String msg) {
    }
}
