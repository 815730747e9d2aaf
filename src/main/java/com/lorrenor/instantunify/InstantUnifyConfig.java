/*
 * Declares the mod's Forge config: default values, one ForgeConfigSpec built in a static
 * initializer, getters that read the live values, and setters that store a value and then call
 * ItemUnifier.reload() so cached unify data is rebuilt from it. Two keys, alternatives and
 * namespaceAliases, are held in the file as comma-joined lines. groups() splits those lines for
 * the getters, and lines() joins them back for the setters. register() hands the spec to Forge,
 * which must load it before the values can be read. save() writes the in-memory values and then
 * runs ConfigFileFormatter.format().
 */
package com.lorrenor.instantunify;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

/**
 * Holds only statics. The handle fields are final and are assigned once in the static initializer,
 * so the first use of the class builds the whole spec.
 */
public final class InstantUnifyConfig {

    /**
     * Decides how blacklist and whitelist combine. defineEnum stores the constant's name, so
     * renaming a constant means an existing file's value no longer matches it.
     */
    public enum ListMode {
        USE_WHITELIST, USE_BLACKLIST, USE_BOTH_LISTS, USE_NO_LIST
    }

    // 所有列表类型配置项的键名
    public static final Set<String> LIST_KEYS = Set.of(
            "blacklist", "whitelist", "preferredMods", "blacklistMods",
            "exemptMods", "blacklistItems", "alternatives", "namespaceAliases"
    );

    // Tag lists
    public static final List<String> DEFAULT_BLACKLIST = List.of(
            "minecraft:.+",
            "forge:glass.+"
    );

    /**
     * Each pattern family appears once for the forge namespace and once for c. In the Java source
     * \\/ becomes \/ in the pattern, which matches a plain slash, so "forge:ingots\/.+" matches
     * forge:ingots/iron.
     */
    public static final List<String> DEFAULT_WHITELIST = List.of(
            "forge:ores\\/.+",
            "forge:ingots\\/.+",
            "forge:nuggets\\/.+",
            "forge:raw_materials\\/.+",
            "forge:storage_blocks\\/.+",
            "forge:gems\\/.+",
            "forge:dusts\\/.+",
            "forge:gears\\/.+",
            "forge:plates\\/.+",
            "forge:rods\\/.+",
            "forge:ores_in_ground\\/.+",
            "forge:silicon\\/.+",
            "c:ores\\/.+",
            "c:ingots\\/.+",
            "c:nuggets\\/.+",
            "c:raw_materials\\/.+",
            "c:storage_blocks\\/.+",
            "c:gems\\/.+",
            "c:dusts\\/.+",
            "c:gears\\/.+",
            "c:plates\\/.+",
            "c:rods\\/.+",
            "c:ores_in_ground\\/.+",
            "c:silicon\\/.+"
    );

    /**
     * Applies both lists by default. Only the enum name is stored here; what each mode filters is
     * decided by whatever code reads listMode().
     */
    public static final ListMode DEFAULT_LIST_MODE = ListMode.USE_BOTH_LISTS;

    // Priority
    public static final List<String> DEFAULT_PREFERRED_MODS = List.of(
            "minecraft",
            "alltheores", "allthemodium",
            "ftbmaterials",
            "kubejs",
            "tconstruct",
            "thermal", "thermal_foundation", "mekanism", "create",
            "immersiveengineering", "occultism", "ae2", "chemlib", "biggerreactors",
            "silentgear", "botania", "thermal_extra", "industrialforegoing",
            "pneumaticcraft", "embers", "iceandfire", "refinedstorage", "enderio"
    );

    // 黑名单/例外模组（黑名单模组不会被合并，例外模组的物品不会被合并）
    public static final List<String> DEFAULT_BLACKLIST_MODS = List.of(
            "chisel", "astralsorcery"
    );
    /**
     * ae2 appears both here and in DEFAULT_PREFERRED_MODS.
     */
    public static final List<String> DEFAULT_EXEMPT_MODS = List.of("ae2");
    /**
     * When true, two items from the same mod are kept apart by default.
     */
    public static final boolean DEFAULT_SAME_MOD_NO_UNIFY = true;

    /**
     * Empty by default, and ItemUnifier.replace skips the lookup when the list is empty.
     */
    public static final List<String> DEFAULT_BLACKLIST_ITEMS = List.of();

    // Tag names that should unify even though they differ.
    public static final List<String> DEFAULT_ALTERNATIVES = List.of(
            "aluminum,aluminium,bauxite"
    );

