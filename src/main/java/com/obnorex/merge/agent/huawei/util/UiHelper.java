/*
 * Helper that NativeViewFactory uses to put each ad image into its image slot.
 */
package com.obnorex.merge.agent.huawei.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.obnorex.merge.util.LogInfo;

import java.io.InputStream;
import java.net.URL;

public class UiHelper {
    /**
     * Reads the image off the main thread and sets it on the main thread.
     */
    public static void loadImg(final ImageInfo imageInfo, final ImageView imageView) {
        // Each call starts its own thread and returns at once; the bitmap is set only later, when
        // the main looper runs the posted task.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Try-with-resources closes the stream. Any failure here, such as a URL that
                // cannot be opened, is only logged, and the view keeps what it showed.
                try (InputStream in = new URL(imageInfo.getUrl()).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // Views may only be touched on the main thread, so the decoded bitmap is
                    // handed to a Handler on the main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    LogInfo.error("loadImg, url:" + imageInfo.getUrl() + ", " + e);
                }
            }
        }).start();
    }
}
