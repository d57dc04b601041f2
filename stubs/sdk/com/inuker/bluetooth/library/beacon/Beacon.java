// Stand-in for BluetoothKit (Beacon, a parsed advertisement record): splits the scan record into its
// [len][type][data] AD structures.
package com.inuker.bluetooth.library.beacon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Beacon {
    public byte[] mBytes;
    public List<BeaconItem> mItems = new ArrayList<>();

    public Beacon(byte[] scanRecord) {
        mBytes = scanRecord != null ? scanRecord : new byte[0];
        int i = 0;
        while (i < mBytes.length) {
            int len = mBytes[i] & 0xff;
            if (len == 0 || i + 1 + len > mBytes.length) break;
            BeaconItem item = new BeaconItem();
            item.len = len;
            item.type = mBytes[i + 1] & 0xff;
            item.bytes = Arrays.copyOfRange(mBytes, i + 2, i + 1 + len);
            mItems.add(item);
            i += len + 1;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (BeaconItem item : mItems) sb.append(item).append('\n');
        return sb.toString();
    }
}
