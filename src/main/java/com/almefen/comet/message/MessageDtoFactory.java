package com.almefen.comet.message;

import android.database.Cursor;

import org.json.JSONObject;

/**
 * Builds message models from a stored row or from the server's JSON.
 */
public abstract class MessageDtoFactory {

	public abstract MessageDto getMessageDtoFromDB(Cursor cursor);

	public abstract MessageDto getMessageDtoFromJSON(JSONObject json);
}
