/*
 * Holds one shared instance of each phase; handlers switch phases by assigning these fields to
 * world.phase or passing them to setPhase. None of the shown phase classes has instance fields, so
 * one instance each can be reused.
 */
package com.gmail.b.n.alexandru.polydrones.phases;

public class Phases {
    public static AttackPhase attackPhase = new AttackPhase();
    public static CastPhase castPhase = new CastPhase();
    public static MovePhase movePhase = new MovePhase();
    public static PlacingPhase placingPhase = new PlacingPhase();
    public static GamePhase gamePhase = new GamePhase();
    public static IdlePhase idlePhase = new IdlePhase();
}
