/*
 * Chat message model parsed from PubNub history entries and built in
 * ChatMainInteractor.sendMessage. No field carries @SerializedName, so the JSON keys are the field
 * names themselves, pn_gcm and aps included.
 */
package com.torbevo.data;

public class ChatMessage {
    public String channel;
    public String publisher;
    public long timestamp;
    public String message;
    public String receiver;
    public GCM pn_gcm;
    public APS aps;

    public static class GCM {
        public Data data;

        public static class Data {
            public String channel;
            public String message;
            public String publisher;
            public String receiver;
        }
    }


    public static class APS {
        /**
         * Every new APS starts with action set to New_Message.
         */
        public String action = "New_Message";
        public String channel_id;
        public String alert;
    }
}
