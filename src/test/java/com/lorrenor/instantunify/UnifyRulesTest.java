/*
 * Checks which item each item is unified to. Tests register tagged items through TestHost.item,
 * post TagsUpdatedEvent to rebuild the index, then ask unified() which id a one-item stack turns
 * into. Config setters change the rules between assertions without another tags event, and the
 * results change right away. The lazy refresh test shows that a tag changed without the event only
 * shows up after the refresh interval.
 */
package com.lorrenor.instantunify;

import static com.lorrenor.instantunify.TestHost.boot;
import static com.lorrenor.instantunify.TestHost.iron;
import static com.lorrenor.instantunify.TestHost.item;
import static com.lorrenor.instantunify.TestHost.post;
import static com.lorrenor.instantunify.TestHost.unified;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.registries.ForgeRegistries;

class UnifyRulesTest {
    @BeforeEach
    void setUp() {
        boot();
    }

    private static void tags() {
        post(new TagsUpdatedEvent());
    }

    @Test
    void oresKeepTheirGroundFromItemOrBlockTags() {
        item("minecraft:iron_ore", "forge:ores/iron");
        // Ground comes from ores_in_ground tags: deepslate ores pair with each other and plain
        // ores pair with plain ores.
        item("minecraft:deepslate_iron_ore", "forge:ores/iron", "forge:ores_in_ground/deepslate");
        item("othermod:iron_ore", "c:ores/iron");
        item("othermod:deep_iron", "c:ores/iron", "c:ores_in_ground/deepslate");
        // This block item carries the ground tag on its block only, and it still joins the
        // deepslate target.
        Block block = new Block();
        block.m_204297_().bindTags("forge:ores_in_ground/deepslate");
        ForgeRegistries.ITEMS.register(new ResourceLocation("othermod:deep_iron_block"), new BlockItem(block))
                .m_204114_().bindTags("c:ores/iron");
        tags();
        assertEquals("minecraft:iron_ore", unified("othermod:iron_ore"));
        assertEquals("minecraft:deepslate_iron_ore", unified("othermod:deep_iron"));
        assertEquals("minecraft:deepslate_iron_ore", unified("othermod:deep_iron_block"));
    }

    @Test
    void untaggedItemsFallBackToTheirNames() {
        item("minecraft:copper_ingot");
        item("othermod:copper_ingot");
        // None of these have tags, so only ids can group them. Copper ingots and deepslate tin
        // ores unify, othermod:tin_ore has no minecraft counterpart, and the rose gold ingots are
        // expected to stay apart even though their paths match.
        item("minecraft:deepslate_tin_ore");
        item("othermod:deepslate_tin_ore");
        item("othermod:tin_ore");
        item("minecraft:rose_gold_ingot");
        item("othermod:rose_gold_ingot");
        tags();
        assertEquals("minecraft:copper_ingot", unified("othermod:copper_ingot"));
        assertEquals("minecraft:deepslate_tin_ore", unified("othermod:deepslate_tin_ore"));
        assertEquals("othermod:tin_ore", unified("othermod:tin_ore"));
        assertEquals("othermod:rose_gold_ingot", unified("othermod:rose_gold_ingot"));
    }

    @Test
    void bareMaterialTagGroupsAndExemptModIsATargetOnly() {
        item("othermod:silicon", "c:silicon");
        item("ae2:silicon", "forge:silicon");
        tags();
        // c:silicon and forge:silicon are bare material tags and still group the two items. The
        // default config lists ae2 as exempt, and the group picks ae2:silicon.
        assertEquals("ae2:silicon", unified("othermod:silicon"));
        // With othermod preferred first, othermod:silicon wins and stays, yet ae2:silicon is not
        // replaced, so an exempt mod can only be a target.
        InstantUnifyConfig.setPreferredMods(List.of("othermod", "ae2"));
        assertEquals("ae2:silicon", unified("ae2:silicon"));
        assertEquals("othermod:silicon", unified("othermod:silicon"));
    }

