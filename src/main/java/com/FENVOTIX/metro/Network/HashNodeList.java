/*
 * Package-private name for an ArrayList of HashNode, with nothing added.
 */
package com.FENVOTIX.metro.Network;

import java.util.ArrayList;

class HashNodeList extends ArrayList<HashNode> {
}
