// Stand-in for Minecraft's Level: blocks, block entities, entities and players of one dimension,
// chunks that load and unload, and a tick that drives them all.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.ChunkEvent;

public abstract class Level implements ICapabilityProvider {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(ResourceLocation.m_135820_("overworld"));
    public static final ResourceKey<Level> NETHER = new ResourceKey<>(ResourceLocation.m_135820_("the_nether"));
    public static final int MAX_BUILD_HEIGHT = 320;

    public final boolean f_46443_;
    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final Map<ChunkPos, LevelChunk> chunks = new HashMap<>();
    private final Set<ChunkPos> unloaded = new HashSet<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<SoundEvent> sounds = new ArrayList<>();
    private final Map<ResourceLocation, ICapabilityProvider> capabilities;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        this.isClientSide = clientSide;
        this.capabilities = MinecraftForge.EVENT_BUS.post(new AttachCapabilitiesEvent<>(this)).getCapabilities();
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    private LevelChunk chunk(ChunkPos pos) {
        return chunks.computeIfAbsent(pos, at -> new LevelChunk(at));
    }

    public BlockState getBlockState(BlockPos pos) {
        return chunk(new ChunkPos(pos)).getBlockState(pos);
    }

    public void setBlock(BlockPos pos, BlockState state) {
        chunk(new ChunkPos(pos)).setBlockState(pos, state);
    }

    /** Places a block entity with its block; it joins the level at once. */
    public void setBlockEntity(BlockEntity blockEntity) {
        setBlock(blockEntity.m_58899_(), blockEntity.m_58900_());
        blockEntity.setLevel(this);
        blockEntities.put(blockEntity.m_58899_(), blockEntity);
        blockEntity.onLoad();
    }

    /** Breaks the block, removing its block entity. */
    public void removeBlock(BlockPos pos) {
        BlockEntity removed = blockEntities.remove(pos);
        if (removed != null) removed.setRemoved();
        setBlock(pos, Blocks.AIR.defaultBlockState());
    }

    public BlockEntity m_7702_(BlockPos pos) {
        return m_46749_(pos) ? blockEntities.get(pos) : null;
    }

    public boolean m_46749_(BlockPos pos) {
        return !unloaded.contains(new ChunkPos(pos));
    }

    /** Loads a chunk, posting ChunkEvent.Load; its block entities rejoin the level. */
    public void loadChunk(ChunkPos pos) {
        unloaded.remove(pos);
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(chunk(pos)));
        for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) {
            if (new ChunkPos(blockEntity.m_58899_()).equals(pos)) blockEntity.onLoad();
        }
    }

    /** Unloads a chunk: its block entities are told, then can no longer be reached. */
    public void unloadChunk(ChunkPos pos) {
        for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) {
            if (new ChunkPos(blockEntity.m_58899_()).equals(pos)) blockEntity.onChunkUnloaded();
        }
        unloaded.add(pos);
    }

    /** Whether nothing but air lies above the position. */
    public boolean canSeeSky(BlockPos pos) {
        for (int y = pos.getY() + 1; y <= MAX_BUILD_HEIGHT; y++) {
            if (!getBlockState(new BlockPos(pos.getX(), y, pos.getZ())).is(Blocks.AIR)) return false;
        }
        return true;
    }

    /** Full daylight where the sky is visible; no block light sources exist here. */
    public int m_45517_(LightLayer layer, BlockPos pos) {
        return layer == LightLayer.SKY && canSeeSky(pos) ? 15 : 0;
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        entity.setAddedToWorld(true);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
        entity.setAddedToWorld(false);
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch, boolean distanceDelay) {
        sounds.add(sound);
    }

    /** Every sound played in the level so far, in order. */
    public List<SoundEvent> getSounds() {
        return sounds;
    }

    /**
     * One game tick: the block entities of loaded chunks, then each player (between the two
     * phases of its PlayerTickEvent), then the end of the level tick.
     */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, this));
        for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) {
            if (m_46749_(blockEntity.m_58899_()) && !blockEntity.isRemoved()) blockEntity.tick();
        }
        for (Entity entity : List.copyOf(entities)) {
            if (entity instanceof Player player) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
                player.tick();
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> found = provider.getCapability(capability, side);
            if (found.isPresent()) return found;
        }
        return LazyOptional.empty();
    }
}
