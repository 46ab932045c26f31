package eventservice.impl;

import eventservice.Predicate;

import java.util.Objects;

/**
 * Identifies one subscriber set by the channel and the filter it was subscribed with
 */
public class SubscriptionKey {

    private final String channel;

    private final Predicate<?> eventFilter;

    public <T> SubscriptionKey(String channel, Predicate<T> eventFilter) {
        this.channel = channel;
        this.eventFilter = eventFilter;
    }

    /**
     * Returns true if the event is published on this key's channel and passes this key's filter.
     */
    @SuppressWarnings("unchecked")
    public <T> boolean matches(String channel, T event) {
        // The channel is checked first, so the filter only runs for events on this key's own
        // channel.
        return Objects.equals(this.channel, channel) && ((Predicate<T>) eventFilter).matches(event);
    }

    @Override
    public boolean equals(Object obj) {
        // Any non-SubscriptionKey, null included, is unequal, so a key never matches another type.
        if (!(obj instanceof SubscriptionKey)) {
            return false;
        }
        SubscriptionKey other = (SubscriptionKey) obj;
        // Filters are compared by their own equals, so unsubscribing finds a key only with a
        // filter equal to the one used to subscribe.
        return Objects.equals(channel, other.channel) && Objects.equals(eventFilter, other.eventFilter);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, so equal keys land in the same hash bucket.
        return Objects.hash(channel, eventFilter);
    }
}
