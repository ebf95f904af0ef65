/*
 * Builds the device connection settings screen as a list of option items, each seeded from a
 * DeviceSettings object parsed from XML, and hands the edited settings back as XML. onCreate loads
 * the XML and the model-group flags from the intent or the saved state, then createOptionsAdapter
 * turns them into list items. getResultData copies the items back into settings and serialises
 * them; it runs on back press, on state save and after a device is picked. The device item opens a
 * port-specific picker activity, and onActivityResult writes the picked address into that item.
 */
package com.obvonex.drivers.fptr.settings;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.obvonex.drivers.fptr.IFptr;
import com.obvonex.drivers.usb.DeviceSettings;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SettingsActivity extends ListActivity {
    /**
     * Extra and state keys: the two flags choose which model groups fill the model spinner, and
     * DEVICE_SETTINGS carries the settings XML in the incoming intent, the result intent and the
     * saved state alike.
     */
    public static final String EXTRA_SHOW_NEW_MODELS = "EXTRA_ECR_SHOW_NP_MODELS";
    public static final String EXTRA_SHOW_OLD_MODELS = "EXTRA_ECR_SHOW_OLD_MODELS";
	public static final String DEVICE_SETTINGS = "ECR_DEVICE_SETTINGS";
    private static final int REQUEST_SELECT_DEVICE = 1;

    /**
     * Items in list order; stays null until createOptionsAdapter runs, and getResultData returns
     * null while it is null.
     */
    private List<OptionItem> options = null;
    private OptionItemArrayAdapter optionsAdapter;
    /**
     * Working copy of all settings; keys with no list item, such as the Bluetooth flags, pass
     * through from input XML to output XML unchanged.
     */
    private DeviceSettings settings = new DeviceSettings();
    /**
     * Kept apart from options so device picking and saving follow the port chosen on screen, not
     * the one stored in settings.
     */
    private OptionItemSpinner spinnerPort;
    /**
     * These defaults apply only when the intent has no extras; otherwise an absent key reads as
     * true.
     */
    private boolean showNewModels = false;
    private boolean showOldModels = true;

    /**
     * Filled from the model spinner's label each time getResultData runs.
     */
    private String deviceName = "";

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


		overridePendingTransition(res.get(this, "fptr_pull_in_from_right", "anim"), res.get(this, "fptr_hold", "anim"));
        setContentView(res.get(this, "fptr_settings_layout", "layout"));
        // A fresh start reads the caller's extras, and a recreation reads what onSaveInstanceState
        // stored under the same keys.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                settings.fromXML(extras.getString(DEVICE_SETTINGS));
                showNewModels = extras.getBoolean(EXTRA_SHOW_NEW_MODELS, true);
                showOldModels = extras.getBoolean(EXTRA_SHOW_OLD_MODELS, true);
            }
        } else {
            settings.fromXML(savedInstanceState.getString(DEVICE_SETTINGS));
            showNewModels = savedInstanceState.getBoolean(EXTRA_SHOW_NEW_MODELS, true);
            showOldModels = savedInstanceState.getBoolean(EXTRA_SHOW_OLD_MODELS, true);
        }
        // Must run after settings is loaded, because every item takes its initial value from
        // settings.
        createOptionsAdapter();
        optionsAdapter = new OptionItemArrayAdapter(this, options);
        setListAdapter(optionsAdapter);
    }

    @Override
    public void onPause() {
        // Pairs with the slide-in in onCreate so the screen slides out to the right when it
        // leaves.
        overridePendingTransition(res.get(this, "fptr_hold", "anim"), res.get(this, "fptr_pull_out_to_right", "anim"));
        super.onPause();
    }

    @Override
	public void onBackPressed(){
        // Back is the only way out that returns data: the current items are saved to XML and
        // handed to the caller with RESULT_OK.
        Intent result = new Intent();
        result.putExtra(DEVICE_SETTINGS, getResultData());
        setResult(Activity.RESULT_OK, result);
		super.onBackPressed();
	}

    @Override
    public void onSaveInstanceState(Bundle saveState) {
        // Saves the current UI values as XML, and the model-group flags, so that onCreate can
        // rebuild the same options after recreation.
        saveState.putString(DEVICE_SETTINGS, getResultData());
        saveState.putBoolean(EXTRA_SHOW_NEW_MODELS, showNewModels);
        saveState.putBoolean(EXTRA_SHOW_OLD_MODELS, showOldModels);
        super.onSaveInstanceState(saveState);
    }

    private void createOptionsAdapter() {
        options = new ArrayList<OptionItem>();

        // Parallel lists: a display name and its model number share the same index, so an entry
        // must be added to both in the same order.
        List<String> models = new LinkedList<String>();
        List<String> modelsNumbers = new LinkedList<String>();
        // If both flags are false, the model spinner gets no entries.
        if (showOldModels) {
            models.add("FPrint-02К / ЕНВД");
            models.add("FPrint-03К / ЕНВД");
            models.add("FPrint-88К / ЕНВД");
            models.add("FPrint-5200К / ЕНВД");
            models.add("FPrint-55ПТК / К / ЕНВД");
            models.add("FPrint-11ПТК / К / ЕНВД");
            models.add("FPrint-22ПТК / К / ЕНВД");
            models.add("FPrint-77ПТК / ЕНВД");
            models.add("FPrintPay-01ПТК / ЕНВД");
            models.add("FPrint-30ЕНВД");
            modelsNumbers.add(String.valueOf(IFptr.MODEL_FPRINT_02));
            modelsNumbers.add(String.valueOf(IFptr.MODEL_FPRINT_03));
            modelsNumbers.add(String.valueOf(IFptr.MODEL_FPRINT_88));
            modelsNumbers.add(String.valueOf(IFptr.MODEL_FPRINT_5200));
            modelsNumbers.add(String.valueOf(IFptr.MODEL_FPRINT_55));
            modelsNumbers.add(String.valueOf(IFptr.MODEL_FPRINT_11));
            modelsNumbers.add(String.valueOf(IFptr.MODEL_FPRINT_22));
            modelsNumbers.add(String.valueOf(IFptr.MODEL_FPRINT_77));
            modelsNumbers.add(String.valueOf(IFptr.MODEL_FPRINT_PAY_01));
            modelsNumbers.add(String.valueOf(IFptr.MODEL_FPRINT_30));
        }

        if (showNewModels) {
            models.add("АТОЛ 11Ф");
            models.add("АТОЛ 15Ф");
            models.add("АТОЛ 20Ф");
            models.add("АТОЛ 22Ф");
            models.add("АТОЛ 25Ф");
            models.add("АТОЛ 30Ф");
            models.add("АТОЛ 42ФC");
            models.add("АТОЛ 50Ф");
            models.add("АТОЛ 52Ф");
            models.add("АТОЛ 55Ф");
            models.add("АТОЛ 60Ф");
            models.add("АТОЛ 77Ф");
            models.add("АТОЛ 90Ф");
            models.add("АТОЛ 91Ф");
            models.add("АТОЛ 92Ф");
            models.add("АТОЛ Sigma 10 (АТОЛ 150Ф)");
            models.add("Казначей ФА");
            modelsNumbers.add(String.valueOf(IFptr.MODEL_ATOL_11F));
            modelsNumbers.add(String.valueOf(IFptr.MODEL_ATOL_15F));
            modelsNumbers.add(String.valueOf(IFptr.MODEL_ATOL_20F));
            modelsNumbers.add(String.valueOf(IFptr.MODEL_ATOL_22F));
            modelsNumbers.add(String.valueOf(IFptr.MODEL_ATOL_25F));
            modelsNumbers.add(String.valueOf(IFptr.MODEL_ATOL_30F));
            modelsNumbers.add(String.valueOf(IFptr.MODEL_ATOL_42FS));
            modelsNumbers.add(String.valueOf(IFptr.MODEL_ATOL_50F));
            modelsNumbers.add(String.valueOf(IFptr.MODEL_ATOL_52F));
            modelsNumbers.add(String.valueOf(IFptr.MODEL_ATOL_55F));
            modelsNumbers.add(String.valueOf(IFptr.MODEL_ATOL_60F));
            modelsNumbers.add(String.valueOf(IFptr.MODEL_ATOL_77F));
            modelsNumbers.add(String.valueOf(IFptr.MODEL_ATOL_90F));
            modelsNumbers.add(String.valueOf(IFptr.MODEL_ATOL_91F));
            modelsNumbers.add(String.valueOf(IFptr.MODEL_ATOL_92F));
            modelsNumbers.add(String.valueOf(IFptr.MODEL_ATOL_150F));
            modelsNumbers.add(String.valueOf(IFptr.MODEL_KAZNACHEY_FA));
        }

        OptionItemSpinner opSpinner;

        // The item name "Model" is also the settings key that getResultData writes back, and
        // setValueAsString selects the entry whose value matches the stored number.
        opSpinner = new OptionItemSpinner("Model", "Модель ККТ", "");
        opSpinner.setValues(models.toArray(new String[models.size()]), modelsNumbers.toArray(new String[modelsNumbers.size()]));
        opSpinner.setPrompt("Выберите модель ККТ");
        opSpinner.setValueAsString(settings.get("Model"));
        options.add(opSpinner);

        String[] arrayProtocols;
        String[] arrayProtocolNumbers;
        arrayProtocols = new String[] {"По умолчанию", "АТОЛ 2", "АТОЛ 3"};
        arrayProtocolNumbers = new String[] {String.valueOf(IFptr.PROTOCOL_DEFAULT), String.valueOf(IFptr.PROTOCOL_ATOL2), String.valueOf(IFptr.PROTOCOL_ATOL3)};

        opSpinner = new OptionItemSpinner("Protocol", "Протокол", "");
        opSpinner.setValues(arrayProtocols, arrayProtocolNumbers);
        opSpinner.setPrompt("Выберите протокол ККТ");
        opSpinner.setValueAsString(settings.get("Protocol"));
        options.add(opSpinner);

        String[] arrayPorts;
        String[] arrayPortValues;
        // Labels shown to the user versus values stored under "Port"; the UART label stores "TTY",
        // which the device branches below test for.
        arrayPorts = new String[] {"Bluetooth", "UDP/IP", "TCP/IP", "USB", "UART"};
        arrayPortValues = new String[] {"BLUETOOTH", "UDPIP", "TCPIP", "USB", "TTY"};

        spinnerPort = new OptionItemSpinner("Port", "Порт", "Способ связи");
        spinnerPort.setValues(arrayPorts, arrayPortValues);
        spinnerPort.setPrompt("Выберите порт");
        spinnerPort.setValueAsString(settings.get("Port"));
        options.add(spinnerPort);


        // One device item stands for whichever port is selected: its address packs the
        // port-specific settings into one string, split again in getResultData.
        OptionItemDevice opDevice = new OptionItemDevice("MACAddress", "Устройство", "");
        if (settings.get("Port").equals("BLUETOOTH")) {
            opDevice.setDeviceAddr(settings.get("MACAddress"));
            opDevice.setDeviceName(settings.get("DeviceName"));
        } else if (settings.get("Port").equals("UDPIP") || settings.get("Port").equals("TCPIP")) {
            opDevice.setDeviceAddr(settings.get("IPAddress") + ":" + settings.get("IPPort"));
            opDevice.setDeviceName(settings.get("DeviceName"));
        } else if (settings.get("Port").equals("USB")) {
            try {
                // Vid and Pid are stored in decimal but shown as four hex digits, so Vid 6699
                // shows as "1A2B".
                int vid = Integer.parseInt(settings.get("Vid"));
                int pid = Integer.parseInt(settings.get("Pid"));
                opDevice.setDeviceAddr(String.format("%04X:%04X", vid, pid));
            } catch (NumberFormatException e) {
                opDevice.setDeviceAddr("");
            }
        } else if (settings.get("Port").equals("TTY")) {
            opDevice.setDeviceAddr(settings.get("TTYSuffix") + ":" + settings.get("BaudRate"));
            opDevice.setDeviceName(settings.get("DeviceName"));
        }
        options.add(opDevice);

        OptionItemNumericEdit opNumeric;

        opNumeric = new OptionItemNumericEdit("AccessPassword", "Пароль доступа", "Пароль доступа к ККТ");
        opNumeric.setValueAsString(settings.get("AccessPassword"));
        options.add(opNumeric);

        opNumeric = new OptionItemNumericEdit("UserPassword", "Пароль пользователя", "");
        opNumeric.setValueAsString(settings.get("UserPassword"));
        options.add(opNumeric);

        arrayPorts = new String[] {"Нет", "USB", "EthernetOverTransport"};
        arrayPortValues = new String[] {"NONE", "USB", "PROTO"};
        opSpinner = new OptionItemSpinner("OfdPort", "Связь с ОФД", "Способ связи с ОФД");
        opSpinner.setValues(arrayPorts, arrayPortValues);
        opSpinner.setPrompt("Выберите порт");
        opSpinner.setValueAsString(settings.get("OfdPort"));
        options.add(opSpinner);

        OptionItemCheckbox opCheckbox;
        opCheckbox = new OptionItemCheckbox("UseJournal", "Хранить чеки в БД", "");
        // Checked only when the stored value is exactly "1".
        opCheckbox.setChecked(settings.get("UseJournal").compareTo("1") == 0);
        options.add(opCheckbox);
    }

    /**
     * Copies every item into settings under the item's name and returns the settings as XML. The
     * device item is split by the port currently on screen, and a split into anything other than
     * two parts leaves the old keys untouched: "host:" splits to ["host"], so neither IPAddress
     * nor IPPort changes.
     */
    private String getResultData() {
        if (options == null)
            return null;
        for (int i = 0; i < options.size(); ++i) {
            OptionItem opt = options.get(i);
            if (opt.type != OptionItem.itemType.itDevice) {
                settings.set(opt.getName(), opt.getValueAsString());
				if (opt.getName().equals("Model")){
					deviceName = ((OptionItemSpinner)opt).getLabel();//исходное значение имени - это лейбл спиннера
				}
            } else {
                OptionItemDevice deviceOpt = (OptionItemDevice)opt;
                // The spinner's current value, not settings, decides the split, since the user may
                // have changed port without saving.
                String currentPort = spinnerPort.getValueAsString();
                switch (currentPort) {
                    case "BLUETOOTH":
                        settings.set("MACAddress", deviceOpt.getDeviceAddr());
                        break;
                    case "UDPIP":
                    case "TCPIP":
                        String[] udpipStr = deviceOpt.getDeviceAddr().split(":");
                        if (udpipStr.length == 2) {
                            settings.set("IPAddress", udpipStr[0]);
                            settings.set("IPPort", udpipStr[1]);
                        }
                        break;
                    case "USB":
                        String[] usbStr = deviceOpt.getDeviceAddr().split(":");
                        if (usbStr.length == 2) {
                            try {
                                // Reverses the hex formatting of createOptionsAdapter: "1A2B"
                                // becomes Vid "6699"; bad hex keeps the previous values.
                                settings.set("Vid", String.valueOf(Integer.parseInt(usbStr[0], 16)));
                                settings.set("Pid", String.valueOf(Integer.parseInt(usbStr[1], 16)));
                            } catch (Exception e) {
                            }
                        }
                        break;
                    case "TTY":
                        String[] ttyStr = deviceOpt.getDeviceAddr().split(":");
                        if (ttyStr.length == 2) {
                            settings.set("TTYSuffix", ttyStr[0]);
                            settings.set("BaudRate", ttyStr[1]);
                        }
                        break;
                }
                // Written for every port, including USB, where the name comes from the USB picker
                // result.
                settings.set("DeviceName", deviceOpt.getDeviceName());
            }
        }
        return settings.toXML();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Only device and checkbox items react to a click; other item types are left to their own
        // views.
        if (l == getListView()) {
            Intent intent;
            switch (options.get(position).type) {
                case itDevice:
                    // The picker is chosen by the port on screen, and its extras come from
                    // settings as last written by getResultData.
                    String currentPort = spinnerPort.getValueAsString();
                    if (currentPort.equals("BLUETOOTH")) {
                        intent = new Intent(this, BluetoothSearchActivity.class);
                        intent.putExtra("EXTRA_BLUETOOTH_AUTOENABLE", settings.get("AutoEnableBluetooth"));
                        intent.putExtra("EXTRA_BLUETOOTH_AUTODISABLE", settings.get("AutoDisableBluetooth"));
                        intent.putExtra("EXTRA_BLUETOOTH_CONNECTION_TYPE", settings.get("ConnectionType"));
                    } else if (currentPort.equals("TCPIP")) {
                        intent = new Intent(this, TCPSettingsActivity.class);
                        intent.putExtra(TCPSettingsActivity.EXTRA_DEVICE_ADDRESS, settings.get("IPAddress"));
                        intent.putExtra(TCPSettingsActivity.EXTRA_DEVICE_PORT, settings.get("IPPort"));
                    } else if (currentPort.equals("UDPIP")) {
                        intent = new Intent(this, UDPSearchActivity.class);
                    } else if (currentPort.equals("USB")) {
                        intent = new Intent(this, USBSearchActivity.class);
                    } else if (currentPort.equals("TTY")) {
                        intent = new Intent(this, TTYSearchActivity.class);
                        intent.putExtra(TTYSearchActivity.EXTRA_DEVICE_FILE, settings.get("TTYSuffix"));
                        intent.putExtra(TTYSearchActivity.EXTRA_DEVICE_BAUDRATE, settings.get("BaudRate"));
                    } else {
                        // Ports without a picker launch nothing; the break also skips
                        // startActivityForResult while intent is unassigned.
                        break;
                    }
                    startActivityForResult(intent, REQUEST_SELECT_DEVICE);
                    break;
                case itCheckBox:
				// Flips the row's checkbox to the opposite of the item's stored state.
				OptionItemCheckbox item = (OptionItemCheckbox)options.get(position);
				CompoundButton cbv = v.findViewById(res.get(this, "checkBox", "id"));
				if (cbv != null) {
					cbv.setChecked(!item.isChecked());
				}
				break;

            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves the device item as it was.
        if (requestCode == REQUEST_SELECT_DEVICE && resultCode == Activity.RESULT_OK) {
            OptionItemDevice deviceOpt = null;
            // Takes the device item from the list; createOptionsAdapter adds exactly one.
            for (OptionItem opt : options) {
                if (opt instanceof OptionItemDevice) {
                    deviceOpt = (OptionItemDevice) opt;
                }
            }

            Bundle bundle = data.getExtras();
            // Each picker returns its own extra keys, so the port on screen selects which keys to
            // read.
            if (spinnerPort.getValueAsString().equals("BLUETOOTH")) {
                // Keeps the current address or name when the Bluetooth picker leaves the extra
                // out.
                deviceOpt.setDeviceAddr(bundle.getString("EXTRA_DEVICE_ADDRESS", deviceOpt.getDeviceAddr()));
                deviceOpt.setDeviceName(bundle.getString("EXTRA_DEVICE_NAME", deviceOpt.getDeviceName()));

                settings.set("AutoEnableBluetooth", bundle.getString("EXTRA_BLUETOOTH_AUTOENABLE"));
                settings.set("AutoDisableBluetooth", bundle.getString("EXTRA_BLUETOOTH_AUTODISABLE"));
                settings.set("ConnectionType", bundle.getString("EXTRA_BLUETOOTH_CONNECTION_TYPE"));
            } else if (spinnerPort.getValueAsString().equals("UDPIP")) {
                // Joined with ":" so getResultData can split it back into IPAddress and IPPort.
                deviceOpt.setDeviceAddr(bundle.getString("device_address") + ":" + bundle.getString("device_port"));
                deviceOpt.setDeviceName(bundle.getString("device_name"));
            } else if (spinnerPort.getValueAsString().equals("USB")) {
                // The USB picker's values are joined as given; getResultData parses each part as
                // hex.
                deviceOpt.setDeviceAddr(bundle.getString("device_vid") + ":" + bundle.getString("device_pid"));
                deviceOpt.setDeviceName(bundle.getString("device_name"));
            } else if (spinnerPort.getValueAsString().equals("TCPIP")) {
                deviceOpt.setDeviceAddr(bundle.getString(TCPSettingsActivity.EXTRA_DEVICE_ADDRESS) + ":" + bundle.getString(TCPSettingsActivity.EXTRA_DEVICE_PORT));
                deviceOpt.setDeviceName("");
            } else if (spinnerPort.getValueAsString().equals("TTY")) {
                deviceOpt.setDeviceAddr(bundle.getString(TTYSearchActivity.EXTRA_DEVICE_FILE) + ":" + bundle.getString(TTYSearchActivity.EXTRA_DEVICE_BAUDRATE));
                deviceOpt.setDeviceName("");
            }

            // Pushes the new address into settings at once, so the next picker launch sees it and
            // the list shows the updated values.
            getResultData();
            optionsAdapter.notifyDataSetChanged();
        }
    }
}
