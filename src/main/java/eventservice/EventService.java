/*
 * Combines the publishing and subscribing contracts into one service type.
 */
package eventservice;

public interface EventService extends PublishService, SubscribeService {
}
