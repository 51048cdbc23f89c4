/*
 * Callback interface with one method receiving a String on completion.
 */
package com.torbevo.backend.services;

public interface ServiceListener {
    void onComplete(String s);
}
