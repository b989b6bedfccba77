/*
 * Builds a two-level pathfinding graph from a 3D model whose nodes are waypoints with one-based
 * numeric ids. load first records, for each model node, its zero-based index and every other node
 * within Assets.MAX_NEIGHBOUR_DISTANCE. It then creates one level-0 node per model node, with
 * capacity set to that neighbour count, sorts them by index, wires their connections and appends a
 * single level-1 node. Level-0 nodes therefore occupy positions [0, levelZeroLimitIndex) and
 * level-1 nodes follow, a split that getNode(position, level) and convertNodeBetweenLevels rely
 * on.
 */
package com.gmail.b.n.alexandru.polydrones.AIUtils.hierarchical;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ai.pfa.indexed.IndexedHierarchicalGraph;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.gmail.b.n.alexandru.polydrones.Assets;
import com.gmail.b.n.alexandru.polydrones.systems.ChebyshevSystem;

import java.util.Comparator;

public class HierarchicalWaypointGraph extends IndexedHierarchicalGraph<HierarchicalWaypointNode> implements WaypointGraph<HierarchicalWaypointNode> {

    /**
     * This is the array position of the level-0 node that serves as the downward target and as the
     * location of the level-1 node.
     */
    private static final int LOWER_NODE_INDEX = 50;
    /**
     * Counts level-0 nodes as load adds them; afterwards it is also the array position of the
     * first level-1 node.
     */
    private int levelZeroLimitIndex = 0;

    /**
     * Filled by loadConnectionsInfo before any graph node exists; createNewNode and addConnections
     * find entries by linear search on index.
     */
    Array<ConnectionsInfo> connectionsInfos = new Array<>();

    public HierarchicalWaypointGraph(int numLevels) {
        super(numLevels);
    }

    @Override
    public String toString() {
        // Every node is written through Gdx.app.log; the returned string carries none of that
        // content.
        String result = "printing";
        Gdx.app.log("PolydronesTAG", "nodes size: " + nodes.size + "\n");
        for (int i = 0; i < nodes.size; i++) {
            Gdx.app.log("PolydronesTAG","node " + i + " " + nodes.get(i).toString() + "\n");
        }

        return result;
    }

    @Override
    public HierarchicalWaypointNode convertNodeBetweenLevels(int inputLevel, HierarchicalWaypointNode node, int outputLevel) {
        // Always returns the node at position 50 when going down and the level-1 node, right after
        // the level-0 nodes, when going up. The graph needs at least 51 level-0 nodes, or
        // Array.get throws.
        return inputLevel > outputLevel ? nodes.get(LOWER_NODE_INDEX) : nodes.get(levelZeroLimitIndex) ;
    }

    @Override
    public void load(Model graph) {


        loadConnectionsInfo(graph);

        Comparator<HierarchicalWaypointNode> comparatorLevelZero = new Comparator<HierarchicalWaypointNode>() {
            @Override
            public int compare(HierarchicalWaypointNode o1, HierarchicalWaypointNode o2) {
                // Orders nodes by ascending zero-based index.
                return o1.index < o2.index ? -1 : 1;
            }
        };

        // add level 0
        level = 0;
        for (Node node : graph.nodes) {
            HierarchicalWaypointNode waypointNode = createNewNode(node);
            if(waypointNode != null){
                nodes.add(waypointNode);
                levelZeroLimitIndex++;
            }
        }

        nodes.sort(comparatorLevelZero); // sort by index (they may not come in order)

        // add all connections (nodes must be added first)
        for (HierarchicalWaypointNode n : nodes){
            addConnections(n);
        }


        // now add level 1
        level = 1;
        // The single level-1 node reuses node 50's location, with its position as index and room
        // for one connection. Appending it last keeps the level-0 range intact.
        nodes.add(new HierarchicalWaypointNode(nodes.get(LOWER_NODE_INDEX).location, 1, levelZeroLimitIndex, 1));
    }


    private HierarchicalWaypointNode createNewNode(Node modelNode) {
        // Model ids are one-based strings, so id "7" becomes index 6; a non-numeric id makes
        // Integer.parseInt throw NumberFormatException.
        return new HierarchicalWaypointNode(modelNode.translation, 0, Integer.parseInt(modelNode.id) - 1, getConnectionsCapacity(modelNode));
    }