    @Test
    void alternativesAndNamespaceAliasesJoinTagNames() {
        item("thermal:aluminum_ingot", "forge:ingots/aluminum");
        item("othermod:aluminium_bar", "c:ingots/aluminium");
        tags();
        // Only forge: tags are whitelisted, so the c: tag counts through its alias alone.
        InstantUnifyConfig.setWhitelist(List.of("forge:ingots\\/.+"));
        // The defaults link aluminum with aluminium and forge with c, so the aluminium bar reaches
        // the thermal ingot.
        assertEquals("thermal:aluminum_ingot", unified("othermod:aluminium_bar"));
        // Removing either link breaks the chain: first the aliases go, then the aliases come back
        // with no alternatives.
        InstantUnifyConfig.setNamespaceAliases(List.of());
        assertEquals("othermod:aluminium_bar", unified("othermod:aluminium_bar"));
        InstantUnifyConfig.setNamespaceAliases(List.of(List.of("forge", "c")));
        InstantUnifyConfig.setAlternatives(List.of());
        assertEquals("othermod:aluminium_bar", unified("othermod:aluminium_bar"));
        // A name with ':' is skipped, and never written into a fellow member's tag.
        InstantUnifyConfig.setAlternatives(List.of(List.of("aluminum", "c:aluminium", "aluminium")));
        assertEquals("thermal:aluminum_ingot", unified("othermod:aluminium_bar"));
    }

    @Test
    void listModesDecideWhichTagsCount() {
        item("minecraft:ironthing", "forge:ingots/iron", "forge:shiny");
        item("othermod:ironstuff", "c:ingots/iron", "c:shiny");
        tags();
        // The broken pattern "[invalid" is skipped and does not fail the whole whitelist, so the
        // ingot pattern still matches.
        InstantUnifyConfig.setWhitelist(List.of("[invalid", "forge:ingots\\/.+"));
        InstantUnifyConfig.setListMode(InstantUnifyConfig.ListMode.USE_WHITELIST);
        assertEquals("minecraft:ironthing", unified("othermod:ironstuff"));
        // Only a gems pattern is whitelisted now, so neither tag counts and the item keeps its id.
        InstantUnifyConfig.setWhitelist(List.of("forge:gems\\/.+"));
        assertEquals("othermod:ironstuff", unified("othermod:ironstuff"));
        // The blacklist drops the ingot tag; the bare tag is left and still groups them.
        InstantUnifyConfig.setBlacklist(List.of("forge:ingots\\/.+"));
        InstantUnifyConfig.setListMode(InstantUnifyConfig.ListMode.USE_BLACKLIST);
        assertEquals("minecraft:ironthing", unified("othermod:ironstuff"));
        // With every forge: tag blacklisted, the two items no longer share a counted tag and stay
        // apart; USE_NO_LIST below ignores both lists and groups them again.
        InstantUnifyConfig.setBlacklist(List.of("forge:.+"));
        assertEquals("othermod:ironstuff", unified("othermod:ironstuff"));
        InstantUnifyConfig.setListMode(InstantUnifyConfig.ListMode.USE_NO_LIST);
        assertEquals("minecraft:ironthing", unified("othermod:ironstuff"));
    }

    @Test
    void preferredModOrderPicksTheWinner() {
        item("moda:iron", "forge:ingots/iron");
        item("modb:iron", "forge:ingots/iron");
        tags();
        // With the default preferences moda:iron wins over modb:iron. Putting modb first flips the
        // winner, and the winner maps to itself.
        assertEquals("moda:iron", unified("modb:iron"));
        InstantUnifyConfig.setPreferredMods(List.of("modb", "moda"));
        assertEquals("modb:iron", unified("moda:iron"));
        assertEquals("modb:iron", unified("modb:iron"));
    }

