/*
 * Two display callbacks, which MyMapView implements by logging.
 */
package io.flutter.view;

public interface MyMapViewPersenter {
    /**
     * 显示店家信息
     */
    void showSmallMaker();

    /**
     * 显示区域的信息
     */
    void showBigMaker();
}
