// Stand-in for the Flutter engine's DartExecutor, the engine's messenger. It plays Dart's side:
// Dart's calls reach the Android handler of their channel, and Android's calls reach the Dart
// handler that the example or a test sets. Values pass as StandardMessageCodec hands them over.
package io.flutter.embedding.engine.dart;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private DartHandler dartHandler;

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void invokeMethod(String channel, MethodCall call, MethodChannel.Result callback) {
        // The Dart handler runs at once on this thread, while Flutter delivers the call and its
        // reply later.
        MethodCall handed = new MethodCall(call.method, StandardMessageCodec.INSTANCE.handOver(call.arguments));
        MethodChannel.Result result = callback != null ? callback : new Reply();
        if (dartHandler == null) {
            result.notImplemented();
        } else {
            dartHandler.onMethodCall(channel, handed, result);
        }
    }

    /** Dart's side: the handler for every call that Android makes to Dart. */
    public void setDartHandler(DartHandler dartHandler) {
        this.dartHandler = dartHandler;
    }

    /** Dart's side: a call on a channel; the reply holds the Android handler's answer, if any yet. */
    public Reply callFromDart(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, StandardMessageCodec.INSTANCE.handOver(arguments)), reply);
        }
        return reply;
    }

    public interface DartHandler {
        /** Answers through reply with success or error. */
        void onMethodCall(String channel, MethodCall call, MethodChannel.Result reply);
    }

    /** A reply as Dart gets it: kind is "success", "error", "notImplemented", or null for none yet. */
    public static class Reply implements MethodChannel.Result {
        public String kind;
        public Object value;

        @Override
        public void success(Object result) {
            kind = "success";
            value = StandardMessageCodec.INSTANCE.handOver(result);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            kind = "error";
            // errorDetails is dropped here, while Dart's PlatformException carries it.
            value = errorCode + ": " + errorMessage;
        }

        @Override
        public void notImplemented() {
            kind = "notImplemented";
        }

        @Override
        public String toString() {
            return kind == null ? "no reply yet" : kind + (value == null ? "" : " " + value);
        }
    }
}
