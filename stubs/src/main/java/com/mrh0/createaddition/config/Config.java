// Stand-in for Create Crafts & Additions' common config: the small connector's transfer limits.
package com.mrh0.createaddition.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class Config {
    public static final ForgeConfigSpec COMMON_CONFIG;
    public static final ForgeConfigSpec.IntValue SMALL_CONNECTOR_MAX_INPUT;
    public static final ForgeConfigSpec.IntValue SMALL_CONNECTOR_MAX_OUTPUT;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder().push("small_connector");
        SMALL_CONNECTOR_MAX_INPUT = builder.comment("Energy a small connector takes in per tick.")
                .defineInRange("max_input", 1000, 0, Integer.MAX_VALUE);
        SMALL_CONNECTOR_MAX_OUTPUT = builder.comment("Energy a small connector gives out per tick.")
                .defineInRange("max_output", 1000, 0, Integer.MAX_VALUE);
        COMMON_CONFIG = builder.pop().build();
    }

    private Config() {}
}
