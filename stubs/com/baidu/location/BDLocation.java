// Stand-in for the Baidu location SDK (not served by any registry): a location result. The stand-in only
// makes failed ones.
package com.baidu.location;

public class BDLocation {
    public static final int TypeCriteriaException = 62;
    public static final int TypeOffLineLocationFail = 67;
    public static final int TypeServerError = 167;

    private int locType;
    private String city;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public String getCity() {
        return city;
    }
}
