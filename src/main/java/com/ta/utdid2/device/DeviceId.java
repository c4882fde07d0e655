package com.ta.utdid2.device;

/** A device id as stored on the device. */
public class DeviceId {

	private final String id;

	public DeviceId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
