package com.almefen.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BBSIndexGroupDto implements Serializable {
	private String classname;
	private List<BBSIndexGroupCellDto> forumlist;

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public List<BBSIndexGroupCellDto> getForumlist() {
		return forumlist;
	}

	public void setForumlist(List<BBSIndexGroupCellDto> forumlist) {
		this.forumlist = forumlist;
	}

	public static class BBSIndexGroupCellDto implements Serializable {
		private String des;
		private String fid;
		private String ico;
		private String name;

		public String getDes() {
			return des;
		}

		public void setDes(String des) {
			this.des = des;
		}

		public String getFid() {
			return fid;
		}

		public void setFid(String fid) {
			this.fid = fid;
		}

		public String getIco() {
			return ico;
		}

		public void setIco(String ico) {
			this.ico = ico;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
