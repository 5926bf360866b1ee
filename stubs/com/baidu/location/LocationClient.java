// Stand-in for the Baidu location SDK (not served by any registry): there is no location service, so each
// start() answers every registered listener, on the main thread, with a failed BDLocation (TypeServerError).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;
    private Handler handler;

    private final Runnable answer = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            List<BDAbstractLocationListener> targets;
            synchronized (listeners) {
                targets = new ArrayList<>(listeners);
            }
            for (BDAbstractLocationListener l : targets) {
                BDLocation location = new BDLocation();
                location.setLocType(BDLocation.TypeServerError);
                l.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    /** Starts a request; the failed answer is posted to the main thread. */
    public void start() {
        started = true;
        if (handler != null) {
            handler.removeCallbacks(answer);
        }
        handler = new Handler(Looper.getMainLooper());
        handler.post(answer);
    }

    /** Stops; an answer not yet delivered is dropped. */
    public void stop() {
        started = false;
        if (handler != null) {
            handler.removeCallbacks(answer);
        }
    }
}
