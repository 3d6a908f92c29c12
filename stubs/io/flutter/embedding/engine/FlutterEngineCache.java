// Stand-in for Flutter's engine (not served by any registry here): the members this app calls, no Dart.
package io.flutter.embedding.engine;

import java.util.HashMap;
import java.util.Map;

public class FlutterEngineCache {
    private static final FlutterEngineCache instance = new FlutterEngineCache();
    private final Map<String, FlutterEngine> cachedEngines = new HashMap<>();

    public static FlutterEngineCache getInstance() {
        return instance;
    }

    public FlutterEngine get(String engineId) {
        return cachedEngines.get(engineId);
    }

    public void put(String engineId, FlutterEngine engine) {
        cachedEngines.put(engineId, engine);
    }
}
