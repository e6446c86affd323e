package com.zenmevel.apple.nongda.dialog;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.zenmevel.apple.nongda.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bracelet picker: the scanned devices (each once, in the order found), a box for the MAC address
 * (filled by setDevice, read by getDevice) and the refresh (R.id.refresh_imageview) and connect
 * (R.id.certain_imageview) views, whose clicks go to the setOnClick listener.
 */
public class DeviceDialog extends Dialog {
    private ListView device_listview;
    private EditText mac_edittext;
    private List<String> addresses = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public DeviceDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_device);
        device_listview = (ListView) findViewById(R.id.dlg_device_listview);
        mac_edittext = (EditText) findViewById(R.id.dlg_mac_edittext);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        device_listview.setAdapter(adapter);
    }

    public DeviceDialog setOnItemOnClick(AdapterView.OnItemClickListener listener) {
        device_listview.setOnItemClickListener(listener);
        return this;
    }

    /**
     * Refresh first empties the list, so positions keep matching the caller's freshly emptied
     * device list during the new scan.
     */
    public DeviceDialog setOnClick(final View.OnClickListener listener) {
        findViewById(R.id.refresh_imageview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDevice();
                listener.onClick(v);
            }
        });
        findViewById(R.id.certain_imageview).setOnClickListener(listener);
        return this;
    }

    public void setDevice(String address) {
        mac_edittext.setText(address);
    }

    public String getDevice() {
        return mac_edittext.getText().toString().trim();
    }

    /**
     * Shows the picker (the list fills as devices are found).
     */
    public void showLoadingDialog() {
        show();
    }

    public void addDevice(BluetoothDevice device) {
        if (addresses.contains(device.getAddress())) return;
        addresses.add(device.getAddress());
        adapter.add((device.getName() == null ? "" : device.getName() + "  ") + device.getAddress());
    }

    public void initDevice() {
        addresses.clear();
        adapter.clear();
    }
}
