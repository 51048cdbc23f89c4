/*
 * Implements ServiceContract for String payloads with a sendMessage that does nothing.
 */
package com.torbevo.backend.services;

import android.content.Context;

public class SMSService implements ServiceContract<String> {
    @Override
    public void sendMessage(String dataModel, Context context) {
    }
}
