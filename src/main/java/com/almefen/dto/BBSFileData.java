/*
 * Serializable holder of one local file path. The path is set at construction and can be replaced
 * by the setter.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BBSFileData implements Serializable {
	private String filePath;

	public BBSFileData(String filePath) {
		this.filePath = filePath;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
