/*
 * Holds a message string and a state string; both stay null until their setters run, and the
 * getters return them unchanged.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceMaintenanceDto implements Serializable {
	private String message;
	private String state;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
