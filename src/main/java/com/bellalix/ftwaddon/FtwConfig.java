/*
 * Builds the mod's common Forge config spec once, in the static initializer, and exposes every
 * value through a static getter. The builder groups keys into five sections (crossMod, economy,
 * immersivegeology, surfaceSpawn, coldSweat) with push/pop pairs, so each key is stored under its
 * section's path. Every getter reads its handle on each call and keeps no copy. That is why SPEC
 * has to be registered, and its file loaded, before any getter is called: a Forge config value
 * read before loading fails. Two private validators screen list entries, so the spec accepts only
 * entries that pass them.
 */
package com.bellalix.ftwaddon;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraftforge.common.ForgeConfigSpec;

/** Common config of the mod. */
public final class FtwConfig {

    /**
     * Each handle is assigned exactly once, in the static block below. The handle itself never
     * changes, but get() returns whatever value the loaded file currently holds.
     */
    private static final ForgeConfigSpec.BooleanValue RESPECT_NATIVE_RATES;
    private static final ForgeConfigSpec.DoubleValue WIRE_BUDGET_MULTIPLIER;
    private static final ForgeConfigSpec.DoubleValue LOSS_PERCENT_PER_BLOCK;
    private static final ForgeConfigSpec.DoubleValue WIRE_COST_MULTIPLIER;
    private static final ForgeConfigSpec.BooleanValue DISABLE_IG_ORE_REMOVAL;
    private static final ForgeConfigSpec.BooleanValue SURFACE_SPAWN_ENABLED;
    /**
     * Element type is a wildcard of String, so callers can read entries from these lists but
     * cannot add to them through this type. Each entry is screened by the validator given to
     * defineList or defineListAllowEmpty.
     */
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> SURFACE_SPAWN_MOBS;
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> SURFACE_SPAWN_DIMENSIONS;
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> SURFACE_SPAWN_ALLOW_REASONS;
    private static final ForgeConfigSpec.IntValue SURFACE_SPAWN_ABOVE_Y;
    private static final ForgeConfigSpec.BooleanValue COLD_RESISTANCE_ENABLED;
    private static final ForgeConfigSpec.DoubleValue COLD_RESIST_FROM;
    private static final ForgeConfigSpec.DoubleValue COLD_RESIST_FULL;
    private static final ForgeConfigSpec.DoubleValue COLD_INSULATION_FULL;
    private static final ForgeConfigSpec.BooleanValue COLD_COMBINE_MAX;
    private static final ForgeConfigSpec.DoubleValue COLD_DAMPEN_CAP;
    private static final ForgeConfigSpec.BooleanValue COLD_DEBUG;

    /**
     * Built after every section has been popped. Ftwaddon registers it as a COMMON config, and
     * that registration is what gives the handles above a file to read from.
     */
    public static final ForgeConfigSpec SPEC;