    // Semantically equivalent namespaces; names of the same group unify.
    public static final List<String> DEFAULT_NAMESPACE_ALIASES = List.of(
            "forge,c"
    );

    // Trigger
    public static final boolean DEFAULT_DROP = true;
    public static final boolean DEFAULT_DEATH = true;
    /**
     * drop, death and change start enabled, while second, gui and harvest start disabled.
     */
    public static final boolean DEFAULT_SECOND = false;
    public static final boolean DEFAULT_CHANGE = true;
    public static final boolean DEFAULT_GUI = false;
    public static final boolean DEFAULT_HARVEST = false;

    // Performance
    public static final boolean DEFAULT_INDEX_CACHE = true;
    /**
     * 0 means no timed rebuild. defineInRange below limits the value to 0 through 86 400.
     */
    public static final int DEFAULT_LAZY_INDEX_REFRESH_SECONDS = 0;

    /**
     * Built once during class initialization. register() hands it to Forge, and save() writes
     * through it.
     */
    public static final ForgeConfigSpec SPEC;

    /**
     * These are handles into the spec, not copies. get() returns what Forge loaded or what a
     * setter last stored, so the getters never hold stale values of their own.
     */
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> BLACKLIST;
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> WHITELIST;
    private static final ForgeConfigSpec.EnumValue<ListMode> LIST_MODE;
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> PREFERRED_MODS;
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> BLACKLIST_MODS;
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> EXEMPT_MODS;
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> BLACKLIST_ITEMS;
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> ALTERNATIVES;
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> NAMESPACE_ALIASES;
    /**
     * Seven boolean keys declared together. SAME_MOD_NO_UNIFY is defined at the top level and the
     * other six inside the "Unify event" section.
     */
    private static final ForgeConfigSpec.BooleanValue DROP, DEATH, SECOND, CHANGE,
            GUI, HARVEST, SAME_MOD_NO_UNIFY;
    private static final ForgeConfigSpec.BooleanValue PERFORMANCE_INDEX_CACHE;
    private static final ForgeConfigSpec.IntValue PERFORMANCE_LAZY_INDEX_REFRESH_SECONDS;

    /**
     * Shared element validator for every defineList call; an entry that is not a String fails
     * validation.
     */
    private static final Predicate<Object> STRING_ELEMENT = o -> o instanceof String;

