package io.flutter.model;

import java.util.List;

public class ListStores {
    public static class Result{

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
         * Fields mirror the keys in the sample above and carry no accessors here, so they are
         * filled and read only by reflection-based JSON mapping.
         */
        private String storeName;
        private String storeCode;
        private Double storeLat;
        private Double storeLng;
        private String storeAddress;
        private List<Brand> brandList;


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
