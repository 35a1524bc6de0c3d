package io.flutter.model;

/**
 * A point and its address, sent to Flutter as JSON.
 */
public class LatlngModel {
    public double latitude;
    public double longitude;
    /**
     * This is also the text drawn on the address picker's marker label.
     */
    public String name;
    public String city;
}