    private void loadConnectionsInfo(Model graph) {
        // create connectionsInfos

        for (Node node : graph.nodes) {
            ConnectionsInfo connectionsInfo = new ConnectionsInfo();
            connectionsInfo.index = Integer.parseInt(node.id) - 1;
            connectionsInfos.add(connectionsInfo);
        }

        for(ConnectionsInfo connectionInfoEntry : connectionsInfos){
            for(Node node : graph.nodes){
                // getModelNodeByIndex matches raw ids, so index + 1 converts back to the id. For
                // example, the entry with index 2 looks up id 3, skips itself, and gains one
                // capacity unit and one neighbour for each other node within range.
                if(connectionInfoEntry.index != Integer.parseInt(node.id) - 1 && isNeighbour(getModelNodeByIndex(graph, connectionInfoEntry.index + 1) ,node)){
                    connectionInfoEntry.connectionsCapacity++;
                    connectionInfoEntry.neighbours.add(Integer.parseInt(node.id) - 1);
                }
            }
        }

        for(ConnectionsInfo i : connectionsInfos){
            Gdx.app.log("PolydronesTAG","connection " + i.index + " capacity " + i.connectionsCapacity);
        }


    }

    /**
     * The neighbour count becomes the starting capacity of the node's connection array; 0 if no
     * entry matches.
     */
    private int getConnectionsCapacity(Node node) {
        for(ConnectionsInfo connectionsInfo : connectionsInfos){
            if(connectionsInfo.index == Integer.parseInt(node.id) - 1){
                return connectionsInfo.connectionsCapacity;
            }
        }
        return 0;
    }

    /**
     * Linear search by raw one-based id that returns null when no model node has that id.
     */
    public Node getModelNodeByIndex(Model graph, int index){
        for (int i = 0; i < graph.nodes.size; i++){
            if(Integer.parseInt(graph.nodes.get(i).id) == index ){
                return graph.nodes.get(i);
            }
        }
        return null;
    }

    private boolean isNeighbour(Node n1, Node n2){
        // The test is inclusive, so nodes exactly MAX_NEIGHBOUR_DISTANCE apart count as
        // neighbours. Distance is symmetric, so each neighbour pair gets a connection in both
        // directions.
        return (Vector3.dst(n1.translation.x, n1.translation.y, n1.translation.z, n2.translation.x, n2.translation.y, n2.translation.z)) <= Assets.MAX_NEIGHBOUR_DISTANCE;
    }

    private void addConnections(HierarchicalWaypointNode node){
        for (ConnectionsInfo connectionInfo : connectionsInfos){
            // Each neighbour is fetched with getNode(index), which reads by array position. After
            // sorting, position matches index only when the ids run 1..n without gaps.
            if(connectionInfo.index == node.index){
                for(int neighbourIndex : connectionInfo.neighbours){
                    node.connections.add(new HierarchicalWaypointConnection(node, getNode(neighbourIndex))); // use getNode() as it returns a reference to the real node
                }
            }
        }
    }

    @Override
    public HierarchicalWaypointNode getNode(Vector3 position) {
        // Scans both levels and returns null only when the graph has no nodes.
        HierarchicalWaypointNode closest = null;
        for (int i = 0; i < nodes.size; i++) {
            if (isNearer(nodes.get(i), position, closest))
                closest = nodes.get(i);
        }
        return closest;
    }

    public HierarchicalWaypointNode getNode(Vector3 position, int level) {
        HierarchicalWaypointNode closest = null;
        // Level 0 searches positions below levelZeroLimitIndex; any other level value searches the
        // level-1 tail.
        if (level == 0) {
            Gdx.app.log("PolydronesTAG", "Level 0 get node| nodes.size: " + nodes.size);
            Gdx.app.log("PolydronesTAG", "levelZeroLimitIndex: " + levelZeroLimitIndex);
            for (int i = 0; i < levelZeroLimitIndex; i++) {
                Gdx.app.log("PolydronesTAG", "i: " + i);
                if (isNearer(nodes.get(i), position, closest))
                    closest = nodes.get(i);
            }
        } else {
            for (int i = levelZeroLimitIndex; i < nodes.size; i++) {
                if (isNearer(nodes.get(i), position, closest))
                    closest = nodes.get(i);
            }
        }

        return closest;
    }

    private boolean isNearer(HierarchicalWaypointNode n1, Vector3 position, HierarchicalWaypointNode n2) {
        // A null current best always loses, so the first node scanned becomes the candidate;
        // strict less-than keeps the earlier node on ties.
        return n2 == null || ChebyshevSystem.getEuclideanDistance(n1.location, position) < ChebyshevSystem.getEuclideanDistance(n2.location, position);
    }

    private float getCustomManhattanDistance(Vector3 n1, Vector3 n2) {
        return Math.abs(n1.x - n2.x) + 2 * Math.abs(n1.y - n2.y) + Math.abs(n1.z - n2.z);
    }

    @Override
    public HierarchicalWaypointNode getNode(int index) {
        // Reads by array position, which equals the node index for sorted level-0 nodes and for
        // the level-1 node placed at levelZeroLimitIndex.
        return nodes.get(index);
    }


    /**
     * Holds one model node's neighbour list and neighbour count, built before the graph nodes
     * exist.
     */
    private class ConnectionsInfo{
        public int index;
        public  int connectionsCapacity;
        public Array<Integer> neighbours = new Array<>();
        ConnectionsInfo(){}
    }

}
