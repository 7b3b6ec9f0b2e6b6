// Stand-in for the video platform SDK's com.youku.kubus.EventBus (not served; small and real): string-keyed bus,
// handlers found through @Subscribe(eventType), highest priority first, sticky events, synchronous request/response.
package com.youku.kubus;

import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventBus {
    private static final String TAG = "kubus";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Map<Class<?>, List<SubscriberMethod>> METHOD_CACHE = new ConcurrentHashMap<>();

    private final Map<String, CopyOnWriteArrayList<Subscription>> subscriptionsByType = new HashMap<>();
    private final Map<Object, List<Subscription>> subscriptionsBySubscriber = new HashMap<>();
    private final Map<String, Event> stickyEvents = new ConcurrentHashMap<>();
    private final SubscriberMethodFinder finder = new SubscriberMethodFinder();
    private final PostingThreadLocal postingState = new PostingThreadLocal(this);
    private final HandlerPoster mainPoster = new HandlerPoster(this, Looper.getMainLooper(), 10);

    public void register(Object subscriber) {
        List<Subscription> added = new ArrayList<>();
        synchronized (this) {
            if (subscriptionsBySubscriber.containsKey(subscriber)) {
                return;
            }
            for (SubscriberMethod method : findSubscriberMethods(subscriber.getClass())) {
                Subscription subscription = new Subscription(subscriber, method);
                for (String type : method.subscribe.eventType()) {
                    CopyOnWriteArrayList<Subscription> list = subscriptionsByType.get(type);
                    if (list == null) {
                        list = new CopyOnWriteArrayList<>();
                        subscriptionsByType.put(type, list);
                    }
                    int i = 0;
                    while (i < list.size() && list.get(i).subscriberMethod.subscribe.priority() >= method.subscribe.priority()) {
                        i++;
                    }
                    list.add(i, subscription);
                }
                added.add(subscription);
            }
            subscriptionsBySubscriber.put(subscriber, added);
        }
        for (Subscription subscription : added) {
            if (subscription.subscriberMethod.subscribe.sticky()) {
                for (String type : subscription.subscriberMethod.subscribe.eventType()) {
                    Event sticky = stickyEvents.get(type);
                    if (sticky != null) {
                        deliver(subscription, sticky, Looper.myLooper() == Looper.getMainLooper());
                    }
                }
            }
        }
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return subscriptionsBySubscriber.containsKey(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        List<Subscription> subscriptions = subscriptionsBySubscriber.remove(subscriber);
        if (subscriptions == null) {
            return;
        }
        for (Subscription subscription : subscriptions) {
            subscription.active = false;
            for (String type : subscription.subscriberMethod.subscribe.eventType()) {
                List<Subscription> list = subscriptionsByType.get(type);
                if (list != null) {
                    list.remove(subscription);
                }
            }
        }
    }

    /** Delivers to every handler of event.type, highest priority first, until one releases it. */
    public void post(Event event) {
        PostingThreadState state = postingState.get();
        state.eventQueue.add(event);
        if (state.isPosting) {
            return;
        }
        state.isPosting = true;
        boolean mainThread = Looper.myLooper() == Looper.getMainLooper();
        try {
            while (!state.eventQueue.isEmpty()) {
                Event next = state.eventQueue.remove(0);
                for (Subscription subscription : subscriptionsOf(next.type)) {
                    if (next.consumed) {
                        break;
                    }
                    deliver(subscription, next, mainThread);
                }
            }
        } finally {
            state.isPosting = false;
        }
    }

    /** Keeps the event as the last one of its type, then posts it. */
    public void postSticky(Event event) {
        stickyEvents.put(event.type, event);
        post(event);
    }

    public Event getStickyEvent(String type) {
        return stickyEvents.get(type);
    }

    public Event removeStickyEvent(String type) {
        return stickyEvents.remove(type);
    }

    /** Marks the event consumed: handlers of lower priority no longer receive it. */
    public void release(Event event) {
        event.consumed = true;
    }

    public Response request(Event event) {
        return request(event, event.data);
    }

    /**
     * Calls the handlers of event.type on this thread, whatever their thread mode, and returns the first
     * answer one gave through response(event, body); code 404 with a null body when none answered.
     */
    public Response request(Event event, Object data) {
        event.data = data;
        event.response = null;
        for (Subscription subscription : subscriptionsOf(event.type)) {
            if (event.response != null || event.consumed) {
                break;
            }
            invokeSubscriber(subscription, event);
        }
        return event.response != null ? event.response : new Response(404, null);
    }

    public void response(Event event, Object body) {
        event.response = new Response(200, body);
    }

    void invokeSubscriber(PendingPost pendingPost) {
        if (pendingPost.subscription.active) {
            invokeSubscriber(pendingPost.subscription, pendingPost.event);
        }
    }

    private List<Subscription> subscriptionsOf(String type) {
        synchronized (this) {
            List<Subscription> list = subscriptionsByType.get(type);
            return list != null ? list : new ArrayList<Subscription>();
        }
    }

    private void deliver(final Subscription subscription, final Event event, boolean mainThread) {
        switch (subscription.subscriberMethod.subscribe.threadMode()) {
            case MAIN:
                if (mainThread) {
                    invokeSubscriber(subscription, event);
                } else {
                    mainPoster.enqueue(subscription, event);
                }
                break;
            case BACKGROUND:
                if (!mainThread) {
                    invokeSubscriber(subscription, event);
                    break;
                }
            case ASYNC:
                EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        invokeSubscriber(subscription, event);
                    }
                });
                break;
            default:
                invokeSubscriber(subscription, event);
        }
    }

    private void invokeSubscriber(Subscription subscription, Event event) {
        if (!subscription.active) {
            return;
        }
        try {
            subscription.subscriberMethod.method.invoke(subscription.subscriber, event);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "Could not dispatch event " + event.type + " to " + subscription.subscriber.getClass(), e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Unexpected exception", e);
        }
    }

    private List<SubscriberMethod> findSubscriberMethods(Class<?> subscriberClass) {
        List<SubscriberMethod> methods = METHOD_CACHE.get(subscriberClass);
        if (methods != null) {
            return methods;
        }
        synchronized (finder) {
            finder.initForSubscriber(subscriberClass);
            while (finder.currentSubscriberClass != null) {
                for (Method method : finder.currentSubscriberClass.getDeclaredMethods()) {
                    Subscribe subscribe = method.getAnnotation(Subscribe.class);
                    if (subscribe == null || (method.getModifiers() & Modifier.PUBLIC) == 0) {
                        continue;
                    }
                    Class<?>[] params = method.getParameterTypes();
                    if (params.length != 1 || params[0] != Event.class) {
                        throw new EventBusException(method + " must take exactly one Event");
                    }
                    if (finder.checkAddMethod(method, String.join(",", subscribe.eventType()))) {
                        finder.subscriberMethods.add(new SubscriberMethod(method, subscribe));
                    }
                }
                finder.moveToSuperclass();
            }
            methods = new ArrayList<>(finder.subscriberMethods);
            finder.clear();
        }
        METHOD_CACHE.put(subscriberClass, methods);
        return methods;
    }
}
