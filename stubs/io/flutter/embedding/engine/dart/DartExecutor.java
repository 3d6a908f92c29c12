// Stand-in for Flutter's engine (not served by any registry here): the members this app calls, no Dart.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

/** Runs Dart's side; here that only marks it started, and Dart's calls come from whoever plays it. */
public class DartExecutor {
    private final BinaryMessenger binaryMessenger = new BinaryMessenger();
    private DartEntrypoint entrypoint;

    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
        entrypoint = dartEntrypoint;
    }

    public boolean isExecutingDart() {
        return entrypoint != null;
    }

    public BinaryMessenger getBinaryMessenger() {
        return binaryMessenger;
    }

    /** Dart's main(), the only entrypoint this app runs. */
    public static class DartEntrypoint {
        public static DartEntrypoint createDefault() {
            return new DartEntrypoint();
        }
    }
}
