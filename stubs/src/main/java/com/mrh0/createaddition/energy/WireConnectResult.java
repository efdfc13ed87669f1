// Stand-in for Create Crafts & Additions' WireConnectResult: the outcome of a spool click, with its message.
package com.mrh0.createaddition.energy;

import java.util.Locale;

import net.minecraft.network.chat.Component;

public enum WireConnectResult {
    LINK, CONNECT_INPUT, CONNECT_OUTPUT, CONNECT, TOO_LONG, EXISTS, INVALID;

    /** The first click's result, naming which way the chosen node carries energy. */
    public static WireConnectResult getConnect(boolean input, boolean output) {
        return input == output ? CONNECT : input ? CONNECT_INPUT : CONNECT_OUTPUT;
    }

    public boolean isLinked() {
        return this == LINK;
    }

    public boolean isConnect() {
        return this == CONNECT || this == CONNECT_INPUT || this == CONNECT_OUTPUT;
    }

    public Component getMessage() {
        return Component.translatable("createaddition.wire." + name().toLowerCase(Locale.ROOT));
    }
}
