package com.obvonex.drivers.usbres;

public final class R {
    public static final class string {
        public static final int app_name=0x7f090000;
    }
    public static final class layout {
        public static final int activity_usb_attached=0x7f060001;
    }
    public static final class id {
        public static final int usbRootLayout=0x7f050020;
        public static final int txtUsbInfo=0x7f05001f;
    }
    public static final class xml {
        public static final int device_filter=0x7f0b0000;
    }
}
