/*
 * Builds and queries a 10 by 10 grid of tile entities and repaints tiles whose state has changed.
 * buildArena creates the tiles, an arena entity holding them in both a list and a grid array, and
 * one static box body covering the floor. It also writes Assets.TILE_WIDTH and
 * Assets.MAX_NEIGHBOUR_DISTANCE, which later position maths reads. Helpers that change a tile's
 * colour or active state set stateChanged, and processEntity turns that flag into a material
 * change on a later engine update. The tile lookups read the static arena field, so it must hold
 * the arena entity first.
 */
package com.gmail.b.n.alexandru.polydrones.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.btBoxShape;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.collision.btCollisionShape;
import com.badlogic.gdx.physics.bullet.collision.btGhostObject;
import com.gmail.b.n.alexandru.polydrones.Assets;
import com.gmail.b.n.alexandru.polydrones.components.ArenaComponent;
import com.gmail.b.n.alexandru.polydrones.components.CollisionComponent;
import com.gmail.b.n.alexandru.polydrones.components.RenderComponent;
import com.gmail.b.n.alexandru.polydrones.components.StatsComponent;
import com.gmail.b.n.alexandru.polydrones.components.TileComponent;
import com.gmail.b.n.alexandru.polydrones.components.TransformComponent;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.screens.Screens;
import com.gmail.b.n.alexandru.polydrones.specs.models.DroneSpecs;
import com.gmail.b.n.alexandru.polydrones.systems.RenderSystem.RenderSystem;
import com.gmail.b.n.alexandru.polydrones.utils.RandomSolver;
import com.gmail.b.n.alexandru.polydrones.utils.Tools;

import java.util.ArrayList;

public class ArenaSystem extends IteratingSystem {

    /**
     * Read by getTile, activateAllTiles, activatePath and getRandomUnoccupiedTile; buildArena does
     * not assign it, so it must be set to the entity buildArena returns before those are used.
     */
    public static Entity arena;

    // 1 to 50
    public static int ARENA_GREEN_LOWER_BOUND = 1;
    /**
     * Tile ids run 1 to 100 as i * 10 + j + 1, so the green range covers rows i = 0..4 and the red
     * range rows 5..9; tile (4, 9) has id 50 and tile (5, 0) has id 51.
     */
    public static int ARENA_GREEN_UPPER_BOUND = 50;

    // 51 to 100
    public static int ARENA_RED_LOWER_BOUND = 51;
    public static int ARENA_RED_UPPER_BOUND = 100;

    /**
     * Tiles per side; the grid fill, random locations, floor body size and id formula all scale
     * with it.
     */
    public static int ARENA_GRID_SIZE = 10;

    /**
     * Rebuilt by each buildArena call; it is not added to the engine here.
     */
    public static Entity cubeMap;

    public ArenaSystem() {
        // Processes only entities with a TileComponent, that is the tiles once registerArena has
        // added them.
        super(Family.all(TileComponent.class).get());
    }

    /**
     * Finds the tile nearest to location and tests whether its id falls in the given player's
     * half; a player that is neither Assets.GREEN nor Assets.RED yields false.
     */
    public static boolean isOnSpace(Vector3 location, int player) {
        int id = Mappers.tileComponentMapper.get(getTile(location)).id;
        return player == Assets.GREEN && id >= ARENA_GREEN_LOWER_BOUND && id <= ARENA_GREEN_UPPER_BOUND
                || player == Assets.RED && id >= ARENA_RED_LOWER_BOUND && id <= ARENA_RED_UPPER_BOUND;
    }

    /**
     * Picks a random cell and forces both indices to the requested parity: even rounds an odd
     * index down (7 becomes 6), odd rounds an even index up (4 becomes 5). The result is the cell
     * corner, as in generateGridLocation, written into out and returned.
     */
    public static Vector3 getRandomLocation(boolean even, Vector3 out) {

        float shiftLocation = -(Assets.TILE_WIDTH * ARENA_GRID_SIZE) / 2;
        int i = RandomSolver.getRandomNumber(ARENA_GRID_SIZE);
        int j = RandomSolver.getRandomNumber(ARENA_GRID_SIZE);


        if (even) {
            if (i % 2 != 0) i--;
            if (j % 2 != 0) j--;
        } else {
            if (i % 2 == 0) i++;
            if (j % 2 == 0) j++;
        }

        out.set(i * Assets.TILE_WIDTH + shiftLocation, 0.0f, j * Assets.TILE_WIDTH + shiftLocation);

        return out;
    }

