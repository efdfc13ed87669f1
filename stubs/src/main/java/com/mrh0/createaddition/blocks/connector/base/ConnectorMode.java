// Stand-in for Create Crafts & Additions' ConnectorMode: Pull takes energy from the machine the
// connector sits on into its network, Push gives the network's energy to that machine.
package com.mrh0.createaddition.blocks.connector.base;

public enum ConnectorMode {
    Push, Pull, None
}
