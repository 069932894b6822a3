// Stand-in for Baidu speech (com.baidu.speech): EventManagerFactory. The Baidu cloud is not rebuilt and not reachable:
// the "asr" manager answers "asr.start" with "asr.ready", "asr.stop" with "asr.finish" carrying a network error
// (no recognition service) and then "asr.exit", "asr.cancel" with "asr.exit". Events are sent on the caller's thread.
package com.baidu.speech;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventManagerFactory {

    public static EventManager create(Context context, String name) {
        return new EventManager() {
            private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

            @Override
            public void registerListener(EventListener listener) {
                listeners.add(listener);
            }

            @Override
            public void unregisterListener(EventListener listener) {
                listeners.remove(listener);
            }

            @Override
            public void send(String command, String params, byte[] data, int offset, int length) {
                if ("asr.start".equals(command)) {
                    fire("asr.ready", "{}");
                } else if ("asr.stop".equals(command)) {
                    fire("asr.finish", "{\"error\":2,\"desc\":\"no recognition service\"}");
                    fire("asr.exit", "{}");
                } else if ("asr.cancel".equals(command)) {
                    fire("asr.exit", "{}");
                }
            }

            private void fire(String event, String json) {
                for (EventListener listener : listeners) listener.onEvent(event, json, null, 0, 0);
            }
        };
    }
}