    /**
     * Uses the turn system's active player, so the game screen's world must already exist.
     */
    public static boolean isOnCurrentPlayerSpace(Vector3 location) {
        return isOnSpace(location, Screens.gameScreen.world.turnSystem.activePlayer);
    }

    /**
     * Occupancy does not touch stateChanged, so the tile's look is unaffected.
     */
    public static void setTileOccupied(Vector3 location, boolean occupy) {
        Entity tile = getTile(location);
        Mappers.tileComponentMapper.get(tile).occupied = occupy;
    }

    /**
     * Marks the tile nearest to the drone's current transform location.
     */
    public static void setTileOccupied(Entity drone, boolean occupy) {
        Vector3 location = Mappers.transformComponentMapper.get(drone).location;
        setTileOccupied(location, occupy);
    }

    /**
     * Order matters: TILE_WIDTH is measured from the model's "tile" node before any grid location
     * is generated, because generateGridLocation and the floor size read it, and
     * MAX_NEIGHBOUR_DISTANCE is computed last from the same width. The new tiles are only stored
     * in the arena component; registerArena adds them to the engine.
     */
    public static Entity buildArena(Model arenaModel, Model collision) {
        cubeMap = buildCubeMap(Assets.manager.get(Assets.CUBE_MAP_MODEL_PATH, Model.class));

        Entity arenaEntity = Screens.gameScreen.world.engine.createEntity();
        ArenaComponent arenaComponent = Screens.gameScreen.world.engine.createComponent(ArenaComponent.class);

        arenaComponent.tiles = new ArrayList<Entity>();
        arenaComponent.tilesGrid = new Entity[ARENA_GRID_SIZE][ARENA_GRID_SIZE];

        Node node = arenaModel.getNode("tile");

        // A node at x = -0.05 gives a width of 0.1.
        Assets.TILE_WIDTH = getTileWidth(node);

        // Row-major fill, so index i * 10 + j of the tiles list is the same entity as
        // tilesGrid[i][j].
        for (int i = 0; i < ARENA_GRID_SIZE; i++) {
            for (int j = 0; j < ARENA_GRID_SIZE; j++) {
                Vector3 location = generateGridLocation(i, j);
                Entity tile = getNewTile(arenaModel, location, i, j);
                arenaComponent.tiles.add(tile);
                arenaComponent.tilesGrid[i][j] = tile;
            }
        }

        CollisionComponent collisionComponentArena = Screens.gameScreen.world.engine.createComponent(CollisionComponent.class);

        float side = ArenaSystem.ARENA_GRID_SIZE * Assets.TILE_WIDTH;
        float height = 0.02f;
        // A thin box centred on the origin with half extents side/2, 0.01, side/2; with a tile
        // width of 0.1 the side is 1.0, matching the grid that generateGridLocation lays out from
        // -0.5 to 0.5.
        collisionComponentArena.body = getBody(new btBoxShape(new Vector3(side / 2f, height / 2f, side / 2f)));

        arenaEntity.add(collisionComponentArena);

        arenaEntity.add(arenaComponent);

        Assets.MAX_NEIGHBOUR_DISTANCE = getMaxNeighbourDistance();

        return arenaEntity;
    }

    /**
     * Gives the tile nearest to the drone the drone's team as its ownership.
     */
    public static void setTileColor(Entity drone) {

        Vector3 location = Mappers.transformComponentMapper.get(drone).location;
        Entity tile = getTile(location);

        setTileColor(tile, Mappers.droneComponentMapper.get(drone).team);
    }

    /**
     * Ownership alone does not repaint; stateChanged makes processEntity pick the matching
     * material on its next pass.
     */
    public static void setTileColor(Entity tile, int color) {
        TileComponent tileComponent = Mappers.tileComponentMapper.get(tile);
        tileComponent.ownership = color;
        tileComponent.stateChanged = true;
    }

