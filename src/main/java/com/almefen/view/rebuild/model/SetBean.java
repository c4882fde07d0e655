/*
 * Describes one row on a settings screen. The constructor turns two type codes into four display
 * flags: topType chooses between a thin divider, a group divider or none, and rightType chooses
 * between a link arrow, a switch or nothing. At most one flag of each pair is true after
 * construction.
 */
package com.almefen.view.rebuild.model;

import com.almefen.view.rebuild.base.BaseModel;

/**
 * 设置中的item条目bean
 */
public class SetBean extends BaseModel {
    private int id;
    private String title;

    private boolean isShowline1dp;// 上边线水平分隔线
    private boolean isShowline10dp;// 上边线分组分隔线
    private boolean isShowMore;// 右侧跳转条目
    private boolean isShowSwitch;// 右侧开关条目

    /**
     * topType and rightType keep the codes passed to the constructor, but there are no getters or
     * setters for them here.
     */
    private int topType;// 上边线是什么风格 -1无， 0水平分隔线， 1分组分隔线
    private int rightType;// 右边条目是什么 -1无， 0跳转条目， 1开关条目

    public SetBean(int id, String title, int topType, int rightType) {
        this.id = id;
        this.title = title;
        this.topType = topType;
        this.rightType = rightType;

        // Only 0 and 1 set a flag; -1 and every other value fall to the default branch. For
        // example, topType 2 shows no divider.
        switch(topType) {
            // 水平分隔线
            case 0:
                isShowline1dp = true;
                isShowline10dp = false;
                break;
            // 分组分隔线
            case 1:
                isShowline1dp = false;
                isShowline10dp = true;
                break;
            // 无线
            case -1:
            default:
                isShowline1dp = false;
                isShowline10dp = false;
                break;

        }

        // Handled in the same way as topType: new SetBean(5, title, 1, 0) gives isShowline10dp and
        // isShowMore true, and the other two flags false.
        switch(rightType) {
            // 跳转条目
            case 0:
                isShowMore = true;
                isShowSwitch = false;
                break;
            // 开关条目
            case 1:
                isShowMore = false;
                isShowSwitch = true;
                break;
            // 默认
            case -1:
            default:
                isShowMore = false;
                isShowSwitch = false;
                break;
        }
    }

    public boolean isShowline10dp() {
        return isShowline10dp;
    }

    /**
     * Changing a flag here does not update topType or rightType, and it does not clear the other
     * flag of the pair, so both dividers can end up true.
     */
    public void setShowline10dp(boolean showline10dp) {
        isShowline10dp = showline10dp;
    }

    public boolean isShowline1dp() {
        return isShowline1dp;
    }

    public void setShowline1dp(boolean showline1dp) {
        isShowline1dp = showline1dp;
    }

    public boolean isShowMore() {
        return isShowMore;
    }

    public void setShowMore(boolean showMore) {
        isShowMore = showMore;
    }

    public boolean isShowSwitch() {
        return isShowSwitch;
    }

    public void setShowSwitch(boolean showSwitch) {
        isShowSwitch = showSwitch;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
