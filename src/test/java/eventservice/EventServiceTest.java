/*
 * Exercises the event service through its interfaces: each test lets subscribers append to a
 * shared log and compares it with the expected list. With the synchronous strategy delivery ends
 * before publish returns; the asynchronous test blocks a single-thread executor behind a latch to
 * show publish returns first.
 */
package eventservice;

import eventservice.impl.AsynDeliveryStrategy;
import eventservice.impl.EventServiceImpl;
import eventservice.impl.SyncDeliveryStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import static org.junit.jupiter.api.Assertions.*;

public class EventServiceTest {

    /**
     * Synchronized because the asynchronous test adds to it from the executor thread.
     */
    private final List<Object> log = Collections.synchronizedList(new ArrayList<Object>());

    /**
     * Shared instance, since unsubscribe only matches the filter a subscription was made with.
     */
    private final Predicate strings = PredicateBuilder.isInstanceOf(String.class);

    private final EventService service = new EventServiceImpl(new SyncDeliveryStrategy());

    private EventSubscriber<Object> record(String name) {
        // Entries read name then event, e.g. "a:x", showing which subscriber saw which event.
        return event -> log.add(name + ":" + event);
    }

    @Test
    public void defaultChannelDeliversOnlyMatchingEvents() {
        service.subscribe(strings, record("a"));
        service.publish("x");
        service.publish(1);
        // A subscriber added without a channel also gets events published on "TSERVER"; the
        // Integer fails the filter.
        service.publish("TSERVER", "y");
        assertEquals(List.of("a:x", "a:y"), log);
    }

    @Test
    public void namedChannelReachesOnlyItsOwnSubscribers() {
        service.subscribe("one", strings, record("a"));
        service.subscribe("two", strings, record("b"));
        service.publish("one", "x");
        assertEquals(List.of("a:x"), log);
    }

    @Test
    public void unsubscribeNeedsTheSameFilter() {
        EventSubscriber<Object> a = record("a");
        service.subscribe("one", strings, a);
        // A fresh but equivalent filter does not match the stored subscription, so "x" still
        // arrives; only the same instance below removes it.
        service.unsubscribe("one", PredicateBuilder.isInstanceOf(String.class), a);
        service.publish("one", "x");
        service.unsubscribe("one", strings, a);
        service.publish("one", "y");
        assertEquals(List.of("a:x"), log);
    }

    @Test
    public void unsubscribeEverywhereAndNeverAdded() {
        EventSubscriber<Object> a = record("a");
        service.subscribe("one", strings, a);
        service.subscribe(strings, a);
        service.subscribe(strings, record("b"));
        // Removes a from both the named and default channels, leaving b; the next call removes a
        // subscriber that was never added and must not throw.
        service.unsubscribe(a);
        service.unsubscribe("one", strings, record("c"));
        service.publish("one", "x");
        service.publish("y");
        assertEquals(List.of("b:y"), log);
    }

    @Test
    public void syncDeliversOnceInOrderPastAFailure() {
        Thread publisher = Thread.currentThread();
        EventSubscriber<Object> a = record("a");
        service.subscribe(strings, a);
        service.subscribe(strings, event -> {
            throw new IllegalStateException("subscriber failed");
        });
        // The repeated add shows "a:x" only once; the throwing subscriber before it stops no later
        // delivery, and the final true shows delivery ran on the publishing thread.
        service.subscribe(strings, a);
        service.subscribe(strings, event -> log.add(Thread.currentThread() == publisher));
        service.publish("x");
        assertEquals(List.of("a:x", true), log);
    }

    @Test
    public void asynReturnsAtOnceAndDeliversInOrderPastAFailure() throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(1);
        // Holds the only executor thread until release opens, so the empty log below proves
        // publish returned without delivering.
        executor.execute(() -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        AsynDeliveryStrategy strategy = new AsynDeliveryStrategy();
        strategy.setTaskExecutor(executor);
        EventService asyn = new EventServiceImpl(strategy);
        asyn.subscribe(strings, record("a"));
        asyn.subscribe(strings, event -> {
            throw new IllegalStateException("subscriber failed");
        });
        asyn.subscribe(strings, record("b"));
        // Subscribed last, so its countdown means the earlier subscribers, the throwing one
        // included, have already run.
        asyn.subscribe(strings, event -> done.countDown());
        asyn.publish("x");
        assertTrue(log.isEmpty());
        release.countDown();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("a:x", "b:x"), log);
        executor.shutdown();
    }

    @Test
    public void springServesOneSyncEventService() {
        // Scans the eventservice package; one bean must serve all three interfaces.
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext("eventservice")) {
            EventService eventService = context.getBean(EventService.class);
            assertSame(eventService, context.getBean(PublishService.class));
            assertSame(eventService, context.getBean(SubscribeService.class));
            eventService.subscribe(strings, record("a"));
            eventService.publish("x");
            assertEquals(List.of("a:x"), log);
        }
    }
}