    static {
        // One builder collects all five sections. Each push must be closed by a pop before the
        // next section begins, or later keys would nest under the previous section's path.
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // A comment given just before push attaches to the section rather than to a key, so it
        // describes the whole crossMod block.
        builder.comment(
                "Limits on what a span between two different wire systems may carry.",
                "Every limit is taken from the system that owns the thing being limited.")
                .push("crossMod");

        // Default true keeps spans clamped to the published ratings unless a pack opts out.
        RESPECT_NATIVE_RATES = builder
                .comment(
                        "Whether a span between two mods is held to the ratings the two systems publish.",
                        "Off means no clamp at all: this mod's bridges carry whatever the two ends offer.")
                .define("respectNativeRates", true);

        // The range 0.0 to 16.0 bounds what the file may hold. At 0.0 the multiplier leaves the
        // wire a budget of zero.
        WIRE_BUDGET_MULTIPLIER = builder
                .comment(
                        "Multiplies the per-tick budget of a Create: New Age wire strung across mods.",
                        "1.0 is the number the wire's own item prints as its transfer rate. CNA's network",
                        "transfers its wires' ratings twice per tick, so 2.0 is parity with a native span.")
                .defineInRange("wireBudgetMultiplier", 1.0, 0.0, 16.0);

        // Expressed as a percent per block, in the range 0 to 100.
        LOSS_PERCENT_PER_BLOCK = builder
                .comment(
                        "Percent of the energy a cross-mod span destroys per block of its length.",
                        "0 disables it. Only spans this mod moves itself can lose anything: the other",
                        "crossings are carried by a wire system that keeps its own books, and taking a cut",
                        "out of those would make the two books disagree about where the energy went.")
                .defineInRange("lossPercentPerBlock", 0.0, 0.0, 100.0);

        // Closes crossMod so that economy starts back at the root path.
        builder.pop();

        builder.comment("What laying a wire between two different systems costs.")
                .push("economy");

        // The lower bound of 1.0 keeps extraWireItems non-negative when the value is in range:
        // ceil(1.0) - 1 = 0 extra items, while the default 2.0 gives 1 and 64.0 gives 63.
        WIRE_COST_MULTIPLIER = builder
                .comment(
                        "Wire material spent on a link between two mods, as a multiple of the native cost.",
                        "2.0 spends the same wire item twice: one to lay the wire, one to tie the two",
                        "systems together. 1.0 disables the charge. Rounded up to whole items.")
                .defineInRange("wireCostMultiplier", 2.0, 1.0, 64.0);

        builder.pop();

        builder.comment("What Immersive Geology is allowed to do to other mods' ore veins.")
                .push("immersivegeology");

        // Default true, so ore removal is cancelled unless a pack turns this off and hands the
        // choice back to the other mod's own per-world settings.
        DISABLE_IG_ORE_REMOVAL = builder
                .comment(
                        "Keep other mods' ore veins out of Immersive Geology's reach.",
                        "IG removes them twice over, and both are cancelled while this is on.",
                        "First, a biome modifier of its own making (\"immersivegeology:ore_removal\") is",
                        "applied to every biome, and what it does there is delete placed features:",
                        "minecraft:ore_iron, minecraft:ore_iron_small, minecraft:ore_copper_small,",
                        "minecraft:ore_copper_large, minecraft:ore_gold, and Immersive Engineering's",
                        "bauxite, lead, silver, uranium and nickel.",
                        "Second -- and this is the one that would still be taking vanilla's ore no",
                        "matter what the first decided -- every newly generated chunk is walked and its",
                        "iron, copper and gold ore blocks are replaced with stone or deepslate. The",
                        "placed features above are restored before they run, so no iron, copper or gold",
                        "vein is ever placed only to be erased afterwards.",
                        "Both are cancelled whatever the world's own IG config says. Off hands the",
                        "decision back to IG's server config, whose eight booleans under",
                        "[remove_non_ig_ore_types] are the per-world, per-ore version of this one",
                        "switch -- and the only way to keep vanilla ores while letting IG take IE's.",
                        "Ore veins in already-generated chunks are not restored; only a new world, or",
                        "chunks generated outside what has already been explored, shows the difference.")
                .define("disableOreRemoval", true);

        builder.pop();

        // The section comment states the combined rule: a spawn is refused when it is a listed mob
        // in a listed dimension that can see the sky or sits at or above aboveY, and its spawn
        // type is not in allowReasons.
        builder.comment(
                "Which mobs are kept from spawning where the sky is visible.",
                "A spawn of one of the listed entity types, in one of the listed dimensions,",
                "whose position can see the sky, is refused. Nothing else is: a position",
                "under an overhang, in a cave or indoors cannot see the sky, so the same mob",
                "spawns there as it always did, and any dimension not listed is untouched",
                "entirely. There is no height limit involved in the rule -- a mob in the open",
                "at y=300 is refused, and a mob at y=-20 under a hundred blocks of stone is",
                "not -- and the test is the game's own (BlockAndTintGetter#canSeeSky, the",
                "same one that decides whether a position is exposed), so a position the",
                "game counts as sky-lit is exactly what this section calls surface.",
                "aboveY is the blunt version of the same idea, for a pack that would rather",
                "cut off everything above a line than ask about the sky: 0 disables it, and",
                "it is an OR, so above aboveY a spawn is refused even if something roofs it",
                "over.",
                "allowReasons lists spawn types that pass the rule untouched. It is empty,",
                "which is strict, and deliberately so: a listed mob is refused however it",
                "was about to spawn. Names are MobSpawnType's own, e.g. NATURAL.")
                .push("surfaceSpawn");

        // Master switch for the section. The lists below are still validated and kept when this is
        // off.
        SURFACE_SPAWN_ENABLED = builder
                .comment(
                        "Whether the rule above is applied at all. Off lets every listed mob",
                        "spawn anywhere it could before.")
                .define("enabled", true);

        // Each default entry is a namespaced id that isResourceId checks. A file entry that fails
        // that check is not accepted as valid for this list.
        SURFACE_SPAWN_MOBS = builder
                .comment("Entity ids kept out of the open sky.")
                .defineList(
                        "mobs",
                        List.of(
                                "minecraft:zombie",
                                "minecraft:husk",
                                "minecraft:drowned",
                                "minecraft:zombie_villager",
                                "minecraft:skeleton",
                                "minecraft:stray",
                                "minecraft:creeper",
                                "minecraft:enderman"),
                        FtwConfig::isResourceId);

        // Default covers only the overworld, so every other dimension is outside the rule until it
        // is listed here.
        SURFACE_SPAWN_DIMENSIONS = builder
                .comment("Dimensions the rule applies to; every other dimension is left alone.")
                .defineList(
                        "dimensions",
                        List.of("minecraft:overworld"),
                        FtwConfig::isResourceId);

        // The default is List.of(), which is empty, so this key uses defineListAllowEmpty rather
        // than defineList. Entries are checked by isSpawnReason, which ignores case.
        SURFACE_SPAWN_ALLOW_REASONS = builder
                .comment(
                        "Spawn types that pass the rule untouched, e.g. \"SPAWNER\".",
                        "Empty -- the default, and the setting the KubeJS script this",
                        "replaces had -- means no exceptions at all: a listed mob is kept",
                        "out of the open sky however it was about to spawn.",
                        "That reaches further than \"the night is dangerous\". A spawner",
                        "block reports SPAWNER, a spawn egg reports SPAWN_EGG and /summon",
                        "reports COMMAND, so with this empty an open-air mob farm stops,",
                        "and so does putting a zombie where you want one. Add \"SPAWNER\"",
                        "to spare spawner blocks, \"COMMAND\" to spare /summon, or both.")
                .defineListAllowEmpty(
                        "allowReasons",
                        List.of(),
                        FtwConfig::isSpawnReason);

        // Because 0 doubles as the off switch, a height rule at exactly y=0 cannot be expressed.
        // The upper bound of 320 limits how high the line may be set.
        SURFACE_SPAWN_ABOVE_Y = builder
                .comment(
                        "A spawn at or above this height is refused as well, sky or no sky.",
                        "0 disables the height rule; it is an OR with the sky test, so it can",
                        "only refuse more, never less.")
                .defineInRange("aboveY", 0, 0, 320);

        builder.pop();

        // Per the section comment, the curve is: resistance = min(1, combined / insulationFull);
        // damping is 0 below resistFrom and rises linearly to dampenCap at resistFull. For
        // example, leather at 30 with the defaults gives 30 / 58 ≈ 0.52, which is (0.52 - 0.40) /
        // (1.0 - 0.40) ≈ 0.2 of the ramp.
        builder.comment(
                "The cold-resistance curve this mod gives Cold Sweat players.",
                "Cold Sweat already has the machinery: a modifier on the cold_dampening trait",
                "scales how fast a body loses heat, and at 1.0 it stops the loss entirely and",
                "warms the body back towards neutral. What the mod does not do on its own is",
                "feed that trait from the resistance a player has earned, so this section does.",
                "Resistance is the player's cold_resistance trait plus their effective cold",
                "insulation -- the number Cold Sweat itself is about to hand its own armour",
                "modifier, read off the event it posts for exactly that purpose, so the",
                "set-completion check is already folded in -- divided by insulationFull,",
                "capped at 1. Below resistFrom nothing changes at all; from there to",
                "resistFull the damping rises linearly; at resistFull the player is fully",
                "cold-proof. Every number here is read back each tick, so a pack can retune",
                "the curve without a restart.",
                "Only players are affected, and only on the server.")
                .push("coldSweat");

        COLD_RESISTANCE_ENABLED = builder
                .comment(
                        "Whether this mod feeds Cold Sweat's cold_dampening trait at all.",
                        "Off leaves Cold Sweat behaving exactly as it ships.")
                .define("enabled", true);

        // Default 0.40, so resistance below 0.40 leaves the player untouched.
        COLD_RESIST_FROM = builder
                .comment("Resistance at which the curve starts. Below it the player is unaffected.")
                .defineInRange("resistFrom", 0.40, 0.0, 1.0);

        // The spec checks each range on its own and never against resistFrom, so the file may hold
        // resistFull at or below resistFrom. The comment above describes how the curve then
        // behaves.
        COLD_RESIST_FULL = builder
                .comment(
                        "Resistance at which the player stops losing heat and warms back up.",
                        "Set above resistFrom; at or below it the curve degenerates into a step.")
                .defineInRange("resistFull", 1.0, 0.0, 1.0);

        // The lower bound of 1.0 keeps the divisor described in the section comment away from
        // zero. The default of 58 is the goat-fur total worked out in the comment.
        COLD_INSULATION_FULL = builder
                .comment(
                        "Effective cold insulation that is worth resistance 1.0 on its own.",
                        "This is the number Cold Sweat reports, which is more than the item",
                        "config's per-piece values: it also folds in the armour's own defence",
                        "points as cold_protection (capped at 20). A set therefore reads its",
                        "insulation plus its defence, so a full goat-fur set reads 46 + 12 = 58",
                        "and the leather set 23 + 7 = 30. The default makes the complete goat-fur",
                        "set exactly cold-proof and leaves leather a fifth of the way up the ramp.")
                .defineInRange("insulationFull", 58.0, 1.0, 1000.0);

        // With true, a trait value of 0.5 and insulation worth 0.3 combine to 0.5. With the
        // default false, they combine to 0.8.
        COLD_COMBINE_MAX = builder
                .comment(
                        "How the cold_resistance trait and armour insulation combine.",
                        "false adds them; true takes the larger, so resistance gear is not",
                        "silently topped up by whatever the player is wearing.")
                .define("combineMax", false);

        // Caps the top of the ramp: with the cap at 0.99, full resistance still yields only 0.99.
        COLD_DAMPEN_CAP = builder
                .comment(
                        "Highest damping the curve may reach. 1.0 is complete cold immunity;",
                        "0.99 slows the loss to a crawl but never reverses it.")
                .defineInRange("dampenCap", 1.0, 0.0, 1.0);

        COLD_DEBUG = builder
                .comment(
                        "Log the cold-resistance numbers whenever a player's resistance changes.",
                        "One line per change per player, at info level, naming the resistance, the",
                        "two things it is made of, the damping they produce and whether a modifier",
                        "is actually attached. Off by default; it is here because a curve that",
                        "never leaves the bottom of its ramp is indistinguishable in play from a",
                        "curve that is not running, and the line says which of the two it is.")
                .define("debug", false);

        // Closes the last section, so the builder is back at the root before build.
        builder.pop();

        SPEC = builder.build();
    }

