// Stand-in for BluetoothKit (BleConnectOptions, retries and timeouts of a BLE connection).
package com.inuker.bluetooth.library.connect.options;

public class BleConnectOptions {
    private final int connectRetry;
    private final int serviceDiscoverRetry;
    private final int connectTimeout;
    private final int serviceDiscoverTimeout;

    private BleConnectOptions(Builder builder) {
        connectRetry = builder.connectRetry;
        serviceDiscoverRetry = builder.serviceDiscoverRetry;
        connectTimeout = builder.connectTimeout;
        serviceDiscoverTimeout = builder.serviceDiscoverTimeout;
    }

    public int getConnectRetry() { return connectRetry; }
    public int getServiceDiscoverRetry() { return serviceDiscoverRetry; }
    public int getConnectTimeout() { return connectTimeout; }
    public int getServiceDiscoverTimeout() { return serviceDiscoverTimeout; }

    public static class Builder {
        private int connectRetry;
        private int serviceDiscoverRetry;
        private int connectTimeout = 30000;
        private int serviceDiscoverTimeout = 30000;

        public Builder setConnectRetry(int retry) { connectRetry = retry; return this; }
        public Builder setServiceDiscoverRetry(int retry) { serviceDiscoverRetry = retry; return this; }
        public Builder setConnectTimeout(int timeout) { connectTimeout = timeout; return this; }
        public Builder setServiceDiscoverTimeout(int timeout) { serviceDiscoverTimeout = timeout; return this; }

        public BleConnectOptions build() {
            return new BleConnectOptions(this);
        }
    }
}
