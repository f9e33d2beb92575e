/*
 * Uploads saved crash record files in the background and deletes each one the server accepts.
 * doInBackground takes the record directory and the upload URL, lists the files ending in
 * ".exception", and POSTs each file's raw bytes. A file that gets an HTTP 200 reply goes out
 * through publishProgress, and onProgressUpdate then deletes it on the UI thread. Files whose
 * upload fails are left on disk for a later run.
 */
package cn.m4399.support.crash;

import android.os.AsyncTask;

import app.util.Logger;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ExceptionUploader extends AsyncTask<String, File, Void> {

    /**
     * Initialize connection
     *
     * @param url Upload url
     * @return connection
     */
    private HttpURLConnection createConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connect timeout is 5 s and read timeout 10 s; a stalled server makes upload throw
        // IOException, which counts as a failed upload.
        connection.setConnectTimeout(5 * 1000);
        connection.setReadTimeout(10 * 1000);
        connection.setRequestProperty("Charset", "UTF-8");
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/html");
        connection.setRequestProperty("Cache-Control", "no-cache");

        return connection;
    }

    /**
     * Delete the respond exception record file
     *
     * @param records The exception record file entity
     */
    protected void deleteRecord(File... records) {
        // publishProgress passes one record per call, so only the first element is read.
        boolean deleted = records[0].delete();
        Logger.debug("Delete exception record file %s %s", records[0].getAbsoluteFile(),
                deleted ? "success" : "failed");
    }

    @Override
    protected Void doInBackground(String... params) {
        // params[0] is the record directory and params[1] the URL, in the order CrashHandler
        // passes them to execute.
        for (File record : listRecords(params[0])) {
            if (upload(params[1], record)) {
                // Deletion goes through progress so it runs in onProgressUpdate, not on the worker
                // thread.
                publishProgress(record);
            }
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(File... values) {
        deleteRecord(values);
    }

    /**
     * Post the content of the record file to the url.
     *
     * @return true if the server answered with HTTP 200
     */
    private boolean upload(String url, File file) {
        OutputStream os = null;
        DataInputStream dis = null;
        HttpURLConnection conn = null;

        try {
            conn = createConnection(url);
            os = conn.getOutputStream();
            dis = new DataInputStream(new FileInputStream(file));
            int count = 0;
            byte[] buffer = new byte[4096];

            // Copies the file in 4096-byte chunks until read returns -1 at end of file.
            while ((count = dis.read(buffer)) != -1) {
                os.write(buffer, 0, count);
            }
            // Reading the input stream completes the request and waits for the reply; a status of
            // 400 or above makes it throw IOException, which is handled as a failure.
            conn.getInputStream();
            // Only exactly 200 counts, so a 204 reply leaves the file in place.
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            Logger.debug("Upload exception failed: %s, %s", url, e.getMessage());
            return false;
        } finally {
            try {
                if (dis != null) {
                    dis.close();
                }
                if (os != null) {
                    os.flush();
                    os.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (IOException e) {
                Logger.warn("Close stream failed: %s, %s", url, e.getMessage());
            }
        }
    }

    /**
     * Search all the exception records in the `dir` directory.
     *
     * @param dir The directory tha the exception record located
     * @return Record files which suffixed by ".exception".
     */
    private File[] listRecords(String dir) {
        File parentDir = new File(dir);

        // A missing directory yields an empty array, so the upload loop runs zero times.
        if (!parentDir.exists()) {
            Logger.debug("Parent of exception files not exists: %s", dir);
            return new File[0];
        }

        return parentDir.listFiles(new FileFilter() {

            private static final String SUFFIX = ".exception";

            @Override
            public boolean accept(File file) {
                // Only the suffix is checked; it matches the "<millis>.exception" names that
                // CrashHandler writes.
                return file.getName().endsWith(SUFFIX);
            }
        });
    }
}