    /**
     * Private and empty, since the class holds only static members and is never instantiated.
     */
    private FtwConfig() {}

    /**
     * Like every getter below, this one returns the handle's current value on each call, so an
     * edited file is seen by the next call without any reload step in this class.
     */
    public static boolean respectNativeRates() {
        return RESPECT_NATIVE_RATES.get();
    }

    public static double wireBudgetMultiplier() {
        return WIRE_BUDGET_MULTIPLIER.get();
    }

    public static double lossPercentPerBlock() {
        return LOSS_PERCENT_PER_BLOCK.get();
    }

    public static double wireCostMultiplier() {
        return WIRE_COST_MULTIPLIER.get();
    }

    public static boolean igOreRemovalDisabled() {
        return DISABLE_IG_ORE_REMOVAL.get();
    }

    /**
     * How many extra wire items to draw for one link.
     *
     * @return {@code ceil(multiplier) - 1}, clamped at zero.
     */
    public static int extraWireItems() {
        // A multiplier of 2.0 gives 1 extra item and 2.5 gives ceil(2.5) - 1 = 2.
        return Math.max(0, (int) Math.ceil(wireCostMultiplier()) - 1);
    }

    public static boolean surfaceSpawnEnabled() {
        return SURFACE_SPAWN_ENABLED.get();
    }

