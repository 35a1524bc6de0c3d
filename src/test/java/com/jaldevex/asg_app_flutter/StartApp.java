package com.jaldevex.asg_app_flutter;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric and plays Flutter's side: creates each registered view as
 * Dart's AndroidView would, answers each call that Android makes to Dart with success, and prints
 * the calls and replies. The location device reports -Damap.location (default below).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        // Keeps an amap.location given on the command line, and otherwise sets the default before
        // any view starts locating.
        System.setProperty("amap.location", System.getProperty("amap.location", "36.0611,103.8343"));
        Dart dart = new Dart();
        // Replaces Dart's handler so each call is printed. answerError has no effect here.
        dart.executor.setDartHandler((channel, call, reply) -> {
            dart.calls.add(call);
            System.out.println("Android -> Dart " + channel + " " + call.method + " " + call.arguments + ", Dart replies success");
            reply.success("ok");
        });
        // The array index doubles as the view id, so ".../method/2" below targets the plugin view.
        String[] types = {"com.wiseAsg.io/map_view", "com.wiseAsg.io/map_client_view", "isg_amap/view"};
        for (int id = 0; id < types.length; id++) {
            System.out.println("created " + types[id] + " #" + id + ": " + dart.create(types[id], id).getClass().getSimpleName());
        }
        // Both first-fix calls must arrive before the channel calls below are printed.
        Dart.waitFor(() -> dart.last("getLocal") != null && dart.last("sendClient") != null);
        print(dart, "com.wiseAsg.io/map_channel", "checkPerssion", null);
        print(dart, "isg_amap/view/method/2", "changeMapCenter", Map.of("latitude", 36.0611, "longitude", 103.8343));
        // No handler exists for this method, so a notImplemented reply is printed.
        print(dart, "isg_amap/view/method/2", "drawPolygon", null);
    }

    private static void print(Dart dart, String channel, String method, Object arguments) {
        DartExecutor.Reply reply = dart.call(channel, method, arguments);
        System.out.println("Dart -> Android " + channel + " " + method + " " + arguments + ": " + reply);
    }
}
