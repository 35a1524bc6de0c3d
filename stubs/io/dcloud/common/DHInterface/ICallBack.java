// Stand-in for the web-app host (a host program that can't be had here): a loading callback.
package io.dcloud.common.DHInterface;

public interface ICallBack {
    Object onCallBack(int what, Object extra);
}