    /**
     * Returns the id strings exactly as they are stored. Matching them against live entity ids is
     * left to the caller.
     */
    public static List<? extends String> surfaceSpawnMobs() {
        return SURFACE_SPAWN_MOBS.get();
    }

    public static List<? extends String> surfaceSpawnDimensions() {
        return SURFACE_SPAWN_DIMENSIONS.get();
    }

    /**
     * Entries keep the case the user typed, because isSpawnReason accepts any case without
     * normalizing. A caller comparing against MobSpawnType names must therefore ignore case as
     * well.
     */
    public static List<? extends String> surfaceSpawnAllowReasons() {
        return SURFACE_SPAWN_ALLOW_REASONS.get();
    }

    /**
     * Returns the raw number, so callers must treat 0 as "height rule off" themselves.
     */
    public static int surfaceSpawnAboveY() {
        return SURFACE_SPAWN_ABOVE_Y.get();
    }

    public static boolean coldResistanceEnabled() {
        return COLD_RESISTANCE_ENABLED.get();
    }

    public static double coldResistFrom() {
        return COLD_RESIST_FROM.get();
    }

    /**
     * May be lower than coldResistFrom. Neither getter orders the two values.
     */
    public static double coldResistFull() {
        return COLD_RESIST_FULL.get();
    }

