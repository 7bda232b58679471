package com.vn.dorroto.screenoff.events;

/**
 * Posted on the EventBus to ask for an ad.
 */
public class MessageEvent {
    private final EventType type;

    /**
     * A new EventType is ignored until AdHandler's when handles it.
     */
    public MessageEvent(EventType type) {
        this.type = type;
    }

    public EventType getType() {
        return type;
    }
}
