/*
 * Room entity with no declared fields; the database lists it as its only entity.
 */
package com.dalmevik.fast.im.support.room.entity;

import android.arch.persistence.room.Entity;

@Entity
public class Message2 {

}
