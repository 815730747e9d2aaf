/*
 * Registers the loot modifier codec under the name unify in the mod's namespace, using a Forge
 * deferred register that creates its entries once attached to the mod event bus.
 */
package com.lorrenor.instantunify;

import com.mojang.serialization.Codec;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public final class LootUnifyModifiers {
    public static final DeferredRegister<Codec<? extends IGlobalLootModifier>> SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, InstantUnify.MOD_ID);

    private LootUnifyModifiers() {
    }

    public static void register(IEventBus modEventBus) {
        // The supplier defers reading the codec until Forge performs registration.
        SERIALIZERS.register("unify", () -> LootUnifyModifier.CODEC);
        SERIALIZERS.register(modEventBus);
    }
}
