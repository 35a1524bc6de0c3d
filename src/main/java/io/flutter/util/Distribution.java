package io.flutter.util;

/**
 * The user's position that the store markers are laid out around.
 */
public class Distribution {
    private final double longitude;
    private final double latitude;

    public Distribution(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
