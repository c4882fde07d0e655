/*
 * Wraps one page of reward records: the entry list plus a pagedata string kept as given. Only the
 * two-argument constructor exists, so both values are supplied up front and may be replaced
 * through the setters.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 奖励记录
 */
public class RewardRecordListDto  implements Serializable{
    private List<RewardRecordListItemDto>list;
    private String pagedata;
    public RewardRecordListDto(List<RewardRecordListItemDto> list,
                               String pagedata) {
        this.list = list;
        this.pagedata = pagedata;
    }
    public List<RewardRecordListItemDto> getList() {
        return list;
    }
    public String getPagedata() {
        return pagedata;
    }
    public void setList(List<RewardRecordListItemDto> list) {
        this.list = list;
    }
    public void setPagedata(String pagedata) {
        this.pagedata = pagedata;
    }



}
