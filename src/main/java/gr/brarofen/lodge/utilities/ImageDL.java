package gr.brarofen.lodge.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import trikita.log.Log;

/**
 * Loads an image from a URL into an ImageView: the download and decoding run off the main thread
 * (HttpURLConnection + BitmapFactory), the bitmap is set on the main thread. A view reused for
 * another URL before its download finished keeps the newer image.
 */
public class ImageDL {
    private static ImageDL instance;
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ImageDL get() {
        if (instance == null) instance = new ImageDL();
        return instance;
    }

    public void setImage(String url, ImageView imageView) {
        setImage(url, imageView, null);
    }

    /**
     * @param after run on the main thread once the image is set (not on a failed download); may
     *              be null.
     */
    public void setImage(final String url, final ImageView imageView, final Runnable after) {
        imageView.setTag(url);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap == null) return;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!url.equals(imageView.getTag())) return;
                        imageView.setImageBitmap(bitmap);
                        if (after != null) after.run();
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.e("ImageDL " + url + ": " + e.toString());
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