    @Test
    void blacklistedModsSameModAndBlacklistedItemsAreKept() {
        item("chisel:iron", "forge:ingots/iron");
        item("othermod:iron", "forge:ingots/iron");
        item("othermod:iron_bar", "forge:ingots/iron");
        item("minecraft:iron_ingot", "forge:ingots/iron");
        tags();
        // chisel is preferred first, yet its own item stays and minecraft's ingot goes to
        // othermod:iron, the next mod in the preference list.
        InstantUnifyConfig.setPreferredMods(List.of("chisel", "othermod"));
        assertEquals("chisel:iron", unified("chisel:iron"));
        assertEquals("othermod:iron", unified("minecraft:iron_ingot"));
        // sameModNoUnify is on by default, so othermod:iron_bar stays because the winner comes
        // from its own mod; turning it off lets the bar go to othermod:iron.
        assertEquals("othermod:iron_bar", unified("othermod:iron_bar"));
        InstantUnifyConfig.setSameModNoUnify(false);
        assertEquals("othermod:iron", unified("othermod:iron_bar"));
        // A listed item id is kept even though its group has a winner.
        InstantUnifyConfig.setBlacklistItems(List.of("minecraft:iron_ingot"));
        assertEquals("minecraft:iron_ingot", unified("minecraft:iron_ingot"));
    }

    @Test
    void stacksWithNbtAreKept() {
        // A stack carrying a tag gets no replacement, and replace returns empty.
        ItemStack tagged = new ItemStack(iron()[1], 1).setTag("{Damage:1}");
        assertTrue(ItemUnifier.replace(tagged).isEmpty());
    }

    @Test
    void scanWithoutCacheGivesTheIndexWinners() {
        iron();
        item("moda:iron_ore", "forge:ores/iron");
        item("modb:iron_ore", "c:ores/iron");
        item("modb:deep_iron_ore", "c:ores/iron", "c:ores_in_ground/deepslate");
        item("modc:silicon", "forge:silicon");
        item("modd:silicon", "c:silicon");
        tags();
        // The ids come in the registry's iteration order, and the expected list below relies on
        // that order.
        List<String> ids = ForgeRegistries.ITEMS.getValues().stream().map(i -> ForgeRegistries.ITEMS.getKey(i).toString()).toList();
        List<String> indexed = ids.stream().map(TestHost::unified).toList();
        // With the cache off, lookups must give the same answers as the index did.
        InstantUnifyConfig.setIndexCache(false);
        assertEquals(indexed, ids.stream().map(TestHost::unified).toList());
        // Both ingots go to minecraft, both plain ores go to moda, the deepslate ore has no
        // partner and keeps its id, and both silicons go to modc.
        assertEquals(List.of("minecraft:iron_ingot", "minecraft:iron_ingot", "moda:iron_ore", "moda:iron_ore",
                "modb:deep_iron_ore", "modc:silicon", "modc:silicon"), indexed);
        // A blacklisted mod's item is never replaced, with or without the cache.
        assertNull(ItemUnifier.index().resolve(item("chisel:iron_ingot", "forge:ingots/iron")));
    }

    @Test
    void lazyRefreshRebuildsAStaleIndex() throws Exception {
        item("minecraft:iron_ingot", "forge:ingots/iron");
        item("othermod:metal");
        tags();
        // With a one-second interval, the tag bound below without a tags event is not seen at
        // first; after sleeping past the interval, the next lookup sees it.
        InstantUnifyConfig.setLazyIndexRefreshSeconds(1);
        assertEquals("othermod:metal", unified("othermod:metal"));
        ForgeRegistries.ITEMS.getValue(new ResourceLocation("othermod:metal")).m_204114_().bindTags("c:ingots/iron");
        assertEquals("othermod:metal", unified("othermod:metal"));
        // 1100 ms is just over the 1-second interval set above.
        Thread.sleep(1100);
        assertEquals("minecraft:iron_ingot", unified("othermod:metal"));
    }
}
