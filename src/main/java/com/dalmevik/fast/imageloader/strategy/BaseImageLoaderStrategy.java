package com.dalmevik.fast.imageloader.strategy;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalmevik.fast.imageloader.config.ImageConfig;
import com.dalmevik.fast.imageloader.permission.RequestPermissionCallback;

import java.io.File;

/**
 * The encapsulation of the picture load will rely on a third party, in order to be able to replace at any time
 *
 */
public interface BaseImageLoaderStrategy<T extends ImageConfig> {
    <Y extends ImageConfig> void clear(@Nullable Context context, @Nullable Y config);

    void requestPermissions(Context context, @NonNull String[] permissions
            , @Nullable RequestPermissionCallback requestPermissionCallback);

    void resume(@NonNull Context context);

    void loadImage(@Nullable Context context, @Nullable T config);

    void pause(@NonNull Context context);

    /**
     * Each flag acts on its own, so either cache can be cleared alone.
     */
    void clearCache(Context context, boolean memory, boolean disk);

    /**
     * The result is a byte count, the unit that getFormatSize expects.
     */
    long getCacheSize(Context context);

    long getFolderSize(File file);

    String getFormatSize(double size);

}
