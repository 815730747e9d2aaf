// Stand-in for Forge (not its code): the registries the mod reads.
package net.minecraftforge.registries;

import com.mojang.serialization.Codec;

import net.minecraft.world.item.Item;
import net.minecraftforge.common.loot.IGlobalLootModifier;

public class ForgeRegistries {
    public static final ForgeRegistry<Item> ITEMS = new ForgeRegistry<>();

    public static class Keys {
        public static final ForgeRegistry<Codec<? extends IGlobalLootModifier>> GLOBAL_LOOT_MODIFIER_SERIALIZERS = new ForgeRegistry<>();
    }
}
