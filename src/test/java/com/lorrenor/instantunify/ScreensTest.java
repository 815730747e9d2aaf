/*
 * Drives the mod's config screens through the client. openHub builds the hub from the registered
 * factory, TestHost.click presses widgets by their labels and runs queued tasks, and each test
 * then checks the current screen, InstantUnifyConfig or the config file. The hub leads to a Cloth
 * Config screen, a list editor and a section-based settings screen. Saving is expected to leave
 * the file in the formatter's one-element-a-line layout, which formatted() detects. MC.width is
 * shared static state, so tearDown sets it back after each test.
 */
package com.lorrenor.instantunify;

import static com.lorrenor.instantunify.TestHost.MC;
import static com.lorrenor.instantunify.TestHost.boot;
import static com.lorrenor.instantunify.TestHost.click;
import static com.lorrenor.instantunify.TestHost.configFile;
import static com.lorrenor.instantunify.TestHost.openHub;
import static com.lorrenor.instantunify.TestHost.parent;
import static com.lorrenor.instantunify.TestHost.widget;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import me.shedaniel.clothconfig2.api.ConfigScreen;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.fml.ModLoadingContext;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;

class ScreensTest {
    @BeforeEach
    void setUp() {
        boot();
    }

    @AfterEach
    void tearDown() {
        // listEditorActionsStayOffThePageControls narrows the width to 250; without this reset,
        // later tests would lay out at that width.
        MC.width = 427;
    }

    private static List<EditBox> fields() {
        // Edit boxes come in the order the screen lists its children, so index 0 is the first edit
        // box on the screen.
        return MC.f_91080_.children().stream().filter(EditBox.class::isInstance).map(EditBox.class::cast).toList();
    }

    private static boolean formatted() throws Exception {
        // A whitelist whose first element sits on its own tab-indented line only appears after the
        // formatter has run.
        return Files.readString(configFile()).contains("whitelist = [\n\t\"forge:ores\\\\/.+\",\n");
    }

    @Test
    void hubButtonsOpenSettingsListEditorAndGoBack() {
        Screen parent = parent();
        Screen hub = openHub(parent);
        assertInstanceOf(ConfigHubScreen.class, hub);
        click("Settings");
        assertInstanceOf(ConfigScreen.class, MC.f_91080_);
        // Putting the hub back between clicks lets each button be tried from the hub itself.
        MC.m_91152_(hub);
        click("List Editor");
        assertInstanceOf(ListEditorScreen.class, MC.f_91080_);
        MC.m_91152_(hub);
        click("Cancel");
        // Cancel hands control back to the very parent screen passed into openHub.
        assertSame(parent, MC.f_91080_);
    }

    @Test
    void clothScreenSavesToggledEntriesToTheFile() throws Exception {
        Screen hub = openHub(parent());
        click("Settings");
        // Labels show current values, so clicking "On Drop: Yes" turns drop off and clicking "List
        // Mode: Both lists" moves the mode to USE_NO_LIST, as the assertions below check.
        click("Unify Events");
        click("On Drop: Yes");
        click("Lists");
        click("List Mode: Both lists");
        click("Save");
        // Save returns to the hub, and both the in-memory values and the written file reflect the
        // toggles.
        assertSame(hub, MC.f_91080_);
        assertFalse(InstantUnifyConfig.drop());
        assertEquals(InstantUnifyConfig.ListMode.USE_NO_LIST, InstantUnifyConfig.listMode());
        String text = Files.readString(configFile());
        assertTrue(text.contains("drop = false") && text.contains("listMode = \"USE_NO_LIST\"") && formatted());
    }

    @Test
    void tooltipRendererDrawsHoveredTooltipOnScreenAndTakesIt() {
        openHub(parent());
        click("Settings");
        click("Unify Events");
        AbstractWidget drop = widget("On Drop: Yes", 0);
        // The mouse sits 25 pixels from the right edge, so a tooltip drawn from the cursor without
        // clamping would run past the screen.
        GuiGraphics frame = MC.render(MC.width - 25, drop.getY() + 5);
        List<GuiGraphics.Text> lines = frame.texts.stream().filter(t -> t.text().startsWith("Unify when")).toList();
        assertEquals(1, lines.size());
        GuiGraphics.Text line = lines.get(0);
        // Text width is estimated at 6 pixels per character, and the line must fit inside a
        // 2-pixel margin on each side.
        assertTrue(line.x() >= 2 && line.x() + line.text().length() * 6 <= MC.width - 2, line.toString());

        click("Performance");
        AbstractWidget cache = widget("Index Cache: Yes", 0);
        // Joining the drawn pieces with single spaces must give the whole tooltip back, so the
        // text was split only at spaces and lost no words; more than two pieces, each at most 200
        // estimated pixels wide, shows it was actually wrapped.
        frame = MC.render(cache.getX() + 5, cache.getY() + 5);
        String tooltip = Component.m_237115_("instantunify.config.indexCache.tooltip").getString();
        List<String> wrapped = frame.texts.stream().map(GuiGraphics.Text::text).filter(tooltip::contains).toList();
        assertEquals(tooltip, String.join(" ", wrapped));
        assertTrue(wrapped.size() > 2 && wrapped.stream().allMatch(t -> t.length() * 6 <= 200), wrapped.toString());
        // The renderer emptied the screen's list, so the next frame draws nothing left over.
        assertTrue(MC.render(0, 0).texts.stream().noneMatch(t -> t.text().startsWith("Cache the")));
    }

