/*
 * Holds one group and its cells as plain mutable fields with no defaults and no checks. Every
 * field stays null until its setter runs, so readers must be ready for a null forumlist as well as
 * an empty one.
 */
package com.almefen.view.usercenter;

import java.io.Serializable;
import java.util.List;

/**
 * A group of the user centre index: its name and its cells (name, type, picture, app link).
 */
public class UserInfoIndexGroupDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * setForumlist stores the caller's list itself, so later changes to that list show up through
     * getForumlist.
     */
    private List<UserInfoIndexGroupCellDto> forumlist;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<UserInfoIndexGroupCellDto> getForumlist() {
        return forumlist;
    }

    public void setForumlist(List<UserInfoIndexGroupCellDto> forumlist) {
        this.forumlist = forumlist;
    }

    /**
     * Static nested, so a cell keeps no reference to its group and can be created on its own. It
     * must be Serializable as well, because serializing a group also serializes every cell in its
     * list.
     */
    public static class UserInfoIndexGroupCellDto implements Serializable {

        private static final long serialVersionUID = 1L;

        private String name;
        private String type;
        private String pic;
        private String appurl;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getAppurl() {
            return appurl;
        }

        public void setAppurl(String appurl) {
            this.appurl = appurl;
        }
    }
}