    /**
     * Places the full arena model at the cell corner, then shifts the same vector by half a tile
     * in x and z and keeps it as the transform location, so stored tile locations are cell
     * centres.
     */
    private static Entity getNewTile(Model arenaModel, Vector3 location, int i, int j) {
        Entity tile;
        RenderComponent renderComponent;
        TransformComponent transformComponent;
        TileComponent tileComponent;

        tile = Screens.gameScreen.world.engine.createEntity();
        tileComponent = Screens.gameScreen.world.engine.createComponent(TileComponent.class);
        // Gives ids 1 to 100 in row-major order, which isOnSpace splits into the two halves.
        tileComponent.id = i * ARENA_GRID_SIZE + j + 1;
        tileComponent.stateChanged = false;
        tileComponent.active = false;
        tileComponent.occupied = false;
        // neutral
        tileComponent.ownership = Assets.NEUTRAL;
        renderComponent = Screens.gameScreen.world.engine.createComponent(RenderComponent.class);
        renderComponent.modelInstance = new ModelInstance(arenaModel);
        // setTranslation copies the components, so shifting location afterwards does not move the
        // model.
        renderComponent.modelInstance.transform.setTranslation(location);
        transformComponent = Screens.gameScreen.world.engine.createComponent(TransformComponent.class);
        location.set(location.x + Assets.TILE_WIDTH / 2, location.y, location.z + Assets.TILE_WIDTH / 2);
        transformComponent.location = location;
        transformComponent.iCoord = i;
        transformComponent.jCoord = j;
        renderComponent.modelInstance.calculateTransforms();
        tile.add(renderComponent);
        tile.add(transformComponent);
        tile.add(tileComponent);
        return tile;
    }

    /**
     * With a width of 0.1 the shift is -0.5, so cell (0, 0) starts at (-0.5, 0, -0.5) and cell (9,
     * 9) at (0.4, 0, 0.4).
     */
    private static Vector3 generateGridLocation(int i, int j) {
        float shiftLocation = -(Assets.TILE_WIDTH * ARENA_GRID_SIZE) / 2;
        Vector3 location = new Vector3(i * Assets.TILE_WIDTH + shiftLocation, 0.0f, j * Assets.TILE_WIDTH + shiftLocation);
        return location;
    }

    /**
     * Treats the node's x translation as half a tile width.
     */
    private static float getTileWidth(Node node) {
        float tileWidth = Math.abs(node.translation.x * 2);
        return tileWidth;
    }

    /**
     * The cube map gets a default TransformComponent and a render instance only.
     */
    public static Entity buildCubeMap(Model cubeModel) {
        Entity cubeMap = Screens.gameScreen.world.engine.createEntity();
        TransformComponent transformComponent = Screens.gameScreen.world.engine.createComponent(TransformComponent.class);
        RenderComponent renderComponent = Screens.gameScreen.world.engine.createComponent(RenderComponent.class);
        renderComponent.modelInstance = new ModelInstance(cubeModel);
        cubeMap.add(renderComponent);
        cubeMap.add(transformComponent);
        return cubeMap;
    }

    /**
     * Distance between diagonal neighbours' centres, sqrt(2) times the width plus EPSILON; a width
     * of 0.1 gives about 0.1414 plus EPSILON, which also covers straight neighbours at 0.1.
     */
    public static float getMaxNeighbourDistance() {
        return (float) Math.sqrt((Assets.TILE_WIDTH * Assets.TILE_WIDTH) + (Assets.TILE_WIDTH * Assets.TILE_WIDTH)) + Assets.EPSILON;
    }

    /**
     * Wraps the shape in a btGhostObject flagged as a static collision object.
     */
    public static btCollisionObject getBody(btCollisionShape shape) {
        btCollisionObject body = new btGhostObject();
        body.setCollisionShape(shape);
        body.setCollisionFlags(btCollisionObject.CollisionFlags.CF_STATIC_OBJECT);
        return body;
    }

    /**
     * Adds the arena entity and then each of its tiles to the engine, after which processEntity
     * starts handling the tiles.
     */
    public static void registerArena(Entity arena) {
        Screens.gameScreen.world.engine.addEntity(arena);
        for (Entity e : Mappers.arenaComponentMapper.get(arena).tiles)
            Screens.gameScreen.world.engine.addEntity(e);
    }