    static {
        // The order of the define calls below is the order of keys in the file. push opens a
        // section and pop closes it, so everything before the first push sits at the top level,
        // and every push needs its pop before build().
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        // Each string argument to comment() becomes its own comment line above the key.
        BLACKLIST = b.comment(
                "Tag names that shouldn't be unified (supports regex)",
                "A name written as '<tag>\\/.+' covers the tag itself and everything below it")
                .defineList("blacklist", DEFAULT_BLACKLIST, STRING_ELEMENT);
        WHITELIST = b.comment(
                "Tag names that should be unified (supports regex)",
                "A name written as '<tag>\\/.+' covers the tag itself and everything below it")
                .defineList("whitelist", DEFAULT_WHITELIST, STRING_ELEMENT);
        // Defined right after the two lists it combines, so it sits next to them in the file.
        LIST_MODE = b.comment("How the two lists above are combined")
                .defineEnum("listMode", DEFAULT_LIST_MODE);

        // List.of keeps the written order, so the default ranking is exactly the order above.
        PREFERRED_MODS = b.comment("Preferred Mods: the first mod in this list that provides a material wins")
                .defineList("preferredMods", DEFAULT_PREFERRED_MODS, STRING_ELEMENT);
        BLACKLIST_MODS = b.comment("Blacklisted Mods: their items are never replaced and never used as a target")
                .defineList("blacklistMods", DEFAULT_BLACKLIST_MODS, STRING_ELEMENT);
        EXEMPT_MODS = b.comment(
                "Exempt Mods: their items are never replaced, but other mods' items may still turn into them",
                "Use this for a mod that owns a material and should stay the way it is (AE2 silicon)")
                .defineList("exemptMods", DEFAULT_EXEMPT_MODS, STRING_ELEMENT);
        BLACKLIST_ITEMS = b.comment("Blacklisted Items: these item ids are never replaced (empty by default)")
                .defineList("blacklistItems", DEFAULT_BLACKLIST_ITEMS, STRING_ELEMENT);

        // Each entry is one comma-joined group, split by groups() whenever alternatives() is read;
        // the default yields [aluminum, aluminium, bauxite].
        ALTERNATIVES = b.comment("Tag names that should be unified even if they are different",
                "One line per group, the names of a group separated by commas")
                .defineList("alternatives", DEFAULT_ALTERNATIVES, STRING_ELEMENT);
        // Uses the same line format as alternatives; the default "forge,c" yields the single group
        // [forge, c].
        NAMESPACE_ALIASES = b.comment(
                "Namespaces that mean the same thing, the first entry of a group is the canonical one",
                "One line per group, the names of a group separated by commas",
                "Keeps items that only ship one of the two spellings (forge: and c:) in the same group")
                .defineList("namespaceAliases", DEFAULT_NAMESPACE_ALIASES, STRING_ELEMENT);
        SAME_MOD_NO_UNIFY = b.comment(
                "Never unify two items of the same mod with each other",
                "On by default: mods ship variants that only make sense next to each other")
                .define("sameModNoUnify", DEFAULT_SAME_MOD_NO_UNIFY);

        // Keys defined up to the matching pop are stored under the "Unify event" section.
        b.push("Unify event");
        DROP = b.comment("Unify when items drop").define("drop", DEFAULT_DROP);
        DEATH = b.comment("Unify drops when entities die").define("death", DEFAULT_DEATH);
        SECOND = b.comment("Unify every second items in player's inventory").define("second", DEFAULT_SECOND);
        CHANGE = b.comment("Unify items in player's inventory when they change").define("change", DEFAULT_CHANGE);
        GUI = b.comment("Unify items when a container is opened (writes into containers)").define("gui", DEFAULT_GUI);
        HARVEST = b.comment("Unify loot table output (block drops, mob drops, chests, fishing)")
                .define("harvest", DEFAULT_HARVEST);
        b.pop();

        // The performance keys get their own section, closed by the pop below.
        b.push("performance");
        PERFORMANCE_INDEX_CACHE = b.comment(
                "Cache the material index (tag fingerprint -> dominant item) instead of scanning the item registry on every drop",
                "Turning this off restores the slow behaviour, useful for troubleshooting")
                .define("indexCache", DEFAULT_INDEX_CACHE);
        // Values outside 0 through 86 400 fail this range check when the file is loaded.
        PERFORMANCE_LAZY_INDEX_REFRESH_SECONDS = b.comment(
                "Rebuild the material index automatically after this many seconds, 0 = rebuild only on tag/config changes")
                .defineInRange("lazyIndexRefreshSeconds", DEFAULT_LAZY_INDEX_REFRESH_SECONDS, 0, 86_400);
        b.pop();

        // build() comes after every define and push/pop pair; keys defined after it would not be
        // part of SPEC.
        SPEC = b.build();
    }

    /**
     * Prevents instances, since everything in the class is static.
     */
    private InstantUnifyConfig() {
    }

    public static void register() {
        // Registers the spec as a COMMON config of the mod that ModLoadingContext currently refers
        // to, so this belongs in the mod's construction.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SPEC);
    }

    public static void save() {
        // Writes the values currently held in memory to the file before the formatter runs.
        SPEC.save();
        ConfigFileFormatter.format();
    }

    // ---- Tag lists ----

    public static List<? extends String> blacklist() {
        return BLACKLIST.get();
    }

    public static List<? extends String> whitelist() {
        return WHITELIST.get();
    }

    public static List<? extends String> exemptMods() {
        return EXEMPT_MODS.get();
    }

    public static boolean sameModNoUnify() {
        return SAME_MOD_NO_UNIFY.get();
    }

    public static ListMode listMode() {
        return LIST_MODE.get();
    }

    // ---- Priority ----

    public static List<? extends String> preferredMods() {
        return PREFERRED_MODS.get();
    }

    public static List<? extends String> blacklistMods() {
        return BLACKLIST_MODS.get();
    }

    public static List<? extends String> blacklistItems() {
        return BLACKLIST_ITEMS.get();
    }

    /**
     * 代替品分组：每行一组，组内名字以逗号分隔。
     */
    public static List<List<String>> alternatives() {
        // Parses on every call and returns a new list each time, so callers may keep or change it
        // without touching the config. Lines that have no names left after trimming are left out.
        return groups(ALTERNATIVES.get());
    }

    /**
     * 命名空间别名分组：每行一组，组内第一个为规范命名空间。
     */
    public static List<List<String>> namespaceAliases() {
        // Parsed on each call, the same way as alternatives().
        return groups(NAMESPACE_ALIASES.get());
    }

