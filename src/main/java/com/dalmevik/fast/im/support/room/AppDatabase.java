/*
 * Declares the Room database at schema version 1, with one entity type, schema export off, and
 * value conversions taken from Converters.
 */
package com.dalmevik.fast.im.support.room;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;

import com.dalmevik.fast.im.support.room.entity.Message2;

@Database(entities = {Message2.class},exportSchema = false,version = 1)
@TypeConverters(Converters.class)
public abstract class AppDatabase extends RoomDatabase {

}
