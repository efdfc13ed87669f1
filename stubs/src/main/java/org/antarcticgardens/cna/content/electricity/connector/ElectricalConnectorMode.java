// Stand-in for Create: New Age's connector modes: PULL gives the wires the energy of the block it
// is mounted on, INERT takes what the wires bring.
package org.antarcticgardens.cna.content.electricity.connector;

public enum ElectricalConnectorMode {
    PULL, INERT
}
