/*
 * Builds a Bullet world that is used only to detect collisions and keeps it in a static field, so
 * other code can add bodies to it and draw its debug lines. The constructor must run before
 * addCollisionObjects or drawDebug, because both read static fields that only the constructor
 * sets. A second instance replaces those statics for every caller. Each engine tick, update
 * refreshes the world's overlaps. dispose frees the native objects.
 */
package com.gmail.b.n.alexandru.polydrones.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.physics.bullet.Bullet;
import com.badlogic.gdx.physics.bullet.DebugDrawer;
import com.badlogic.gdx.physics.bullet.collision.btBroadphaseInterface;
import com.badlogic.gdx.physics.bullet.collision.btCollisionConfiguration;
import com.badlogic.gdx.physics.bullet.collision.btCollisionDispatcher;
import com.badlogic.gdx.physics.bullet.collision.btCollisionWorld;
import com.badlogic.gdx.physics.bullet.collision.btDbvtBroadphase;
import com.badlogic.gdx.physics.bullet.collision.btDefaultCollisionConfiguration;
import com.badlogic.gdx.physics.bullet.collision.btDispatcher;
import com.badlogic.gdx.physics.bullet.collision.btGhostPairCallback;
import com.badlogic.gdx.physics.bullet.dynamics.btConstraintSolver;
import com.badlogic.gdx.physics.bullet.dynamics.btDiscreteDynamicsWorld;
import com.badlogic.gdx.physics.bullet.dynamics.btSequentialImpulseConstraintSolver;
import com.badlogic.gdx.physics.bullet.linearmath.btIDebugDraw;
import com.gmail.b.n.alexandru.polydrones.components.CollisionComponent;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.screens.Screens;

public class CollisionSystem extends EntitySystem {
    /**
     * Bit 0. Bodies are added under this group, and getRayCollisionMask returns the same bit, so
     * ray tests filter on exactly these bodies.
     */
    public final static short ARENA_FLAG = (short)(1 << 0);

    public static btCollisionWorld collisionWorld;
    private static DebugDrawer debugDrawer;

    private btGhostPairCallback ghostPairCallBack;
    private btConstraintSolver constraintSolver;
    private btCollisionConfiguration collisionConfiguration;
    private btDispatcher dispatcher;
    private btBroadphaseInterface broadphase;
    private btConstraintSolver solver;

    public CollisionSystem() {
        // The Bullet natives must be loaded before any bt object below is created.
        Bullet.init();

        constraintSolver = new btSequentialImpulseConstraintSolver();
        collisionConfiguration = new btDefaultCollisionConfiguration();
        dispatcher = new btCollisionDispatcher(collisionConfiguration);
        broadphase = new btDbvtBroadphase();
        solver = new btSequentialImpulseConstraintSolver();
        // The dispatcher, broadphase, solver and configuration passed here must outlive the world,
        // which is why dispose releases the world first.
        collisionWorld = new btDiscreteDynamicsWorld(dispatcher, broadphase, solver, collisionConfiguration);
        debugDrawer = new DebugDrawer();
        // The maximum mode turns on every debug drawing category.
        debugDrawer.setDebugMode(btIDebugDraw.DebugDrawModes.DBG_MAX_DEBUG_DRAW_MODE);
        collisionWorld.setDebugDrawer(debugDrawer);
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);
        // This refreshes overlaps and contact points only; the dynamics step (stepSimulation) is
        // never called, so nothing is simulated.
        collisionWorld.performDiscreteCollisionDetection();
    }

    /**
     * Adds only the entities that are in the game screen's engine when this is called; drones
     * registered later are not picked up.
     */
    public static void addCollisionObjects() {
        Family family = Family.all(CollisionComponent.class).get();
        ImmutableArray<Entity> entities = Screens.gameScreen.world.engine.getEntitiesFor(family);
        for (Entity entity : entities) {
            collisionWorld.addCollisionObject(Mappers.collisionComponentMapper.get(entity).body, ARENA_FLAG);
        }
    }

    /**
     * Releases the world first, while the bodies, broadphase and dispatcher it walks are still
     * alive, then what it was built from. A second call does nothing.
     */
    public void dispose() {
        if (dispatcher.isDisposed())
            return;
        collisionWorld.dispose();
        debugDrawer.dispose();
        dispatcher.dispose();
        broadphase.dispose();
        solver.dispose();
        constraintSolver.dispose();
        collisionConfiguration.dispose();
    }

    /**
     * Ray tests with this mask hit only bodies added under ARENA_FLAG.
     */
    public short getRayCollisionMask() {
        return ARENA_FLAG;
    }

    public static void drawDebug(Camera camera) {
        // begin and end must bracket debugDrawWorld; the world sends its lines to debugDrawer,
        // which was attached in the constructor.
        debugDrawer.begin(camera);
        collisionWorld.debugDrawWorld();
        debugDrawer.end();
    }
}
