/*
 * Shared fixture for the tests. A static block constructs the mod once per JVM, keeps its first
 * registered config, and the static helpers build items, post events and drive screens against
 * that single instance. The config, the item registry and the client's current screen are all
 * static, so every test calls boot first to get a default config file and an empty registry.
 */
package com.lorrenor.instantunify;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;

/** Boots the mod once on the stand-in host, as a client with Cloth Config, like the loader does. */
final class TestHost {
    static final Minecraft MC = Minecraft.m_91087_();
    static final ModConfig CONFIG;

    static {
        try {
            // Each run gets a new temporary directory as the game directory property, so no config
            // file carries over from an earlier run.
            System.setProperty("standin.gameDir", Files.createTempDirectory("instantunify").toString());
            // Set before construct, so the mod is built in a client environment with cloth_config
            // listed, which the hub and Cloth screens in ScreensTest need.
            FMLEnvironment.dist = Dist.CLIENT;
            ModList.get().add("cloth_config");
            FMLJavaModLoadingContext.construct(InstantUnify.class);
            // The first registered config is the one every test reads and the one whose file
            // configFile points at.
            CONFIG = ModLoadingContext.get().getConfigs().get(0);
        } catch (IOException | ReflectiveOperationException e) {
            // A failure here fails class initialisation, so every test that uses TestHost fails
            // with it.
            throw new IllegalStateException(e);
        }
    }

    private TestHost() {
    }

    /** A fresh default config file and an empty item registry. */
    static void boot() {
        try {
            // Deleting the file before load makes load write the defaults afresh, which also
            // undoes any setter calls made by the previous test.
            Files.deleteIfExists(configFile());
            CONFIG.load();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Without this, items registered by earlier tests would join the groups of the next one.
        ForgeRegistries.ITEMS.clear();
    }

    static Path configFile() {
        return CONFIG.getFullPath();
    }

    static Item item(String id, String... tags) {
        Item item = ForgeRegistries.ITEMS.register(new ResourceLocation(id), new Item());
        item.m_204114_().bindTags(tags);
        return item;
    }

    static void post(Event event) {
        MinecraftForge.EVENT_BUS.post(event);
    }

    /** minecraft:iron_ingot (forge:ingots/iron) and othermod:iron_ingot (c:ingots/iron), tags posted. */
    static Item[] iron() {
        Item[] items = {item("minecraft:iron_ingot", "forge:ingots/iron"), item("othermod:iron_ingot", "c:ingots/iron")};
        post(new TagsUpdatedEvent());
        return items;
    }

    static String id(ItemStack stack) {
        // Gives "count namespace:path", e.g. "3 minecraft:iron_ingot".
        return stack.m_41613_() + " " + ForgeRegistries.ITEMS.getKey(stack.m_41720_());
    }

    static String unified(String id) {
        // An empty result from replace means the stack is kept, so the input id comes back
        // unchanged.
        return ItemUnifier.replace(new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)), 1))
                .map(stack -> ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString()).orElse(id);
    }

    /** Opens the config hub from the registered factory, over a parent screen. */
    static Screen openHub(Screen parent) {
        MC.m_91152_(ModLoadingContext.get().getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class)
                .screenFunction().apply(MC, parent));
        return MC.f_91080_;
    }

    static Screen parent() {
        return new Screen(Component.m_237113_("parent")) {
        };
    }

    static AbstractWidget widget(String label, int nth) {
        // nth counts only widgets with exactly this label, skipping the earlier ones; a missing
        // widget fails the test with its label.
        return MC.f_91080_.children().stream().filter(w -> w.m_6035_().getString().equals(label)).skip(nth).findFirst()
                .orElseThrow(() -> new AssertionError("No widget " + label));
    }

    /** Clicks the nth widget with this label, then runs the client's queued tasks. */
    static void click(String label, int nth) {
        AbstractWidget widget = widget(label, nth);
        // The click lands one pixel inside the widget's top-left corner, and runTasks then runs
        // what the click queued, so the next assertion sees the new screen.
        MC.f_91080_.mouseClicked(widget.getX() + 1, widget.getY() + 1);
        MC.runTasks();
    }

    static void click(String label) {
        click(label, 0);
    }
}
