/*
 * Builds a text list of the bonded Bluetooth devices on the Android device, one "key:name
 * (address)" entry per device, each ending in a semicolon. When there is no adapter or it is
 * switched off, the result is instead a single entry keyed by INVALID_MAC that carries the reason.
 */
package ru.obvonex.fptr1c_fz54;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.util.Set;

public class Utils {

    private static final String INVALID_MAC = "00-00-00-00-00-00";

    /**
     * Список сопряжённых Bluetooth-устройств на андроиде
     * @return Ответ
     *         Структура ответа 
     *         {MAC-адрес}:{Модель устройства};
     *         Пример: 1А-2В-3С-10-AD-0Е:ASUS (1А-2В-3С-10-AD-0Е);
     *                 15-06-87-23-F1-CA:Nexus 10 (15-06-87-23-F1-CA);
     */
    public static String getBluetoothDevices()
    {
        BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null when the device has no Bluetooth support.
        if (ba == null)
        {
            return String.format("%s:%s;", INVALID_MAC, "Bluetooth-адаптер не найден");
        }

        if (!ba.isEnabled())
        {
            return String.format("%s:%s;", INVALID_MAC, "Bluetooth-адаптер выключен"); //Создали ответ
        }

        StringBuilder strRes = new StringBuilder();
        Set<BluetoothDevice> btDeviceList;
        btDeviceList = ba.getBondedDevices(); //Получаем список сопряженных устройств
        // Each key is the address with colons replaced by dashes, while the name part keeps the
        // raw address. With no bonded devices, an empty string is returned.
        for (BluetoothDevice device : btDeviceList) {
            strRes.append(
                    device.getAddress().replaceAll(":","-")).append(':').
                    append(String.format("%s (%s)", device.getName(), device.getAddress())).append(';');
        }

        Log.d("TransportBluetooth",strRes.toString());
        return strRes.toString();
    }

}
