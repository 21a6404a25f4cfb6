/*
 * A long-press menu built in code. onCreate reads "position" and "type" from the launching intent
 * and adds entries for that type to a vertical LinearLayout. For any other type the layout stays
 * empty and the activity offers no choice.
 */
package com.bellaza.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.im.bean.BussinessIMMessage;

/**
 * 消息长按菜单。For a text message ("type" is Type.TXT's ordinal) it offers 复制; picking it ends
 * with ChatActivity.RESULT_CODE_COPY and the message's "position". Back closes it with nothing
 * picked.
 */
public class ContextMenu extends BaseActivity {
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getIntent().getIntExtra("position", -1);
        int type = getIntent().getIntExtra("type", -1);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        // This compares against the enum's ordinal, so the caller must send ordinal() of the same
        // enum. Reordering Type would change which number matches.
        if (type == BussinessIMMessage.Type.TXT.ordinal()) {
            TextView copy = new TextView(this);
            copy.setText("复制");
            copy.setPadding(padding, padding, padding, padding);
            copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copy(v);
                }
            });
            root.addView(copy);
        }
        setContentView(root);
    }

    public void copy(View view) {
        // The result carries only position, which is -1 when the caller sent none.
        setResult(ChatActivity.RESULT_CODE_COPY, new Intent().putExtra("position", position));
        finish();
    }
}
