/*
 * Declares a single request that fetches events from the server by event code.
 */
package com.torbevo.eventlist;

public interface EventListPresenterImp {

    void fetchEventListFromServer(String eventCode);


}
