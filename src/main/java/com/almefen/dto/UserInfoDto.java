/*
 * Holds a user's profile: id, name, counters such as gold and experience, group display data,
 * avatar addresses, signature, medals and more. The class is marked @Deprecated. equals and
 * hashCode use only uid, userName, gold, exp, expLimit, groupName, avatar, groupIcon, sign, salf
 * and normalUser. Two objects that differ only in, for example, mobile, gender or medals therefore
 * count as equal. An instance is built either with the long constructor or with the empty one
 * followed by setters.
 */
package com.almefen.dto;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

@Deprecated
public class UserInfoDto implements Serializable{
	private static final long serialVersionUID = -7803255482908644746L;
	/**
	 * The constructor never sets follownum, befollownum, xunzhangnum, fanpiao, jinzuan or
	 * resRelat. They stay 0 until their setters are called.
	 */
	private int uid,gold,exp,expLimit,follownum,befollownum,xunzhangnum,fanpiao,jinzuan,resRelat;
    private String userName, groupName,bigavatar,avatar,sign,mobile,salf,groupIcon,groupColor,groupLevel;
    private int gender;
    private String residedist,backgroundwall;
    private String normalUser;
    /**
     * Holds the caller's list reference, not a copy. The list is left out of equals and hashCode.
     */
    private ArrayList<String> medals;

    /**
     * The parameter order differs from the field declarations, and groupLevel comes before
     * groupColor. Swapping two String arguments still compiles, so positional callers must match
     * this signature exactly.
     */
    public UserInfoDto(int uid, String userName,  int gold, int exp, int expLimit, String groupName, String avatar,String bigavatar,
    		String backgroundwall,
    		String groupIcon, String sign, String normalUser, ArrayList<String> medals, String salf, int gender, String residedist, String mobile,
    		String groupLevel,String groupColor
    		) {
        this.uid = uid;
        this.userName = userName;
        this.gold = gold;
        this.exp = exp;
        this.expLimit = expLimit;
        this.groupName = groupName;
        this.avatar = avatar;
        this.bigavatar = bigavatar;
        this.backgroundwall = backgroundwall;
        this.groupIcon = groupIcon;
        this.sign = sign;
        this.normalUser = normalUser;
        this.medals = medals;
        this.salf = salf;
        this.gender = gender;
        this.residedist = residedist;
        this.mobile = mobile;
        this.groupColor = groupColor;
        this.groupLevel = groupLevel ;
    }

    /**
     * The argument must be exactly of class UserInfoDto; an instance of a subclass is rejected.
     * Only the fields listed in hashCode are compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj.getClass().equals(UserInfoDto.class)) {
            UserInfoDto info = (UserInfoDto) obj;

            // true when the normalUser values differ
            boolean normalUserIsSame = false;
            // When both values are null the check is skipped, so two nulls count as the same. One
            // null against a non-null sets the flag, and two non-null values set it only when
            // String.equals fails.
            if (!(normalUser == null && info.getNormalUser() == null)) {
                if (normalUser == null || !normalUser.equals(info.getNormalUser())) {
                    normalUserIsSame = true;
                }
            }
            // Strings are compared with TextUtils.equals, which treats two nulls as equal and
            // matches the zero that hashCode uses for null.
            if (uid == info.getUid() && TextUtils.equals(userName, info.getUserName()) &&
                    gold == info.getGold() && exp == info.getExp() &&
                    expLimit == info.getExpLimit() &&
                    TextUtils.equals(groupName, info.getGroupName()) &&
                    TextUtils.equals(avatar, info.getAvatar()) &&TextUtils.equals(groupIcon, info.getGroupIcon())
                    &&TextUtils.equals(sign, info.getSign())
                    &&TextUtils.equals(salf, info.getSalf()) &&
                    !normalUserIsSame) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Built from exactly the fields equals compares, with each null string contributing 0, so
     * equal objects get equal hashes. For example, with uid 7 and every other field 0 or null, the
     * result is 7 multiplied by 31 ten times. Any int overflow simply wraps around.
     */
    @Override
    public int hashCode() {
        int result = uid;
        result = 31 * result + (userName == null ? 0 : userName.hashCode());
        result = 31 * result + gold;
        result = 31 * result + exp;
        result = 31 * result + expLimit;
        result = 31 * result + (groupName == null ? 0 : groupName.hashCode());
        result = 31 * result + (avatar == null ? 0 : avatar.hashCode());
        result = 31 * result + (groupIcon == null ? 0 : groupIcon.hashCode());
        result = 31 * result + (sign == null ? 0 : sign.hashCode());
        result = 31 * result + (salf == null ? 0 : salf.hashCode());
        result = 31 * result + (normalUser == null ? 0 : normalUser.hashCode());
        return result;
    }

