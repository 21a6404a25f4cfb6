/*
 * Shows every channel category in a grid, using a serializable list passed in the intent extra
 * "channeltype". The title and the adapter are set up only when that extra is present; otherwise
 * the grid stays empty and untitled. The back button closes the screen, and its listener is
 * attached in onStart.
 */
package com.bellaza.infashion.module.square.men.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.module.square.R;
import com.bellaza.infashion.module.square.men.adapter.SquareMenChannelTypeAdapter;
import com.bellaza.infashion.module.square.men.bean.BeanDataTalentList;

import java.util.List;

/**
 * @Description 男士广场全部栏目
 */
public class SquareMenChannelTypeActivity extends BaseActivity implements View.OnClickListener {
	private TextView mTvBack, mTvTitle;
	private GridView mGrvlist;
	/**
	 * Holds the same list that was handed to the adapter through resetItems.
	 */
	private List<BeanDataTalentList.BeanItemCategory> mData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.square_men_activity_channel_type);
		mTvBack = (TextView) findViewById(R.id.transition_common_navigation_bar_left);
		mTvTitle = (TextView) findViewById(R.id.transition_common_navigation_bar_mid);
		mGrvlist = (GridView) findViewById(R.id.square_men_type_gridview);
		// The cast below is unchecked, so the element type of the list is not verified here.
		if (getIntent() != null && getIntent().getSerializableExtra("channeltype") != null) {
			mData = (List<BeanDataTalentList.BeanItemCategory>) getIntent().getSerializableExtra("channeltype");
			mTvTitle.setText(R.string.square_men_all_type);
			SquareMenChannelTypeAdapter squareMenChannelTypeAdapter = new SquareMenChannelTypeAdapter(this);
			mGrvlist.setAdapter(squareMenChannelTypeAdapter);
			// The adapter is attached to the grid before it is filled, so the grid shows the items
			// through the adapter's own update.
			squareMenChannelTypeAdapter.resetItems(mData);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		setListener();
	}

	/**
	 * Called from onStart, so the back listener is set again each time the screen becomes visible.
	 */
	private void setListener() {
		mTvBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.transition_common_navigation_bar_left) {
			this.finish();
		}
	}

}
