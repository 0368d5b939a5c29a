/*
 * Downloads the image at MainActivity's downloadUrl on a background thread into the external
 * Download folder under a millisecond-timestamp name, registers it with the media store and media
 * scanner, and returns a message that onPostExecute shows as a toast on the UI thread. Any failure
 * becomes the returned failure message instead of an exception.
 */
package com.elvatra.webapp;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

class SaveImageTask extends AsyncTask {

    final MainActivity activity;

    SaveImageTask(MainActivity activity) {

        this.activity = activity;
    }

    /**
     * Reads downloadUrl when the background work runs and ignores params, so the address current
     * at that moment is the one saved.
     */
    protected String saveImage(String... params) {
        try {
            String path = Environment.getExternalStorageDirectory().getPath();
            File destDirFile = new File(path + "/Download");
            // Creates missing parent folders; if that fails, opening the output stream below
            // throws and the failure message is returned.
            if (!destDirFile.exists()) destDirFile.mkdirs();
            String name = Uri.parse(activity.downloadUrl).getLastPathSegment();
            int index = name == null ? -1 : name.lastIndexOf(".");
            // Same extension rule as the dialog: a path ending in pic.jpg gives .jpg, a name
            // without a dot gives none.
            String ext = index < 0 ? "" : name.substring(index);
            File destFile = new File(path + "/Download/" + new Date().getTime() + ext);
            URL url = new URL(activity.downloadUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // The 20,000 ms limit applies to connecting only; no read timeout is set.
            conn.setConnectTimeout(20 * 1000);
            InputStream inStream = null;
            int code = conn.getResponseCode();
            // Only status 200 is saved; any other code, such as 404, disconnects and throws, and
            // the outer catch turns that into the failure message ending in HTTP 404.
            if (code == 200) {
                inStream = conn.getInputStream();
            } else {
                conn.disconnect();
                throw new IOException("HTTP " + code);
            }
            // Copies in 4096-byte chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[1024 * 4];
            int len = 0;
            FileOutputStream fos = new FileOutputStream(destFile);
            try {
                while ((len = inStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
            } finally {
                // The finally block closes both streams and the connection even when a write
                // fails; the exception still reaches the outer catch.
                fos.close();
                inStream.close();
                conn.disconnect();
            }
            String msg = "图片已保存至：" + destFile.getAbsolutePath();
            // 通知图库更新
            try {
                // Adds a copy to the media store under a timestamp title; a FileNotFoundException
                // is only logged and the save still reports success.
                MediaStore.Images.Media.insertImage(activity.getContentResolver(), destFile.getAbsolutePath(), new Date().getTime() + ext, null);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Also asks the media scanner to index the file by its file: address.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + destFile.getAbsolutePath())));
            return msg;
        } catch (Exception ex) {
            // Any exception, including a malformed address, becomes the failure text followed by
            // the exception's message.
            return "保存失败！" + ex.getLocalizedMessage();
        }
    }

    protected void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Runs on a worker thread; the cast holds because execute is called with a String array.
        return saveImage((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the UI thread, where a toast may be shown.
        showToast((String) result);
    }
}
