package com.lorrenor.instantunify;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Decides which tags make two items "the same material". Given an item it returns a material
 * grouping key (or {@code null} if none can be derived), and exposes the normalized tag set the
 * key is computed from.
 *
 * <p>Two grouping strategies, tried in order:
 * <ol>
 *   <li><b>Tag-based.</b> A tag path is read as {@code <shape>/<material>} (e.g.
 *       {@code forge:ores/iron}) and split on the first {@code /}. The tag whose shape has the
 *       smallest {@link #SHAPES} index decides the key {@code shape#material}.
 *       <ul>
 *         <li>{@code ores_in_ground/<ground>} sets the ground and is not a material shape.</li>
 *         <li>For {@code ores} the ground is folded into the key ({@code ores#M@ground}),
 *             defaulting to {@code stone} when no ground tag is present on the item or its
 *             block.</li>
 *         <li>Without any shape tag, the first bare tag path that is neither a shape nor
 *             {@code ores_in_ground} keys as {@code material#M}.</li>
 *       </ul></li>
 *   <li><b>Name-based (fallback).</b> For registry names of the form
 *       {@code modid:<material><shape suffix>}. A known shape suffix ({@code _ore}, {@code _ingot},
 *       …) is stripped; a leading ground word ({@code deepslate_}, {@code nether_}, {@code end_},
 *       {@code raw_}) is removed and used as the ground for {@code ores}. Materials containing
 *       {@code _} are not keyed.</li>
 * </ol>
 *
 * <p>User {@code whitelist} / {@code blacklist} regexes (full-match against each tag's whole
 * {@code namespace:path} string) prune the normalized tag set before keying. A regex ending in
 * {@code \/.+} additionally matches its prefix taken literally.
 */
public final class TagNormalizer {

    /** Regex suffix whose presence also admits the literal prefix; see {@link #compileAll}. */
    private static final String SUB_TAG_SUFFIX = "\\/.+";

    /** Recognized material shapes, in key priority order. */
    private static final List<String> SHAPES =
            List.of("ores", "raw_materials", "ingots", "nuggets", "gems", "dusts", "gears",
                    "plates", "rods", "storage_blocks");

    /** Name-based matching: suffix to strip → shape it means (same index). */
    private static final List<String> NAME_SHAPE_SUFFIXES =
            List.of("_ore", "_ingot", "_nugget", "_gem", "_dust", "_gear", "_plate", "_rod", "_block");
    /**
     * Must stay index-aligned with NAME_SHAPE_SUFFIXES. Inserting an entry in only one list shifts
     * every later suffix onto the wrong shape.
     */
    private static final List<String> NAME_SHAPE_VALUES =
            List.of("ores", "ingots", "nuggets", "gems", "dusts", "gears", "plates", "rods", "storage_blocks");

    /** Name-based matching: leading word to strip → ground it means (same index). */
    private static final List<String> NAME_GROUND_PREFIXES =
            List.of("deepslate_", "nether_", "end_", "raw_");
    /**
     * Index-aligned with NAME_GROUND_PREFIXES. The first matching prefix in this order wins.
     */
    private static final List<String> NAME_GROUND_VALUES =
            List.of("deepslate", "netherrack", "end_stone", "raw");

    /** Ground assumed for an {@code ores} piece that carries no {@code ores_in_ground/<ground>} tag. */
    private static final String DEFAULT_GROUND = "stone";

    /** Ground marker tag: its material field is a ground, not a material. */
    private static final String ORES_IN_GROUND = "ores_in_ground";

    /** Key prefix for an item grouped only by a bare, non-shape tag path. */
    private static final String BARE_MATERIAL_PREFIX = "material#";

    /** Canonical spelling for some {@code ores_in_ground/<ground>} suffixes. */
    private static final Map<String, String> GROUND_ALIASES = Map.of(
            "end", "end_stone",
            "nether", "netherrack");

    /**
     * Starts dirty so the first normalize compiles the config. Each derived field is replaced
     * whole, so a reader sees either the old value or the new one.
     */
    private volatile boolean dirty = true;
    private volatile Pattern[] whitelist = new Pattern[0];
    private volatile Pattern[] blacklist = new Pattern[0];
    /** Tag path fragment → the other fragments of its {@code alternatives} group. */
    private volatile Map<String, List<String>> alternatives = Collections.emptyMap();
    /** Alias namespace → canonical namespace. */
    private volatile Map<String, String> namespaceAliases = Collections.emptyMap();

    /**
     * Only marks the state stale. The rebuild happens on the next normalize call. It waits for a
     * rebuild in progress, so the rebuild's final clear cannot erase this mark.
     */
    public synchronized void invalidate() {
        dirty = true;
    }

    /**
     * Normalized tags for {@code item}, sorted. Namespace aliases are applied first (rewriting each
     * matching tag to its canonical namespace), then alternatives expand the set, then a tag
     * survives only if it passes the configured whitelist and/or blacklist.
     */
    public List<ResourceLocation> normalize(Item item) {
        ensureUpToDate();
        Set<ResourceLocation> raw = item.m_204114_()
                .m_203616_()
                .map(TagKey::f_203868_)
                .collect(Collectors.toSet());
        // Read the volatile field once so the whole loop works on one map, even if a rebuild swaps
        // it meanwhile.
        Map<String, String> aliases = namespaceAliases;
        Set<ResourceLocation> own;
        if (aliases.isEmpty()) {
            own = raw;
        } else {
            own = new HashSet<>(raw.size());
            for (ResourceLocation t : raw) {
                String canonical = aliases.getOrDefault(t.m_135827_(), t.m_135827_());
                // Aliased tags can collapse into one entry. With the group [forge, c],
                // c:ingots/iron becomes forge:ingots/iron and merges with it if both are present.
                own.add(canonical.equals(t.m_135827_())
                        ? t
                        : new ResourceLocation(canonical, t.m_135815_()));
            }
        }
        // Expansion writes into a copy so the iteration over own is undisturbed. Generated tags
        // are not expanded again, because this is a single pass.
        Set<ResourceLocation> names = new HashSet<>(own);
        Map<String, List<String>> alts = alternatives;
        if (!alts.isEmpty()) {
            for (ResourceLocation t : own) {
                for (Map.Entry<String, List<String>> e : alts.entrySet()) {
                    // This is a plain substring test, and replace rewrites every occurrence. With
                    // the group [ingots, bars], forge:ingots/iron also yields forge:bars/iron in
                    // the same namespace.
                    if (t.m_135815_().contains(e.getKey())) {
                        for (String alt : e.getValue()) {
                            names.add(new ResourceLocation(t.m_135827_(),
                                    t.m_135815_().replace(e.getKey(), alt)));
                        }
                    }
                }
            }
        }
        // The lists run after expansion, so the blacklist can drop a generated alternative while
        // its source tag survives.
        List<ResourceLocation> result = new ArrayList<>(names.size());
        for (ResourceLocation t : names) {
            if (passesLists(t)) {
                result.add(t);
            }
        }
        // The sort fixes the iteration order, and materialKey depends on that order for its bare,
        // ground and tie choices.
        Collections.sort(result);
        return result;
    }

    /**
     * The material grouping key for {@code item}, or {@code null} if none can be derived.
     * Tag-based keys take precedence over the name fallback. See the class javadoc.
     */
    public String materialKey(Item item) {
        // The ground is overwritten on each ores_in_ground tag, so the last one in sorted order
        // wins.
        String ground = null;
        String best = null;
        int bestRank = Integer.MAX_VALUE;
        String bare = null;

        for (ResourceLocation t : normalize(item)) {
            String path = t.m_135815_();
            int slash = path.indexOf('/');
            if (slash < 0) {
                // Only the first qualifying bare path in sorted order is kept.
                if (bare == null && !SHAPES.contains(path) && !path.equals(ORES_IN_GROUND)) {
                    bare = path;
                }
                continue;
            }
            if (slash == path.length() - 1) {
                continue; // trailing "/" carries no material
            }
            String shape = path.substring(0, slash);
            String material = path.substring(slash + 1);
            if (shape.equals(ORES_IN_GROUND)) {
                ground = canonicalGround(material);
                continue;
            }
            int rank = SHAPES.indexOf(shape);
            // Strict < means that of two tags with the same shape, the one sorted first decides
            // the material.
            if (rank >= 0 && rank < bestRank) {
                bestRank = rank;
                best = shape + "#" + material;
            }
        }

        // Only ores carry the ground in their key.
        if (ground == null) {
            // An item's own ground tag takes precedence over its block's tags.
            ground = blockGround(item);
        }
        if (best != null) {
            // Rank 0 is "ores". forge:ores/iron with forge:ores_in_ground/deepslate gives
            // "ores#iron@deepslate", and without a ground it gives "ores#iron@stone". Other shapes
            // ignore the ground.
            return bestRank == 0 ? best + "@" + (ground == null ? DEFAULT_GROUND : ground) : best;
        }
        // No shape tag, but a bare material tag: group by the material alone.
        if (bare != null) {
            return BARE_MATERIAL_PREFIX + bare;
        }
        // Reached only when no shape tag and no bare tag survived the lists.
        return nameKey(item);
    }

    /** The ground named by the item's block tags, e.g. {@code "netherrack"}, or {@code null} if none. */
    private String blockGround(Item item) {
        if (!(item instanceof BlockItem blockItem)) return null;
        String ground = null;
        // Sorted so the last-match-wins loop below is deterministic.
        List<ResourceLocation> names = blockItem.m_40614_().m_204297_()
                .m_203616_()
                .map(TagKey::f_203868_)
                .sorted()
                .collect(Collectors.toList());
        for (ResourceLocation t : names) {
            // Only the lists apply to block tags, not aliases or alternatives. The patterns were
            // refreshed by the normalize call earlier in materialKey.
            if (!passesLists(t)) continue;
            String path = t.m_135815_();
            int slash = path.indexOf('/');
            if (slash > 0 && slash != path.length() - 1
                    && path.substring(0, slash).equals(ORES_IN_GROUND)) {
                ground = canonicalGround(path.substring(slash + 1));
            }
        }
        return ground;
    }

    /** Whether {@code tag} survives the configured whitelist and blacklist. */
    private boolean passesLists(ResourceLocation tag) {
        // The mode is read on every call, so a change of mode applies without invalidate. Pattern
        // changes still need invalidate.
        InstantUnifyConfig.ListMode mode = InstantUnifyConfig.listMode();
        boolean useWhitelist = mode == InstantUnifyConfig.ListMode.USE_WHITELIST
                || mode == InstantUnifyConfig.ListMode.USE_BOTH_LISTS;
        boolean useBlacklist = mode == InstantUnifyConfig.ListMode.USE_BLACKLIST
                || mode == InstantUnifyConfig.ListMode.USE_BOTH_LISTS;
        // With whitelisting on and no valid whitelist patterns, every tag is rejected.
        if (useWhitelist && !matchesAny(whitelist, tag)) {
            return false;
        }
        return !useBlacklist || !matchesAny(blacklist, tag);
    }

    private static String canonicalGround(String ground) {
        return GROUND_ALIASES.getOrDefault(ground, ground);
    }

    /** Registry-name fallback; see the class javadoc. */
    private static String nameKey(Item item) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        if (id == null) return null;
        String path = id.m_135815_();

        // "deepslate_iron_ore" gives "ores#iron@deepslate". "raw_iron_block" gives
        // "storage_blocks#iron", because the ground is kept only for ores.
        for (int i = 0; i < NAME_SHAPE_SUFFIXES.size(); i++) {
            String suffix = NAME_SHAPE_SUFFIXES.get(i);
            if (!path.endsWith(suffix)) continue;
            String material = path.substring(0, path.length() - suffix.length());
            String ground = null;
            for (int p = 0; p < NAME_GROUND_PREFIXES.size(); p++) {
                String gp = NAME_GROUND_PREFIXES.get(p);
                // Something must follow the prefix, so stripping alone never empties the material.
                if (material.startsWith(gp) && material.length() > gp.length()) {
                    ground = NAME_GROUND_VALUES.get(p);
                    material = material.substring(gp.length());
                    break;
                }
            }
            // Multi-word names such as "rose_gold_ingot" are rejected, because the material would
            // contain "_".
            if (material.isEmpty() || material.indexOf('_') >= 0) continue;

            String shape = NAME_SHAPE_VALUES.get(i);
            if (shape.equals("ores")) {
                return shape + "#" + material + "@" + (ground == null ? DEFAULT_GROUND : ground);
            }
            return shape + "#" + material;
        }
        return null;
    }

    private void ensureUpToDate() {
        // Double-checked: the volatile dirty flag is re-read under the lock. It is cleared last,
        // so a thread that sees false also sees the new fields.
        if (!dirty) return;
        synchronized (this) {
            if (!dirty) return;
            whitelist = compileAll(InstantUnifyConfig.whitelist());
            blacklist = compileAll(InstantUnifyConfig.blacklist());
            alternatives = buildAlternatives(InstantUnifyConfig.alternatives());
            namespaceAliases = buildNamespaceAliases(InstantUnifyConfig.namespaceAliases());
            dirty = false;
        }
    }

    /**
     * Compiles each regex as-is, skipping any that fail to compile. A regex ending in
     * {@link #SUB_TAG_SUFFIX} also adds its non-empty prefix as a literal pattern.
     */
    private static Pattern[] compileAll(List<? extends String> regexes) {
        List<Pattern> out = new ArrayList<>(regexes.size());
        for (String regex : regexes) {
            try {
                // A regex that fails to compile is skipped entirely, including its literal prefix.
                out.add(Pattern.compile(regex));
            } catch (RuntimeException e) {
                InstantUnify.LOG.warn("Skipping invalid regex '{}': {}", regex, e.getMessage());
                continue;
            }
            if (regex.endsWith(SUB_TAG_SUFFIX)) {
                // "forge:ingots\/.+" also admits the parent tag "forge:ingots". The prefix is
                // quoted, so regex characters in it match literally.
                String bare = regex.substring(0, regex.length() - SUB_TAG_SUFFIX.length());
                if (!bare.isEmpty()) {
                    out.add(Pattern.compile(Pattern.quote(bare)));
                }
            }
        }
        return out.toArray(new Pattern[0]);
    }

    private static boolean matchesAny(Pattern[] patterns, ResourceLocation tag) {
        // The full "namespace:path" string must match, because matches() anchors both ends.
        String s = tag.toString();
        for (Pattern p : patterns) {
            if (p.matcher(s).matches()) return true;
        }
        return false;
    }

    /**
     * Builds the alternative map: each group member maps to its fellow members. A name
     * containing {@code ':'} is skipped, as alternatives are path fragments without a namespace.
     */
    private static Map<String, List<String>> buildAlternatives(List<? extends List<? extends String>> configured) {
        Map<String, List<String>> map = new HashMap<>();
        for (List<? extends String> group : configured) {
            for (String name : group) {
                if (name.indexOf(':') >= 0) {
                    InstantUnify.LOG.warn("Skipping alternative '{}': ':' is not allowed in an"
                            + " alternative tag name", name);
                    continue;
                }
                // remove drops a single occurrence. A one-member group produces no entry, and a
                // name in several groups keeps only its last group.
                List<String> others = new ArrayList<>(group);
                others.remove(name);
                others.removeIf(other -> other.indexOf(':') >= 0);
                if (!others.isEmpty()) {
                    map.put(name, others);
                }
            }
        }
        return map;
    }

    /** Builds the alias map: each other namespace of a group maps to the group's first entry. */
    private static Map<String, String> buildNamespaceAliases(List<? extends List<? extends String>> configured) {
        Map<String, String> map = new HashMap<>();
        for (List<? extends String> group : configured) {
            if (group.isEmpty()) continue;
            // The first entry is canonical. A namespace listed in several groups maps to the
            // canonical entry of the last one.
            String canonical = group.get(0);
            for (String ns : group) {
                if (!ns.equals(canonical)) {
                    map.put(ns, canonical);
                }
            }
        }
        return map;
    }
}