    public int getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    

    public int getGold() {
        return gold;
    }

    public int getExp() {
        return exp;
    }

    public int getExpLimit() {
        return expLimit;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getAvatar() {
        return avatar;
    }
    
    public String getBackgroundwall() {
		return backgroundwall;
	}
    
    public String getBigavatar() {
		return bigavatar;
	}

    public String getGroupIcon() {
        return groupIcon;
    }

    public String getSign() {
        return sign;
    }

    public String getNormalUser() {
        return normalUser;
    }

    public ArrayList<String> getMedals() {
        return medals;
    }

    public String getSalf() {
        return salf;
    }

    public int getGender() {
        return gender;
    }

    public String getResidedist() {
        return residedist;
    }

    public String getMobile() {
        return mobile;
    }
    
    public String getGroupColor() {
        return groupColor;
    }
    
    public String getGroupLevel() {
        return groupLevel;
    }

    /**
     * The parameter is named id but sets uid.
     */
    public void setUid(int id) {
        this.uid = id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

  

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public void setExpLimit(int expLimit) {
        this.expLimit = expLimit;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    
    public void setBackgroundwall(String backgroundwall) {
		this.backgroundwall = backgroundwall;
	}
    
    public void setBigavatar(String bigavatar) {
    	this.bigavatar = bigavatar;
	}
    
    /**
     * These counters are filled only through their setters; the constructor leaves them at 0.
     */
    public int getFollownum() {
		return follownum;
	}
    
    public int getBefollownum() {
		return befollownum;
	}
    
    public int getXunzhangnum() {
		return xunzhangnum;
	}
    
    public int getFanpiao() {
		return fanpiao;
	}
   
    public int getJinzuan() {
		return jinzuan;
	}
    
    public int getResRelat() {
		return resRelat;
	}
    
    public void setFollownum(int follownum) {
		this.follownum = follownum;
	}
    
    public void setBefollownum(int befollownum) {
		this.befollownum = befollownum;
	}
    
    public void setXunzhangnum(int xunzhangnum) {
		this.xunzhangnum = xunzhangnum;
	}
    
    public void setFanpiao(int fanpiao) {
		this.fanpiao = fanpiao;
	}
    
    public void setJinzuan(int jinzuan) {
		this.jinzuan = jinzuan;
	}
    
    public void setResRelat(int resRelat) {
		this.resRelat = resRelat;
	}
    
    

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setNormalUser(String normalUser) {
        this.normalUser = normalUser;
    }

    public void setMedals(ArrayList<String> medals) {
        this.medals = medals;
    }

    public void setSalf(String salf) {
        this.salf = salf;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setResidedist(String residedist) {
        this.residedist = residedist;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    
    public void setGroupColor(String groupColor) {
        this.groupColor = groupColor;
    }
    public void setGroupLevel(String groupLevel) {
        this.groupLevel = groupLevel;
    }

    /**
     * Leaves every field at its default: 0 for ints and null for strings and medals.
     */
    public UserInfoDto() {
        super();
    }
}
