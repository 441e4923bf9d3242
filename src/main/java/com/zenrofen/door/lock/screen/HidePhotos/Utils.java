/*
 * File helpers for the hiding feature. cutAndPast moves a file by copying it to a destination and
 * then deleting the source with deleteRecursive. deleteRecursive removes a tree depth-first and
 * asks the media scanner to rescan each deleted path. reverseFileExtension reverses the text after
 * the last dot; applied twice it restores the name, for example "a.jpg" to "a.gpj" and back.
 */
package com.zenrofen.door.lock.screen.HidePhotos;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class Utils {
    private static final String TAG ="Utils" ;

    /**
     * The literal "Documents" redirects the move into the ".IVL" folder on external storage under
     * fileName; any other value is used as the full destination path.
     */
    public static String cutAndPast(Context context,File sourceFile,String fileName, String spathname) {

        if ("Documents".equals(spathname)) {
            spathname = Environment.getExternalStorageDirectory() + "/.IVL/";
            File mydir = new File(spathname);
            // The folder is created on demand; mkdirs also creates missing parents.
            if(!mydir.exists())
                mydir.mkdirs();
            spathname = spathname + fileName;

        }



        File destFile = new File(spathname);
        try {
            FileUtils.copyFile(sourceFile, destFile);

            // The source is deleted only after a copy that threw no IOException; if the copy
            // fails, the source stays in place.
            deleteRecursive(context,sourceFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The destination path is returned even when the copy failed, so callers cannot tell
        // success from this value.
        return spathname;
    }


    public static void deleteRecursive(Context context, File fileOrDirectory) {
        // Children are removed first because File.delete fails on a directory that is not empty.
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(context,child);

       boolean isDeleted=fileOrDirectory.delete();
        if(isDeleted){
            // After each successful delete the path is rescanned, so the media index drops the
            // entry.
            MediaScannerConnection.scanFile(context, new String[]{fileOrDirectory.getAbsolutePath()}, null,new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });

        }
        Log.i(TAG, "File deleted: "+isDeleted);
    }

    // Returns the path with the characters after the last dot reversed
    public static String reverseFileExtension(String filePathWithExtension) {
        // An empty input skips the loop and comes back unchanged.
        String tempInverseFileName = "";
        int extensionFirstIndex = filePathWithExtension.length();
        if (extensionFirstIndex > 0) {
            tempInverseFileName = filePathWithExtension;
            String realExtension = "";
            // Walks back from the last character, building the reversed tail; for "a.jpg" it
            // yields "a.jpg", "a.jgp", "a.gpj", then stops at the dot.
            for (int i = extensionFirstIndex - 1; i > -1; i--) {
                String secondTempName = filePathWithExtension.charAt(i) + "";
                if (TextUtils.equals(secondTempName, ".")) {
                    break;
                } else {
                    realExtension += secondTempName;
                }
                // The path is not rebuilt at index 0, so with no dot "abc" ends as "acb".
                if (i > 0) {
                    tempInverseFileName = filePathWithExtension.substring(0, i) + realExtension;
                }

            }
        } else {
            tempInverseFileName = filePathWithExtension;
        }

        return tempInverseFileName;
    }
}
