package eventservice;

/**
 *  SubscribeService allows clients to register EventSubscriber<T> with a
 *  specified type filter
 */
public interface SubscribeService {
    /**
     * Add an EventSubscriber to the TServer Channel receiving objects matching the
     * given filter. <br/>
     * 订阅的同一对象不会被重复添加，内部使用LinkedHashSet实现
     * @param eventFilter This filter is used to filter out the events
     * @param subscriber The EventSubscriber to add
     * @return EventSubscriber<T> The given event subscriber
     */
    public <T> EventSubscriber<T> subscribe(Predicate<T> eventFilter, EventSubscriber<T> subscriber);

    /**
     * Add an EventSubscriber to the specified channel that receiving objects
     * matching the given filter.
     *
     * @param channel        The channel to subscribe
     * @param eventFilter   This filter is used to filter out the events
     * @param subscriber     The EventSubscriber to add
     * @return EventSubscriber<T> The given event subscriber
     */
    public <T> EventSubscriber<T> subscribe(String channel, Predicate<T> eventFilter, EventSubscriber<T> subscriber);

    /**
     * Removes the given EventSubscriber from the specified channel that received
     * objects matching the given filter. If EventSubscriber does not exist, nothing happens.
     *
     * @param channel        The channel to unsubscribe
     * @param eventFilter   The same filter the EventSubscriber was added
     * @param subscriber     EventSubscriber to be removed
     */
    public <T> void unsubscribe(String channel, Predicate<T> eventFilter, EventSubscriber<T> subscriber);

    /**
     * Removes the given EventSubscriber from all channels and all filters
     *
     * @param subscriber EventSubscriber to be removed
     */
    public <T> void unsubscribe(EventSubscriber<T> subscriber);
}
