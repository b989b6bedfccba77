/*
 * Builds a navigation graph over the arena's square tile grid for gdx-ai indexed pathfinding. With
 * GRID_GRAPH, generateGraph walks the grid row by row. For each tile it creates one node at that
 * tile's transform location, with index ARENA_GRID_SIZE*i+j, and records the indexes of its
 * in-bounds neighbours. A second pass turns those records into connections. Nodes are appended in
 * index order, so a node's index equals its position in waypointNodes, which getNode(int) relies
 * on. getNode(Vector3) maps a world position to the closest node.
 */
package com.gmail.b.n.alexandru.polydrones.AIUtils.indexed;

import com.badlogic.gdx.ai.pfa.Connection;
import com.badlogic.gdx.ai.pfa.indexed.IndexedGraph;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.gmail.b.n.alexandru.polydrones.components.ArenaComponent;
import com.gmail.b.n.alexandru.polydrones.components.TransformComponent;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.systems.ArenaSystem;
import com.gmail.b.n.alexandru.polydrones.systems.ChebyshevSystem;

public class WaypointGraph implements  IndexedGraph<WaypointNode> {

    public static final int GRID_GRAPH = 1341;
    public static final int ROAD_GRAPH = 1342;
    /**
     * Row and column offsets to the eight surrounding tiles, diagonals included; the tile's own
     * offset (0,0) is left out.
     */
    private Vector2[] neighboursP = new Vector2[8];
    /**
     * Kept in index order, so a node's array position equals its index.
     */
    protected Array<WaypointNode> waypointNodes;
    /**
     * One record per node, filled during the grid walk and read by addConnections in the second
     * pass.
     */
    protected Array<ConnectionsInfo> connectionsInfos;

    public WaypointGraph() {
        waypointNodes = new Array<WaypointNode>();
        connectionsInfos = new Array<ConnectionsInfo>();

        neighboursP[0] = new Vector2(-1, -1);
        neighboursP[1] = new Vector2(-1,  0);
        neighboursP[2] = new Vector2(-1,  1);
        neighboursP[3] = new Vector2( 0, -1);
        neighboursP[4] = new Vector2( 0,  1);
        neighboursP[5] = new Vector2( 1, -1);
        neighboursP[6] = new Vector2( 1,  0);
        neighboursP[7] = new Vector2( 1,  1);
    }

    public void generateGraph(int type) {

        switch (type) {

            case GRID_GRAPH:
                // Row-major walk with i as row and j as column, so the index ARENA_GRID_SIZE*i+j
                // rises by one per step; with size 4, tile (2,1) gets index 9.
                for (int i = 0; i < ArenaSystem.ARENA_GRID_SIZE; i++) {
                    for (int j = 0; j < ArenaSystem.ARENA_GRID_SIZE; j++) {
                        ArenaComponent arenaComponent = Mappers.arenaComponentMapper.get(ArenaSystem.arena);
                        TransformComponent transformComponent =
                                Mappers.transformComponentMapper.get(arenaComponent.tilesGrid[i][j]);
                        WaypointNode waypointNode = new WaypointNode(
                                ArenaSystem.ARENA_GRID_SIZE * i + j,
                                transformComponent.location,
                                getConnectionCapacity(i, j)
                        );
                        waypointNodes.add(waypointNode);
                        generateConnectionInfo(waypointNode, i, j);
                    }
                }
                break;

            case ROAD_GRAPH:
                //TODO: Implement this
                break;
        }

        // Connections are added only after every node exists, because a node's neighbours may have
        // higher indexes and getNode(index) would otherwise ask for an entry not yet appended.
        for (WaypointNode waypointNode : waypointNodes){
            addConnections(waypointNode);
        }

    }

    public void generateConnectionInfo(WaypointNode waypointNode, int i, int j) {
        ConnectionsInfo connectionsInfo = new ConnectionsInfo();
        connectionsInfo.connectionsCapacity = getConnectionCapacity(i, j);
        connectionsInfo.index = waypointNode.getIndex();
        connectionsInfo.neighbours = getNeighboursIndexes(i, j);
        connectionsInfos.add(connectionsInfo);
    }

