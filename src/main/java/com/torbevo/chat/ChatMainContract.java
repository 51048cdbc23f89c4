/*
 * Holds the MVP interfaces for the main chat screen, which add nothing to the chat base
 * interfaces, together with the RECENT and ALL keys.
 */
package com.torbevo.chat;

import com.torbevo.chat.base.IChatBaseInteractor;
import com.torbevo.chat.base.IChatBaseOnInteraction;
import com.torbevo.chat.base.IChatBasePresenter;
import com.torbevo.chat.base.IChatBaseView;

public interface ChatMainContract {
    String RECENT = "RECENT";
    /**
     * ChatFragment uses ALL as the argument key for its flag that chooses between recent chats and
     * all contacts.
     */
    String ALL = "CONTACTS";


    /**
     * View
     */
    interface View extends IChatBaseView {


    }

    /**
     * Presenter
     */
    interface Presenter extends IChatBasePresenter {


    }

    /**
     * On Interaction
     */
    interface onInteractor extends IChatBaseOnInteraction {
    }

    /**
     * Interactor
     */
    interface Interactor extends IChatBaseInteractor {


    }
}
