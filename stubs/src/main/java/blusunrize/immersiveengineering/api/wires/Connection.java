// Stand-in for Immersive Engineering's Connection: a wire of one type between two connection points.
package blusunrize.immersiveengineering.api.wires;

public class Connection {
    public final WireType type;
    private final ConnectionPoint endA;
    private final ConnectionPoint endB;

    public Connection(WireType type, ConnectionPoint endA, ConnectionPoint endB) {
        this.type = type;
        this.endA = endA;
        this.endB = endB;
    }

    public ConnectionPoint getEndA() {
        return endA;
    }

    public ConnectionPoint getEndB() {
        return endB;
    }

    public ConnectionPoint getOtherEnd(ConnectionPoint known) {
        return known.equals(endA) ? endB : endA;
    }

    /** A connection between two points of one block, inside it rather than a wire. */
    public boolean isInternal() {
        return endA.position().equals(endB.position());
    }
}
