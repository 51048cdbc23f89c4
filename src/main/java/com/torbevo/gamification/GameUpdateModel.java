/*
 * Relays game status changes through one process-wide instance. GameInteractor reports a counted
 * answer here, and every registered listener, such as GameFragment, receives it so screens can
 * update their own game data.
 */
package com.torbevo.gamification;

import java.util.ArrayList;
import java.util.List;

public class GameUpdateModel {

    private List<GameUpdateModelInterface> updateInterfaces;
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static GameUpdateModel instance = new GameUpdateModel();

    private GameUpdateModel() {
        updateInterfaces = new ArrayList<>();
    }

    public static GameUpdateModel getInstance() {
        return instance;
    }

    public void addListener(GameUpdateModelInterface listener) {
        // Duplicates are kept, so a listener added twice is notified twice, and each
        // removeListener call drops one occurrence.
        updateInterfaces.add(listener);
    }

    public void removeListener(GameUpdateModelInterface listener) {
        updateInterfaces.remove(listener);
    }

    public void updateGameStatus(String totalScore, int position, String questionId,
                                 String gameId, boolean isGameComplete, String score, String totalTimeTaken) {
        // Listeners are called in registration order. A listener must not call addListener or
        // removeListener from inside this callback, since the list is being iterated.
        for (GameUpdateModelInterface listener : updateInterfaces) {
            listener.updateGameStatus(totalScore, position, questionId, gameId, isGameComplete, score,totalTimeTaken);
        }
    }

    public interface GameUpdateModelInterface {
        void updateGameStatus(String totalScore, int position,String questionId,
                              String gameId, boolean isGameComplete, String score, String totalTimeTaken);
    }


}
