// Stand-in for RongCloud IMLib 2.x (IM client): a message envelope around a MessageContent.
package io.rong.imlib.model;

public class Message {
    private String targetId;
    private MessageContent content;
    private String senderUserId;

    /**
     * Ignores the type, unlike IMLib, whose Message keeps its conversation type.
     */
    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.content = content;
        return message;
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getContent() {
        return content;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }
}
