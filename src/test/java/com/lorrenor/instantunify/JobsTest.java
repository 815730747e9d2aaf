/*
 * Exercises the mod's event-driven jobs end to end. Each test boots a default config and an empty
 * registry, registers items through TestHost, posts Forge events on the bus and reads stacks back
 * with id(), which gives "count namespace:path". Most tests use iron(), whose othermod:iron_ingot
 * is expected to become minecraft:iron_ingot whenever a job fires. A config toggle set in one test
 * lasts only until the next boot. The config-file test also checks that ConfigFileFormatter leaves
 * an already formatted file untouched and leaves an unparsable one as it is.
 */
package com.lorrenor.instantunify;

import static com.lorrenor.instantunify.TestHost.boot;
import static com.lorrenor.instantunify.TestHost.configFile;
import static com.lorrenor.instantunify.TestHost.id;
import static com.lorrenor.instantunify.TestHost.iron;
import static com.lorrenor.instantunify.TestHost.item;
import static com.lorrenor.instantunify.TestHost.post;
import static com.lorrenor.instantunify.TestHost.unified;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.nio.file.Files;
import java.nio.file.attribute.FileTime;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.common.loot.LootModifierManager;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

class JobsTest {
    /**
     * Built with false, this is the level every test treats as the server side;
     * dropUnifiesOnServerLevelsOnly contrasts it with a level built with true.
     */
    private final Level server = new Level(false);

    @BeforeEach
    void setUp() {
        boot();
    }

    /**
     * Posts the join event for a three-item stack and reports what the entity holds afterwards,
     * e.g. "3 minecraft:iron_ingot" when the drop job replaced it.
     */
    private String drop(Level level, Item item) {
        ItemEntity entity = new ItemEntity(level, new ItemStack(item, 3));
        post(new EntityJoinLevelEvent(entity, level));
        return id(entity.m_32055_());
    }

    @Test
    void configFileHoldsEveryOptionFormattedAndReloadsEdits() throws Exception {
        Item other = iron()[1];
        String text = Files.readString(configFile());
        for (String key : List.of("blacklist", "whitelist", "listMode", "preferredMods", "blacklistMods", "exemptMods",
                "blacklistItems", "alternatives", "namespaceAliases", "sameModNoUnify", "drop", "death", "second",
                "change", "gui", "harvest", "indexCache", "lazyIndexRefreshSeconds")) {
            // Keys at the top level follow a newline and keys inside a section follow a tab, so
            // either prefix shows the option was written as a key and not just named in a comment.
            assertTrue(text.contains("\n" + key + " = ") || text.contains("\t" + key + " = "), key);
        }
        assertTrue(text.contains("#Unify when items drop\n\tdrop = true"));
        // The Java escapes stand for a file line holding the whitelist regex with its backslash
        // escaped for TOML, one element on each tab-indented line, which is the layout the
        // formatter writes.
        assertTrue(text.contains("whitelist = [\n\t\"forge:ores\\\\/.+\",\n\t\"forge:ingots\\\\/.+\",\n"));

        // A formatted file is not written again.
        Files.setLastModifiedTime(configFile(), FileTime.fromMillis(0));
        ConfigFileFormatter.format();
        // Modification time 0 surviving the call shows that no write happened.
        assertEquals(0, Files.getLastModifiedTime(configFile()).toMillis());

        // The edit flips drop and also collapses the exemptMods array onto one line, so a single
        // reload can show the new value taking effect and the file being laid out again.
        Files.writeString(configFile(), text.replace("drop = true", "drop = false")
                .replace("exemptMods = [\n\t\"ae2\"\n]", "exemptMods = [\"ae2\"]"));
        TestHost.CONFIG.reload();
        assertTrue(Files.readString(configFile()).contains("exemptMods = [\n\t\"ae2\"\n]"));
        // With drop now false, the join event leaves the othermod ingot as it was.
        assertEquals("3 othermod:iron_ingot", drop(this.server, other));

        // A file that cannot be read is left as it is.
        Files.writeString(configFile(), "drop = [");
        // An unterminated array makes parsing fail; format logs the failure and the assertion
        // shows the file text untouched.
        ConfigFileFormatter.format();
        assertEquals("drop = [", Files.readString(configFile()));
    }

    @Test
    void dropUnifiesOnServerLevelsOnly() {
        Item other = iron()[1];
        // The default config has drop on, so the server level converts all three items while the
        // level built with true keeps them.
        assertEquals("3 minecraft:iron_ingot", drop(this.server, other));
        assertEquals("3 othermod:iron_ingot", drop(new Level(true), other));
        InstantUnifyConfig.setDrop(false);
        assertEquals("3 othermod:iron_ingot", drop(this.server, other));
    }

    @Test
    void deathDropsAreUnified() {
        Item other = iron()[1];
        ItemEntity drop = new ItemEntity(this.server, new ItemStack(other, 2));
        // The event carries the drop list directly, and the same entity is read back, so the
        // conversion is visible on the entity that was posted.
        post(new LivingDropsEvent(List.of(drop)));
        assertEquals("2 minecraft:iron_ingot", id(drop.m_32055_()));
    }

