package com.lorrenor.instantunify;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The unify index: an {@link Item} → winner map, built by scanning the live registry, grouping
 * by {@link TagNormalizer#materialKey} and electing one winner per group by the preferred-mod
 * priority. Blacklisted-mod items are excluded up front, and the {@code same_mod_no_unify} /
 * {@code exempt_mods} options are honored.
 */
public final class UnifyIndex {

    private final TagNormalizer normalizer;

    /**
     * The map is replaced whole, never mutated, so lookups never see a half-built index.
     */
    private volatile Map<Item, Item> index = Collections.emptyMap();
    private volatile boolean dirty = true;
    /** When {@link #index} was last (re)built; drives the lazy refresh. */
    private volatile long builtAtMillis;

    public UnifyIndex(TagNormalizer normalizer) {
        this.normalizer = normalizer;
    }

    /**
     * Marks the index stale. In caching mode it rebuilds on the next lookup; in non-caching
     * mode {@link #resolve} scans the registry on every call anyway.
     */
    public void invalidate() {
        this.dirty = true;
    }

    /** The winner for {@code item}, or {@code null} if it should not be replaced. */
    public Item resolve(Item item) {
        // The flag is read on every call, so toggling caching applies immediately. Without
        // caching, each lookup costs a full registry scan.
        if (!InstantUnifyConfig.indexCache()) {
            return scan(item);
        }
        return index().get(item);
    }

    private Map<Item, Item> index() {
        if (isStale()) {
            synchronized (this) {
                // Re-checked under the lock. The timestamp and index are published before dirty is
                // cleared.
                if (isStale()) {
                    Map<Item, Item> built = build();
                    this.builtAtMillis = System.currentTimeMillis();
                    this.index = built;
                    this.dirty = false;
                }
            }
        }
        return index;
    }

    /** Dirty, or older than the configured refresh interval (if that is a positive value). */
    private boolean isStale() {
        if (dirty) return true;
        int refreshSeconds = InstantUnifyConfig.lazyIndexRefreshSeconds();
        // With 300 seconds, the index rebuilds once it is more than 300000 ms old, and zero or a
        // negative value disables the time-based refresh. The 1000L multiplier keeps the product
        // from overflowing int.
        return refreshSeconds > 0
                && System.currentTimeMillis() - builtAtMillis > refreshSeconds * 1000L;
    }

    private Map<Item, Item> build() {
        Map<String, Integer> priority = priorityMap();
        Set<String> blockedMods = new HashSet<>(InstantUnifyConfig.blacklistMods());

        // Pass 1: bucket the eligible items by material key.
        Map<Item, String> keys = new HashMap<>();
        Map<String, Item> bestPerGroup = new HashMap<>();
        for (Item item : ForgeRegistries.ITEMS.getValues()) { // live registry
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
            // Items from blacklisted mods neither join a group nor win, so they are never replaced
            // here.
            if (id == null || blockedMods.contains(id.m_135827_())) continue;
            String key = normalizer.materialKey(item);
            if (key == null) continue;
            keys.put(item, key);
            Item current = bestPerGroup.get(key);
            // Strict < leaves ties to registry iteration order. Unlisted mods all rank 999, so a
            // preferred-list position of 999 or more ties with or loses to them.
            if (current == null || priorityOf(priority, item) < priorityOf(priority, current)) {
                bestPerGroup.put(key, item);
            }
        }

        // Pass 2: map each item to its group's winner, skipping replacements that are not allowed.
        Map<Item, Item> result = new HashMap<>(keys.size() * 2);
        for (Map.Entry<Item, String> entry : keys.entrySet()) {
            Item item = entry.getKey();
            Item winner = bestPerGroup.get(entry.getValue());
            // An item that is its own group's winner is dropped by canReplace.
            if (canReplace(item, winner)) {
                result.put(item, winner);
            }
        }
        return result;
    }

    /**
     * Finds the winner for {@code item} by scanning the registry against its material key —
     * the non-caching path. Applies the same eligibility and {@link #canReplace} rules as
     * {@link #build}.
     */
    private Item scan(Item item) {
        String key = normalizer.materialKey(item);
        if (key == null) return null;
        Map<String, Integer> priority = priorityMap();
        Set<String> blockedMods = new HashSet<>(InstantUnifyConfig.blacklistMods());
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(item);
        if (itemId == null || blockedMods.contains(itemId.m_135827_())) return null;
        Item winner = null;
        int best = Integer.MAX_VALUE;
        for (Item candidate : ForgeRegistries.ITEMS.getValues()) {
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(candidate);
            if (id == null || blockedMods.contains(id.m_135827_())) continue;
            if (!key.equals(normalizer.materialKey(candidate))) continue;
            int p = priorityOf(priority, candidate);
            // Uses the same strict < tie rule as build, so both paths favor the earliest candidate
            // in registry order.
            if (p < best) {
                best = p;
                winner = candidate;
            }
        }
        return canReplace(item, winner) ? winner : null;
    }

    /**
     * Whether {@code from} may be replaced by {@code to}: it must be a different item, not
     * from an exempt mod, and — when {@code same_mod_no_unify} is on — not from the same mod.
     */
    private static boolean canReplace(Item from, Item to) {
        // Identity comparison, since registry items are single instances.
        if (to == null || to == from) return false;
        ResourceLocation fromId = ForgeRegistries.ITEMS.getKey(from);
        ResourceLocation toId = ForgeRegistries.ITEMS.getKey(to);
        if (fromId == null || toId == null) return false;
        // Exemption only protects items from being replaced. Items of an exempt mod can still be
        // winners.
        if (InstantUnifyConfig.exemptMods().contains(fromId.m_135827_())) return false;
        return !InstantUnifyConfig.sameModNoUnify()
                || !fromId.m_135827_().equals(toId.m_135827_());
    }

    private static Map<String, Integer> priorityMap() {
        List<? extends String> preferred = InstantUnifyConfig.preferredMods();
        Map<String, Integer> map = new HashMap<>(preferred.size() * 2);
        for (int i = 0; i < preferred.size(); i++) {
            // putIfAbsent keeps the earliest position when a mod is listed twice.
            map.putIfAbsent(preferred.get(i), i);
        }
        return map;
    }

    private static int priorityOf(Map<String, Integer> priority, Item item) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        if (id == null) return Integer.MAX_VALUE;
        Integer p = priority.get(id.m_135827_());
        // Unlisted mods rank 999, and unregistered items rank last at Integer.MAX_VALUE.
        return p == null ? 999 : p;
    }
}
