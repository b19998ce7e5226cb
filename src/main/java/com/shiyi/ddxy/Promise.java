/*
 * Single-settle promise. settle records the outcome and drains the callback list, and whenSettled
 * runs a callback or queues it. chain builds each Then or Catch as a new Promise that waits on
 * this one.
 */
package com.shiyi.ddxy;

import java.util.ArrayList;
import java.util.List;

/**
 * A promise for the game's scripts: the constructor runs its IRun at once, it settles once, and the
 * callbacks run when it settles, or at once when it has settled already.
 */
public class Promise {

    public interface IResFunc {
        void accept(Object o);
    }

    public interface INext {
        Object accept(Object o);
    }

    public interface IRun {
        void run(IResFunc resolve, IResFunc reject);
    }

    private boolean settled = false;
    private boolean rejected = false;
    private Object value;
    private final List<Runnable> callbacks = new ArrayList<>();

    public Promise(IRun run) {
        // The IRun runs inside the constructor, so a promise resolved there is settled before new
        // returns, and later Then calls run their handler at once.
        run.run(o -> settle(false, o), o -> settle(true, o));
    }

    public static Promise Resolve(Object value) {
        return new Promise((resolve, reject) -> resolve.accept(value));
    }

    /** The next promise settles with the INext's result, or with that result's own outcome when it is a Promise; a rejection passes through. */
    public Promise Then(INext next) {
        return chain(next, null);
    }

    /** Lets the game see a rejection; a resolved value passes through. */
    public Promise Catch(INext next) {
        return chain(null, next);
    }

    private Promise chain(INext onResolved, INext onRejected) {
        return new Promise((resolve, reject) -> whenSettled(() -> {
            // rejected and value here belong to the promise that Then or Catch was called on, not
            // to the new one.
            INext handler = rejected ? onRejected : onResolved;
            if (handler == null) {
                (rejected ? reject : resolve).accept(value);
                return;
            }
            // Example: Resolve(1).Then(o -> (Integer) o + 1) resolves the next promise with 2; a
            // handler that returns Resolve(2) also gives 2, not the inner Promise.
            Object result = handler.accept(value);
            if (result instanceof Promise) {
                Promise promise = (Promise) result;
                promise.whenSettled(() -> (promise.rejected ? reject : resolve).accept(promise.value));
            } else {
                resolve.accept(result);
            }
        }));
    }

    private void settle(boolean isRejected, Object result) {
        // Later calls are ignored, so the first of resolve and reject wins. An exception thrown by
        // a handler is not caught and leaves through the call that settled.
        if (settled)
            return;
        settled = true;
        rejected = isRejected;
        value = result;
        // settled is already true, so a callback that registers another runs it at once instead of
        // growing the list.
        List<Runnable> pending = new ArrayList<>(callbacks);
        callbacks.clear();
        for (Runnable callback : pending)
            callback.run();
    }

    private void whenSettled(Runnable callback) {
        if (settled)
            callback.run();
        else
            callbacks.add(callback);
    }
}
