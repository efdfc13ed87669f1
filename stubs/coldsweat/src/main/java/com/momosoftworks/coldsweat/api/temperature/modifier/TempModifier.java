// Stand-in for Cold Sweat's TempModifier: changes a value of a player's trait.
package com.momosoftworks.coldsweat.api.temperature.modifier;

import net.minecraft.resources.ResourceLocation;

public abstract class TempModifier {
    private int tickRate = 1;

    public abstract ResourceLocation getID();

    /** How often, in ticks, Cold Sweat re-evaluates the modifier. */
    public TempModifier tickRate(int ticks) {
        tickRate = ticks;
        return this;
    }

    public abstract double apply(double value);
}
