// Stand-in for the Flutter engine's MessageCodec: only its type is used.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
