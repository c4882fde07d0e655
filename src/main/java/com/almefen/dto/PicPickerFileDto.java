/*
 * Describes one picked image file by its id, title, names, paths and dateAdd, all set and read
 * back unchanged.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PicPickerFileDto implements Serializable {
	/**
	 * A long, so an unset dateAdd reads 0.
	 */
	private long dateAdd;
	/**
	 * directory, shortDirectory, fileName and path are independent fields: setting path does not
	 * fill in the directory or file name.
	 */
	private String directory;
	private String fileName;
	private String id;
	private String path;
	private String shortDirectory;
	private String title;

	public long getDateAdd() {
		return dateAdd;
	}

	public void setDateAdd(long dateAdd) {
		this.dateAdd = dateAdd;
	}

	public String getDirectory() {
		return directory;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getShortDirectory() {
		return shortDirectory;
	}

	public void setShortDirectory(String shortDirectory) {
		this.shortDirectory = shortDirectory;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
