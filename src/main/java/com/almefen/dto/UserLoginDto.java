/*
 * Carries the data of a user login response: a code and description, plus the user's id, email,
 * name, counters and group display fields. Most of these are strings. The class is marked
 * @Deprecated and overrides neither equals nor Serializable. Values arrive either through the long
 * constructor or through the empty constructor and setters.
 */
package com.almefen.dto;

@Deprecated
public class UserLoginDto {
    /**
     * The constructor does not set code or description; they are filled only through setters.
     */
    private String code;
    /**
     * salf is not set by the constructor and stays null until setSalf is called.
     */
    private String description, uid, email, username, salf;
    /**
     * gold, exp and expLimit are held as ints here, while the follow and medal counts below are
     * kept as text.
     */
    private int gold,exp, expLimit;
    private String groupname, groupicon, sign, avatar, mobile, groupcolor,grouplevel;
    /**
     * These counts are stored as text; any number conversion is left to whoever reads them.
     */
    private String follownum,befollownum,xunzhangnum;
    private String gender,residedist;
    private String normaluser;
    /**
     * These three are set only through their setters.
     */
    private String extcredits2,extcredits4,extcreditlimit;
    
    private String jinzuan,fanpiao;
    
    /**
     * Stores the given values. code, description, salf, normaluser and the three extcredit fields
     * are left null.
     */
    public UserLoginDto(String uid, String email, String username, int gold, int exp, int expLimit, String groupname, String groupicon, String sign, String avatar, int extcredits4, int extcreditlimit, String mobile, String groupcolor, String grouplevel,
    		String follownum,String befollownum,String xunzhangnum, String gender,String residedist,String jinzuan,String fanpiao
    		) {
        this.uid = uid;
        this.email = email;
        this.username = username;
        this.gold = gold;
        this.exp = exp;
        this.expLimit = expLimit;
        this.groupname = groupname;
        this.groupicon = groupicon;
        this.sign = sign;
        this.avatar = avatar;
        this.mobile = mobile;
        this.mobile = mobile;
        this.mobile = mobile;
        this.groupcolor = groupcolor;
        this.grouplevel = grouplevel;
        this.follownum = follownum;
        this.befollownum = befollownum;
        this.xunzhangnum = xunzhangnum;
        this.gender = gender;
        this.residedist = residedist;
        this.jinzuan = jinzuan;
        this.fanpiao = fanpiao;
        
    }

    /**
     * Leaves every string null and every int 0 until the setters fill them.
     */
    public UserLoginDto() {
        super();
    }

    public String getCode() {
        return code;
    }

    

    public String getDescription() {
        return description;
    }

    public String getUid() {
        return uid;
    }

   

    public String getEmail() {
        return email;
    }

    public String getUsername() {
        return username;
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

    public String getGroupname() {
        return groupname;
    }

    public String getGroupicon() {
        return groupicon;
    }

    public String getSign() {
        return sign;
    }

    /**
     * Returns normaluser as a String. isNormaluser returns the same value.
     */
    public String getNormaluser() {
        return normaluser;
    }

    public String getSalf() {
        return salf;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public void setGroupicon(String groupicon) {
        this.groupicon = groupicon;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setNormaluser(String normaluser) {
        this.normaluser = normaluser;
    }

    public void setSalf(String salf) {
        this.salf = salf;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    
    public String getExtcreditlimit() {
		return extcreditlimit;
	}

    public String getExtcredits2() {
		return extcredits2;
	}

    public String getExtcredits4() {
		return extcredits4;
	}

    public void setExtcreditlimit(String extcreditlimit) {
		this.extcreditlimit = extcreditlimit;
	}

    public void setExtcredits2(String extcredits2) {
		this.extcredits2 = extcredits2;
	}

    public void setExtcredits4(String extcredits4) {
		this.extcredits4 = extcredits4;
	}

    /**
     * Returns the same String as getNormaluser; despite the is prefix, the result is not a
     * boolean.
     */
    public String isNormaluser() {
        return normaluser;
    }

    public String getGroupcolor() {
		return groupcolor;
	}

    public String getFollownum() {
		return follownum;
	}

    public String getBefollownum() {
		return befollownum;
	}

    public String getXunzhangnum() {
		return xunzhangnum;
	}

    public String getFanpiao() {
		return fanpiao;
	}

    public String getJinzuan() {
		return jinzuan;
	}

    public String getGender() {
		return gender;
	}

    public String getResidedist() {
		return residedist;
	}

    public String getGrouplevel() {
		return grouplevel;
	}

    public void setGroupcolor(String groupcolor) {
		this.groupcolor = groupcolor;
	}

    public void setFollownum(String follownum) {
		this.follownum = follownum;
	}

    public void setBefollownum(String befollownum) {
		this.befollownum = befollownum;
	}

    public void setXunzhangnum(String xunzhangnum) {
		this.xunzhangnum = xunzhangnum;
	}

    public void setFanpiao(String fanpiao) {
		this.fanpiao = fanpiao;
	}

    public void setJinzuan(String jinzuan) {
		this.jinzuan = jinzuan;
	}

    public void setGender(String gender) {
		this.gender = gender;
	}

    public void setResidedist(String residedist) {
		this.residedist = residedist;
	}

    public void setGrouplevel(String grouplevel) {
		this.grouplevel = grouplevel;
	}

}
