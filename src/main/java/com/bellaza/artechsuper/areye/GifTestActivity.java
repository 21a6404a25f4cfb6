/*
 * Turns a picked video into a GIF through a small state machine driven by one button. A tap in
 * INIT or COMPLETE opens a video chooser, and onActivityResult then stores the path resolved by
 * getRealFilePath and moves to READY. A tap in READY starts an AsyncTask that sets BUILDING,
 * extracts frames with BitmapExtractor and encodes them with GIFEncoder into the external storage
 * root. The task then sets COMPLETE and shows the saved path, while taps during BUILDING match no
 * branch and do nothing.
 */
package com.bellaza.artechsuper.areye;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.glgjing.gifencoder.BitmapExtractor;
import com.glgjing.gifencoder.GIFEncoder;
import com.bellaza.app.camera.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class GifTestActivity extends Activity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read and written only on the UI thread: in click handling, in onActivityResult and in the
     * task's pre- and post-execute callbacks.
     */
    private enum State {
        INIT, READY, BUILDING, COMPLETE
    }

    private TextView tipView;
    private TextView selectVideoView;
    /**
     * Set in onActivityResult and read by the background task; it is null until a video has been
     * picked.
     */
    private String filePath;
    private State state = State.INIT;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3102, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3102, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        selectVideoView = (TextView) findViewById(R.id.select_video);
        selectVideoView.setOnClickListener(clickListener);
        tipView = (TextView) findViewById(R.id.tip);
    }

    /**
     * Initialized as a field, so it already exists when onCreate attaches it to the button.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3105, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3105, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // COMPLETE loops back to choosing a new video; request code 1 must match the check in
            // onActivityResult.
            if (state == State.INIT || state == State.COMPLETE) {
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Video"), 1);
            } else if (state == State.READY) {
                // A new task is made on each tap; its gifPath stays null unless encoding reaches
                // the end, and that decides whether the path toast appears.
                new AsyncTask<Void, Void, Void>() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    private String gifPath;
                    @Override
                    public void onPreExecute() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3106, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3106, new Class[0], Void.TYPE);
                            return;
                        }
                        // Set before the background work starts, so further taps match neither
                        // branch while the GIF is built.
                        state = State.BUILDING;
                        tipView.setText(R.string.building_gif);
                    }

                    @Override
                    public Void doInBackground(Void... params) {
                        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 3107, new Class[]{Void[].class}, Void.class)) {
                            return (Void) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 3107, new Class[]{Void[].class}, Void.class);
                        }
                        long start = System.currentTimeMillis();
                        BitmapExtractor extractor = new BitmapExtractor();
                        // Frames are taken at 30 per second, within the scope given by 0 and 5, at
                        // 270 by 480; the encoder below uses the same rate of 30, so playback
                        // speed matches extraction.
                        extractor.setFPS(30);
                        extractor.setScope(0, 5);
                        extractor.setSize(270, 480);
                        // start times the whole build, while innerStart times only the extraction.
                        long innerStart = System.currentTimeMillis();
                        List<Bitmap> bitmaps = extractor.createBitmaps(filePath);
                        // With no frames the task ends early and gifPath stays null; onPostExecute
                        // still marks COMPLETE but shows no path.
                        if (bitmaps == null || bitmaps.isEmpty()) {
                            return null;
                        }
                        Log.e("FuckBitmapExtractor", " intervalExtract: " + (System.currentTimeMillis() - innerStart));
                        String gifName = String.valueOf(System.currentTimeMillis()) + ".gif";
                        // The name is the current time in milliseconds, and the file goes directly
                        // under the external storage root.
                        String newGifPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + gifName;
                        GIFEncoder gifEncoder = new GIFEncoder();
                        gifEncoder.setFrameRate(30f);
                        // Frame 0 is handed to init and the output path to start; the loop then
                        // adds frames from index 1 onward.
                        gifEncoder.init(bitmaps.get(0));
                        gifEncoder.start(newGifPath);
                        int size = bitmaps.size();
                        Log.e("FuckBitmapExtractor", "bitmaps.size(): " + size);
                        for (int i = 1; i < size; i++) {
                            long tempTimeStart = System.currentTimeMillis();
                            gifEncoder.addFrame(bitmaps.get(i));
                            Log.e("FuckBitmapExtractor", "index: " + i + " intervalAddFrame: " + (System.currentTimeMillis() - tempTimeStart));
                        }
                        gifEncoder.finish();
                        // Set only after finish, so the toast shows a path only for an encode that
                        // ran through.
                        gifPath = newGifPath;
                        long end = System.currentTimeMillis();
                        Log.e("FuckBitmapExtractor", "interval: " + (end - start));
                        return null;
                    }

                    @Override
                    public void onPostExecute(Void aVoid) {
                        if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, 3108, new Class[]{Void.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, 3108, new Class[]{Void.class}, Void.TYPE);
                            return;
                        }
                        // Runs on the UI thread and resets the button text, so the next tap picks
                        // a new video.
                        state = State.COMPLETE;
                        tipView.setText(R.string.building_complete);
                        selectVideoView.setText(R.string.select_video);
                        if (gifPath != null) {
                            Toast.makeText(getApplicationContext(), "存储路径" + gifPath, Toast.LENGTH_LONG).show();
                        }
                    }
                }.execute();
            }

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 3103, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 3103, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // A cancelled or failed pick leaves state and filePath as they were.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                filePath = getRealFilePath(uri);
                // READY makes the next tap build the GIF, and the button text changes to match.
                state = State.READY;
                selectVideoView.setText(R.string.create_gif);
                tipView.setText(R.string.building_init);
            }
        }
    }

    /**
     * Builds a path under external storage from whatever follows the last ':' in the URI path. For
     * example, "/document/primary:DCIM/a.mp4" gives "DCIM/a.mp4", which is appended after the
     * storage root and a '/'. A content URI with no ':' is resolved through the media provider;
     * otherwise, with no ':', the whole path is appended.
     */
    public String getRealFilePath(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 3104, new Class[]{Uri.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 3104, new Class[]{Uri.class}, String.class);
        }
        String path = uri.getPath();
        if ("content".equals(uri.getScheme()) && !path.contains(":")) {
            // Only the file path column is requested, so column 0 below is that path.
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    // When the row is missing or the column is null, control falls through to the
                    // ':' split below.
                    if (cursor.moveToFirst() && cursor.getString(0) != null) {
                        return cursor.getString(0);
                    }
                } finally {
                    // Closed in finally, so the cursor is released even when the method returns
                    // from inside the try.
                    cursor.close();
                }
            }
        }
        // With no ':' the split yields the whole path as its only element.
        String[] split = path.split(":");
        String sdcard = split[split.length - 1];
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + sdcard;
    }
}