    public static boolean tileIsOccupied(Entity tile) {
        return Mappers.tileComponentMapper.get(tile).occupied;
    }

    public static void occupyTile(Entity tile, boolean occupy) {
        Mappers.tileComponentMapper.get(tile).occupied = occupy;
    }

    /**
     * Picks a tile by a random index below 100, the tile count of a 10 by 10 grid.
     */
    public static Entity getRandomUnoccupiedTile() {

        // pick a random tile of the arena
        Entity tile = Mappers.arenaComponentMapper.get(arena).tiles.get(RandomSolver.getRandomNumber(100));

        return tile;
    }

    /**
     * Linear scan over all tiles, keeping whichever one Tools.isNearer reports as nearer to
     * location than the best so far, which starts as null; an empty tile list gives null.
     */
    public static Entity getTile(Vector3 location) {
        Entity closesTile = null;
        Vector3 closesTileLocation = null;
        for (Entity e : Mappers.arenaComponentMapper.get(arena).tiles) {
            if (Tools.isNearer(Mappers.transformComponentMapper.get(e).location, location, closesTileLocation)) {
                closesTile = e;
                closesTileLocation = Mappers.transformComponentMapper.get(e).location;
            }
        }

        return closesTile;
    }

    /**
     * Goes through the Entity overload, so only tiles whose state actually changes are flagged for
     * repaint.
     */
    public static void activateAllTiles(boolean active) {
        for (Entity e : Mappers.arenaComponentMapper.get(arena).tiles)
            activateTile(e, active);
    }

    /**
     * Unlike the Entity overload, this always sets stateChanged, even when the value is unchanged.
     */
    public static void activateTile(Vector3 location, boolean active) {
        TileComponent tileComponent = Mappers.tileComponentMapper.get(getTile(location));
        tileComponent.active = active;
        tileComponent.stateChanged = true;
    }

    /**
     * Skipping equal values keeps processEntity from reapplying the same material.
     */
    public static void activateTile(Entity tile, boolean active) {
        TileComponent tileComponent = Mappers.tileComponentMapper.get(tile);

        if (tileComponent.active != active) {
            tileComponent.active = active;
            tileComponent.stateChanged = true;
        }
    }

    public static void flipTileActiveState(Entity tile) {
        TileComponent tileComponent = Mappers.tileComponentMapper.get(tile);
        tileComponent.active = !tileComponent.active;
        tileComponent.stateChanged = true;
    }

    /**
     * Compares every tile centre with every waypoint of the drone's agent component within
     * EPSILON, costing tiles times waypoints; a waypoint that matches no tile centre changes
     * nothing.
     */
    public static void activatePath(Entity drone, boolean active) {
        for (Entity e : Mappers.arenaComponentMapper.get(arena).tiles) {
            for (Vector3 v : Mappers.agentComponentMapper.get(drone).waypoints) {
                if (Tools.epsilonEquals(v, Mappers.transformComponentMapper.get(e).location, Assets.EPSILON))
                    activateTile(e, active);
            }
        }
    }

    /**
     * i and j must be in 0..9 or the array access throws.
     */
    public static Entity getTile(int i, int j) {
        return Mappers.arenaComponentMapper.get(arena).tilesGrid[i][j];
    }

    /**
     * A crippled drone changes nothing; otherwise every arena cell is tested against the drone's
     * action grid, and here iDiff and jDiff are arena coordinates, not differences.
     */
    public static void activateArea(Entity drone, int statIndex, boolean active) {
        if (DroneSystem.droneIsCrippled(drone)) return;

        for (int iDiff = 0; iDiff < ARENA_GRID_SIZE; iDiff++)
            for (int jDiff = 0; jDiff < ARENA_GRID_SIZE; jDiff++)
                if (isOnDroneGrid(drone, iDiff, jDiff, statIndex))
                    activateTile(getTile(iDiff, jDiff), active);
    }

