/*
 * Shows the devices held in one internal list, with one device_item row per device giving name and
 * address. getCount, getItem and getView all read that list by index. getDevice is the
 * bounds-checked way in, returning null where getItem would throw.
 */
package com.zenmevel.apple.nongda.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bluetooth devices, one row each with name and address.
 */
public class BlueDeviceAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty, so getCount is 0 and no row is drawn until the list holds devices.
     */
    private List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();

    public BlueDeviceAdapter(Context context) {
        this.context = context;
    }

    /**
     * The device at a row, or null when there is none.
     */
    public BluetoothDevice getDevice(int position) {
        return position >= 0 && position < devices.size() ? devices.get(position) : null;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int i) {
        // Unlike getDevice, an index outside 0..size-1 throws IndexOutOfBoundsException here.
        return devices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A row is inflated only when the list offers none to recycle; the two text views are
            // looked up again on every bind rather than cached in a holder.
            view = View.inflate(context, R.layout.device_item, null);
        }
        BluetoothDevice device = devices.get(i);
        ((TextView) view.findViewById(R.id.device_name_textview)).setText(device.getName());
        ((TextView) view.findViewById(R.id.device_address_textview)).setText(device.getAddress());
        return view;
    }
}
