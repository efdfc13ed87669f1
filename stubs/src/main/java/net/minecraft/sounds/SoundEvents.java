// Stand-in for Minecraft's SoundEvents: the sounds the mod plays, each under its own id.
package net.minecraft.sounds;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_11714_ = sound("f_11714_");
    public static final SoundEvent f_12033_ = sound("f_12033_");
    public static final SoundEvent f_12087_ = sound("f_12087_");
    public static final Supplier<SoundEvent> f_12169_ = supplied("f_12169_");
    public static final Supplier<SoundEvent> f_12218_ = supplied("f_12218_");

    private SoundEvents() {}

    /**
     * Uses the field's name as the id, unlike the ids Minecraft registers for these sounds.
     */
    private static SoundEvent sound(String name) {
        return new SoundEvent(ResourceLocation.m_135820_(name));
    }

    private static Supplier<SoundEvent> supplied(String name) {
        SoundEvent sound = sound(name);
        return () -> sound;
    }
}