    @Test
    void listEditorEditsInsertsMovesRemovesAndSaves() {
        Screen hub = openHub(parent());
        click("List Editor");
        fields().get(0).m_94144_("minecraft:stick");
        // Trace: the stick replaces row 0, "+" on row 0 inserts a row below it that gets
        // forge:extra, "v" on row 0 moves the stick below that row, and the third "x" removes the
        // third row. Ending with two entries after one insertion and one removal means the
        // blacklist started with two rows.
        click("+", 0);
        fields().get(1).m_94144_("forge:extra");
        click("v", 0);
        click("x", 2);
        click("Save");
        assertSame(hub, MC.f_91080_);
        assertEquals(List.of("forge:extra", "minecraft:stick"), InstantUnifyConfig.blacklist());
    }

    @Test
    void listEditorSwitchingSavesCancelKeepsAndResetsRestore() {
        openHub(parent());
        click("List Editor");
        fields().get(0).m_94144_("a:b");
        // Switching tabs saves the list being left, so the blacklist already holds a:b before any
        // Save.
        click("Tag Whitelist");
        assertEquals("a:b", InstantUnifyConfig.blacklist().get(0));
        fields().get(0).m_94144_("c:d");
        // Cancel discards the unsaved whitelist edit c:d.
        click("Cancel");
        assertEquals(InstantUnifyConfig.DEFAULT_WHITELIST, InstantUnifyConfig.whitelist());

        InstantUnifyConfig.setPreferredMods(List.of("x"));
        // A null parent is accepted. The editor opens on the blacklist, which Reset list restores,
        // while the preferred mods set just before stay until Reset all.
        MC.m_91152_(new ListEditorScreen(null));
        click("Reset list");
        assertEquals(InstantUnifyConfig.DEFAULT_BLACKLIST, InstantUnifyConfig.blacklist());
        assertEquals(List.of("x"), InstantUnifyConfig.preferredMods());
        click("Reset all");
        assertEquals(InstantUnifyConfig.DEFAULT_PREFERRED_MODS, InstantUnifyConfig.preferredMods());
    }

    @Test
    void listEditorTrimsGroupedLists() {
        openHub(parent());
        click("List Editor");
        click("Items & Names");
        click("Alternatives");
        // The pieces are trimmed and the empty one between the commas is dropped. Leaving the tab
        // saves the group, and coming back shows it joined with bare commas.
        fields().get(0).m_94144_(" aluminum , ,aluminium");
        click("Namespace Aliases");
        assertEquals(List.of(List.of("aluminum", "aluminium")), InstantUnifyConfig.alternatives());
        click("Alternatives");
        assertEquals("aluminum,aluminium", fields().get(0).getValue());
    }

    @Test
    void listEditorActionsStayOffThePageControls() {
        // At 250 pixels an action may share a row with the page arrows; any action on their row
        // must start at or right of the ">" button's right edge, and every action must stay on
        // screen.
        MC.width = 250;
        MC.m_91152_(new ListEditorScreen(null));
        AbstractWidget previous = widget("<", 0);
        AbstractWidget next = widget(">", 0);
        for (String label : List.of("Reset list", "Reset all", "Save", "Cancel")) {
            AbstractWidget action = widget(label, 0);
            boolean sameRow = action.getY() == previous.getY();
            assertFalse(sameRow && action.getX() < next.getX() + next.getWidth(), label + " overlaps the page controls");
            assertTrue(action.getX() >= 0 && action.getX() + action.getWidth() <= MC.width, label);
        }
    }

    @Test
    void settingsScreenLeavesListsOutAndFormatsOnClose() throws Exception {
        Screen parent = parent();
        MC.m_91152_(SettingsScreen.create(ModLoadingContext.get().getActiveContainer(), parent));
        click("COMMON");
        var section = (ConfigurationScreen.ConfigurationSectionScreen) MC.f_91080_;
        List<String> keys = section.elements.stream().map(ConfigurationScreen.ConfigurationSectionScreen.Element::key).toList();
        assertTrue(keys.containsAll(List.of("listMode", "sameModNoUnify", "drop", "harvest", "indexCache")), keys.toString());
        // The COMMON button opens the section screen for the settings; none of the keys in
        // LIST_KEYS may appear among its elements.
        assertTrue(keys.stream().noneMatch(InstantUnifyConfig.LIST_KEYS::contains), keys.toString());

        // Collapsing exemptMods onto one line leaves the file unformatted, so finding the
        // formatted layout afterwards shows the file was rewritten when m_7379_ left the section.
        Files.writeString(configFile(), Files.readString(configFile()).replace("exemptMods = [\n\t\"ae2\"\n]", "exemptMods = [\"ae2\"]"));
        section.m_7379_();
        assertInstanceOf(ConfigurationScreen.class, MC.f_91080_);
        assertTrue(formatted() && Files.readString(configFile()).contains("exemptMods = [\n\t\"ae2\"\n]"));
    }
}
