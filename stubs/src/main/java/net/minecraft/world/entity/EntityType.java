// Stand-in for Minecraft's EntityType: the kinds of entity, registered under their ids.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class EntityType<T extends Entity> {
    /**
     * Typed as Mob or Entity here, unlike Minecraft's Zombie, Cow, Player and ItemEntity types.
     */
    public static final EntityType<Mob> ZOMBIE = register("zombie");
    public static final EntityType<Mob> COW = register("cow");
    public static final EntityType<Entity> PLAYER = register("player");
    public static final EntityType<Entity> ITEM = register("item");

    private EntityType() {}

    private static <T extends Entity> EntityType<T> register(String name) {
        EntityType<T> type = new EntityType<>();
        ForgeRegistries.ENTITY_TYPES.register(ResourceLocation.m_135820_(name), type);
        return type;
    }
}
