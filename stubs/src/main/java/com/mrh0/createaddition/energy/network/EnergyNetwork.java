// Stand-in for Create Crafts & Additions' EnergyNetwork: the energy buffer the linked nodes share.
package com.mrh0.createaddition.energy.network;

public class EnergyNetwork {
    public static final int BUFFER_PER_NODE = 4000;
    private final int maxBuff;
    private int buff;
    private boolean valid = true;

    public EnergyNetwork(int maxBuff) {
        this.maxBuff = maxBuff;
    }

    public boolean isValid() {
        return valid;
    }

    /** The nodes changed; the next node to wake the network builds a new one. */
    public void invalidate() {
        valid = false;
    }

    public int getBuff() {
        return buff;
    }

    public int getMaxBuff() {
        return maxBuff;
    }

    /** Adds energy up to the buffer's room, returning what was taken. */
    public int push(int amount, boolean simulate) {
        int accepted = Math.max(0, Math.min(amount, maxBuff - buff));
        if (!simulate) buff += accepted;
        return accepted;
    }

    public int push(int amount) {
        return push(amount, false);
    }

    /** Takes energy out, up to what the buffer holds, returning what was given. */
    public int pull(int amount, boolean simulate) {
        int given = Math.max(0, Math.min(amount, buff));
        if (!simulate) buff -= given;
        return given;
    }

    public int pull(int amount) {
        return pull(amount, false);
    }

    /** How much of the wanted amount the network can supply now. */
    public int demand(int amount) {
        return pull(amount, true);
    }
}
