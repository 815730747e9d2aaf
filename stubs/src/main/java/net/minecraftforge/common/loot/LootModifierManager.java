// Stand-in for Forge (not its code): reads the global loot modifiers that data/ declares and
// applies them to rolled loot.
package net.minecraftforge.common.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.registries.ForgeRegistries;

public final class LootModifierManager {
    private LootModifierManager() {
    }

    /** Applies every listed modifier, in order, to the rolled loot. */
    public static ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> loot, LootContext context) {
        // Forge reads these files once per data reload and merges the lists from every pack, but
        // this stub rereads the first list on the classpath at each call.
        JsonObject list = read("data/forge/loot_modifiers/global_loot_modifiers.json");
        for (JsonElement entry : list.getAsJsonArray("entries")) {
            ResourceLocation id = new ResourceLocation(entry.getAsString());
            JsonObject json = read("data/" + id.m_135827_() + "/loot_modifiers/" + id.m_135815_() + ".json");
            IGlobalLootModifier modifier = ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS
                    .getValue(new ResourceLocation(json.get("type").getAsString())).parse(json);
            loot = modifier.apply(loot, context);
        }
        return loot;
    }

    private static JsonObject read(String resource) {
        try (InputStream in = LootModifierManager.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalStateException("Missing resource " + resource);
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
