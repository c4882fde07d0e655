/*
 * Carries one configuration entry: a numeric id, a title, a type, the item text and the selected
 * value. Unlike the serializable classes beside it, it does not implement Serializable.
 */
package com.almefen.dto;

public class SysConfigDto {
	/**
	 * With only the implicit default constructor, this reads as 0 and the strings read as null
	 * until their setters run.
	 */
	private int configId;// 类别id
	private String titlieItem;// 标题项
	private String configType;// 类别类型
	private String configItem;// 配置项
	private String selectedvalue;// 选中的值

	public int getConfigId() {
		return configId;
	}

	public String getConfigItem() {
		return configItem;
	}

	public String getConfigType() {
		return configType;
	}

	public String getSelectedvalue() {
		return selectedvalue;
	}

	public String getTitlieItem() {
		return titlieItem;
	}

	public void setConfigId(int configId) {
		this.configId = configId;
	}

	public void setConfigItem(String configItem) {
		this.configItem = configItem;
	}

	public void setConfigType(String configType) {
		this.configType = configType;
	}

	public void setSelectedvalue(String selectedvalue) {
		this.selectedvalue = selectedvalue;
	}

	public void setTitlieItem(String titlieItem) {
		this.titlieItem = titlieItem;
	}

}
