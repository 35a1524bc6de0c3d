// Stand-in for the Flutter engine's BinaryMessenger: method calls pass between Android and Dart as
// Java values; no bytes are encoded.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sets the Android handler for the calls that Dart makes on a channel; null removes it. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Hands a call from Android to Dart; the callback, if any, gets Dart's reply. */
    void invokeMethod(String channel, MethodCall call, MethodChannel.Result callback);
}
