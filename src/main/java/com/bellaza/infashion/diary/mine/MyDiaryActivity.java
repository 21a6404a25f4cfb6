/*
 * Hosts the diary_my_diary layout and passes the results of the cover image screens to the default
 * EventBus as events. A result for request 1011 carries chosen photo paths and becomes a
 * DiaryCoverGalleryEvent with the first path. A result for request 100 comes from cropping and
 * becomes a DiaryCoverCropEvent with either the returned Uri or a null Uri and a true flag.
 */
package com.bellaza.infashion.diary.mine;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.event.DiaryCoverCropEvent;
import com.bellaza.infashion.lib.event.DiaryCoverGalleryEvent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

public class MyDiaryActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diary_my_diary);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1011) {
            // The picker has to return result code 1011 rather than RESULT_OK. "extra_photos" is
            // cast unchecked to List<String>, and an empty list posts nothing.
            if (resultCode == 1011 && data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                Serializable serializable = bundle.getSerializable("extra_photos");
                if (serializable != null) {
                    List<String> uris = (List<String>) serializable;
                    if (uris.size() > 0) {
                        // Only the first chosen path is used, even if several were returned.
                        EventBus.getDefault().post(new DiaryCoverGalleryEvent(uris.get(0)));
                    }
                }

            }

        } else if (requestCode == 100) {
            // RESULT_OK with a data Uri posts that Uri with the flag false, and RESULT_OK without
            // a Uri shows a toast instead. Any other result code posts a null Uri with the flag
            // true, and only that path sets the flag.
            if (resultCode == RESULT_OK) {
                if (data != null && (data.getData() != null)) {
                    EventBus.getDefault().post(new DiaryCoverCropEvent(data.getData(), false));
                } else {
                    Toast.makeText(this, getString(R.string.diary_toast_error_crop), Toast.LENGTH_SHORT).show();
                }
            } else {
                EventBus.getDefault().post(new DiaryCoverCropEvent(null, true));
            }
        }
    }
}
