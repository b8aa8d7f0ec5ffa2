/*
 * Saves a bitmap as a PNG under a fixed name in the app's internal files directory and lets
 * callers look that file up. doInBackground replaces any existing file. GetUserProfileImageFile
 * returns the file only when it exists. The boolean result goes unused, since onPostExecute does
 * nothing.
 */
package com.master.deuce.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.master.deuce.Utils.Logger;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Represents an asynchronous task to save the user profile picture onto
 * the disk.
 */
public class ProfileImageAsyncTask extends AsyncTask<Bitmap, Void, Boolean> {

    private static final String TAG = ProfileImageAsyncTask.class.getSimpleName();
    private static final String USER_PROFILE_IMAGE_NAME = "user_profile.png";

    private Context mContext;

    private static String GetUserProfilePathFromDisk(Context context) {
        File file = new File(context.getFilesDir(), USER_PROFILE_IMAGE_NAME);
        return file.getAbsolutePath();
    }

    /**
     * Returns null when no picture has been saved yet.
     */
    public static File GetUserProfileImageFile(Context context) {
        File file = new File(GetUserProfilePathFromDisk(context));
        if (file.exists()) {
            return file;
        }

        return null;
    }

    public ProfileImageAsyncTask(Context context) {
        mContext = context;
    }

    @Override
    protected Boolean doInBackground(Bitmap... args) {
        boolean success = false;

        try {
            File file = new File(GetUserProfilePathFromDisk(mContext));
            boolean canWrite = false;
            // An existing file is deleted first; if the delete fails, nothing is written and the
            // task returns false. If the path is a directory, the write is still attempted, and
            // the resulting exception yields false.
            if(file.exists() && file.isFile()) {
                if(file.delete()) {
                    canWrite = true;
                }
            } else {
                canWrite = true;
            }

            if(canWrite){
                // Writing profile picture to the disk
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // Only the first bitmap is written, and PNG is lossless so every pixel is
                    // kept. An empty argument list throws, which the catch below turns into false.
                    args[0].compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                success = true;
            }
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }

        return success;
    }

    @Override
    public void onPostExecute(Boolean result) {
        return;
    }

    @Override
    public void onProgressUpdate(Void ... args) {
        return;
    }
}
