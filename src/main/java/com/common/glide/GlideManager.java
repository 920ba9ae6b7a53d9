/*
 * Loads images through Glide behind one lazily created shared GlideManager, taking a URL, file
 * path, resource id, bitmap or byte array into an ImageView or a caller-supplied target. Each
 * public method except getInstance first resolves an Activity from the given Context with
 * SystemUtils.findActivity, and does nothing when no Activity is found or it is already destroyed.
 * Most requests start from the shared static RequestOptions. Per-call placeholders, sizes,
 * thumbnails, or blur, circle and rounded-corner transformations are then chained on top. Pausing,
 * resuming and cache clearing go through the same Activity check.
 */
package com.common.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.common.R;
import com.common.utils.SystemUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideManager {

    /**
     * Tuning values used by the thumbnail, blur and rounded-corner loaders. THUMB_SIZE is a size
     * multiplier, BLUR_VALUE is the blur radius and CORNER_RADIUS is the corner radius passed with
     * a margin of 0.
     */
    static class Contants {

        public static final float THUMB_SIZE = 0.5f;

        public static final int BLUR_VALUE = 20;

        public static final int CORNER_RADIUS = 20;
    }


    /**
     * Set on the first getInstance call; the manager keeps no other per-instance state, so every
     * caller shares the same behaviour.
     */
    private static GlideManager mInstance;

    /**
     * A color resource serves as both the default placeholder and the default error image, so
     * pending and failed loads show nothing visible.
     */
    @DrawableRes
    public static final int placeholderTransparent = R.color.transparent;

    @DrawableRes
    public static final int errorTransparent = R.color.transparent;

    /**
     * Shared defaults applied to nearly every request: normal priority, full-size decode, memory
     * cache on, and disk caching of both source and transformed results. Error, placeholder,
     * override and transform calls chained after apply replace these defaults for that one request
     * only.
     */
    private static RequestOptions mRequestOptions = new RequestOptions()
            .priority(Priority.NORMAL)
            .sizeMultiplier(1.0f)
            .error(errorTransparent)
            .placeholder(placeholderTransparent)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    private GlideManager() {
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static GlideManager getInstance() {

        if (mInstance == null) {
            synchronized (GlideManager.class) {
                if (mInstance == null) {
                    mInstance = new GlideManager();
                }
            }
        }

        return mInstance;
    }


    /**
     * Loads a URL with only the shared defaults; the Activity is looked up once for the null check
     * and again for the destroyed check.
     */
    public void loadImage(Context context, ImageView imageView, String url) {
        if (SystemUtils.findActivity(context)==null) {
            return;
        }
        if(!SystemUtils.findActivity(context).isDestroyed()){
            Glide.with(context).load(url).apply(mRequestOptions).into(imageView);
        }
    }
    /**
     * Glide decodes the source as a Bitmap and hands it to the target's callbacks once loading
     * finishes, rather than returning it from this call.
     */
    public void loadBitmapSync(Context context, String url, SimpleTarget<Bitmap> target) {
        if (SystemUtils.findActivity(context)==null) {
            return;
        }
        if(!SystemUtils.findActivity(context).isDestroyed()){
            Glide.with(context).asBitmap().load(url).apply(mRequestOptions).into(target);
        }
    }
    /**
     * Decodes the source as an animated GifDrawable for the target, so the source must be a GIF
     * for the load to succeed.
     */
    public void loadBitmapSyncNew(Context context, String url, SimpleTarget<GifDrawable> target) {
        if (SystemUtils.findActivity(context)==null) {
            return;
        }
        if(!SystemUtils.findActivity(context).isDestroyed()){
            Glide.with(context).asGif().load(url).apply(mRequestOptions).into(target);
        }
    }

    /**
     * Resolves the placeholder and error resource ids to drawables with the caller's Context and
     * uses them in place of the transparent defaults.
     */
    public void loadImage(Context context, ImageView imageView, String url, @DrawableRes int placeholder, @DrawableRes int errImgId) {
        if (SystemUtils.findActivity(context)==null) {
            return;
        }
        if(!SystemUtils.findActivity(context).isDestroyed()){
            Glide.with(context).load(url).apply(mRequestOptions)
                    .error(ContextCompat.getDrawable(context, errImgId))
                    .placeholder(ContextCompat.getDrawable(context, placeholder))
                    .into(imageView);
        }

    }

    /**
     * Builds exactly the same request as the three-argument loadImage.
     */
    public void loadImageWidthFade(Context context, ImageView imageView, String url) {
        if (SystemUtils.findActivity(context)==null) {
            return;
        }
        if(!SystemUtils.findActivity(context).isDestroyed()){
            Glide.with(context).load(url).apply(mRequestOptions).into(imageView);
        }

    }

    /**
     * Wraps the path in a File so Glide reads the image from local storage instead of treating the
     * string as a URL.
     */
    public void loadLocalImage(Context context, ImageView imageView, String imgPath) {
        if (SystemUtils.findActivity(context)==null) {
            return;
        }
        if(!SystemUtils.findActivity(context).isDestroyed()){
            Glide.with(context).load(new File(imgPath)).apply(mRequestOptions).into(imageView);
        }

    }

    /**
     * The bitmap is re-encoded to PNG in memory on the calling thread before the destroyed check
     * runs, so that work happens even when the load is then skipped. PNG is lossless, so the
     * quality value of 100 has no effect, and a null bitmap fails at compress.
     */
    public void loadBitmapImage(Context context, ImageView imageView, Bitmap bitmap) {
        if (SystemUtils.findActivity(context)==null) {
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bitmapByte = baos.toByteArray();
        if(!SystemUtils.findActivity(context).isDestroyed()){
            Glide.with(context)
                    .load(bitmapByte)
                    .apply(mRequestOptions)
                    .into(imageView);
        }

    }

    /**
     * Requests a thumbnail at THUMB_SIZE of the target size, shown while the full image loads. For
     * example, a 200x200 view first gets a 100x100 decode.
     */
    public void loadThumbnailImage(Context context, ImageView imageView, String url) {
        if (SystemUtils.findActivity(context)==null) {
            return;
        }
        if(!SystemUtils.findActivity(context).isDestroyed()){
            Glide.with(context)
                    .load(url)
                    .apply(mRequestOptions)
                    .thumbnail(Contants.THUMB_SIZE)
                    .into(imageView);
        }

    }

    /**
     * Decodes at exactly width by height pixels instead of the ImageView's measured size.
     */
    public void loadOverrideImage(Context context, ImageView imageView, String url, int width, int height) {
        if (SystemUtils.findActivity(context)==null) {
            return;
        }
        if(!SystemUtils.findActivity(context).isDestroyed()){
            Glide.with(context)
                    .load(url)
                    .apply(mRequestOptions)
                    .override(width, height)
                    .into(imageView);
        }
    }

    /**
     * Combines the custom placeholder and error drawables with the fixed width by height decode
     * size.
     */
    public void loadOverrideImage(Context context, ImageView imageView, String url, @DrawableRes int placeholder, @DrawableRes int errImgId, int width, int height) {
        if (SystemUtils.findActivity(context)==null) {
            return;
        }
        if(!SystemUtils.findActivity(context).isDestroyed()){
            Glide.with(context)
                    .load(url)
                    .apply(mRequestOptions)
                    .error(ContextCompat.getDrawable(context, errImgId))
                    .placeholder(ContextCompat.getDrawable(context, placeholder))
                    .override(width, height)
                    .into(imageView);
        }

    }

    /**
     * Applies a blur of radius BLUR_VALUE (20) to the loaded image before display.
     */
    public void loadBlurImage(Context context, ImageView imageView, String url) {
        if (SystemUtils.findActivity(context)==null) {
            return;
        }
        if(!SystemUtils.findActivity(context).isDestroyed()){
            Glide.with(context)
                    .load(url)
                    .apply(mRequestOptions)
                    .transform()
                    .transform(new BlurTransformation(Contants.BLUR_VALUE))
                    .into(imageView);
        }

    }

    /**
     * Crops the image to a circle and uses the caller's own placeholder and error drawables.
     */
    public void loadCircleImage(Context context, ImageView imageView, String url, @DrawableRes int placeholder, @DrawableRes int errImgId) {
        if (SystemUtils.findActivity(context)==null) {
            return;
        }
        if(!SystemUtils.findActivity(context).isDestroyed()){
            Glide.with(context)
                    .load(url)
                    .apply(mRequestOptions)
                    .error(ContextCompat.getDrawable(context, errImgId))
                    .placeholder(ContextCompat.getDrawable(context, placeholder))
                    .transform(new CropCircleTransformation())
                    .into(imageView);
        }

    }

    /**
     * The two transformations run in the order given: the image is blurred first and the blurred
     * result is then cropped to a circle.
     */
    public void loadBlurCircleImage(Context context, ImageView imageView, String url) {
        if (SystemUtils.findActivity(context)==null) {
            return;
        }
        if(!SystemUtils.findActivity(context).isDestroyed()){
            Glide.with(context).load(url).apply(mRequestOptions)
                    .transform(new BlurTransformation(Contants.BLUR_VALUE), new CropCircleTransformation())
                    .into(imageView);
        }

    }

    /**
     * Rounds all corners by CORNER_RADIUS (20) with a margin of 0 around the image.
     */
    public void loadCornerImage(Context context, ImageView imageView, String url) {
        if (SystemUtils.findActivity(context)==null) {
            return;
        }
        if(!SystemUtils.findActivity(context).isDestroyed()){
            Glide.with(context)
                    .load(url)
                    .apply(mRequestOptions)
                    .transform(new RoundedCornersTransformation(Contants.CORNER_RADIUS, 0))
                    .into(imageView);
        }


    }

    /**
     * Rounds corners by the caller's radius and uses custom placeholder and error drawables.
     */
    public void loadCornerImage(Context context, ImageView imageView, String url, @DrawableRes int placeholder, @DrawableRes int errImgId, int corner) {
        if (SystemUtils.findActivity(context)==null) {
            return;
        }
        if(!SystemUtils.findActivity(context).isDestroyed()){
            Glide.with(context)
                    .load(url)
                    .apply(mRequestOptions)
                    .error(ContextCompat.getDrawable(context, errImgId))
                    .placeholder(ContextCompat.getDrawable(context, placeholder))
                    .transform(new RoundedCornersTransformation(corner, 0))
                    .into(imageView);
        }


    }

    /**
     * Same as the default rounded loader, but the caller supplies the radius.
     */
    public void loadCornerImage(Context context, ImageView imageView, String url, int corner) {
        if (SystemUtils.findActivity(context)==null) {
            return;
        }
        if(!SystemUtils.findActivity(context).isDestroyed()){
            Glide.with(context)
                    .load(url)
                    .apply(mRequestOptions)
                    .transform(new RoundedCornersTransformation(corner, 0))
                    .into(imageView);
        }

    }

    /**
     * Blurs first, then rounds the corners of the blurred result by CORNER_RADIUS.
     */
    public void loadBlurCornerImage(Context context, ImageView imageView, String url) {
        if (SystemUtils.findActivity(context)==null) {
            return;
        }
        if(!SystemUtils.findActivity(context).isDestroyed()){
            Glide.with(context)
                    .load(url)
                    .apply(mRequestOptions)
                    .transform(new BlurTransformation(Contants.BLUR_VALUE),
                            new RoundedCornersTransformation(Contants.CORNER_RADIUS, 0))
                    .into(imageView);
        }


    }

    /**
     * Forces GIF decoding so an animated image plays in the view.
     */
    public void loadGifImage(Context context, ImageView imageView, String url) {
        if (SystemUtils.findActivity(context)==null) {
            return;
        }
        if(!SystemUtils.findActivity(context).isDestroyed()){
            Glide.with(context).asGif().load(url).apply(mRequestOptions).into(imageView);
        }

    }

    /**
     * Chooses the loader by file suffix. A URL ending in ".gif" goes to loadGifImage; any other
     * URL goes to loadImage. The check is case-sensitive, so "a.GIF" takes the plain path. A null
     * or empty URL also goes to loadImage, and the called loader repeats the Activity checks.
     */
    public void loadImageNew(Context context, ImageView imageView, String url) {
        if (SystemUtils.findActivity(context)==null) {
            return;
        }
        if(!SystemUtils.findActivity(context).isDestroyed()){
            if (!TextUtils.isEmpty(url)) {
                if (url.endsWith(".gif")) {
                    loadGifImage(context,imageView, url);
                } else {
                    loadImage(context,imageView, url);
                }
            }else{
                loadImage(context,imageView, url);

            }
        }


    }

    /**
     * Plays a GIF with a half-size GIF thumbnail shown first.
     */
    public void loadGifThumbnailImage(Context context, ImageView imageView, String url) {
        if (SystemUtils.findActivity(context)==null) {
            return;
        }
        if(!SystemUtils.findActivity(context).isDestroyed()){
            Glide.with(context).asGif().load(url).apply(mRequestOptions)
                    .thumbnail(Contants.THUMB_SIZE)
                    .into(imageView);
        }

    }

    /**
     * Uses the integer as the load model, so Glide loads it as a local resource id.
     */
    public void loadLocalImage(Context context, ImageView imageView, int localId) {
        if (SystemUtils.findActivity(context)==null) {
            return;
        }
        if(!SystemUtils.findActivity(context).isDestroyed()){
            Glide.with(context).load(localId).apply(mRequestOptions).into(imageView);
        }

    }

    /**
     * Loads a local resource with its corners rounded by the given radius and a margin of 0.
     */
    public void loadLocalCornerImage(Context context, ImageView imageView, int localId, int conner) {
        if (SystemUtils.findActivity(context)==null) {
            return;
        }
        if(!SystemUtils.findActivity(context).isDestroyed()){
            Glide.with(context).load(localId).apply(mRequestOptions)
                    .transform(new RoundedCornersTransformation(conner, 0))
                    .into(imageView);
        }

    }

    /**
     * Fetches the image into Glide's caches without a view, so a later load of the same URL can be
     * served from cache. The shared defaults are not applied here, and the listener hears whether
     * the fetch succeeded or failed.
     */
    public void preloadImage(Context context, String url, RequestListener<Drawable> listener) {
        if (SystemUtils.findActivity(context)==null) {
            return;
        }
        if(!SystemUtils.findActivity(context).isDestroyed()){
            Glide.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .addListener(listener)
                    .preload();
        }


    }

    /**
     * Applies none of the shared defaults, so placeholder, error and caching follow Glide's own
     * behaviour for this request.
     */
    public void loadImageWithByte(Context context, ImageView imageView, byte[] bytes) {
        if (SystemUtils.findActivity(context)==null) {
            return;
        }
        if(!SystemUtils.findActivity(context).isDestroyed()){
            Glide.with(context)
                    .load(bytes)
                    .into(imageView);
        }

    }

    /**
     * Restarts requests that a pauseRequests call on the same Context's request manager had
     * stopped.
     */
    public void resumeRequests(Context context) {
        if (SystemUtils.findActivity(context)==null) {
            return;
        }
        if(!SystemUtils.findActivity(context).isDestroyed()){
            Glide.with(context).resumeRequests();
        }

    }

    /**
     * Stops in-progress requests for the request manager tied to this Context until resumeRequests
     * is called.
     */
    public void pauseRequests(Context context) {
        if (SystemUtils.findActivity(context)==null) {
            return;
        }
        if(!SystemUtils.findActivity(context).isDestroyed()){
            Glide.with(context).pauseRequests();
        }

    }

    public void clearDiskCache(Context context) {
        if (SystemUtils.findActivity(context)==null) {
            return;
        }
        if(!SystemUtils.findActivity(context).isDestroyed()){
            // disk cache clearing has to run off the main thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Each call starts a new thread, and the Context is captured by that thread
                    // until clearing finishes.
                    Glide.get(context).clearDiskCache();
                }
            }).start();
        }

    }

    /**
     * Empties Glide's memory caches. Glide requires this to run on the main thread, unlike
     * clearDiskCache.
     */
    public void clearMemory(Context context) {
        if (SystemUtils.findActivity(context)==null) {
            return;
        }
        if(!SystemUtils.findActivity(context).isDestroyed()){
            Glide.get(context).clearMemory();
        }

    }

}
