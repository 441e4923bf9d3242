/*
 * Keeps one SQLite table of hidden-file records, each with an auto-increment id, a uri, a
 * thumbnail path and an original path. insertNewVideo writes a row and hands back its id through
 * getCount, getHiddenFiles reads every row into VideoInfo objects, and deleteHiddenFile removes a
 * row by id. Each method opens its database through the helper, so the table is created on first
 * access.
 */
package com.zenrofen.door.lock.screen.HidePhotos;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class Database extends SQLiteOpenHelper {
    /**
     * Used with cId only by the delete call; the SQL strings elsewhere spell the names out, so a
     * rename must touch both.
     */
    private final String table = "tbl_hiddenFile_info";
    private final String cId = "id";
    private static String DBName = "db_fileLocker";
    private final String cUri = "uri";
    private static final String TAG = "Database";
    private static int VERSION = 1;
    private final String cOrignalPath = "orignal_path";
    private final String cThumbnill = "thumbnil_path";

    public Database(Context context) {
        super(context, DBName, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String createTable = "CREATE TABLE IF NOT EXISTS tbl_hiddenFile_info (" +
                "id INTEGER PRIMARY KEY autoincrement," +
                "uri Text," +
                "thumbnil_path TEXT," +
                "orignal_path TEXT" +
                ")";
        sqLiteDatabase.execSQL(createTable);
    }


    /**
     * Values are bound to the placeholders in the order uri, thumbnail path, original path. The
     * return is the largest id in the table, for example 7 right after the seventh row goes into
     * an empty table.
     */
    public int insertNewVideo(String uri, String absolutePath,String originalPath) {
        String insertQuery = "Insert Into tbl_hiddenFile_info(uri,thumbnil_path,orignal_path) Values(?,?,?)";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(insertQuery, new Object[]{uri, absolutePath, originalPath});
        return getCount();
    }

    public ArrayList<VideoInfo> getHiddenFiles() {
        ArrayList<VideoInfo> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String getAlldataQuery = "Select id, uri, thumbnil_path,orignal_path from tbl_hiddenFile_info";
        Cursor cursor = db.rawQuery(getAlldataQuery, null);
        // moveToFirst is false on an empty table, so the loop is skipped and an empty list is
        // returned.
        if (cursor.moveToFirst()) {
            do {
                // Column indexes follow the select list: 0 id, 1 uri, 2 thumbnail path, 3 original
                // path.
                int id = cursor.getInt(0);
                String uri = cursor.getString(1);
                String thumbnailPath = cursor.getString(2);
                String orignalPath = cursor.getString(3);
                VideoInfo videoInfo = new VideoInfo(id, uri, thumbnailPath, orignalPath);

                arrayList.add(videoInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }


    public boolean deleteHiddenFile(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "Delete from tbl_hiddenFile_info where id = " + id;
        // Returns true only when a row had this id; an unknown id deletes nothing and gives false.
        return db.delete(table, cId + " = " + id, null) > 0;
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    /**
     * Yields the highest id, not a row count: with ids 1, 2 and 5 left after deletes it returns 5,
     * and it returns -1 when the table is empty.
     */
    public int getCount(){
        String query = "Select * FROM tbl_hiddenFile_info order by id desc limit 1";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query,null);
        try {
            // The newest row comes first: its id is the one insertNewVideo just added.
            if(cursor.moveToFirst()){
                // Column 0 of select * is id because the table was created with id first.
                return cursor.getInt(0);
            }
            return -1;
        } finally {
            cursor.close();
        }
    }

}
