/*
 * Blank-screen activity that opens the friend picker and turns the picker's choice into a result
 * for its own caller. onCreate registers with EventBus and starts
 * StoryChoosePrivacyFriendsActivity. When a FriendPrivacyChooseFriendExceptEvent arrives on the
 * main thread, the selected friends stored in FriendInfo's story info are joined into
 * mFriendListString. When the picker returns, onActivityResult finishes with type "3" and that
 * string, or cancels if no string was built. onDestroy unregisters from EventBus.
 */
package com.bellaza.infashion.friend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bellaza.infashion.friend.event.FriendPrivacyChooseFriendExceptEvent;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendChooseFriends;
import com.bellaza.infashion.lib.component.comment.FriendInfo;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoryNewPrivacyActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Names of the chosen friends joined with commas; null until an event fills it, and
     * onActivityResult uses it to pick the result.
     */
    private String mFriendListString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8643, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8643, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);

        // An empty view is set because the activity only forwards to the picker and relays its
        // answer.
        View mContentView = new View(this);
        setContentView(mContentView);

        // The isRegistered check prevents a second register, which EventBus rejects by throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Request code 1 is never checked in onActivityResult; whatever result comes back ends
        // this activity.
        startActivityForResult(new Intent(this, StoryChoosePrivacyFriendsActivity.class), 1);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8644, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8644, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();

        // Pairs with the register in onCreate so the bus keeps no reference to a destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 选择好友，除了
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final FriendPrivacyChooseFriendExceptEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 8645, new Class[]{FriendPrivacyChooseFriendExceptEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 8645, new Class[]{FriendPrivacyChooseFriendExceptEvent.class}, Void.TYPE);
        } else {
            // The event's own contents are not read; the selection is taken from FriendInfo
            // instead.
            setFriendExcept();
        }
    }

    private void setFriendExcept() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8646, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8646, new Class[0], Void.TYPE);
            return;
        }
        List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> mPrivacyFriendsSelectedList;
        mPrivacyFriendsSelectedList = FriendInfo.get(this).getStoryInfo().mPrivacyFriendsSelectedList;
        // A null or empty selection leaves mFriendListString as it was, so any earlier value, or
        // null, stays.
        if (mPrivacyFriendsSelectedList == null || !(mPrivacyFriendsSelectedList.size() > 0))
            return;

        StringBuilder sb = new StringBuilder();
        BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends bean;
        for (int i = 0; i < mPrivacyFriendsSelectedList.size(); i++) {
            bean = mPrivacyFriendsSelectedList.get(i);
            // Each friend appears under the name AliasUtil returns for its id and name.
            sb.append(AliasUtil.getAliasName(bean.id, bean.name));
            // A full-width comma goes after every name but the last: friends A, B, C give "A，B，C",
            // and a single friend gives just "A".
            if (mPrivacyFriendsSelectedList.size() != 1 && i != mPrivacyFriendsSelectedList.size() - 1)
                sb.append("，");
        }
        mFriendListString = sb.toString();
    }

    /**
     * The picker's event must be handled before this runs; otherwise mFriendListString is still
     * empty and the caller gets a cancel.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 8647, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 8647, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = new Intent();

        //当且仅当弹出列表页并选择了好友后，写入"好友"字段
        if (TextUtils.isEmpty(mFriendListString)) {
            // With no names the caller gets RESULT_CANCELED and no data, whatever resultCode the
            // picker returned.
            setResult(RESULT_CANCELED);
            finish();
        } else {
            intent.putExtra("type", "3");
            intent.putExtra("friend_except", mFriendListString);
            // Type "3" and the joined names go back with result code 1, not RESULT_OK, so the
            // caller must check for 1.
            setResult(1, intent);
            finish();
        }
    }
}
