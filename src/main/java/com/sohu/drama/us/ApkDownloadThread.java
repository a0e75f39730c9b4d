/*
 * Downloads an update package from a URL into a file in external storage on a worker thread. All
 * download state lives in fields of the owning UpdateActivity, not in this thread. Progress goes
 * out through the activity's handler as message codes: 0 once the content length is known, 1 after
 * every chunk written, and 2 once the file is closed. The handler answers code 2 by opening the
 * file and finishing the activity.
 */
package com.sohu.drama.us;

import android.os.Environment;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

final class ApkDownloadThread extends Thread {
    private UpdateActivity activity;
    private String url;

    ApkDownloadThread(UpdateActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void run() {
        // Zeroed before connecting because the handler only draws progress while fileLength is
        // above zero, so nothing shows until the real length is read.
        activity.fileLength = 0;
        try {
            activity.connection = new URL(url).openConnection();
            if (activity.connection.getReadTimeout() == 5) {
                Log.i("---------->", "当前网络有问题");
            }
            activity.inputStream = activity.connection.getInputStream();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        activity.filePath = Environment.getExternalStorageDirectory() + "/sohudrama.apk";
        if (activity.apk == null) {
            // apk and outputStream are only created while still null, so a second run on the same
            // activity reuses them.
            activity.apk = new File(activity.filePath);
        }

        if (activity.apk.exists() == false) {
            try {
                activity.apk.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        activity.downloadedLength = 0;

        Message m = new Message();
        try {
            if (activity.outputStream == null) {
                // The one-argument FileOutputStream constructor truncates an existing file, so a
                // file left from an earlier download is overwritten rather than appended to.
                activity.outputStream = new FileOutputStream(activity.apk);
            }
            byte buffer[] = new byte[1024];
            int l;

            // getContentLength returns -1 when the server sends no length; the loop condition
            // below and the handler both allow for that case.
            activity.fileLength = activity.connection.getContentLength();

            m.what = 0;
            activity.handler.sendMessage(m);

            // stop at end of stream, even if fewer bytes arrived than announced; a length of -1
            // (none sent) reads on to the end of the stream
            while ((activity.fileLength < 0 || activity.downloadedLength < activity.fileLength)
                    && (l = activity.inputStream.read(buffer)) >= 0) {
                activity.downloadedLength += l;
                activity.outputStream.write(buffer, 0, l);
                // A fresh Message each time, since a Message already passed to sendMessage must
                // not be sent again while it may still be queued. Example: a fileLength of 2500
                // read as 1024, 1024 and 452 bytes gives three code-1 messages and stops at
                // downloadedLength 2500.
                m = new Message();
                m.what = 1;
                activity.handler.sendMessage(m);
            }

            if (activity.outputStream != null) {
                activity.outputStream.flush();
                activity.outputStream.close();
                activity.inputStream.close();
            }

            // Sent only when the copy finished without an IOException; an error during the copy
            // skips it and leaves a partial file.
            m = new Message();
            m.what = 2;
            activity.handler.sendMessage(m);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // closing again is harmless, so a failed download closes its streams here too
            try {
                if (activity.outputStream != null) {
                    activity.outputStream.close();
                }
                activity.inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
