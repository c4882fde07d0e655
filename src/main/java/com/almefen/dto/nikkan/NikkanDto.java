/*
 * Serializable holder for a list of history entries, a list of today entries and one channel
 * object. The constructor starts both lists empty, so callers can add to them at once; the channel
 * stays null until it is set.
 */
package com.almefen.dto.nikkan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NikkanDto implements Serializable {
	private static final long serialVersionUID = -2489784931462014192L;

	private List <NikkanHistoryDto> history;
	private List <NikkanTodayDto> today;
	private NikkanChannelDto channel;
	
	public NikkanDto() {
		history = new ArrayList<NikkanHistoryDto>();
		today = new ArrayList<NikkanTodayDto>();
	}
	
	public NikkanChannelDto getChannel() {
		return channel;
	}
	public List<NikkanHistoryDto> getHistory() {
		return history;
	}
	public List<NikkanTodayDto> getToday() {
		return today;
	}
	
	public void setChannel(NikkanChannelDto channel) {
		this.channel = channel;
	}
	public void setHistory(List<NikkanHistoryDto> history) {
		this.history = history;
	}
	public void setToday(List<NikkanTodayDto> today) {
		this.today = today;
	}
}
