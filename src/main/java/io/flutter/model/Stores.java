package io.flutter.model;

import java.util.List;

/**
 * A store list in the JSON shape of the sample below: one "result" array of stores.
 */
public class Stores {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean{

        /**
         * storeId :
         * storeName : asdasd
         * storeCode : s125125sdas
         * storeLat : 35.555
         * storeLng : 140.134
         * storeAddress : 北京市
         * brandList : [{"name":"","url":""},{"name":"","url":""}]
         */

        private String storeId;
        /**
         * Fields mirror the keys in the sample above. Only those the map reads carry accessors;
         * JSON mapping fills them through their setters and leaves the others unset.
         */
        private String storeName;
        private String storeCode;
        /**
         * Boxed so that a store without coordinates stays null instead of 0,0. Check both before
         * placing a marker.
         */
        private Double storeLat;
        private Double storeLng;
        private String storeAddress;
        private List<Brand> brandList;
        /**
         * show and distance are not among the sample keys. show stays false unless the JSON or the
         * code sets it.
         */
        private boolean show;
        /**
         * Kept as text, so it is shown as given and never compared as a number here.
         */
        private String distance;

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public Double getStoreLat() {
            return storeLat;
        }

        public void setStoreLat(Double storeLat) {
            this.storeLat = storeLat;
        }

        public Double getStoreLng() {
            return storeLng;
        }

        public void setStoreLng(Double storeLng) {
            this.storeLng = storeLng;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }
    }

    /**
     * One brand entry inside a store's brandList.
     */
    public static class Brand{

        /**
         * name :
         * url :
         */

        private String name;
        private String url;

    }
}
