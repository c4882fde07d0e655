package com.dalmevik.fast.imageloader.strategy;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Determine which cache policy for the incoming
 *
 */

public interface CacheStrategy {

    int ALL = 0;        // cache all the versions of the original image
    int NONE = 1;       // not cached
    int RESOURCE = 2;   // for caching only the final decoded image, the resulting data is gradually reduced by the following downsampling/transformation
    int DATA = 3;       // only the cache of the original image, the resulting data is obtained by first decoding
    int AUTOMATIC = 4;  // for policies that are more likely to use local data to fetch data and fetch data from the network, try to transform the image taken from this network

    /**
     * SOURCE retention lets lint check int arguments against these five values only at build time;
     * at runtime the Glide strategy treats any other value as ALL.
     */
    @IntDef({ALL, NONE, RESOURCE, DATA, AUTOMATIC})
    @Retention(RetentionPolicy.SOURCE)
    @interface Strategy {

    }
}
