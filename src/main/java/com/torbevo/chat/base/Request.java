/*
 * States of a friend request; only SENT and RESENT trigger a send.
 */
package com.torbevo.chat.base;

public enum Request {
        SENT,
        RECEIVED,
        ACCEPT,
        RESENT
    }