    /**
     * Never below 1.0 while the value is in range, so dividing by it cannot divide by zero.
     */
    public static double coldInsulationFull() {
        return COLD_INSULATION_FULL.get();
    }

    public static boolean coldCombineMax() {
        return COLD_COMBINE_MAX.get();
    }

    public static double coldDampenCap() {
        return COLD_DAMPEN_CAP.get();
    }

    public static boolean coldResistanceDebug() {
        return COLD_DEBUG.get();
    }

    /**
     * Rejects non-strings outright, so an Integer entry fails the instanceof test. A string passes
     * only when ResourceLocation.m_135820_ returns non-null for the whole text.
     */
    private static boolean isResourceId(Object entry) {
        return entry instanceof String text && ResourceLocation.m_135820_(text) != null;
    }

    /** Accepts any {@link MobSpawnType} name, ignoring case. */
    private static boolean isSpawnReason(Object entry) {
        // List entries read from a file need not be strings, so the type check comes before any
        // name comparison.
        if (!(entry instanceof String text)) {
            return false;
        }
        // Scans every MobSpawnType constant with equalsIgnoreCase, so "spawner" and "SPAWNER" both
        // pass.
        for (MobSpawnType reason : MobSpawnType.values()) {
            if (reason.name().equalsIgnoreCase(text)) {
                return true;
            }
        }
        // Reached only when no constant matches, for example a misspelled name, and the entry is
        // then rejected.
        return false;
    }
}
