/*
 * Single-method contract for sending a payload of type T using an Android Context.
 */
package com.torbevo.backend.services;

import android.content.Context;

public interface ServiceContract<T> {
    void sendMessage(T datageModel, Context context);
}
