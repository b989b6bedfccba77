/*
 * Declares sign-in, sign-out and a signed-in query, plus one callback per match button, for a
 * platform layer to implement.
 */
package com.gmail.b.n.alexandru.polydrones.network;

public interface PlayServices {
    void signIn();

    void signOut();

    void onCheckGamesClicked();

    boolean isSignedIn();

    void onQuickMatchClicked();

    void onStartMatchClicked();

    void onFinishClicked();

    void onLeaveClicked();

    void onCancelClicked();

    void onDoneClicked();
}
