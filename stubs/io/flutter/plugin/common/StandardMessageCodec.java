// Stand-in for the Flutter engine's StandardMessageCodec: encodes no bytes, but hands values over
// in the Java types that the real codec decodes them to.
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();

    /** Whole numbers as Integer (Long past 32 bits), fractions as Double, lists as ArrayList, maps as HashMap. */
    public Object handOver(Object value) {
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Number && !(value instanceof Double)) {
            long number = ((Number) value).longValue();
            return number == (int) number ? (Object) (int) number : (Object) number;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(handOver(item));
            }
            return list;
        }
        if (value instanceof Map) {
            Map<Object, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(handOver(entry.getKey()), handOver(entry.getValue()));
            }
            return map;
        }
        // Unknown types pass unchanged; the real codec throws IllegalArgumentException.
        return value;
    }
}
