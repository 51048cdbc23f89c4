package com.torbevo.chat;

import com.torbevo.chat.base.ChatBaseInteractor;

/**
 * This class handles the model tasks
 */
public class ChatMainInteractor extends ChatBaseInteractor implements ChatMainContract.Interactor {

}
