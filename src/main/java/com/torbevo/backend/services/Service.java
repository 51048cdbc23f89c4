/*
 * Generic wrapper that forwards sendMessage unchanged to the ServiceContract given at
 * construction, such as EmailService, and holds an optional ServiceListener that subclasses read
 * back through getListener.
 */
package com.torbevo.backend.services;

import android.content.Context;

public class Service<T> {

    private ServiceContract serviceContract;
    private ServiceListener listener;

    public Service(ServiceContract serviceContract) {
        this.serviceContract = serviceContract;
    }

    public void sendMessage(T datageModel, Context context){
        serviceContract.sendMessage(datageModel,context);
    }

    public void setListener(ServiceListener listener) {
        this.listener = listener;
    }

    protected ServiceListener getListener(){
        return listener;
    }
}
