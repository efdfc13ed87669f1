// Stand-in for Minecraft's Entity: something with a type, an id and a position in a level.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Entity {
    private final EntityType<?> type;
    private final Level level;
    private final UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private boolean addedToWorld;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Component m_7755_() {
        // Registry id as literal text, not Minecraft's custom or translated name.
        return Component.literal(String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(type)));
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // Always PLAYERS; Minecraft uses the entity's sound source and skips silent entities.
        level.m_7785_(x, y, z, sound, SoundSource.PLAYERS, volume, pitch, false);
    }

    public boolean isAddedToWorld() {
        return addedToWorld;
    }

    public void setAddedToWorld(boolean added) {
        addedToWorld = added;
    }
}
