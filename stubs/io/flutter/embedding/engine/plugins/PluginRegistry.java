// Stand-in for the Flutter engine's PluginRegistry: attaches each added plugin to the engine.
package io.flutter.embedding.engine.plugins;

import java.util.ArrayList;
import java.util.List;

public class PluginRegistry {
    private final FlutterPlugin.FlutterPluginBinding binding;
    private final List<FlutterPlugin> plugins = new ArrayList<>();

    public PluginRegistry(FlutterPlugin.FlutterPluginBinding binding) {
        this.binding = binding;
    }

    public void add(FlutterPlugin plugin) {
        // Adds repeats; Flutter skips them.
        plugins.add(plugin);
        plugin.onAttachedToEngine(binding);
    }
}
