/*
 * Plans drone movement over a grid waypoint graph with A* and draws debug lines for the result.
 * setPath looks up the tile under the drone and fills the shared static path with computePath.
 * setSplinePath then turns that path into the agent's waypoint list and Catmull-Rom spline. draw
 * renders, in one ShapeRenderer batch, the waypoint polyline, short vertical ticks along the
 * spline and a tick at each graph node. The static graph, finder, path and heuristic are created
 * by the constructor, so it must run before any static method is used.
 */
package com.gmail.b.n.alexandru.polydrones.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.gdx.ai.pfa.DefaultGraphPath;
import com.badlogic.gdx.ai.pfa.GraphPath;
import com.badlogic.gdx.ai.pfa.indexed.IndexedAStarPathFinder;
import com.badlogic.gdx.ai.steer.utils.paths.LinePath;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.gmail.b.n.alexandru.polydrones.AIUtils.indexed.WaypointGraph;
import com.gmail.b.n.alexandru.polydrones.AIUtils.indexed.WaypointHeuristic;
import com.gmail.b.n.alexandru.polydrones.AIUtils.indexed.WaypointNode;
import com.gmail.b.n.alexandru.polydrones.components.AgentComponent;
import com.gmail.b.n.alexandru.polydrones.components.TransformComponent;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;

public class PathFindingSystem extends EntitySystem {
    public static WaypointGraph graph;
    public static IndexedAStarPathFinder<WaypointNode> pathFinder;
    /**
     * This is one shared path buffer that each computePath call clears and refills, so it only
     * holds the most recent search.
     */
    public static DefaultGraphPath<WaypointNode> path;
    public static WaypointHeuristic waypointHeuristic;

    private ShapeRenderer shapeRenderer;
    private Vector3 tempV1;
    private Vector3 tempV2;

    public PathFindingSystem() {
        graph = new WaypointGraph();
        graph.generateGraph(WaypointGraph.GRID_GRAPH);
        pathFinder = new IndexedAStarPathFinder<>(graph);
        path = new DefaultGraphPath<>();
        waypointHeuristic = new WaypointHeuristic();

        shapeRenderer = new ShapeRenderer();
        tempV1 = new Vector3();
        tempV2 = new Vector3();
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);
    }

    /**
     * Releases the shape renderer; a second call does nothing.
     */
    public void dispose() {
        if (shapeRenderer == null)
            return;
        shapeRenderer.dispose();
        shapeRenderer = null;
    }

    public static void drawSpline(Entity polydrone, ShapeRenderer shapeRenderer, Vector3 tempV) {
        if (polydrone != null) {
            Vector3 splinePoint;
            AgentComponent agentComponent = Mappers.agentComponentMapper.get(polydrone);
            // The spline is sampled in steps of 0.01 with a 0.2-unit vertical tick drawn at each
            // point, giving about a hundred ticks.
            for (float t = 0; t <= 1; t += 0.01f) {
                splinePoint = new Vector3();
                agentComponent.catmullRomSpline.valueAt(splinePoint, t);
                tempV.set(splinePoint.x, splinePoint.y + 0.2f, splinePoint.z);
                shapeRenderer.line(splinePoint, tempV);
            }
        }
    }

    public static void drawWaypointLine(Entity polydrone, ShapeRenderer shapeRenderer) {
        if (polydrone != null) {
            int nextIndex;
            for (int i = 0; i < Mappers.agentComponentMapper.get(polydrone).waypoints.size; i++) {
                // The modulo wraps the last index to 0 and that case is skipped, so the line stays
                // open: n waypoints draw n - 1 segments, and a single waypoint draws nothing.
                nextIndex = (i + 1) % Mappers.agentComponentMapper.get(polydrone).waypoints.size;
                if (nextIndex == 0) {
                    continue;
                }
                shapeRenderer.line(Mappers.agentComponentMapper.get(polydrone).waypoints.get(i), Mappers.agentComponentMapper.get(polydrone).waypoints.get(nextIndex));
            }
        }
    }

    public static void draw(ShapeRenderer shapeRenderer, Camera camera, Entity polydrone, Vector3 tempV1, Vector3 tempV2) {
        // All three layers are drawn inside this one begin/end pair, so the caller must not have
        // already begun the renderer.
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);

        //Draw all polydrone waypoints
        shapeRenderer.setColor(Color.GREEN);
        shapeRenderer.setProjectionMatrix(camera.combined);
        drawWaypointLine(polydrone, shapeRenderer);

        //Draw the spline
        shapeRenderer.setColor(Color.BLUE);
        drawSpline(polydrone, shapeRenderer, tempV1);

        shapeRenderer.setColor(Color.RED);
        //Draw the arena graph
        for (int i = 0; i < graph.getNodeCount(); i++) {
            tempV1.set(graph.getNode(i).location.x, graph.getNode(i).location.y, graph.getNode(i).location.z);
            tempV2.set(tempV1.x, tempV1.y + 0.2f, tempV1.z);
                shapeRenderer.line(tempV1, tempV2);
        }
        shapeRenderer.end();
    }

    public static void setPath(Entity drone, Entity targetTile) {
        TransformComponent tDrone = Mappers.transformComponentMapper.get(drone);
        // The search starts from the tile under the drone rather than the drone's exact position,
        // so the path and the spline both begin at that tile.
        Entity tile = ArenaSystem.getTile(tDrone.location);
        TransformComponent tTile = Mappers.transformComponentMapper.get(tile);
        TransformComponent tItem = Mappers.transformComponentMapper.get(targetTile);

        computePath(path, tTile.location, tItem.location);
        setSplinePath(path, Mappers.agentComponentMapper.get(drone), tTile.location, tItem.location);
    }

    public static void computePath(DefaultGraphPath<WaypointNode> path, Vector3 origin, Vector3 destination) {
        // The search result is ignored; when nothing is found the path stays empty, and
        // setSplinePath doubles origin and destination.
        path.clear();
        pathFinder.searchNodePath(graph.getNode(origin), graph.getNode(destination), waypointHeuristic, path);
    }

    public static void setSplinePath(DefaultGraphPath<WaypointNode> path, AgentComponent agentComponent, Vector3 origin, Vector3 destination) {
        agentComponent.waypoints.clear();
        agentComponent.t = 0;
        // The layout is origin, then the path nodes, then destination. With continuous set to
        // false, the spline uses the first and last points only as control points, so the curve
        // runs from the second point to the second-to-last.
        agentComponent.waypoints.add(origin);
        // The spline needs four points, so an empty path gets origin and destination twice.
        if (path.getCount() == 0)
            agentComponent.waypoints.add(origin, destination);
        for (int i = 0; i < path.getCount(); i++) {
            agentComponent.waypoints.add(path.get(i).location);
        }
        agentComponent.waypoints.add(destination);
        agentComponent.catmullRomSpline.set(agentComponent.waypoints.toArray(Vector3.class), false);

    }

    public static void setLinePath(GraphPath<WaypointNode> path, LinePath<Vector3> linePath, Array<Vector3> waypoints, Vector3 origin, Vector3 destination) {
        waypoints.clear();
        for (WaypointNode node : path) {
            waypoints.add(node.location);
        }

        // Two or fewer node locations are replaced by copies of origin and destination, giving a
        // straight two-point line; longer paths use the node locations alone, without origin or
        // destination.
        if (waypoints.size <= 2) {
            waypoints.clear();
            waypoints.add(origin.cpy());
            waypoints.add(destination.cpy());
        }
        linePath.createPath(waypoints);
    }
}
