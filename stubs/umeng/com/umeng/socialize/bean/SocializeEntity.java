// Stand-in for the old Umeng social SDK's entity (the descriptor a share belongs to).
package com.umeng.socialize.bean;

public class SocializeEntity {
    private final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
