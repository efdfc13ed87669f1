// Stand-in for Create Crafts & Additions' ConnectorType.
package com.mrh0.createaddition.blocks.connector;

public enum ConnectorType {
    Small, Large
}
