// Stand-in for the Baidu location SDK (not served by any registry): request options, only held.
package com.baidu.location;

public class LocationClientOption {

    public enum BDLocationPurpose {
        SignIn
    }

    private BDLocationPurpose locationPurpose;
    private String coorType;
    private boolean isNeedAddress;

    public void setLocationPurpose(BDLocationPurpose purpose) {
        this.locationPurpose = purpose;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
