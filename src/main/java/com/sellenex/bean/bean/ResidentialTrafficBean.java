package com.sellenex.bean.bean;

/**
 * The reply of property/traffic: where the community lies on the map.
 */
public class ResidentialTrafficBean {
    private ReturnDataBean return_data;

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public static class ReturnDataBean {
        private String map_lat;
        private String map_lng;

        public String getMap_lat() {
            return map_lat;
        }

        public String getMap_lng() {
            return map_lng;
        }
    }
}
