/*
 * A Lottie animation view whose image loader returns null instead of failing when an image cannot
 * be decoded or opened. Each image asset is resolved either from a base64 data URI embedded in its
 * file name or from the assets folder set on the view. The decoded image is then scaled to the
 * width and height declared by the asset.
 */
package com.to.base.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.to.base.common.Logger;

import java.io.IOException;
import java.io.InputStream;

public class SafeLottieAnimationView extends LottieAnimationView {

    public SafeLottieAnimationView(Context context) {
        this(context, null);
    }

    public SafeLottieAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SafeLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initImageAssetDelegate();
    }

    /**
     * @param inputBitmap 需要缩放的bitmap
     * @param width       整型, 被压缩的目标宽度.
     * @param height      整型, 被压缩的目标高度.
     * @return 返回压缩后的图片.
     */
    public static Bitmap scaleBitmap(final Bitmap inputBitmap, final int width, final int height) {
        if (inputBitmap == null) {
            return null;
        }

        // Returns the same instance when the size already matches, so the input is recycled only
        // when a new scaled copy replaces it. Callers must not reuse the input after a resize.
        if (inputBitmap.getWidth() == width && inputBitmap.getHeight() == height) {
            return inputBitmap;
        }

        final Bitmap outputBitmap = Bitmap.createScaledBitmap(inputBitmap, width, height, true);
        inputBitmap.recycle();

        return outputBitmap;
    }

    public void initImageAssetDelegate() {
        setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                final String filename = asset.getFileName();
                final BitmapFactory.Options opts = new BitmapFactory.Options();
                // inScaled with inDensity 160 treats asset images as baseline-density sources; the
                // final size is still forced to the asset's declared dimensions by scaleBitmap.
                opts.inScaled = true;
                opts.inDensity = 160;
                String mImagesAssetsFolder = getImageAssetsFolder();
                // Appends a missing trailing slash, so folder "images" and file "img_0.png" join
                // to "images/img_0.png".
                if (!TextUtils.isEmpty(mImagesAssetsFolder) && mImagesAssetsFolder.charAt(mImagesAssetsFolder.length() - 1) != '/') {
                    mImagesAssetsFolder = mImagesAssetsFolder + '/';
                }

                try {
                    // An inline image needs no folder, so it is handled before the folder check;
                    // the decoded data starts after the first comma.
                    if (filename.startsWith("data:") && filename.indexOf("base64,") > 0) {
                        // Contents look like a base64 data URI, with the format data:image/png;base64,<data>.
                        final byte[] data;
                        try {
                            data = Base64.decode(filename.substring(filename.indexOf(',') + 1), Base64.DEFAULT);
                        } catch (final IllegalArgumentException e) {
                            Logger.error("data URL did not have correct base64 format.", e);
                            return null;
                        }
                        return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                    }

                    // This exception is not caught below, so an unset folder still fails loudly
                    // rather than yielding null.
                    if (TextUtils.isEmpty(mImagesAssetsFolder)) {
                        throw new IllegalStateException("You must set an images folder before loading an image."
                                + " Set it with LottieComposition#setImagesFolder"
                                + " or LottieDrawable#setImagesFolder");
                    }

                    InputStream is = getContext().getAssets().open(mImagesAssetsFolder + filename);
                    Bitmap result;
                    try {
                        result = BitmapFactory.decodeStream(is, null, opts);
                    } catch (OutOfMemoryError oom) {
                        oom.printStackTrace();
                        return null;
                    } finally {
                        try {
                            is.close();
                        } catch (IOException ignored) {
                        }
                    }
                    return scaleBitmap(result, asset.getWidth(), asset.getHeight());
                } catch (IOException e) {
                    Logger.error("Unable to open asset.", e);
                }
                return null;
            }
        });
    }
}
