package com.bellalix.ftwaddon.compat;

/**
 * An Immersive Engineering wire host that needs to be told when its chunk unloads.
 */
public interface FtwIeWireHost {

    /**
     * Takes no level, so implementations must use their own.
     */
    void ftwaddon$onChunkUnload();
}
