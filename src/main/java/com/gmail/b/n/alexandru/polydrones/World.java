/*
 * Owns the Ashley engine and the match state: the systems, both squads and players keyed by color
 * identity, the current phase and the action manager. initialize creates and adds the systems,
 * builds the arena and registers pathfinding, then makes squads before players, since each Player
 * takes the squad already stored under its color. It finishes by adding collision objects and
 * starting the placing phase. changePhase moves to the game phase once every player has finished
 * placing, and checkEndGame announces the result when either squad has no drones left.
 */
package com.gmail.b.n.alexandru.polydrones;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.PooledEngine;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Vector3;
import com.gmail.b.n.alexandru.polydrones.actions.ActionManager;
import com.gmail.b.n.alexandru.polydrones.components.RenderComponent;
import com.gmail.b.n.alexandru.polydrones.components.TransformComponent;
import com.gmail.b.n.alexandru.polydrones.phases.Phases;
import com.gmail.b.n.alexandru.polydrones.screens.PopUps;
import com.gmail.b.n.alexandru.polydrones.screens.Screens;
import com.gmail.b.n.alexandru.polydrones.specs.models.SquadSpecs;
import com.gmail.b.n.alexandru.polydrones.systems.AgentSystem;
import com.gmail.b.n.alexandru.polydrones.systems.AnimationSystem;
import com.gmail.b.n.alexandru.polydrones.systems.ArenaSystem;
import com.gmail.b.n.alexandru.polydrones.systems.AudioSystem;
import com.gmail.b.n.alexandru.polydrones.systems.CameraSystem;
import com.gmail.b.n.alexandru.polydrones.systems.CollisionSystem;
import com.gmail.b.n.alexandru.polydrones.systems.HealthBarSystem;
import com.gmail.b.n.alexandru.polydrones.systems.MovementSystem;
import com.gmail.b.n.alexandru.polydrones.systems.PathFindingSystem;
import com.gmail.b.n.alexandru.polydrones.systems.RenderSystem.RenderSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.DecalSystem;
import com.gmail.b.n.alexandru.polydrones.systems.TextSystem.TextSystem;
import com.gmail.b.n.alexandru.polydrones.systems.TurnSystem;
import com.gmail.b.n.alexandru.polydrones.utils.Phase;
import com.gmail.b.n.alexandru.polydrones.utils.Player;
import com.gmail.b.n.alexandru.polydrones.utils.Squad;

import java.util.HashMap;

public class World extends Constants{

    public PooledEngine engine = new PooledEngine();

    // systems
    public MovementSystem movementSystem;
    public TurnSystem turnSystem;
    public RenderSystem renderSystem;
    public CameraSystem cameraSystem;
    public CollisionSystem collisionSystem;
    public ArenaSystem arenaSystem;
    public AgentSystem agentSystem;
    public AnimationSystem animationSystem;
    public HealthBarSystem healthBarSystem;
    public DecalSystem decalSystem;
    public TextSystem textSystem;

    // networking
    public int playerColorIdentityOnNetwork;
    /**
     * Both color identities keep Java's default 0 until setNetworkPlayersColorIdentity runs; they
     * are the keys createMySquad and addNetworkSquad write under.
     */
    public int opponentColorIdentityOnNetwork;

    public Phase phase;

    /**
     * Keyed by the GREEN and RED constants; createPlayers fills both entries, which checkEndGame
     * and getCurrentPlayer expect to be present.
     */
    public HashMap<Integer, Player> players = new HashMap<Integer, Player>();

    public HashMap<Integer, Squad> squads = new HashMap<Integer, Squad>();

    /**
     * Position in Assets.armySpecs of the local squad's specs; createMySquad casts that entry to
     * SquadSpecs.
     */
    public int squadSelectIndex = 0;

    public ActionManager actionManager = new ActionManager();


    public void initialize(){


        registerSystems();

        createArena();

        createSquads();

        // Each Player is built from squads.get(color), so createSquads must run first or the
        // players receive null squads.
        createPlayers();

        CollisionSystem.addCollisionObjects();

        phase = Phases.placingPhase;

        // Pushes the action manager's state to the game screen whenever the manager notifies its
        // listeners.
        actionManager.addListener(new ActionManager.ActionManagerListener() {
            @Override
            public void call() {
                Screens.gameScreen.update(actionManager);
            }
        });

    }

    public void setNetworkPlayersColorIdentity(int playerNumber){
        // Player number 0 plays GREEN against RED; any other number, not only 1, gives the
        // reversed pairing.
        if(playerNumber == 0){
            playerColorIdentityOnNetwork = GREEN;
            opponentColorIdentityOnNetwork = RED;
        } else {
            playerColorIdentityOnNetwork = RED;
            opponentColorIdentityOnNetwork = GREEN;
        }
    }

    public void createMySquad(){
        Squad mySquad = new Squad((SquadSpecs) Assets.armySpecs.get(squadSelectIndex), playerColorIdentityOnNetwork);
        // HashMap.put replaces any squad already under the local color, such as the one
        // createSquads made.
        squads.put(playerColorIdentityOnNetwork, mySquad);
    }

    public void addNetworkSquad(Squad networkSquad){
        // Stored under the opponent color, so setNetworkPlayersColorIdentity must run first;
        // otherwise both squads land on key 0.
        squads.put(opponentColorIdentityOnNetwork, networkSquad);
    }

