/*
 * Maps each subscription key, built from a channel and a filter, to a lazily created subscriber
 * set. subscribe and unsubscribe change one key's set. publish collects the subscribers of every
 * key whose matches accepts the channel and event, then passes them to the injected
 * DeliveryStrategy, which decides how they run. Methods without a channel use the default channel.
 */
package eventservice.impl;

import eventservice.DeliveryStrategy;
import eventservice.EventService;
import eventservice.EventSubscriber;
import eventservice.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Event service dispatching events by channel and filter
 */
@Component
public class EventServiceImpl implements EventService {

    private static final long serialVersionUID = -6258706000610601268L;

    @Autowired
    private DeliveryStrategy deliveryStrategy;

    public EventServiceImpl(DeliveryStrategy deliveryStrategy) {
        this.deliveryStrategy = deliveryStrategy;
    }

    private final ConcurrentMap<SubscriptionKey, EssProvider> essProviders = new ConcurrentHashMap<SubscriptionKey, EssProvider>();

    private final String defaultChannel = "TSERVER";

    @Override
    public <T> void publish(String channel, T event) {
        // Subscribers are copied into a fresh list so the delivery strategy, which may run later
        // on another thread, iterates a snapshot rather than the live sets.
        List<EventSubscriber<T>> matchingSubscribers = new ArrayList<EventSubscriber<T>>();
        for (SubscriptionKey key : essProviders.keySet()) {
            // A subscriber registered under two matching keys is added once per key and so
            // receives the event twice.
            if (key.matches(channel, event)) {
                EventSubscriberSet ess = essProviders.get(key).get();
                // add/remove lock on the same set
                synchronized (ess.getEventSubscribers()) {
                    for (EventSubscriber<?> eventSub : ess.getEventSubscribers()) {
                        matchingSubscribers.add((EventSubscriber<T>) eventSub);
                    }
                }
            }
        }
        deliveryStrategy.publishTo(matchingSubscribers, event);
    }

    @Override
    public <T> void publish(T event) {
        publish(defaultChannel, event);
    }

    @Override
    public <T> EventSubscriber<T> subscribe(String channel,
                                            Predicate<T> eventFilter,
                                            EventSubscriber<T> subscriber) {

        SubscriptionKey key = new SubscriptionKey(channel, eventFilter);
        EssProvider newProvider = new EssProvider();
        // putIfAbsent makes concurrent subscribers for the same key share one provider; if another
        // thread won, its provider is returned and newProvider is discarded.
        EssProvider essProvider = essProviders.putIfAbsent(key, newProvider);
        if (essProvider == null) {
            essProvider = newProvider;

        }

        // Adding the same subscriber again under this key has no effect, because the set ignores
        // duplicates.
        essProvider.get().add(subscriber);

        return subscriber;
    }

    @Override
    public <T> EventSubscriber<T> subscribe(Predicate<T> eventFilter,
                                            EventSubscriber<T> subscriber) {


        return subscribe(defaultChannel, eventFilter, subscriber);

    }

    @Override
    public <T> void unsubscribe(String channel, Predicate<T> eventFilter,
                                EventSubscriber<T> subscriber) {

        SubscriptionKey key = new SubscriptionKey(channel, eventFilter);
        // When no provider exists for this channel and filter, the call does nothing.
        EssProvider essProvider = essProviders.get(key);

        if (essProvider != null) {
            essProvider.get().remove(subscriber);
        }
    }

    @Override
    public <T> void unsubscribe(EventSubscriber<T> subscriber) {
        for (EssProvider essProvider : essProviders.values()) {
            essProvider.get().remove(subscriber);
        }
    }


    /**
     * Lazily creates the subscriber set of a subscription key.
     */
    private static class EssProvider {

        private EventSubscriberSet ess;

        /**
         * Synchronized so two threads calling get on a new provider still create only one set.
         */
        public synchronized EventSubscriberSet get() {
            if (ess == null) {
                ess = new EventSubscriberSet();
            }
            return ess;
        }
    }

}
