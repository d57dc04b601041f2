// Stand-in for BluetoothKit (SearchRequest, a sequence of LE / classic scan tasks with their durations).
package com.inuker.bluetooth.library.search;

import com.inuker.bluetooth.library.Constants;

import java.util.ArrayList;
import java.util.List;

public class SearchRequest {
    /** Each task is {Constants.SEARCH_TYPE_BLE or SEARCH_TYPE_CLASSIC, duration in ms}. */
    private final List<int[]> tasks;

    private SearchRequest(List<int[]> tasks) {
        this.tasks = tasks;
    }

    public List<int[]> getTasks() {
        return tasks;
    }

    public static class Builder {
        private final List<int[]> tasks = new ArrayList<>();

        public Builder searchBluetoothLeDevice(int duration) {
            tasks.add(new int[]{Constants.SEARCH_TYPE_BLE, duration});
            return this;
        }

        public Builder searchBluetoothLeDevice(int duration, int times) {
            for (int i = 0; i < times; i++) searchBluetoothLeDevice(duration);
            return this;
        }

        public Builder searchBluetoothClassicDevice(int duration) {
            tasks.add(new int[]{Constants.SEARCH_TYPE_CLASSIC, duration});
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(tasks);
        }
    }
}
