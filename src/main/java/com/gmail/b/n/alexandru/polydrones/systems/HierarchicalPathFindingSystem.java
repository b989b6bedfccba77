/*
 * Finds a route for a drone across a hierarchical waypoint graph loaded from a model and turns it
 * into a LinePath on the drone's agent component. The constructor fills static fields that
 * setPath, computePath and setLinePath all read, so an instance must be created before any of them
 * is called. computePath searches level 0 from the node at the start location to the node at the
 * target location, writing into the shared paths array. setLinePath then flattens those node
 * locations into the agent's waypoints, ending at the exact target location.
 */
package com.gmail.b.n.alexandru.polydrones.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ai.pfa.HierarchicalPathFinder;
import com.badlogic.gdx.ai.pfa.indexed.IndexedAStarPathFinder;
import com.badlogic.gdx.ai.steer.utils.paths.LinePath;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.gmail.b.n.alexandru.polydrones.AIUtils.hierarchical.HierarchicalWaypointGraph;
import com.gmail.b.n.alexandru.polydrones.AIUtils.hierarchical.HierarchicalWaypointHeuristic;
import com.gmail.b.n.alexandru.polydrones.AIUtils.hierarchical.HierarchicalWaypointNode;
import com.gmail.b.n.alexandru.polydrones.AIUtils.hierarchical.WaypointSmoothableGraphPath;
import com.gmail.b.n.alexandru.polydrones.Assets;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;

public class HierarchicalPathFindingSystem extends EntitySystem {
    /**
     * These fields are shared by every caller, and each new instance replaces the graph and
     * finders built by the previous one.
     */
    private static HierarchicalWaypointGraph graph;
    private static HierarchicalWaypointHeuristic<HierarchicalWaypointNode> heuristic;
    private static IndexedAStarPathFinder<HierarchicalWaypointNode> levelPathFinder;
    private static HierarchicalPathFinder<HierarchicalWaypointNode> pathFinder;

    private static WaypointSmoothableGraphPath<HierarchicalWaypointNode>[] paths;

    public HierarchicalPathFindingSystem(Model model) {
        graph = new HierarchicalWaypointGraph(Assets.LEVELS);
        heuristic = new HierarchicalWaypointHeuristic<>();

        graph.load(model);
        Gdx.app.log("PolydronesTAG", "Graph: " + graph.toString());

        levelPathFinder = new IndexedAStarPathFinder<>(graph, false);
        pathFinder = new HierarchicalPathFinder<>(graph, levelPathFinder);

        // This is one reusable path buffer that computePath clears and refills on every call, so
        // an array it returned is overwritten by the next search.
        paths = new WaypointSmoothableGraphPath[1];

        for (int i = 0; i < paths.length; i++) {
            paths[i] = new WaypointSmoothableGraphPath<>();
        }
    }

    public static void setPath(Entity drone, Entity targetTile) {
        computePath(paths, Mappers.transformComponentMapper.get(drone).location, Mappers.transformComponentMapper.get(targetTile).location);
        setLinePath(paths, Mappers.agentComponentMapper.get(drone).linePath, Mappers.agentComponentMapper.get(drone).waypoints, Mappers.transformComponentMapper.get(drone).location, Mappers.transformComponentMapper.get(targetTile).location);
    }

    public static WaypointSmoothableGraphPath<HierarchicalWaypointNode>[] computePath(WaypointSmoothableGraphPath<HierarchicalWaypointNode>[] paths, Vector3 startLocation, Vector3 targetLocation) {
        // Both ends are looked up on level 0, and the graph is switched to that level before
        // searching.
        HierarchicalWaypointNode startNode = graph.getNode(startLocation, 0);
        HierarchicalWaypointNode targetNode = graph.getNode(targetLocation, 0);
        graph.setLevel(0);

        for (WaypointSmoothableGraphPath<HierarchicalWaypointNode> path : paths) {
            path.clear();
        }

        boolean found = false;
        for (int p = 0; p < 1; p++) {
            WaypointSmoothableGraphPath<HierarchicalWaypointNode> path = paths[p];
            found = pathFinder.searchNodePath(startNode, targetNode, heuristic, path);
            Gdx.app.log("PolydronesTAG", "path found: " + found);
            Gdx.app.log("PolydronesTAG", "path size: " + path.toString());
            // The loop stops once the search fails or the path ends at the target node. Otherwise
            // the path is cut at the first node whose level-1 counterpart differs from the
            // start's, and that node becomes the new start.
            if (!found || (path.getCount() != 0 && path.get(path.getCount() - 1) == targetNode)) {
                break;
            }
            HierarchicalWaypointNode n = graph.convertNodeBetweenLevels(0, startNode, 1);
            for (int i = 0; i < path.getCount(); i++) {
                if (graph.convertNodeBetweenLevels(0, path.get(i), 1) != n) {
                    startNode = path.get(i);
                    path.truncatePath(i);
                    break;
                }
            }
        }

        return paths;
    }

    public static LinePath<Vector3> setLinePath(WaypointSmoothableGraphPath<HierarchicalWaypointNode>[] paths, LinePath<Vector3> linePath, Array<Vector3> waypoints, Vector3 startLocation, Vector3 endLocation) {
        waypoints.clear();
        for (WaypointSmoothableGraphPath<HierarchicalWaypointNode> path : paths) {
            for (HierarchicalWaypointNode node : path.nodes) {
                waypoints.add(node.location);
            }
        }

        // Example: nodes A, B, C, D give A, B, C followed by endLocation. Two or fewer nodes
        // collapse to startLocation then endLocation, so the LinePath always gets at least two
        // points.
        if (waypoints.size <= 2) {
            waypoints.clear();
            waypoints.add(startLocation);
        } else {
            waypoints.removeIndex(waypoints.size - 1);
        }
        waypoints.add(endLocation);
        linePath.createPath(waypoints);
        return linePath;
    }
}
