/*
 * Hosts an AttentionFragment in a content container and wires two buttons on its layout. initView
 * attaches that child under the tag "attention" unless the child fragment manager already holds
 * one, in which case it reuses it, so a recreated host does not stack a second copy. Activity
 * results this fragment receives are passed on to each held child that is not null.
 */
package com.bellaza.infashion.attention.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.friend.R;
import com.bellaza.infashion.friend.fragment.FriendFriendFragment;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.prefs.LoginPrefs;

public class AttentionFriendFragment extends BaseFragment {

    /**
     * Child shown in the content container; initView sets it either by creating it or by looking
     * up the "attention" tag.
     */
    private AttentionFragment mAttentionFragment;
    private FriendFriendFragment mFriendFriendFragment;

    @Override
    protected View inflateFragment(ViewGroup container) {
        // attachToRoot is false, so the container only supplies layout parameters and the view is
        // returned unattached.
        return mInflater.inflate(R.layout.attention_friend_fragment_main,container,false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(){
          // Hides the background and adds an AttentionFragment under the "attention" tag if none is
          // held yet, then persists attentionState 2 right away.
          findViewById(R.id.attention_to_new_activity).setOnClickListener(new View.OnClickListener() {
              @Override
              @Instrumented
              public void onClick(View v) {
                  VdsAgent.onClick(this, v);
                  findViewById(R.id.attention_friend_fragment_bg).setVisibility(View.GONE);
                  if (mAttentionFragment == null) {
                      mAttentionFragment = new AttentionFragment();
                      FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                      transaction.add(R.id.attention_friend_fragment_content,mAttentionFragment,"attention");
                      // commitAllowingStateLoss lets the add go through even after the host's
                      // state is saved, at the cost that the add may be lost on restore.
                      transaction.commitAllowingStateLoss();
                  }
                  LoginPrefs.getInstance(getActivity()).getSettingData().attentionState = 2;
                  LoginPrefs.getInstance(getActivity()).saveSettingDataToSp();
              }
          });
        findViewById(R.id.attention_to_old_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Only passes the click to VdsAgent; nothing else happens on this button.
                VdsAgent.onClick(this, v);
            }
        });
        // Looking up by tag first keeps a fragment the child manager restored from being joined by
        // a second copy in the same container.
        if (getChildFragmentManager().findFragmentByTag("attention") == null){
            mAttentionFragment = new AttentionFragment();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.attention_friend_fragment_content,mAttentionFragment,"attention");
            transaction.commitAllowingStateLoss();
        } else {
            // The cast relies on only AttentionFragment instances being added under this tag, as
            // this class does.
            mAttentionFragment = (AttentionFragment) getChildFragmentManager().findFragmentByTag("attention");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each held child gets the same request code, result and data; a child that is null is
        // skipped.
        if (mFriendFriendFragment != null) {
            mFriendFriendFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (mAttentionFragment != null){
            mAttentionFragment.onActivityResult(requestCode,resultCode,data);
        }
    }
}
