// Stand-in for the Megvii ID card demo (CatcherOcrImageEvent): EventBus event saying scanned card images are in DataGlobal.
package com.megvii.demo.utils;

public class CatcherOcrImageEvent {
    private final String eventMessage;

    public CatcherOcrImageEvent(String eventMessage) {
        this.eventMessage = eventMessage;
    }

    public String getEventMessage() {
        return eventMessage;
    }
}
