// Stand-in for RongCloud IMLib 2.x (IM client): conversation types.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        PRIVATE, GROUP, SYSTEM, RTC_ROOM
    }
}
