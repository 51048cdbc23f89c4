/*
 * Gson model for one message, flattening sender and receiver details (names, email, image and id)
 * into separate fields alongside content, title, thread id and unread flag.
 */
package com.torbevo.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageData {
    @SerializedName("content")
    public String content;
    @SerializedName("datetime")
    public String datetime;
    /**
     * Held as a String, not a boolean, so whatever text the server sends under is_unread is kept
     * as is.
     */
    @SerializedName("is_unread")
    public String isUnread;
    @SerializedName("message_id")
    public String messageId;
    @SerializedName("receiver_email")
    public String receiverEmail;
    @SerializedName("receiver_first_name")
    public String receiverFirstName;
    @SerializedName("receiver_id")
    public String receiverId;
    @SerializedName("receiver_image")
    public String receiverImage;
    @SerializedName("receiver_last_name")
    public String receiverLastName;
    @SerializedName("sender_email")
    public String senderEmail;
    @SerializedName("sender_first_name")
    public String senderFirstName;
    @SerializedName("sender_id")
    public String senderId;
    /**
     * Mapped from the exact capitalized key Receivers; it stays null when that key is absent.
     */
    @SerializedName("Receivers")
    public List<String> receivers = null;
    @SerializedName("sender_image")
    public String senderImage;
    @SerializedName("sender_last_name")
    public String senderLastName;
    @SerializedName("title")
    public String title;
    @SerializedName("thread_id")
    public String threadId;


}
