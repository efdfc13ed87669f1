// Stand-in for Minecraft's Blocks: the vanilla blocks the stand-ins place.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block("minecraft:air");
    public static final Block STONE = new Block("minecraft:stone");
    public static final Block IRON_ORE = new Block("minecraft:iron_ore");
    public static final Block COPPER_ORE = new Block("minecraft:copper_ore");
    public static final Block GOLD_ORE = new Block("minecraft:gold_ore");

    private Blocks() {}
}
