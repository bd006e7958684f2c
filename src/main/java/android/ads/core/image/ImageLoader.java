/*
 * Lets the ad SDK fill an ImageView from a URL: the request goes to the app's common bitmap
 * loader, and its callback sets the returned bitmap on the view; a null view returns before any
 * load starts.
 */
package android.ads.core.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.xyz.lib.common.image.BitmapCallback;

/**
 * The app's image loader handed to the ad SDK (FJAdConfig.setImageLoader): puts a picture from a
 * URL into an ImageView, through the app's own loader.
 */
public class ImageLoader {

    /**
     * Loads the picture off the main thread and sets it on the view; the view keeps its image
     * when the URL is empty or the download fails.
     */
    public void load(final ImageView view, String url) {
        // Without a view there is neither a context for the loader nor a target for the bitmap.
        if (view == null) {
            return;
        }
        com.xyz.lib.common.image.ImageLoader.loadBitmap(view.getContext(), url, new BitmapCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                view.setImageBitmap(bitmap);
            }

            @Override
            public void onFailed() {
            }
        });
    }
}
