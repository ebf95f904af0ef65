/*
 * Holds a chosen device's address and name, both empty until set, beside the settings key, caption
 * and hint; its itDevice type makes OptionItemArrayAdapter show both in the device row.
 */
package com.obvonex.drivers.fptr.settings;

/**
 * The device row: its click opens the picker of the current port.
 */
public class OptionItemDevice extends OptionItem {
    private String deviceAddr = "";
    private String deviceName = "";

    public OptionItemDevice(String name, String caption, String hint) {
        super(name, caption, hint);
        type = itemType.itDevice;
    }

    public String getDeviceAddr() {
        return deviceAddr;
    }

    public void setDeviceAddr(String deviceAddr) {
        this.deviceAddr = deviceAddr;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
