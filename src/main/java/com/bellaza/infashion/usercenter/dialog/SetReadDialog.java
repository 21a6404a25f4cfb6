/*
 * Shows a dialog with one topic item's name and, for the "favorite" type, a button that posts a
 * SetCollectEvent on the default EventBus and then closes the dialog. The event carries the item
 * and its group and child positions, all given to the constructor.
 */
package com.bellaza.infashion.usercenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.usercenter.bean.BeanDataMyTopicItem;
import com.bellaza.infashion.usercenter.event.SetCollectEvent;

import org.greenrobot.eventbus.EventBus;

public class SetReadDialog extends Dialog  {
	public TextView topicName;
	public TextView setcollect;
	public BeanDataMyTopicItem beanitem;
	public Context mContext;
	public String type;
	public int groupposition;
	public int childposition;
	public SetReadDialog(Context context, int theme,BeanDataMyTopicItem item,int i,int j,String t) {
		super(context, theme);
		mContext = context;
		groupposition = i;
		childposition = j;
		beanitem = item;
		type = t;
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.uc_dialog_setread);
		setcollect = (TextView)findViewById(R.id.uc_dialog_topic_setcollect);
		topicName = (TextView)findViewById(R.id.uc_dialog_topic_name);

		// The item must be non-null, because its name is read here during construction.
		topicName.setText(beanitem.name);
		// A type other than "favorite" or "collection" leaves the button's visibility as the
		// layout defines it.
		if("favorite".equals(type))
		{
			setcollect.setVisibility(View.VISIBLE);
		}
		else if("collection".equals(type))
		{
			setcollect.setVisibility(View.GONE);
		}

		setcollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Subscribers receive the same item reference that was passed to the constructor.
				EventBus.getDefault().post(new SetCollectEvent(beanitem,groupposition,childposition));
				SetReadDialog.this.dismiss();
			}
		});

	}
}
