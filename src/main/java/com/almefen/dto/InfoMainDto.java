/*
 * Gathers everything one home screen load holds: the top channels, the large focus items, the text
 * news, the banners, and the top, weekly-hot and guess-you-like lists. It also holds the community
 * topics, columns, activities, headlines and flash sales. Each section is a separate List, and
 * three community sections each have a String beside them, kept as given. Fields are
 * package-private, so other classes in com.almefen.dto can read them without the accessors. Any
 * list left unset stays null, so callers should check before iterating.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.List;

public class InfoMainDto implements Serializable{

    /**
     * Fixed stream id. Every referenced item type must itself be Serializable for a whole
     * InfoMainDto to be written out.
     */
    private static final long serialVersionUID = 7955659825034973671L;
    List<InfoMainListItemDto> guessulikeList;//猜你喜欢
    List<InfoMainListItemDto> oneweekhotList;//一周最热
    List<InfoMainChannelDto> channels;//顶部栏目
    List<InfoMainListItemDto> focusHeader;//巨幅
    List<InfoAdWord> words;//文字新闻
    List<InfoAdBanner> banners;//banner广告
    /**
     * Same element type as the guess-you-like and weekly lists but kept apart, so each can be
     * filled and read on its own.
     */
    List<InfoMainListItemDto> topList;

    List<HotKeywordsDto> hotKeywordsDtoList;//社区话题
    List<HotColumnDto> hotColumnDtoList;//社区专栏
    List<HotActivityDto> hotActivityDtoList;//社区活动
    List<TouTiaoDto> touTiaoDtoList;//头条
    List<SecKillDto> secKillDtoList;//秒杀


    /**
     * The move fields are plain strings, stored and returned untouched. Only hotKeywordsMove,
     * hotActivityMove and secKillMove exist, so the column and headline sections have none.
     */
    String hotKeywordsMove;//社区话题移动
    String hotActivityMove;//社区活动移动
    String secKillMove;//社区秒杀移动


    /**
     * Returns the stored list itself, not a copy, so changes made by a caller show in this object.
     */
    public List<InfoAdBanner> getBanners() {
        return banners;
    }
    public List<InfoMainChannelDto> getChannels() {
        return channels;
    }
    public List<InfoMainListItemDto> getFocusHeader() {
        return focusHeader;
    }
    public List<InfoMainListItemDto> getGuessulikeList() {
        return guessulikeList;
    }
    public List<InfoMainListItemDto> getOneweekhotList() {
        return oneweekhotList;
    }
    public List<InfoMainListItemDto> getTopList() {
        return topList;
    }
    public List<InfoAdWord> getWords() {
        return words;
    }
    public void setBanners(List<InfoAdBanner> banners) {
        this.banners = banners;
    }
    public void setChannels(List<InfoMainChannelDto> channels) {
        this.channels = channels;
    }
    public void setFocusHeader(List<InfoMainListItemDto> focusHeader) {
        this.focusHeader = focusHeader;
    }
    public void setGuessulikeList(List<InfoMainListItemDto> guessulikeList) {
        this.guessulikeList = guessulikeList;
    }
    public void setOneweekhotList(List<InfoMainListItemDto> oneweekhotList) {
        this.oneweekhotList = oneweekhotList;
    }
    public void setTopList(List<InfoMainListItemDto> topList) {
        this.topList = topList;
    }
    public void setWords(List<InfoAdWord> words) {
        this.words = words;
    }

    /**
     * The community section accessors follow the same pattern, each list paired with its move
     * string where one exists.
     */
    public List<HotKeywordsDto> getHotKeywordsDtoList() {
        return hotKeywordsDtoList;
    }

    public void setHotKeywordsDtoList(List<HotKeywordsDto> hotKeywordsDtoList) {
        this.hotKeywordsDtoList = hotKeywordsDtoList;
    }

    public String getHotKeywordsMove() {
        return hotKeywordsMove;
    }

    public void setHotKeywordsMove(String hotKeywordsMove) {
        this.hotKeywordsMove = hotKeywordsMove;
    }

    public List<HotColumnDto> getHotColumnDtoList() {
        return hotColumnDtoList;
    }

    public void setHotColumnDtoList(List<HotColumnDto> hotColumnDtoList) {
        this.hotColumnDtoList = hotColumnDtoList;
    }

    public List<HotActivityDto> getHotActivityDtoList() {
        return hotActivityDtoList;
    }

    public void setHotActivityDtoList(List<HotActivityDto> hotActivityDtoList) {
        this.hotActivityDtoList = hotActivityDtoList;
    }

    public String getHotActivityMove() {
        return hotActivityMove;
    }

    public void setHotActivityMove(String hotActivityMove) {
        this.hotActivityMove = hotActivityMove;
    }

    public List<TouTiaoDto> getTouTiaoDtoList() {
        return touTiaoDtoList;
    }

    public void setTouTiaoDtoList(List<TouTiaoDto> touTiaoDtoList) {
        this.touTiaoDtoList = touTiaoDtoList;
    }

    public List<SecKillDto> getSecKillDtoList() {
        return secKillDtoList;
    }

    public void setSecKillDtoList(List<SecKillDto> secKillDtoList) {
        this.secKillDtoList = secKillDtoList;
    }

    public String getSecKillMove() {
        return secKillMove;
    }

    public void setSecKillMove(String secKillMove) {
        this.secKillMove = secKillMove;
    }
}
