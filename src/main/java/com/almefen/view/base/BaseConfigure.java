package com.almefen.view.base;

/** Keys of the host SDKs; placeholders, as elsewhere in the code (the SDK stand-ins take any value). */
public class BaseConfigure {
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
}
