// Stand-in for Minecraft's Mob: a creature that spawns.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends Entity {

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }
}
