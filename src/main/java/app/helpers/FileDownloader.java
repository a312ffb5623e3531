/*
 * Downloads a file from a URL into the public Downloads folder. downloadFile shows a toast, then a
 * background thread sends an HTTP HEAD request and takes the file name from the
 * Content-Disposition header. The name is stripped to its last path part, and the download is
 * handed to Android's DownloadManager.
 */
package app.helpers;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.dalveno.bizFmcg.R;

import java.net.HttpURLConnection;
import java.net.URL;

import logging.Logger;
import util.UiUtils;

public class FileDownloader {
    public static void downloadFile(Context context, String url) {
        if (context == null)
            return;
        UiUtils.showToast(context, R.string.downloading_file);
        fetchFileName(context, url);
    }

    // Reads the file name from the Content-Disposition header before downloading
    private static void fetchFileName(Context context, String url) {
        // The network request runs on a new thread because it cannot run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL uri = new URL(url);
                    HttpURLConnection urlConnection = (HttpURLConnection) uri.openConnection();
                    String filename;
                    try {
                        urlConnection.setRequestMethod("HEAD");
                        // Redirects are not followed, so the header must come from the first
                        // response.
                        urlConnection.setInstanceFollowRedirects(false);
                        urlConnection.connect();
                        String contentDisposition = urlConnection.getHeaderField("Content-Disposition");
                        // Example: attachment; filename="report.pdf" splits to "report.pdf", and
                        // the quotes are stripped to report.pdf. A missing header or no
                        // "filename=" throws. The outer catch logs it, and nothing is enqueued;
                        // only the toast was shown.
                        filename = fileNameOnly(contentDisposition.split("filename=")[1].replace("filename=", "").replace("\"", "").trim());
                        Logger.log("Filename: " + filename);
                    } finally {
                        // Disconnects whether or not the header could be read, before the download
                        // is enqueued.
                        urlConnection.disconnect();
                    }

                    enqueueDownload(context, url, filename);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private static String fileNameOnly(String name) {
        // Keeps the text after the last '/' or '\\', so "a/b\\c.txt" becomes "c.txt". Empty, "."
        // and ".." are rejected, which also stops the download.
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1).trim();
        if (base.isEmpty() || base.equals(".") || base.equals(".."))
            throw new IllegalArgumentException("Invalid file name: " + name);
        return base;
    }

    public static void enqueueDownload(Context context, String url, String fileName) {
        Logger.log("fileName: " + fileName);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(fileName)
                .setDescription(context.getString(R.string.downloading))
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // A MIME type is set only when MimeUtils finds one for the name. Otherwise DownloadManager
        // gets none from this code.
        String mimeType = MimeUtils.getMimeType(fileName);
        if (mimeType != null)
            request.setMimeType(mimeType);

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // If the download service is unavailable, nothing is enqueued and no error is raised.
        if (downloadManager != null) {
            long id = downloadManager.enqueue(request);

            Logger.log("File Download Id: " + id);
            Logger.log("uri: " + downloadManager.getUriForDownloadedFile(id));
        }
    }
}
