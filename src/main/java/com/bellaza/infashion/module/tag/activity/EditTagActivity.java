/*
 * Screen for editing a tag's description: it reads the tag id, name and current text from the
 * launching intent, shows them, and on commit posts the new text and hands it back to the caller.
 * onCreate builds the views through initView, and onClick either finishes or starts the request.
 * setWait swaps the commit button for a progress bar while the request runs, and both the success
 * and failure callbacks reset it. On success the edited text returns through setResult with result
 * code 1 under the extra key content before the activity finishes.
 */
package com.bellaza.infashion.module.tag.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.module.tag.constans.TagConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EditTagActivity extends BaseActivity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView back;
    private TextView commit;
    private TextView talkName;
    private EditText desc;
    private String titleString;
    private String topicContent;
    private String topicId;
    private ProgressBar progressbarwait;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16045, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16045, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Requested before setContentView runs in initView, which the platform requires for window
        // features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16046, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16046, new Class[0], Void.TYPE);
            return;
        }
        this.setContentView(R.layout.tag_activity_edit_tag);
        // Extras are read only when present; otherwise the three strings stay null and the views
        // get null text.
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The launcher must use the extra keys topic_id, topic_name and topic_content.
            topicId = getIntent().getStringExtra("topic_id");
            titleString = getIntent().getStringExtra("topic_name");
            topicContent = getIntent().getStringExtra("topic_content");
        }
        back = (ImageView) this.findViewById(R.id.edit_talk_back);
        commit = (TextView) this.findViewById(R.id.edit_talk_commit);
        talkName = (TextView) this.findViewById(R.id.edit_talk_name);
        desc = (EditText) this.findViewById(R.id.edit_talk_content);
        progressbarwait = (ProgressBar) this.findViewById(R.id.edit_talk_waiting);
        talkName.setText(titleString);
        desc.setText(topicContent);
        // Starts with the commit button shown and the progress bar hidden.
        this.setWait(false);
        commit.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    public void setWait(boolean wait) {
        if (PatchProxy.isSupport(new Object[]{new Byte(wait ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16047, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(wait ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16047, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Exactly one of the two views is visible, so the commit button is gone and cannot be
        // tapped while a request is waiting.
        progressbarwait.setVisibility(wait ? View.VISIBLE : View.GONE);
        commit.setVisibility(wait ? View.GONE : View.VISIBLE);
    }

    public void EditTalkDesTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16048, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16048, new Class[0], Void.TYPE);
            return;
        }
        // request method 1 (POST)
        HttpLauncher httpLauncher = new HttpLauncher(this, 1, TagConstants.HOST, "client/tag/edit");
        // topicId is sent as given, even if the intent carried none.
        httpLauncher.putParam("tgid", topicId, false);
        httpLauncher.putParam("desc", desc.getText().toString(), false);
        httpLauncher.excute(BaseBean.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            // The anonymous listener has its own static redirect field, separate from the
            // activity's.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 16050, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 16050, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // The cast matches the BaseBean class passed to excute above.
                BaseBean baseBean = (BaseBean) data;
                // A response with succ false is treated like a failure: a toast, and the screen
                // stays open for another try.
                if (baseBean.succ) {
                    if (desc.getText().toString() != null) {
                        Intent intent = new Intent();
                        // The text is read from the EditText again when the response arrives, so
                        // edits made while waiting are what the caller receives.
                        intent.putExtra("content", desc.getText().toString());
                        setResult(1, intent);
                    }
                    Toast.makeText(EditTagActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    EditTagActivity.this.finish();
                } else {
                    Toast.makeText(EditTagActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                }
                // Runs after finish, which only schedules closing, so the views still exist here.
                setWait(false);
            }

            @Override
            public void doFailure(int errCode, String errMsg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 16051, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 16051, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // errCode and errMsg are not shown; the user only gets the generic failure toast.
                setWait(false);
                Toast.makeText(EditTagActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 16049, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 16049, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Only the back and commit views register this listener, so any other id does nothing.
        int id = view.getId();
        if (id == R.id.edit_talk_back) {
            this.finish();
        } else if (id == R.id.edit_talk_commit) {
            // Progress is shown before the request starts, and both callbacks hide it again.
            setWait(true);
            EditTalkDesTask();
        }
    }

}
