/*
 * Holds a share message: passes the fixed type 5 and an empty last argument to ChatMessageDto, and
 * keeps the share JSON string in message, which ChatShareMessageBNS parses for display.
 */
package com.almefen.comet.message.chat;

public class ChatShareMessageDto extends ChatMessageDto {
    private static final long serialVersionUID = -8208588042237478621L;

    public ChatShareMessageDto(int ownerId, int targetId, String ownerName,
                                 String targetName, int state, long id, int sendType, String message,
                                 long time, boolean isRead) {
        super(5, ownerId, targetId, ownerName, targetName, state, id, sendType,
                time, isRead, "");
        this.message = message;
    }

    /**
     * Matches the literal 5 passed to the parent constructor.
     */
    public static final int TYPE = 5;
    protected String message;
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
