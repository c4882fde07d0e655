/*
 * Holds two TitleListDto entries side by side; either may be null until it is set, and this holder
 * is not serializable.
 */
package com.almefen.dto;

public class TitleDataCommon {
	TitleListDto dto1;
	TitleListDto dto2;

	public TitleListDto getDto1() {
		return dto1;
	}

	public TitleListDto getDto2() {
		return dto2;
	}

	public void setDto1(TitleListDto dto1) {
		this.dto1 = dto1;
	}

	public void setDto2(TitleListDto dto2) {
		this.dto2 = dto2;
	}

}
