// Stand-in for Forge (not its code): runs doApply when every condition holds.
package net.minecraftforge.common.loot;

import com.mojang.serialization.Products;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootModifier implements IGlobalLootModifier {
    protected final LootItemCondition[] conditions;

    protected LootModifier(LootItemCondition[] conditions) {
        this.conditions = conditions;
    }

    /** Reads the "conditions" list; the stand-in knows no condition type, so it must be empty. */
    protected static <T extends LootModifier> Products.P1<LootItemCondition[]> codecStart(RecordCodecBuilder.Instance<T> instance) {
        return new Products.P1<>(json -> {
            // A file without "conditions" fails here with a NullPointerException, where Forge's
            // codec reports the field as missing.
            if (!json.getAsJsonArray("conditions").isEmpty()) {
                throw new IllegalArgumentException("The stand-in reads no loot condition: " + json);
            }
            return new LootItemCondition[0];
        });
    }

    @Override
    public final ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        for (LootItemCondition condition : this.conditions) {
            if (!condition.test(context)) {
                return generatedLoot;
            }
        }
        return doApply(generatedLoot, context);
    }

    protected abstract ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);
}
