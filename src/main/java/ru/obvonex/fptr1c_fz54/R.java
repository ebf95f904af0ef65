package ru.obvonex.fptr1c_fz54;

public final class R {
    public static final class xml {
        public static final int device_filter=0x7f0b0000;
    }
    public static final class style {
        public static final int AppTheme=0x7f0a0000;
    }
    public static final class string {
        public static final int app_name=0x7f090000;
    }
    public static final class mipmap {
        public static final int ic_launcher=0x7f080000;
    }
    public static final class menu {
        public static final int fptr_bluetooth_menu=0x7f070000;
    }
    public static final class layout {
        public static final int activity_main=0x7f060000;
        public static final int activity_usb_attached=0x7f060001;
        public static final int fptr_bluetooth_settings=0x7f060002;
        public static final int fptr_device_list=0x7f060003;
        public static final int fptr_device_name=0x7f060004;
        public static final int fptr_list_header=0x7f060005;
        public static final int fptr_list_item=0x7f060006;
        public static final int fptr_option_item_checkbox=0x7f060007;
        public static final int fptr_option_item_date_edit=0x7f060008;
        public static final int fptr_option_item_device=0x7f060009;
        public static final int fptr_option_item_header=0x7f06000a;
        public static final int fptr_option_item_line_edit=0x7f06000b;
        public static final int fptr_option_item_numeric_edit=0x7f06000c;
        public static final int fptr_option_item_spinner=0x7f06000d;
        public static final int fptr_option_item_text=0x7f06000e;
        public static final int fptr_option_item_time_edit=0x7f06000f;
        public static final int fptr_settings_layout=0x7f060010;
        public static final int fptr_tcp_settings=0x7f060011;
        public static final int fptr_tty_settings=0x7f060012;
    }
    public static final class id {
        public static final int TextView01=0x7f050000;
        public static final int buttonOk=0x7f050001;
        public static final int cbBluetoothDisable=0x7f050002;
        public static final int cbBluetoothEnable=0x7f050003;
        public static final int checkBox=0x7f050004;
        public static final int edit=0x7f050005;
        public static final int editAddress=0x7f050006;
        public static final int editDeviceFile=0x7f050007;
        public static final int editPort=0x7f050008;
        public static final int header=0x7f050009;
        public static final int imgArrow=0x7f05000a;
        public static final int imgDivider=0x7f05000b;
        public static final int listDevices=0x7f05000c;
        public static final int list_header_title=0x7f05000d;
        public static final int list_item_title=0x7f05000e;
        public static final int menu_find_devices=0x7f05000f;
        public static final int numericedit=0x7f050010;
        public static final int scrollView1=0x7f050011;
        public static final int spinBaudrate=0x7f050012;
        public static final int spinner=0x7f050013;
        public static final int spinnerConnectionType=0x7f050014;
        public static final int text=0x7f050015;
        public static final int textDevice=0x7f050016;
        public static final int textDeviceAddr=0x7f050017;
        public static final int textHint=0x7f050018;
        public static final int txtAddress=0x7f050019;
        public static final int txtBaudrate=0x7f05001a;
        public static final int txtDate=0x7f05001b;
        public static final int txtDeviceFile=0x7f05001c;
        public static final int txtPort=0x7f05001d;
        public static final int txtTime=0x7f05001e;
        public static final int txtUsbInfo=0x7f05001f;
        public static final int usbRootLayout=0x7f050020;
    }
    public static final class drawable {
        public static final int fptr_arrow=0x7f040000;
        public static final int ic_launcher=0x7f040001;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f030000;
        public static final int activity_vertical_margin=0x7f030001;
    }
    public static final class color {
        public static final int colorAccent=0x7f020000;
        public static final int colorPrimary=0x7f020001;
        public static final int colorPrimaryDark=0x7f020002;
    }
    public static final class anim {
        public static final int fptr_hold=0x7f010000;
        public static final int fptr_pull_in_from_right=0x7f010001;
        public static final int fptr_pull_out_to_right=0x7f010002;
    }
}
