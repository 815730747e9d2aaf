// Example start on the stand-in host (not Forge's code): plays the loader's part for a dedicated
// server, then drops 3 othermod:iron_ingot into a server level and prints the stack.
package example;

import com.lorrenor.instantunify.InstantUnify;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;

public final class ExampleStart {
    public static void main(String[] args) throws Exception {
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
        FMLJavaModLoadingContext.construct(InstantUnify.class);
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            config.load();
        }
        Item vanilla = ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft:iron_ingot"), new Item());
        vanilla.m_204114_().bindTags("forge:ingots/iron");
        Item other = ForgeRegistries.ITEMS.register(new ResourceLocation("othermod:iron_ingot"), new Item());
        other.m_204114_().bindTags("c:ingots/iron");
        MinecraftForge.EVENT_BUS.post(new TagsUpdatedEvent());

        Level level = new Level(false);
        ItemEntity drop = new ItemEntity(level, new ItemStack(other, 3));
        System.out.println("Before: " + drop.m_32055_());
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(drop, level));
        System.out.println("After:  " + drop.m_32055_());
    }
}