    @Test
    void everySecondUnifiesOnTheEighteenthTickAtEnd() {
        Item other = iron()[1];
        InstantUnifyConfig.setSecond(true);
        ServerPlayer player = new ServerPlayer(this.server);
        player.m_150109_().m_6836_(5, new ItemStack(other, 4));
        // Neither the END phase at time 17 nor the START phase at time 38 may touch the stack, as
        // the check at index 5 shows; only the END phase at time 38 converts it.
        this.server.setGameTime(17);
        post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        this.server.setGameTime(38);
        post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
        assertEquals("4 othermod:iron_ingot", id(player.m_150109_().m_8020_(5)));
        post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        assertEquals("4 minecraft:iron_ingot", id(player.m_150109_().m_8020_(5)));
    }

    @Test
    void changedInventorySlotIsUnifiedAfterLogin() {
        Item other = iron()[1];
        ServerPlayer player = new ServerPlayer(this.server);
        // Login comes first; the stack placed at index 3 afterwards is expected to be converted
        // once the call on f_36096_ runs, with no further event posted.
        post(new PlayerEvent.PlayerLoggedInEvent(player));
        player.m_150109_().m_6836_(3, new ItemStack(other, 2));
        player.f_36096_.m_38946_();
        assertEquals("2 minecraft:iron_ingot", id(player.m_150109_().m_8020_(3)));
    }

    @Test
    void openedContainerIsUnifiedWhenGuiIsOn() {
        Item other = iron()[1];
        SimpleContainer chest = new SimpleContainer(27);
        chest.m_6836_(0, new ItemStack(other, 5));
        ServerPlayer player = new ServerPlayer(this.server);
        post(new PlayerContainerEvent.Open(player, new AbstractContainerMenu(chest)));
        // gui is off by default, so the first open leaves the chest alone; the second open, with
        // gui on, converts index 0.
        assertEquals("5 othermod:iron_ingot", id(chest.m_8020_(0)));
        InstantUnifyConfig.setGui(true);
        post(new PlayerContainerEvent.Open(player, new AbstractContainerMenu(chest)));
        assertEquals("5 minecraft:iron_ingot", id(chest.m_8020_(0)));
    }

    @Test
    void lootIsUnifiedOnlyWithHarvest() {
        Item other = iron()[1];
        ObjectArrayList<ItemStack> loot = ObjectArrayList.of(new ItemStack(other, 1));
        // The same list is handed over twice: with harvest off the result still holds the othermod
        // ingot, and with harvest on its first element comes back converted.
        assertEquals("1 othermod:iron_ingot", id(LootModifierManager.apply(loot, new LootContext()).get(0)));
        InstantUnifyConfig.setHarvest(true);
        assertEquals("1 minecraft:iron_ingot", id(LootModifierManager.apply(loot, new LootContext()).get(0)));
    }

    @Test
    void tagsUpdatedRebuildsTheIndex() {
        item("minecraft:iron_ingot", "forge:ingots/iron");
        Item metal = item("othermod:metal");
        post(new TagsUpdatedEvent());
        // othermod:metal has no tags yet, so it belongs to no group and keeps its id.
        assertEquals("othermod:metal", unified("othermod:metal"));
        // After the tag is bound, the next TagsUpdatedEvent rebuilds the index and the metal joins
        // minecraft:iron_ingot's group.
        metal.m_204114_().bindTags("c:ingots/iron");
        post(new TagsUpdatedEvent());
        assertEquals("minecraft:iron_ingot", unified("othermod:metal"));
    }

    @Test
    void reloadCommandReportsUpdatedPlayersToOperatorsOnly() {
        Item other = iron()[1];
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        // The mod's command tree is only reachable after RegisterCommandsEvent hands it this
        // dispatcher.
        post(new RegisterCommandsEvent(dispatcher));
        MinecraftServer minecraftServer = new MinecraftServer();
        ServerPlayer holder = new ServerPlayer(this.server);
        holder.m_150109_().m_6836_(0, new ItemStack(other, 1));
        minecraftServer.m_6846_().m_11314_().addAll(List.of(holder, new ServerPlayer(this.server)));

        CommandSourceStack player = new CommandSourceStack(0, minecraftServer);
        // The dispatcher rejects a literal whose requirement fails as an unknown command, so the
        // source built with 0 gets IllegalArgumentException while the one built with 2 below runs
        // it.
        assertThrows(IllegalArgumentException.class, () -> dispatcher.execute("instantunify reload", player));
        CommandSourceStack operator = new CommandSourceStack(2, minecraftServer);
        assertEquals(1, dispatcher.execute("instantunify reload", operator));
        // Only holder carries an othermod ingot and the second player's inventory is empty, so the
        // reply counts one player.
        assertEquals(List.of("InstantUnify reloaded; 1 players' inventories were unified"), operator.replies);
        assertEquals("1 minecraft:iron_ingot", id(holder.m_150109_().m_8020_(0)));
    }
}
