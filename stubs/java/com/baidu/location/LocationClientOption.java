// Stand-in for the Baidu location SDK: request options, kept as given (no device here to apply them to).
package com.baidu.location;

public class LocationClientOption {
    private boolean openGps;
    private String coorType;
    private String prodName;
    private boolean isNeedAddress;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
