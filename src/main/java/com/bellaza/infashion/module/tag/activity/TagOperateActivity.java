/*
 * Shows a moderator action menu for one tag post over an empty screen and carries out the chosen
 * action. onCreate reads a serialized BeanTag from the "tag" extra and passes it to go, which
 * builds the label list from the post's flags and shows a TopicDetailOperationDialog. The dialog
 * reports back through OnDialogResultListener, which matches the chosen label and records
 * statistics for some choices. It then sends a TagOperationTool request and, on success, shows a
 * toast and posts an EventBus event carrying the post's cate and the returned status. Every exit
 * (a choice, cancel, dismiss, the back key or an unhandled touch) goes through finishActivity.
 */
package com.bellaza.infashion.module.tag.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.tag.BeanTag;
import com.bellaza.infashion.lib.busevent.tag.TagOperateAddToHottestEvent;
import com.bellaza.infashion.lib.busevent.tag.TagOperateDropDownEvent;
import com.bellaza.infashion.lib.busevent.tag.TagOperateEssenceEvent;
import com.bellaza.infashion.lib.busevent.tag.TagOperateSetTopEvent;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.module.tag.dialog.TopicDetailOperationDialog;
import com.bellaza.infashion.module.tag.function.TagOperationTool;
import com.bellaza.infashion.lib.util.DebugUtils;
import com.bellaza.router.RouterPath;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

@RouterPath(path = "tag/operate")
public class TagOperateActivity extends BaseActivity {

