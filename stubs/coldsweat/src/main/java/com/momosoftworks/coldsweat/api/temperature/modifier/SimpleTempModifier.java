// Stand-in for Cold Sweat's SimpleTempModifier: applies a fixed number to the value.
package com.momosoftworks.coldsweat.api.temperature.modifier;

import net.minecraft.resources.ResourceLocation;

public class SimpleTempModifier extends TempModifier {
    private static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("cold_sweat", "simple");
    private double temperature;
    private final Operation operation;

    public enum Operation { SET }

    public SimpleTempModifier(double temperature, Operation operation) {
        this.temperature = temperature;
        this.operation = operation;
    }

    @Override
    public ResourceLocation getID() {
        return ID;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    @Override
    public double apply(double value) {
        return switch (operation) {
            case SET -> temperature;
        };
    }
}
