/*
 * Describes one entry in a video list: title, id, picture, video address, length, publish time and
 * read count, all held as strings. It can be built empty and filled through setters, or filled at
 * once through the second constructor.
 */
package com.almefen.dto;

public class VideoListDto {
	 private String title,id,pic,video,timelength,pubtime,readtimes;

	 /**
	  * Every field starts null.
	  */
	 public VideoListDto() {

	 }

	 public String getId() {
		 return id;
	 }

	 public String getPic() {
		 return pic;
	 }

	 public String getPubtime() {
		 return pubtime;
	 }

	 public String getReadtimes() {
		 return readtimes;
	 }

	 public String getTimelength() {
		 return timelength;
	 }

	 public String getTitle() {
		 return title;
	 }

	 public String getVideo() {
		 return video;
	 }

	 public void setId(String id) {
		 this.id = id;
	 }

	 public void setPic(String pic) {
		 this.pic = pic;
	 }

	 public void setPubtime(String pubtime) {
		 this.pubtime = pubtime;
	 }

	 public void setReadtimes(String readtimes) {
		 this.readtimes = readtimes;
	 }

	 public void setTimelength(String timelength) {
		 this.timelength = timelength;
	 }

	 public void setTitle(String title) {
		 this.title = title;
	 }

	 public void setVideo(String video) {
		 this.video = video;
	 }

	 /**
	  * id comes first and title second, so a call that passes them in field order swaps the two
	  * without any compile error.
	  */
	 public VideoListDto(String id, String title, String pic, String video, String timelength, String pubtime,
			String readtimes) {
		this.title = title;
		this.id = id;
		this.pic = pic;
		this.video = video;
		this.timelength = timelength;
		this.pubtime = pubtime;
		this.readtimes = readtimes;
	}

	 
}
