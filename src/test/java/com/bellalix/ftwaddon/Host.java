/*
 * Provides the game side shared by the tests. launch starts the mod loader once into a temporary
 * game directory. The other helpers build players, right-click blocks, run ticks, read energy,
 * capture log output and rewrite config entries. launch must run first, since configFile and
 * setConfig resolve against the directory it sets, and each test calls it before anything else.
 * Battery is a plain Forge energy block entity that the tests place next to connectors to measure
 * what arrives.
 */
package com.bellalix.ftwaddon;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fml.ModLoader;

/** The game's part in the tests: one host launch per test JVM, players, clicks and ticks. */
public final class Host {
    /**
     * Null until the first launch; set once and then shared by every later call in the same JVM.
     */
    private static Path gameDir;

    private Host() {}

    /**
     * Synchronized together with the null check, so two callers cannot both create a directory and
     * launch the loader.
     */
    public static synchronized void launch() throws Exception {
        if (gameDir != null) return;
        gameDir = Files.createTempDirectory("ftwaddon");
        ModLoader.launch(gameDir);
    }

    /**
     * Works only after launch; before it gameDir is null and resolve throws a
     * NullPointerException.
     */
    public static Path configFile() {
        return gameDir.resolve("config/ftwaddon-common.toml");
    }

    /** Edits "section.key" in the mod's config file and reloads the configs. */
    public static void setConfig(String entry, Object value) throws IOException {
        String text = Files.readString(configFile());
        // Position of the "[section]" header. A missing header gives -1 and the substring below
        // throws, and an entry without a dot already throws here.
        int section = text.indexOf("[" + entry.substring(0, entry.indexOf('.')) + "]");
        // Replaces the first line at or after the header that reads "key = ...", keeping
        // everything up to and including "= ". For example,
        // setConfig("crossMod.lossPercentPerBlock", 1.0) writes "lossPercentPerBlock = 1.0". (?m)
        // anchors per line, quoteReplacement keeps a "$" or "\" in the value literal, and a key
        // with no match leaves the file as it was.
        String tail = text.substring(section).replaceFirst("(?m)^(\\s*" + entry.substring(entry.indexOf('.') + 1) + " = ).*$",
                "$1" + Matcher.quoteReplacement(String.valueOf(value)));
        Files.writeString(configFile(), text.substring(0, section) + tail);
        // Reloads so the changed value is in effect for the next tick.
        ModLoader.loadConfigs();
    }

    /** A player in the level holding the stack in the main hand. */
    public static ServerPlayer player(ServerLevel level, ItemStack held) {
        ServerPlayer player = new ServerPlayer(level, "Tester");
        player.getInventory().items.set(0, held);
        level.addFreshEntity(player);
        return player;
    }

    /** A right click with the main hand on the middle of the block's top. */
    public static InteractionResult click(Player player, BlockPos pos) {
        return click(player, pos, Vec3.m_82512_(pos).add(0, 0.5, 0));
    }

    public static InteractionResult click(Player player, BlockPos pos, Vec3 hit) {
        // Always reports the UP face, whatever hit point is passed.
        return player.m_21120_(InteractionHand.MAIN_HAND).useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, pos, Direction.UP, hit));
    }

    public static String lastMessage(Player player) {
        // Empty string when no message has arrived, so comparisons fail instead of throwing.
        return player.getMessages().isEmpty() ? "" : player.getMessages().get(player.getMessages().size() - 1).getString();
    }

    /** How many of the item the player's main inventory holds. */
    public static int count(Player player, Item item) {
        // Sums counts across every main inventory slot holding the item, so split stacks are
        // counted together.
        return player.getInventory().items.stream().filter(stack -> stack.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    public static IEnergyStorage energy(BlockEntity blockEntity) {
        // Null when the block entity offers no energy capability on the unsided query.
        return blockEntity.getCapability(ForgeCapabilities.ENERGY).orElse(null);
    }

    public static void tick(Level level, int ticks) {
        for (int i = 0; i < ticks; i++) level.tick();
    }

    /** What the action wrote to standard error, where the log goes. */
    public static String log(Runnable action) {
        PrintStream original = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Autoflush is on so every print reaches the buffer before it is read.
        System.setErr(new PrintStream(captured, true));
        try {
            action.run();
        } finally {
            // Restored in finally so a failing action does not leave standard error redirected for
            // later tests.
            System.setErr(original);
        }
        return captured.toString();
    }

    /** A block holding Forge energy, taking and giving on every side. */
    public static final class Battery extends BlockEntity {
        public final EnergyStorage stored;

        public Battery(BlockPos pos, int capacity) {
            // Each battery gets its own new block with the test id, only to give it a block state.
            super(pos, new Block("test:battery").defaultBlockState());
            stored = new EnergyStorage(capacity);
        }

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
            // Ignores the side, so a connector on any face sees the same storage; every other
            // capability is empty.
            return capability == ForgeCapabilities.ENERGY ? LazyOptional.of(() -> stored).cast() : LazyOptional.empty();
        }
    }
}
