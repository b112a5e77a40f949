/*
 * An ArrayList of Node with no added behaviour.
 */
package com.FENVOTIX.metro.PathFinder;

import java.util.ArrayList;

@SuppressWarnings("serial")
class NodeList extends ArrayList<Node> {}