    /**
     * The post being acted on, set once in onCreate. The listener reads it for statistics and
     * event payloads, while the same object also reaches the listener as item.
     */
    private BeanTag mBeanTag;
	private final String TAG = "TagOperateActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // An empty View is the whole content, so the dialog is all the user sees.
        setContentView(new View(this));
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            mBeanTag = (BeanTag) this.getIntent().getExtras().getSerializable("tag");
        }
        // Without a tag there is nothing to operate on, so the screen closes before any dialog is
        // built.
        if(mBeanTag == null){
            finishActivity();
            return;
        }
        go(mBeanTag);
    }

    /**
     * The labels built here are the exact strings onChoose compares against, so changing one side
     * without the other leaves a menu entry doing nothing. For example, a hot, non-brand post that
     * is essence and not top gets 移除最热, 取消加精, 设为置顶, 沉贴. A brand-site post never gets the essence
     * toggle, and 沉贴 is offered in every case except a non-hot, non-brand post.
     */
    public void go(final BeanTag item) {
        TopicDetailOperationDialog dialog = new TopicDetailOperationDialog(this);
        if (item.is_hot) {//移除最热
            String action1 = item.is_essence ? "取消加精" : "设为精华";// java 三目运算符
            String action2 = item.is_top ? "取消置顶" : "设为置顶";
            if(item.is_brandsite){
                dialog.setOperationList(Arrays.asList("移除最热", action2, "沉贴"));
            } else {
                dialog.setOperationList(Arrays.asList("移除最热", action1, action2, "沉贴"));
            }
        } else {//加入最热
            String action1 = item.is_essence ? "取消加精" : "设为精华";
            String action2 = item.is_top ? "取消置顶" : "设为置顶";
            if(item.is_brandsite){
                dialog.setOperationList(Arrays.asList("加入最热", action2, "沉贴"));
            } else {
                dialog.setOperationList(Arrays.asList("加入最热", action1, action2));
            }
        }
        // Choice, cancel and dismiss all come back through this one listener, which owns the post
        // for the request parameters.
        dialog.setOnResultListener(new OnDialogResultListener(item));
        dialog.show();
    }

    /**
     * Maps each label to a TagOperationTool action: top uses "up", essence "digest", hot "hot" and
     * sink "down". Each gets "1" for the setting label and "0" for the cancelling one. On success
     * the matching event carries true for setting and false for cancelling.
     */
    private class OnDialogResultListener implements TopicDetailOperationDialog.OnResultListener{

        private BeanTag item;

        public OnDialogResultListener(BeanTag item) {
            this.item = item;
        }

        @Override
        public void onDismiss() {
            // Skips a second finish when a choice or cancel has already started finishing the
            // screen.
            if(!isFinishing()){
                finishActivity();
            }
        }

        @Override
        public void onChoose(String choice) {
            // The statistics block holds the Umeng event plus a post with the tag id, the current
            // time in milliseconds and the logged-in user's id. Only set-top, set-essence, sink
            // and remove-from-hot run it; the other three choices record nothing.
            if ("设为置顶".equals(choice)) {
                StatisticsUtil.Umeng.onEvent(TagOperateActivity.this, R.string.um_tag_manager_apost_clicktostick20);
                ContentValues extraValues = new ContentValues();
                extraValues.put("tag_id", mBeanTag.tag_id);
                extraValues.put("created_at", System.currentTimeMillis());
                extraValues.put("user_id", LoginPrefs.getInstance(TagOperateActivity.this).getLoginData().id);
                StatisticsUtil.post(TagOperateActivity.this, R.string.um_tag_manager_apost_clicktostick20, extraValues);
                TagOperationTool tool = new TagOperationTool(TagOperateActivity.this, item.tag_id, item.photo_id, "up", "1");
                tool.request(new TagOperationTool.OnResultObserver() {
                    @Override
                    public void onResult(String status, boolean success) {
                        if (success) {
                            Toast.makeText(TagOperateActivity.this, "置顶成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new TagOperateSetTopEvent(mBeanTag.cate, status, true));
                        }
                        // Unlike the other branches, set-top finishes inside the callback, so the
                        // screen stays until the request reports, whether or not it succeeded.
                        finishActivity();
                    }
                });
            } else if ("取消置顶".equals(choice)) {
                TagOperationTool tool = new TagOperationTool(TagOperateActivity.this, item.tag_id, item.photo_id, "up", "0");
                tool.request(new TagOperationTool.OnResultObserver() {
                    @Override
                    public void onResult(String status, boolean success) {
                        if (success) {
                            Toast.makeText(TagOperateActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new TagOperateSetTopEvent(mBeanTag.cate, status, false));
                        }
                    }
                });
                // Here the screen finishes right after the request starts, so the callback's toast
                // and event may arrive after finish(). The same order holds for every branch
                // below.
                finishActivity();
            } else if ("设为精华".equals(choice)) {
                StatisticsUtil.Umeng.onEvent(TagOperateActivity.this, R.string.um_tag_manager_apost_clicktoessence20);
                ContentValues extraValues = new ContentValues();
                extraValues.put("tag_id", mBeanTag.tag_id);
                extraValues.put("created_at", System.currentTimeMillis());
                extraValues.put("user_id", LoginPrefs.getInstance(TagOperateActivity.this).getLoginData().id);
                StatisticsUtil.post(TagOperateActivity.this, R.string.um_tag_manager_apost_clicktoessence20, extraValues);
                TagOperationTool tool = new TagOperationTool(TagOperateActivity.this, item.tag_id, item.photo_id, "digest", "1");
                tool.request(new TagOperationTool.OnResultObserver() {
                    @Override
                    public void onResult(String status, boolean success) {
                        if (success) {
                            Toast.makeText(TagOperateActivity.this, "加精成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new TagOperateEssenceEvent(mBeanTag.cate, status, true));
                        }
                    }
                });
                finishActivity();
            } else if ("取消加精".equals(choice)) {
                TagOperationTool tool = new TagOperationTool(TagOperateActivity.this, item.tag_id, item.photo_id, "digest", "0");
                tool.request(new TagOperationTool.OnResultObserver() {
                    @Override
                    public void onResult(String status, boolean success) {
                        if (success) {
                            Toast.makeText(TagOperateActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new TagOperateEssenceEvent(mBeanTag.cate, status, false));
                        }
                    }
                });
                finishActivity();
            } else if ("沉贴".equals(choice)) {
                StatisticsUtil.Umeng.onEvent(TagOperateActivity.this, R.string.um_tag_manager_apost_clicktosink20);
                ContentValues extraValues = new ContentValues();
                extraValues.put("tag_id", mBeanTag.tag_id);
                extraValues.put("created_at", System.currentTimeMillis());
                extraValues.put("user_id", LoginPrefs.getInstance(TagOperateActivity.this).getLoginData().id);
                StatisticsUtil.post(TagOperateActivity.this, R.string.um_tag_manager_apost_clicktosink20, extraValues);
                // Sinking sends "down" with "1" and posts TagOperateDropDownEvent, which takes no
                // set or unset flag.
                TagOperationTool tool = new TagOperationTool(TagOperateActivity.this, item.tag_id, item.photo_id, "down", "1");
                tool.request(new TagOperationTool.OnResultObserver() {
                    @Override
                    public void onResult(String status, boolean success) {
                        if (success) {
                            Toast.makeText(TagOperateActivity.this, "沉帖成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new TagOperateDropDownEvent(mBeanTag.cate, status));
                        }
                    }
                });
                finishActivity();
            } else if ("加入最热".equals(choice)) {
                TagOperationTool tool = new TagOperationTool(TagOperateActivity.this, item.tag_id, item.photo_id, "hot", "1");
                tool.request(new TagOperationTool.OnResultObserver() {
                    @Override
                    public void onResult(String status, boolean success) {
                        if (success) {
                            Toast.makeText(TagOperateActivity.this, "加入成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new TagOperateAddToHottestEvent(mBeanTag.cate, status, true));
                        }
                    }
                });
                finishActivity();
            } else if ("移除最热".equals(choice)) {
                StatisticsUtil.Umeng.onEvent(TagOperateActivity.this, R.string.um_tag_manager_apost_clicktoremovefromhot20);
                ContentValues extraValues = new ContentValues();
                extraValues.put("tag_id", mBeanTag.tag_id);
                extraValues.put("created_at", System.currentTimeMillis());
                extraValues.put("user_id", LoginPrefs.getInstance(TagOperateActivity.this).getLoginData().id);
                StatisticsUtil.post(TagOperateActivity.this, R.string.um_tag_manager_apost_clicktoremovefromhot20, extraValues);
                TagOperationTool tool = new TagOperationTool(TagOperateActivity.this, item.tag_id, item.photo_id, "hot", "0");
                tool.request(new TagOperationTool.OnResultObserver() {
                    @Override
                    public void onResult(String status, boolean success) {
                        if (success) {
                            Toast.makeText(TagOperateActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new TagOperateAddToHottestEvent(mBeanTag.cate, status, false));
                        }
                    }
                });
                finishActivity();
            }
        }

        @Override
        public void onCancel() {
            finishActivity();
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key press finishes directly and consumes the event, so the superclass's back
		// handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finishActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that no view consumes ends the screen; returning true marks it handled.
		finishActivity();
		return true;			
	}

	/**
	 * Every finish() in this class goes through here, so the DebugUtils call with TAG and depth 5
	 * comes before each exit.
	 */
	private void finishActivity(){
		DebugUtils.printFunctionCallStack(TAG, 5);
		finish();
	}

}
