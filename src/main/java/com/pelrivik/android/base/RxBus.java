package com.pelrivik.android.base;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * A process-wide event bus: every posted object reaches the subscribers of its class.
 */
public class RxBus {

    /**
     * Serialised, so post may be called from any thread. A PublishProcessor keeps nothing, so
     * subscribers see only events posted after they subscribe.
     */
    private final FlowableProcessor<Object> bus = PublishProcessor.create().toSerialized();

    private RxBus() {
    }

    public static RxBus getInstance() {
        return LazyHolder.instance;
    }

    private static class LazyHolder {
        private static final RxBus instance = new RxBus();
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Flowable<T> toFlowable(Class<T> eventType) {
        // ofType also passes events of subclasses of eventType.
        return bus.ofType(eventType);
    }
}