    public void changePhase() {
        // Leaves the phase unchanged until every player reports finishedPlacing, so calling it
        // after each placement only switches once all are done.
        if (playersFinishedPlacing()) {
            phase = Phases.gamePhase;
            turnSystem.changePhase();
            Screens.gameScreen.stage.addActor(PopUps.getMessageDialog("Game Phase"));
        }
    }

    public void setPhase(Phase phase) {
        // Unlike changePhase, this sets the phase without checking players or notifying the turn
        // system.
        this.phase = phase;
        // disable selection on arena
        ArenaSystem.activateAllTiles(false);
    }

    public boolean playersFinishedPlacing(){
        // Returns true for an empty players map, since the loop finds nothing to reject.
        for (int colorIdentity : players.keySet()) {
            if(!players.get(colorIdentity).finishedPlacing()){
                return false;
            }
        }
        return true;
    }

    public void registerSystems(){
        cameraSystem = new CameraSystem();
        renderSystem = new RenderSystem();
        collisionSystem = new CollisionSystem();
        arenaSystem = new ArenaSystem();
        turnSystem = new TurnSystem();
        agentSystem = new AgentSystem();
        animationSystem = new AnimationSystem();
        healthBarSystem = new HealthBarSystem();
        movementSystem = new MovementSystem();
        textSystem = new TextSystem();
        decalSystem = new DecalSystem();

        // Each system is kept in its own field as well as added, so other code can reach it
        // without engine.getSystem.
        engine.addSystem(cameraSystem);
        engine.addSystem(renderSystem);
        engine.addSystem(collisionSystem);
        engine.addSystem(arenaSystem);
        engine.addSystem(turnSystem);
        engine.addSystem(agentSystem);
        engine.addSystem(animationSystem);
        engine.addSystem(healthBarSystem);
        engine.addSystem(movementSystem);
        engine.addSystem(textSystem);
        engine.addSystem(decalSystem);
    }


    public void checkEndGame() {
        // Both players must exist, as after createPlayers, or reading their squads throws
        // NullPointerException.
        Player playerRed = players.get(RED);
        Player playerGreen = players.get(GREEN);
        int playerGreenDrones = playerGreen.getSquad().drones.size();
        int playerRedDrones = playerRed.getSquad().drones.size();

        // The game ends when either side has no drones: both empty is a draw, otherwise the side
        // with drones left wins. For example, green 0 and red 2 gives "Red WIN! GG!".
        if(playerGreenDrones == 0 || playerRedDrones == 0){
            AudioSystem.play(AudioSystem.endGameSound);
            String message;
            if(playerGreenDrones == 0 && playerRedDrones == 0){
                message = "Draw!";
            } else if (playerGreenDrones == 0){
                message = "Red WIN! GG!";
            } else {
                message = "Green WIN! GG!";
            }
            Screens.gameScreen.stage.addActor(PopUps.getEndGameDialog(message));
        }
    }

    public void createArena(){
        Model model = Assets.manager.get(ARENA_MODEL_PATH, Model.class);
        Model collisionModel = Assets.manager.get(ARENA_COLLISION_PATH, Model.class);

        // The built arena goes into ArenaSystem's static field and is then registered.
        ArenaSystem.arena = ArenaSystem.buildArena(model, collisionModel);
        ArenaSystem.registerArena(ArenaSystem.arena);

        // Pathfinding is created here rather than in registerSystems and has no field, so dispose
        // fetches it through engine.getSystem.
        PathFindingSystem pathFindingSystem = new PathFindingSystem();
        engine.addSystem(pathFindingSystem);

    }

    public void createSquads(){

        // Spec positions come from Assets.greenSquadIndex and Assets.redSquadIndex; each entry is
        // cast to SquadSpecs, so any other spec type throws ClassCastException.
        Squad squadOne = new Squad((SquadSpecs) Assets.armySpecs.get(Assets.greenSquadIndex), GREEN);
        Squad squadTwo = new Squad((SquadSpecs) Assets.armySpecs.get(Assets.redSquadIndex), RED);

        // add squads
        squads.put(GREEN, squadOne);
        squads.put(RED, squadTwo);

    }

    public void createPlayers(){
        Player playerGreen = new Player(squads.get(GREEN), GREEN);
        Player playerRed = new Player(squads.get(RED), RED);
        players.put(GREEN, playerGreen);
        players.put(RED, playerRed);
    }

    public void dispose(){
        // Releases collision and pathfinding resources.
        collisionSystem.dispose();
        engine.getSystem(PathFindingSystem.class).dispose();
    }

    public Player getCurrentPlayer(){
        // Returns the player whose color key matches turnSystem.activePlayer, or null if that
        // value matches no key.
        return players.get(turnSystem.activePlayer);
    }


    public void buildTest() {
        // Builds one entity showing the TEST_PATH model at the origin. The render component comes
        // from the engine's pool, while the transform component is allocated directly.
        Entity entity = engine.createEntity();
        RenderComponent modelComp = engine.createComponent(RenderComponent.class);
        Model model = Assets.manager.get(TEST_PATH, Model.class);

        modelComp.modelInstance = new ModelInstance(model);

        TransformComponent transformComponent = new TransformComponent();
        transformComponent.location = new Vector3();

        entity.add(modelComp);
        entity.add(transformComponent);

        engine.addEntity(entity);

    }

}
