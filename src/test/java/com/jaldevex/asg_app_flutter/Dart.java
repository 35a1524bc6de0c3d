package com.jaldevex.asg_app_flutter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.platform.PlatformView;

import org.robolectric.Robolectric;

/**
 * Plays the Flutter side for the tests: starts MainActivity, creates views as Dart's AndroidView
 * does, calls their channels, and records each call that Android makes to Dart, answering it with
 * success "ok" (or an error while {@link #answerError} is set).
 */
public class Dart {
    /**
     * Created at field initialization, so the engine and its registered view factories exist
     * before the constructor runs.
     */
    public final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    public final DartExecutor executor = activity.getFlutterEngine().getDartExecutor();
    public final List<MethodCall> calls = new ArrayList<>();
    public boolean answerError;

    public Dart() {
        // This replaces any earlier handler. StartApp swaps in its own handler after construction.
        executor.setDartHandler((channel, call, reply) -> {
            calls.add(call);
            if (answerError) {
                reply.error("dart", "refused", null);
            } else {
                reply.success("ok");
            }
        });
    }

    /** The view, laid out at a phone's screen size as Flutter lays out an AndroidView. */
    public PlatformView create(String viewType, int viewId) {
        // Passing null args means no creation params, as a Dart AndroidView without creationParams
        // sends.
        PlatformView view = activity.getFlutterEngine().getPlatformViewsController().getRegistry()
                .createView(activity, viewType, viewId, null);
        // Camera fitting needs a non-zero viewport, and a view never laid out stays 0x0.
        view.getView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.getView().layout(0, 0, 1080, 1920);
        return view;
    }

    public DartExecutor.Reply call(String channel, String method, Object arguments) {
        return executor.callFromDart(channel, method, arguments);
    }

    /** The arguments of the last call Android made to Dart under that method name, or null. */
    public Object last(String method) {
        // Searched newest first, so repeated calls return the latest arguments.
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).method.equals(method)) {
                return calls.get(i).arguments;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds: reverse geocoding answers from its own thread. */
    public static void waitFor(BooleanSupplier condition) {
        // There is a 60-second cap. The main looper is idled every 20 ms so results posted from
        // other threads get delivered.
        long deadline = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
