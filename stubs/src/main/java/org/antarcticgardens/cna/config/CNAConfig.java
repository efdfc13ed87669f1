// Stand-in for Create: New Age's configs: the longest wire (common) and how finely wires are drawn (client).
package org.antarcticgardens.cna.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class CNAConfig {
    public static final ForgeConfigSpec COMMON_SPEC;
    public static final ForgeConfigSpec CLIENT_SPEC;
    private static final Common COMMON;
    private static final Client CLIENT;

    static {
        ForgeConfigSpec.Builder common = new ForgeConfigSpec.Builder();
        COMMON = new Common(common);
        COMMON_SPEC = common.build();
        ForgeConfigSpec.Builder client = new ForgeConfigSpec.Builder();
        CLIENT = new Client(client);
        CLIENT_SPEC = client.build();
    }

    private CNAConfig() {}

    public static Common getCommon() {
        return COMMON;
    }

    public static Client getClient() {
        return CLIENT;
    }

    public static final class Common {
        public final ForgeConfigSpec.IntValue maxWireLength;

        Common(ForgeConfigSpec.Builder builder) {
            maxWireLength = builder.comment("Longest wire between two connectors, in blocks.").defineInRange("maxWireLength", 16, 1, 256);
        }
    }

    public static final class Client {
        public final ForgeConfigSpec.IntValue wireSectionsPerMeter;

        Client(ForgeConfigSpec.Builder builder) {
            wireSectionsPerMeter = builder.comment("Sections a wire is drawn in, per block of its length.").defineInRange("wireSectionsPerMeter", 2, 1, 16);
        }
    }
}
