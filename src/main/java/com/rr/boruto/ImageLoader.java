/*
 * Downloads an image over HTTP on a background thread and puts the decoded bitmap into an
 * ImageView. DisplayImage starts a new task for each call, with no caching. The download runs in
 * doInBackground, and onPostExecute applies the result on the UI thread.
 */
package com.rr.boruto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader {
    Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public void DisplayImage(String url, ImageView imageView) {
        new DownloadImageTask(imageView).execute(url);
    }

    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            Bitmap gambar = null;
            HttpURLConnection conn = null;
            try {
                // Only the first URL passed to execute is used.
                conn = (HttpURLConnection) new URL(urls[0]).openConnection();
                // Connecting and reading can each wait up to 30 seconds before an exception ends
                // the attempt.
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setInstanceFollowRedirects(true);
                InputStream in = conn.getInputStream();
                // decodeStream returns null when the bytes are not an image it can decode, and
                // onPostExecute then leaves the view unchanged.
                gambar = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                // Any failure, such as a bad URL, a timeout or an HTTP error, is logged, and the
                // method still returns null.
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return gambar;
        }

        protected void onPostExecute(Bitmap result) {
            // A failed fetch leaves the view as it was
            if (result != null) {
                bmImage.setImageBitmap(result);
            }
        }
    }
}
