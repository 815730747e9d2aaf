/*
 * Decides what an item stack should become. replace() filters out stacks that must stay as they
 * are, then asks the shared UnifyIndex for a target item and returns a new stack only when that
 * target differs. reload() clears the TagNormalizer and the index together.
 */
package com.lorrenor.instantunify;

import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 替换逻辑的入口，即“这个物品应该是什么”。
 */
public final class ItemUnifier {

    private static final TagNormalizer NORMALIZER = new TagNormalizer();
    /**
     * The index is built around the same normalizer instance, so the two are cleared together in
     * reload().
     */
    private static final UnifyIndex INDEX = new UnifyIndex(NORMALIZER);

    private ItemUnifier() {
    }

    public static UnifyIndex index() {
        return INDEX;
    }

    /**
     * 清空标签规范化与索引的缓存。
     */
    public static void reload() {
        NORMALIZER.invalidate();
        INDEX.invalidate();
    }

    /**
     * 获取 orig 的合并替代项，仅当项目不同的时候存在
     */
    public static Optional<ItemStack> replace(ItemStack orig) {
        if (orig.m_41619_()) {
            // 空物品不处理
            return Optional.empty();
        }
        if (orig.m_41782_()) {
            // 带 NBT 的物品不替换
            return Optional.empty();
        }
        // 未注册的物品或黑名单模组的物品不替换
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(orig.m_41720_());
        // Unregistered items and items whose registry id has an m_135827_ part listed in
        // blacklistMods are left alone.
        if (id == null || InstantUnifyConfig.blacklistMods().contains(id.m_135827_())) {
            return Optional.empty();
        }
        List<? extends String> blockedItems = InstantUnifyConfig.blacklistItems();
        // Compared against the full id string, such as "modid:name".
        if (!blockedItems.isEmpty() && blockedItems.contains(id.toString())) {
            return Optional.empty();
        }
        Item target = INDEX.resolve(orig.m_41720_());
        if (target == null || target == orig.m_41720_()) {
            return Optional.empty();
        }
        // Only the count is carried over. Stacks with NBT were already rejected above, so no tag
        // data is dropped here.
        return Optional.of(new ItemStack(target, orig.m_41613_()));
    }
}