    /**
     * Maps arena cell (iArena, jArena) into the drone's action grid, where the drone's own cell
     * lands at [3][3]; for a drone at (4, 4) and cell (2, 5) the indices are (4 - 2 + 3, 4 - 5 +
     * 3) = (5, 2).
     */
    public static boolean isOnDroneGrid(Entity drone, int iArena, int jArena, int statIndex) {
        StatsComponent statsComponent = Mappers.statsComponentMapper.get(drone);
        TransformComponent droneTransformComponent = Mappers.transformComponentMapper.get(drone);

        int iDiff = droneTransformComponent.iCoord - iArena;
        int jDiff = droneTransformComponent.jCoord - jArena;

        // shift into the 7x7 action grid centred on the drone
        iDiff += 3;
        jDiff += 3;

        // The bounds check runs first, so actionGrid is never indexed out of range.
        return coordsExistInDroneGrid(iDiff, jDiff) && statsComponent.actionGrid[iDiff][jDiff];
    }

    private static boolean coordsExistInDroneGrid(int iDiff, int jDiff) {
        return iDiff >= 0 && iDiff < DroneSpecs.GRID_SIZE && jDiff >= 0 && jDiff < DroneSpecs.GRID_SIZE;
    }

    /**
     * Runs for each tile on every engine update but works only on flagged tiles: an active tile
     * shows MATERIAL_TILE_ON whatever its owner, otherwise the owner's material is used.
     */
    @Override
    protected void processEntity(Entity entity, float deltaTime) {
        TileComponent tileComponent = Mappers.tileComponentMapper.get(entity);

        if (tileComponent.stateChanged) {
            if (tileComponent.active)
                RenderSystem.setTileMaterial(entity, Assets.MATERIAL_TILE_ON);
            else RenderSystem.setTileMaterial(entity, getTileState(entity));

            // Clearing the flag means each change is applied once.
            tileComponent.stateChanged = false;
        }
    }

    /**
     * Maps GREEN, RED and NEUTRAL ownership to their material names.
     */
    private String getTileState(Entity tile) {
        String state = "";
        int tileOwnership = Mappers.tileComponentMapper.get(tile).ownership;

        switch (tileOwnership) {
            case Assets.GREEN:
                state = Assets.MATERIAL_GREEN;
                break;
            case Assets.RED:
                state = Assets.MATERIAL_RED;
                break;
            case Assets.NEUTRAL:
                state = Assets.MATERIAL_TILE_OFF;
                break;
        }

        return state;
    }

    /**
     * Builds a tile from one named node of the model rather than a computed grid position; the
     * node id must parse as an integer, since Integer.parseInt throws NumberFormatException
     * otherwise, and becomes the tile id.
     */
    private static Entity getNewTile(Node node, Model arenaModel, int i, int j) {
        Entity tile;
        RenderComponent renderComponent;
        TransformComponent transformComponent;
        TileComponent tileComponent;

        tile = Screens.gameScreen.world.engine.createEntity();
        tileComponent = Screens.gameScreen.world.engine.createComponent(TileComponent.class);
        tileComponent.id = Integer.parseInt(node.id);
        tileComponent.stateChanged = false;
        tileComponent.active = false;
        tileComponent.occupied = false;
        renderComponent = Screens.gameScreen.world.engine.createComponent(RenderComponent.class);

        // The instance holds only that node; its global transform becomes the instance transform
        // and its translation is copied as the tile location.
        renderComponent.modelInstance = new ModelInstance(arenaModel, node.id);
        node = renderComponent.modelInstance.getNode(node.id);

        renderComponent.modelInstance.transform.set(node.globalTransform);

        transformComponent = Screens.gameScreen.world.engine.createComponent(TransformComponent.class);
        transformComponent.location = node.translation.cpy();
        transformComponent.iCoord = i;
        transformComponent.jCoord = j;
        // Resetting the node's local transform to identity stops calculateTransforms from applying
        // the placement a second time on top of the instance transform.
        node.translation.set(0.0f, 0.0f, 0.0f);
        node.scale.set(1.0f, 1.0f, 1.0f);
        node.rotation.idt();
        renderComponent.modelInstance.calculateTransforms();

        tile.add(renderComponent);
        tile.add(transformComponent);
        tile.add(tileComponent);
        return tile;
    }
}