    // ---- 触发器 ----

    public static boolean drop() {
        return DROP.get();
    }

    public static boolean death() {
        return DEATH.get();
    }

    public static boolean second() {
        return SECOND.get();
    }

    public static boolean change() {
        return CHANGE.get();
    }

    public static boolean gui() {
        return GUI.get();
    }

    public static boolean harvest() {
        return HARVEST.get();
    }

    // Performance
    public static boolean indexCache() {
        return PERFORMANCE_INDEX_CACHE.get();
    }

    public static int lazyIndexRefreshSeconds() {
        return PERFORMANCE_LAZY_INDEX_REFRESH_SECONDS.get();
    }

    // ---- 写 ----
    public static void setBlacklist(List<String> value) {
        // Stores the value in memory only. persist() clears the unifier caches but does not write
        // the file, so save() is what keeps the change on disk.
        BLACKLIST.set(value);
        persist();
    }

    public static void setWhitelist(List<String> value) {
        WHITELIST.set(value);
        persist();
    }

    public static void setListMode(ListMode value) {
        LIST_MODE.set(value);
        persist();
    }

    public static void setPreferredMods(List<String> value) {
        PREFERRED_MODS.set(value);
        persist();
    }

    public static void setBlacklistMods(List<String> value) {
        BLACKLIST_MODS.set(value);
        persist();
    }

    public static void setExemptMods(List<String> value) {
        EXEMPT_MODS.set(value);
        persist();
    }

    public static void setSameModNoUnify(boolean value) {
        SAME_MOD_NO_UNIFY.set(value);
        persist();
    }

    public static void setBlacklistItems(List<String> value) {
        BLACKLIST_ITEMS.set(value);
        persist();
    }

    public static void setAlternatives(List<List<String>> value) {
        // Groups are joined back into lines and empty groups are dropped, so [[tin, zinc], []] is
        // stored as ["tin,zinc"].
        ALTERNATIVES.set(lines(value));
        persist();
    }

    public static void setNamespaceAliases(List<List<String>> value) {
        // Stored in the same line format that namespaceAliases() parses back.
        NAMESPACE_ALIASES.set(lines(value));
        persist();
    }

    public static void setDrop(boolean value) {
        DROP.set(value);
        persist();
    }

    public static void setDeath(boolean value) {
        DEATH.set(value);
        persist();
    }

    public static void setSecond(boolean value) {
        SECOND.set(value);
        persist();
    }

    public static void setChange(boolean value) {
        CHANGE.set(value);
        persist();
    }

    public static void setGui(boolean value) {
        GUI.set(value);
        persist();
    }

    public static void setHarvest(boolean value) {
        HARVEST.set(value);
        persist();
    }

    public static void setIndexCache(boolean value) {
        PERFORMANCE_INDEX_CACHE.set(value);
        persist();
    }

    public static void setLazyIndexRefreshSeconds(int value) {
        // The range check from defineInRange applies to this value as well.
        PERFORMANCE_LAZY_INDEX_REFRESH_SECONDS.set(value);
        persist();
    }

    /**
     * 配置变更后让替换逻辑丢弃缓存并重建索引。
     */
    private static void persist() {
        // Clears both the normalizer and index caches, so the next replace() call works from the
        // new values.
        ItemUnifier.reload();
    }

    /**
     * Splits each line on commas, trims each name, and drops empty names and any line left with
     * none. For example, " tin , ,zinc" gives [tin, zinc], and "," gives no group.
     */
    private static List<List<String>> groups(List<? extends String> lines) {
        List<List<String>> groups = new ArrayList<>(lines.size());
        for (String line : lines) {
            List<String> names = new ArrayList<>();
            for (String name : line.split(",")) {
                String trimmed = name.trim();
                if (!trimmed.isEmpty()) {
                    names.add(trimmed);
                }
            }
            if (!names.isEmpty()) {
                groups.add(names);
            }
        }
        return groups;
    }

    /**
     * The inverse of groups(): joins names with commas and no spaces. A name that itself contains
     * a comma comes back as two names on the next read.
     */
    private static List<String> lines(List<List<String>> groups) {
        List<String> lines = new ArrayList<>(groups.size());
        for (List<String> group : groups) {
            if (!group.isEmpty()) {
                lines.add(String.join(",", group));
            }
        }
        return lines;
    }
}
