// Stand-in for Minecraft's ServerLevel: the server's copy of a dimension.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final ServerChunkCache chunkSource = new ServerChunkCache();

    public ServerLevel(ResourceKey<Level> dimension) {
        super(dimension, false);
    }

    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    /**
     * Spawns a mob where it stands, for the given reason: MobSpawnEvent.FinalizeSpawn is posted
     * first, and a spawn it cancels does not happen.
     */
    public boolean spawnMob(Mob mob, MobSpawnType reason) {
        MobSpawnEvent.FinalizeSpawn event = MinecraftForge.EVENT_BUS.post(
                new MobSpawnEvent.FinalizeSpawn(mob, this, mob.getX(), mob.getY(), mob.getZ(), reason));
        return !event.isSpawnCancelled() && addFreshEntity(mob);
    }

    /** The player leaves the game: PlayerLoggedOutEvent is posted and the player removed. */
    public void logOut(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        removeEntity(player);
    }
}
