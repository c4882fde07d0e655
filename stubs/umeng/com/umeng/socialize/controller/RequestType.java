// Stand-in for the old Umeng social SDK's request type.
package com.umeng.socialize.controller;

public enum RequestType {
    SOCIAL, ANALYTICS
}