    /**
     * Applies each offset, keeps only in-bounds cells and converts them to node indexes; with size
     * 4, tile (0,0) yields 1, 4 and 5, in that order.
     */
    public Array<Integer> getNeighboursIndexes(int i, int j){
        Array<Integer> neighbours = new Array<Integer>();
        for (Vector2 n : neighboursP) {
            // The offsets are float vectors, and the cast is exact because they hold only -1, 0
            // and 1.
            int neighbourI = (int) (i + n.x);
            int neighbourJ = (int) (j + n.y);
            if (neighbourExists(neighbourI, neighbourJ)) {
                int neighbourIndex = ArenaSystem.ARENA_GRID_SIZE * neighbourI + neighbourJ;
                neighbours.add(neighbourIndex);
            }
        }
        return neighbours;
    }

    private boolean neighbourExists(int i, int j) {
        return  i >= 0 && i < ArenaSystem.ARENA_GRID_SIZE &&
                j >= 0 && j < ArenaSystem.ARENA_GRID_SIZE;
    }

    /**
     * Counts how many of the eight neighbours lie on the grid and uses that as the initial size of
     * the node's connection array: a corner has 3, an edge tile 5 and an inner tile 8. Corners are
     * tested first because they also pass the side test. With size 4, (0,3) gives 3, (0,2) gives 5
     * and (1,2) gives 8.
     */
    public int getConnectionCapacity(int i, int j) {
        boolean isCorner, isSide;
        int minCoord = 0;
        int maxCoord = ArenaSystem.ARENA_GRID_SIZE - 1;

        isCorner = (i == minCoord && j == minCoord) ||
                   (i == minCoord && j == maxCoord) ||
                   (i == maxCoord && j == minCoord) ||
                   (i == maxCoord && j == maxCoord);

        isSide = (i == minCoord) || (j == minCoord) || (i == maxCoord) || (j == maxCoord);

        return isCorner ? 3 : isSide ? 5 : 8;

    }

    @Override
    public int getNodeCount() {
        return waypointNodes.size;
    }

    @Override
    public Array<Connection<WaypointNode>> getConnections(WaypointNode fromNode) {
        return fromNode.getConnections();
    }

    /**
     * Finds the node's record by index with a full scan of connectionsInfos, then adds one
     * connection per recorded neighbour, in the order getNeighboursIndexes produced them.
     */
    private void addConnections(WaypointNode waypointNode) {
        for (ConnectionsInfo connectionsInfo : connectionsInfos) {
            if (connectionsInfo.index == waypointNode.getIndex()) {
                for (int index : connectionsInfo.neighbours) {
                    waypointNode.addConnection(
                            new WaypointConnection(waypointNode, getNode(index))
                    );
                }
            }
        }
    }

    /**
     * Valid only for 0 to getNodeCount()-1, and correct only because index matches array position.
     */
    public WaypointNode getNode(int index){
        return waypointNodes.get(index);
    }

    /**
     * Scans all nodes linearly for the one whose location is closest to the given point. On a tie
     * the earlier node is kept, because isNearer requires a strictly smaller distance. Returns
     * null when the graph has no nodes.
     */
    public WaypointNode getNode(Vector3 location){
        WaypointNode result = null;
        for(int i = 0; i < waypointNodes.size; i++){
            if (isNearer(waypointNodes.get(i), location, result)) result = waypointNodes.get(i);
        }
        return result;
    }

    /**
     * A null current best always loses, so the first node examined becomes the starting candidate.
     */
    private boolean isNearer(WaypointNode node, Vector3 target, WaypointNode oldNode) {
        return ((oldNode == null) ||
                (ChebyshevSystem.getEuclideanDistance(node.location, target)
                        < ChebyshevSystem.getEuclideanDistance(oldNode.location, target)));
    }

    /**
     * Per-node record of index, capacity and neighbour indexes, carrying data from the grid walk
     * to the connection pass.
     */
    private class ConnectionsInfo {
        public int index;
        public int connectionsCapacity;
        public Array<Integer> neighbours = new Array<Integer>();
    }

}
