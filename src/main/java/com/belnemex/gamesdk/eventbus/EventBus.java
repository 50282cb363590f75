package com.belnemex.gamesdk.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A plain event bus: post(event) calls every registered subscriber's public
 * onEventMainThread(T) whose parameter takes the event, on the main thread.
 */
public class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    /**
     * Copy-on-write, so post can iterate while another thread registers or unregisters.
     */
    private final List<Object> subscribers = new CopyOnWriteArrayList<Object>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        // A subscriber is held once, however often it registers.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        for (final Object subscriber : subscribers) {
            // getMethods lists only public methods, including inherited ones, so a non-public
            // onEventMainThread is never called.
            for (final Method method : subscriber.getClass().getMethods()) {
                if (method.getName().equals("onEventMainThread") && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    Runnable call = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                method.invoke(subscriber, event);
                            } catch (Exception e) {
                                // An exception from one subscriber is logged and doesn't stop
                                // delivery to the others.
                                Log.e("belnemex", "event " + event + " to " + subscriber, e);
                            }
                        }
                    };
                    // Called at once when already on the main thread, otherwise queued to it.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        call.run();
                    } else {
                        mainHandler.post(call);
                    }
                }
            }
        }
    }
}
