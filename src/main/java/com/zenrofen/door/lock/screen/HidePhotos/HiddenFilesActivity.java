/*
 * The grid adapter is filled once from Database and then kept in step by hand. Each hide or unhide
 * changes the file, the database row and the adapter item, in that order. Hiding goes through the
 * system picker and returns in onActivityResult, which turns the returned Uri into a file path
 * before moving the file.
 */
package com.zenrofen.door.lock.screen.HidePhotos;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenrofen.door.lock.screen.MainBgActivity;
import com.zenrofen.door.lock.screen.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The hidden files, as Database keeps them. "Add" picks an image or a video, moves it into the
 * hidden folder under its reversed extension and records it; tapping one moves it back to its
 * original path and forgets it. Back opens the exit prompt.
 */
public class HiddenFilesActivity extends AppCompatActivity {
    /**
     * Request code that ties the picker's result to this screen.
     */
    private static final int PICK_FILE = 1;
    Database database;
    HiddenVideoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hidden_files);
        findViewById(R.id.rlMain).setBackgroundResource(MainBgActivity.savedBackground(this, "sp", "spId"));
        database = new Database(this);
        adapter = new HiddenVideoAdapter(this, database.getHiddenFiles());
        GridView gridView = findViewById(R.id.gridView);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VideoInfo videoInfo = adapter.getItem(position);
                // Moves the file from the recorded hidden path back to the recorded original path.
                // It then drops the database row and the grid item at this position.
                Utils.cutAndPast(HiddenFilesActivity.this, new File(videoInfo.getThumbnilPath()), null, videoInfo.getOrignalPath());
                database.deleteHiddenFile(videoInfo.getId());
                adapter.removeItem(position);
            }
        });

        findViewById(R.id.ivAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                        .putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
                startActivityForResult(intent, PICK_FILE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled pick and a result with no data.
        if (requestCode != PICK_FILE || resultCode != RESULT_OK || data == null) {
            return;
        }
        Uri uri = data.getData();
        // A file Uri already carries its path. A content Uri is looked up through its DATA column,
        // and if that query returns no row, the Uri's own path is kept.
        String path = uri.getPath();
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        }
        File file = new File(path);
        // The hidden name is the file name with its extension reversed by Utils. The returned path
        // is where a later tap moves the file back from.
        String hiddenPath = Utils.cutAndPast(this, file, Utils.reverseFileExtension(file.getName()), "Documents");
        // Stores the picked Uri, the new hidden location and the original path. The original path
        // is where a tap sends the file back.
        database.insertNewVideo(uri.toString(), hiddenPath, path);
        // Reloads all records and takes the last one as the new entry, so the grid item carries
        // its database id, which deleteHiddenFile needs later.
        ArrayList<VideoInfo> hiddenFiles = database.getHiddenFiles();
        adapter.addItem(hiddenFiles.get(hiddenFiles.size() - 1));
    }

    /**
     * Back does not close this screen; it opens DialogActivity on top of it.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, DialogActivity.class));
    }
}
