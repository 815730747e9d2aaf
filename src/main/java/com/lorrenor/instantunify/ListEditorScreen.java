package com.lorrenor.instantunify;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

/**
 * In-game editor for the list-valued options.
 *
 * <p>The top strip holds one tab per category, with the lists of the active
 * category below as a second row of tabs. The body below the tabs pages the
 * active list, each entry with an edit box and its own insert / move / delete
 * controls. A fixed bottom bar holds the actions: reset the active list, reset
 * every list, save and cancel. Switching lists, resetting and saving apply the
 * working list to the shared {@link InstantUnifyConfig} and save it; cancel
 * closes without applying the active list.
 */
public class ListEditorScreen extends Screen {

    private static final int TAB_HEIGHT = 20;
    private static final int TAB_TOP = 22;
    private static final int TAB_GAP = 4;
    private static final int TAB_MARGIN = 10;
    private static final int TAB_ROWS = 2;
    private static final int ROW_HEIGHT = 24;
    private static final int FIELD_HEIGHT = 18;
    private static final int ROW_BUTTON_SIZE = 20;
    private static final int ROW_BUTTON_GAP = 2;
    private static final int CONTENT_GAP = 6;
    private static final int BOTTOM_BUTTON_HEIGHT = 20;
    private static final int BOTTOM_BUTTON_GAP = 4;
    private static final int BOTTOM_BUTTON_MIN_WIDTH = 60;
    private static final int BUTTON_TEXT_PADDING = 12;
    private static final int PAGE_BUTTON_SIZE = 20;
    private static final int PAGE_GAP = 64;
    private static final int ADD_BUTTON_HEIGHT = 22;
    private static final int ADD_BUTTON_MIN_WIDTH = 120;

    /** Translation key per category. */
    private static final String[] CATEGORY_KEYS = {
            "instantunify.editor.category.tagLists",
            "instantunify.editor.category.modLists",
            "instantunify.editor.category.names"
    };

    /** One editable list. */
    private static final class Editor {
        private final int category;
        private final String key;
        private final Supplier<List<String>> getter;
        private final Consumer<List<String>> setter;
        private final Supplier<List<String>> defaults;

        private Editor(int category, String key, Supplier<List<String>> getter,
               Consumer<List<String>> setter, Supplier<List<String>> defaults) {
            this.category = category;
            this.key = key;
            this.getter = getter;
            this.setter = setter;
            this.defaults = defaults;
        }
    }

    private final Screen parent;
    private final List<Editor> editors = new ArrayList<>();
    private final List<AbstractWidget> rowWidgets = new ArrayList<>();
    private final List<AbstractWidget> tabWidgets = new ArrayList<>();

    private int category;
    private int selected;
    private List<String> working = new ArrayList<>();
    private int page;
    private int bottomRows = 1;
    private boolean initialised;
    private boolean rebuildQueued;

    public ListEditorScreen(Screen parent) {
        // The title shown centred at the top of the screen is this translation key.
        super(Component.m_237115_("instantunify.editor.title"));
        this.parent = parent;
    }

    /** Builds the editors once; later calls keep the existing ones. */
    private void collectEditors() {
        // Repeated calls return here, so the editors are never appended twice and stored indices
        // keep pointing at the same entries.
        if (!this.editors.isEmpty()) return;
        this.editors.add(new Editor(0, "blacklist",
                () -> copy(InstantUnifyConfig.blacklist()), InstantUnifyConfig::setBlacklist,
                () -> copy(InstantUnifyConfig.DEFAULT_BLACKLIST)));
        this.editors.add(new Editor(0, "whitelist",
                () -> copy(InstantUnifyConfig.whitelist()), InstantUnifyConfig::setWhitelist,
                () -> copy(InstantUnifyConfig.DEFAULT_WHITELIST)));
        this.editors.add(new Editor(1, "preferredMods",
                () -> copy(InstantUnifyConfig.preferredMods()), InstantUnifyConfig::setPreferredMods,
                () -> copy(InstantUnifyConfig.DEFAULT_PREFERRED_MODS)));
        this.editors.add(new Editor(1, "blacklistMods",
                () -> copy(InstantUnifyConfig.blacklistMods()), InstantUnifyConfig::setBlacklistMods,
                () -> copy(InstantUnifyConfig.DEFAULT_BLACKLIST_MODS)));
        this.editors.add(new Editor(1, "exemptMods",
                () -> copy(InstantUnifyConfig.exemptMods()), InstantUnifyConfig::setExemptMods,
                () -> copy(InstantUnifyConfig.DEFAULT_EXEMPT_MODS)));
        this.editors.add(new Editor(2, "blacklistItems",
                () -> copy(InstantUnifyConfig.blacklistItems()), InstantUnifyConfig::setBlacklistItems,
                () -> copy(InstantUnifyConfig.DEFAULT_BLACKLIST_ITEMS)));
        this.editors.add(new Editor(2, "alternatives",
                () -> toLines(InstantUnifyConfig.alternatives()),
                lines -> InstantUnifyConfig.setAlternatives(fromLines(lines)),
                () -> copy(InstantUnifyConfig.DEFAULT_ALTERNATIVES)));
        this.editors.add(new Editor(2, "namespaceAliases",
                () -> toLines(InstantUnifyConfig.namespaceAliases()),
                lines -> InstantUnifyConfig.setNamespaceAliases(fromLines(lines)),
                () -> copy(InstantUnifyConfig.DEFAULT_NAMESPACE_ALIASES)));
    }

    /** A mutable copy of {@code source}. */
    private static List<String> copy(List<? extends String> source) {
        return new ArrayList<>(source);
    }

    /** Joins each group into one comma-separated line. */
    private static List<String> toLines(List<? extends List<? extends String>> groups) {
        List<String> lines = new ArrayList<>(groups.size());
        for (List<? extends String> group : groups) {
            lines.add(String.join(",", group));
        }
        return lines;
    }

    /** Splits each line on commas into a group of trimmed names, dropping empty names and groups. */
    private static List<List<String>> fromLines(List<String> lines) {
        List<List<String>> groups = new ArrayList<>(lines.size());
        for (String line : lines) {
            List<String> names = new ArrayList<>();
            for (String name : line.split(",")) {
                String trimmed = name.trim();
                if (!trimmed.isEmpty()) {
                    names.add(trimmed);
                }
            }
            if (!names.isEmpty()) {
                groups.add(names);
            }
        }
        return groups;
    }

    @Override
    protected void m_7856_() {
        collectEditors();
        // Only the first call picks the starting list. Later calls keep the category, selection,
        // page and unsaved working entries.
        if (!this.initialised) {
            this.initialised = true;
            this.category = 0;
            this.selected = firstOfCategory(0);
            this.working = new ArrayList<>(this.editors.get(this.selected).getter.get());
        }
        // Emptied without removing anything, so the rebuilds below start from fresh lists and do
        // not remove widgets from an earlier pass.
        this.tabWidgets.clear();
        this.rowWidgets.clear();
        // Actions are laid out first since their widths and row count determine
        // how much of the screen the paged body and description may use.
        addBottomWidgets();
        rebuildTabs();
        rebuildRows();
    }

    /** The width each tab uses, leaving the horizontal margin on both sides. */
    private int tabWidth(int tabCount) {
        // Example: with 400 across and 3 tabs, (400 - 20 - 8) / 3 = 124 per tab. The result never
        // goes below 40.
        return Math.max(40, (this.f_96543_ - TAB_MARGIN * 2 - TAB_GAP * (tabCount - 1)) / tabCount);
    }

    /** Left edge of the {@code column}-th tab within a row of {@code tabCount}. */
    private int tabX(int column, int tabCount) {
        return TAB_MARGIN + column * (tabWidth(tabCount) + TAB_GAP);
    }

    /** Top edge of a tab row; rows are {@code TAB_GAP} apart. */
    private int tabY(int row) {
        return TAB_TOP + row * (TAB_HEIGHT + TAB_GAP);
    }

    /** Top of the first entry row, below both tab rows. */
    private int rowsTop() {
        // With the constants here, this is 22 + 24 + 20 + 6 = 72.
        return tabY(TAB_ROWS - 1) + TAB_HEIGHT + CONTENT_GAP;
    }

    /** Width of the previous/next page controls and of the page indicator. */
    private int pagingWidth() {
        // 20 + 64 + 20 = 104. The page indicator is centred inside this span.
        return PAGE_BUTTON_SIZE + PAGE_GAP + PAGE_BUTTON_SIZE;
    }

    /** Top of the bottom bar's lowest row. */
    private int bottomY() {
        // The lowest row sits 28 pixels above the bottom edge: 20 for the button and 8 of margin.
        return this.f_96544_ - BOTTOM_BUTTON_HEIGHT - 8;
    }

    /** Top of the top row of the bottom bar, once it wraps onto several rows. */
    private int bottomTop() {
        // Each extra row moves the top up by 24. With 3 rows this is bottomY() - 48.
        return bottomY() - (this.bottomRows - 1) * (BOTTOM_BUTTON_HEIGHT + BOTTOM_BUTTON_GAP);
    }

    /** The description's wrapping width. */
    private int descriptionWidth() {
        return Math.max(120, this.f_96543_ - TAB_MARGIN * 2 - 20);
    }

    /** The active list's description, wrapped into lines. */
    private List<FormattedText> descriptionLines() {
        Component desc = Component.m_237115_("instantunify.config." + this.editors.get(this.selected).key + ".tooltip");
        List<FormattedText> lines = this.f_96547_.m_92865_().m_92414_(desc, descriptionWidth(), Style.f_131099_);
        // Falls back to the unsplit text so there is always at least one line to draw and measure.
        return lines.isEmpty() ? List.of(desc) : lines;
    }

    /** Pixel height the description occupies, one line per font row. */
    private int descriptionHeight() {
        // This must use the same per-line step as the render loop, or the text would overlap the
        // bottom bar or leave a gap.
        return descriptionLines().size() * (this.f_96547_.f_92710_ + 1);
    }

    /** Top of the description block, right above the bottom bar. */
    private int descriptionTop() {
        return bottomTop() - CONTENT_GAP - descriptionHeight();
    }

    /** How many entries fit on one page between the tabs and the description, leaving room for the add button. */
    private int rowsPerPage() {
        // Depends on bottomRows, so it is only valid after addBottomWidgets has run.
        int usable = descriptionTop() - CONTENT_GAP - rowsTop() - ADD_BUTTON_HEIGHT;
        // Never below 1, even when the space is negative, so pageCount never divides by zero.
        return Math.max(1, usable / ROW_HEIGHT);
    }

    /** Registers a tab widget so it can be removed when the tabs are rebuilt. */
    private void addTab(AbstractWidget widget) {
        m_142416_(widget);
        this.tabWidgets.add(widget);
    }

    /** Registers a row widget so it can be removed when the rows are rebuilt. */
    private void register(AbstractWidget widget) {
        m_142416_(widget);
        this.rowWidgets.add(widget);
    }

    /**
     * Builds the fixed bottom bar: the actions flow in a row and wrap onto
     * further rows when they don't fit. The page controls stay anchored on the left.
     */
    private void addBottomWidgets() {
        List<Button> actions = new ArrayList<>();
        actions.add(Button.m_253074_(Component.m_237115_("instantunify.editor.resetList"), button -> resetCurrent()).m_253136_());
        actions.add(Button.m_253074_(Component.m_237115_("instantunify.editor.resetAll"), button -> resetAll()).m_253136_());
        actions.add(Button.m_253074_(Component.m_237115_("instantunify.editor.save"), button -> {
            applyWorking();
            m_7379_();
        }).m_253136_());
        actions.add(Button.m_253074_(Component.m_237115_("instantunify.editor.cancel"), button -> m_7379_()).m_253136_());
        int[] widths = new int[actions.size()];
        for (int i = 0; i < actions.size(); i++) {
            // Each button gets its label width plus 12, and at least 60.
            widths[i] = Math.max(BOTTOM_BUTTON_MIN_WIDTH, this.f_96547_.m_92852_(actions.get(i).m_6035_()) + BUTTON_TEXT_PADDING);
        }
        // Count the rows again for each rebuild; descriptionTop and rowsPerPage read this value.
        int totalWidth = Math.max(80, this.f_96543_ - TAB_MARGIN * 2);
        // Count the rows the actions need beside the page controls, then place
        // them from the right, moving to the next lower row when one is full.
        this.bottomRows = 1;
        // The first row starts with the 104-pixel page controls and a gap already taken.
        int used = pagingWidth() + BOTTOM_BUTTON_GAP;
        for (int width : widths) {
            // Example: with 380 available, four 60-wide buttons reach 108, 172, 236, 300 and end
            // at 360, which fits on one row.
            if (used + width > totalWidth) {
                this.bottomRows++;
                used = 0;
            }
            used += width + BOTTOM_BUTTON_GAP;
        }
        int right = this.f_96543_ - TAB_MARGIN;
        int row = this.bottomRows - 1;
        for (int i = actions.size() - 1; i >= 0; i--) {
            // Only the row that shares space with the page controls keeps buttons right of them.
            int floor = row == 0 ? TAB_MARGIN + pagingWidth() + BOTTOM_BUTTON_GAP : TAB_MARGIN;
            if (right - widths[i] < floor && row > 0) {
                row--;
                right = this.f_96543_ - TAB_MARGIN;
            }
            right -= widths[i];
            Button button = actions.get(i);
            button.m_93674_(widths[i]);
            button.m_264152_(right, bottomY() - row * (BOTTOM_BUTTON_HEIGHT + BOTTOM_BUTTON_GAP));
            m_142416_(button);
            right -= BOTTOM_BUTTON_GAP;
        }
        m_142416_(Button.m_253074_(Component.m_237113_("<"), button -> changePage(-1))
                .m_252987_(TAB_MARGIN, bottomY(), PAGE_BUTTON_SIZE, PAGE_BUTTON_SIZE).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_(">"), button -> changePage(1))
                .m_252987_(TAB_MARGIN + PAGE_BUTTON_SIZE + PAGE_GAP, bottomY(),
                        PAGE_BUTTON_SIZE, PAGE_BUTTON_SIZE).m_253136_());
    }

    /** Builds both tab rows from the category and list tables, disabling the active tab. */
    private void rebuildTabs() {
        // Removes the previous tabs first; otherwise each rebuild would stack another set on the
        // screen.
        for (AbstractWidget widget : this.tabWidgets) m_169411_(widget);
        this.tabWidgets.clear();
        int width = tabWidth(CATEGORY_KEYS.length);
        for (int i = 0; i < CATEGORY_KEYS.length; i++) {
            final int index = i;
            Button tab = Button.m_253074_(Component.m_237115_(CATEGORY_KEYS[i]), button -> selectCategory(index))
                    .m_252987_(tabX(i, CATEGORY_KEYS.length), tabY(0), width, TAB_HEIGHT).m_253136_();
            // False for the active category, matching the early return in selectCategory.
            tab.f_93623_ = i != this.category;
            addTab(tab);
        }
        List<Integer> items = editorsOfCategory(this.category);
        for (int i = 0; i < items.size(); i++) {
            final int index = items.get(i);
            // Sized from this row's own count, so list tabs can be wider or narrower than the
            // category tabs.
            int itemWidth = tabWidth(items.size());
            Button tab = Button.m_253074_(Component.m_237115_("instantunify.config." + this.editors.get(index).key),
                            button -> selectList(index))
                    .m_252987_(tabX(i, items.size()), tabY(1), itemWidth, TAB_HEIGHT).m_253136_();
            tab.f_93623_ = index != this.selected;
            addTab(tab);
        }
    }

    /** Builds the widgets for the current page of the active list. */
    private void rebuildRows() {
        for (AbstractWidget widget : this.rowWidgets) m_169411_(widget);
        this.rowWidgets.clear();
        int rows = rowsPerPage();
        int buttonArea = (ROW_BUTTON_SIZE + ROW_BUTTON_GAP) * 4;
        // The first 20 is the field's left inset; the rest leaves room for the four row buttons.
        int fieldWidth = Math.max(60, this.f_96543_ - 40 - buttonArea);
        int y = rowsTop();
        int rendered = 0;
        for (int i = 0; i < rows; i++) {
            // Example: on page 2 with 5 rows per page, this row shows entries 10 to 14.
            final int index = this.page * rows + i;
            if (index >= this.working.size()) break;
            EditBox field = new EditBox(this.f_96547_, 20, y, fieldWidth, FIELD_HEIGHT, Component.m_237119_());
            field.m_94199_(Integer.MAX_VALUE);
            field.m_94144_(this.working.get(index));
            field.m_94151_(value -> {
                // Rebuilds are deferred, so this field can still fire after working was replaced
                // or shortened. Out-of-range writes are ignored.
                if (index < this.working.size()) this.working.set(index, value);
            });
            register(field);
            int baseX = 20 + fieldWidth + ROW_BUTTON_GAP;
            register(Button.m_253074_(Component.m_237113_("+"), button -> insertAfter(index))
                    .m_252987_(baseX, y, ROW_BUTTON_SIZE, FIELD_HEIGHT).m_253136_());
            register(Button.m_253074_(Component.m_237113_("^"), button -> move(index, -1))
                    .m_252987_(baseX + ROW_BUTTON_SIZE, y, ROW_BUTTON_SIZE, FIELD_HEIGHT).m_253136_());
            register(Button.m_253074_(Component.m_237113_("v"), button -> move(index, 1))
                    .m_252987_(baseX + ROW_BUTTON_SIZE * 2, y, ROW_BUTTON_SIZE, FIELD_HEIGHT).m_253136_());
            register(Button.m_253074_(Component.m_237113_("x"), button -> remove(index))
                    .m_252987_(baseX + ROW_BUTTON_SIZE * 3, y, ROW_BUTTON_SIZE, FIELD_HEIGHT).m_253136_());
            y += ROW_HEIGHT;
            rendered++;
        }
        // Appends after the last entry; the only way to add to an empty list.
        Component add = Component.m_237115_("instantunify.editor.add");
        int addWidth = Math.max(ADD_BUTTON_MIN_WIDTH, this.f_96547_.m_92852_(add) + BUTTON_TEXT_PADDING);
        // Passing size - 1 makes insertAfter append. On an empty list that is -1, which inserts at
        // 0.
        register(Button.m_253074_(add, button -> insertAfter(this.working.size() - 1))
                .m_252987_(20, rowsTop() + rendered * ROW_HEIGHT, addWidth, FIELD_HEIGHT).m_253136_());
    }

    /**
     * Defers rebuilding the tabs and rows to a later task instead of replacing
     * the widgets while one of them is still handling the current input event.
     */
    private void requestRebuild() {
        Minecraft mc = this.f_96541_;
        // Without a client to queue the task on, rebuild right away.
        if (mc == null) {
            rebuildTabs();
            rebuildRows();
            return;
        }
        // Several changes in one event queue a single rebuild.
        if (this.rebuildQueued) return;
        this.rebuildQueued = true;
        mc.execute(() -> {
            this.rebuildQueued = false;
            // The task only rebuilds if mc.f_91080_ still refers to this screen when it runs.
            if (mc.f_91080_ == this) {
                rebuildTabs();
                rebuildRows();
            }
        });
    }

    /** Indices of the lists belonging to {@code category}, in tab order. */
    private List<Integer> editorsOfCategory(int category) {
        List<Integer> items = new ArrayList<>();
        for (int i = 0; i < this.editors.size(); i++) {
            if (this.editors.get(i).category == category) items.add(i);
        }
        return items;
    }

    /** The first list of {@code category}, used when switching to it. */
    private int firstOfCategory(int category) {
        List<Integer> items = editorsOfCategory(category);
        // A category with no lists falls back to the first list overall.
        return items.isEmpty() ? 0 : items.get(0);
    }

    /** Commits the visible edits, then shows {@code index}'s category. */
    private void selectCategory(int index) {
        if (index == this.category) return;
        // The outgoing list is stored and saved before working is replaced.
        applyWorking();
        this.category = index;
        this.selected = firstOfCategory(index);
        this.page = 0;
        // Reloaded through the getter, so grouped lists come back normalised: trimmed, with empty
        // names and lines dropped.
        this.working = new ArrayList<>(this.editors.get(this.selected).getter.get());
        requestRebuild();
    }

    /** Commits the visible edits, then shows {@code index}. */
    private void selectList(int index) {
        if (index == this.selected) return;
        applyWorking();
        this.selected = index;
        this.page = 0;
        this.working = new ArrayList<>(this.editors.get(this.selected).getter.get());
        requestRebuild();
    }

    /** Writes the working set of the active list into the shared configuration. */
    private void applyWorking() {
        if (this.editors.isEmpty()) return;
        // Passes a copy so later edits to working do not change the stored list.
        this.editors.get(this.selected).setter.accept(new ArrayList<>(this.working));
        InstantUnifyConfig.save();
    }

    /** Replaces the working set of the active list with its defaults. */
    private void resetCurrent() {
        // Applied and saved at once; cancel does not undo a reset.
        this.working = new ArrayList<>(this.editors.get(this.selected).defaults.get());
        this.page = 0;
        applyWorking();
        requestRebuild();
    }

    /**
     * Replaces the stored value of every list with its defaults, then loads
     * the result into the active tab.
     */
    private void resetAll() {
        for (Editor editor : this.editors) {
            // Every list gets its defaults, including the active one, so unsaved edits in working
            // are discarded.
            editor.setter.accept(new ArrayList<>(editor.defaults.get()));
        }
        InstantUnifyConfig.save();
        // Reads back the stored value instead of the defaults, so grouped lists show their
        // normalised form.
        this.working = new ArrayList<>(this.editors.get(this.selected).getter.get());
        this.page = 0;
        requestRebuild();
    }

    /** Inserts a new empty entry directly below {@code index}. */
    private void insertAfter(int index) {
        // The clamp turns index -1 into 0 and never inserts past the end.
        this.working.add(Math.min(index + 1, this.working.size()), "");
        requestRebuild();
    }

    /** Removes {@code index} from the working set. */
    private void remove(int index) {
        // A second click can arrive before the deferred rebuild, with an index from the old
        // layout.
        if (index < 0 || index >= this.working.size()) return;
        this.working.remove(index);
        // Removing the last page's only entry moves back to the new last page.
        this.page = Math.min(this.page, pageCount() - 1);
        requestRebuild();
    }

    /** Swaps {@code index} with its neighbour in {@code direction}. */
    private void move(int index, int direction) {
        int target = index + direction;
        if (index < 0 || index >= this.working.size()) return;
        // Moving the first entry up or the last entry down does nothing.
        if (target < 0 || target >= this.working.size()) return;
        swap(index, target);
        requestRebuild();
    }

    private void swap(int first, int second) {
        String held = this.working.get(first);
        this.working.set(first, this.working.get(second));
        this.working.set(second, held);
    }

    private void changePage(int direction) {
        int pages = pageCount();
        // Keeps page within 0 to pages - 1. pageCount is at least 1.
        this.page = Math.max(0, Math.min(pages - 1, this.page + direction));
        requestRebuild();
    }

    private int pageCount() {
        int rows = rowsPerPage();
        // Ceiling division: 11 entries at 5 per page give 3 pages. An empty list still counts as 1
        // page.
        return Math.max(1, (this.working.size() + rows - 1) / rows);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 6, 0xFFFFFF);
        int y = descriptionTop();
        for (FormattedText line : descriptionLines()) {
            graphics.m_280653_(this.f_96547_, Component.m_237113_(line.getString()),
                    this.f_96543_ / 2, y, 0xA0A0A0);
            y += this.f_96547_.f_92710_ + 1;
        }
        // Centred between the two page buttons: 10 + 104 / 2 = 62.
        int indicatorX = TAB_MARGIN + pagingWidth() / 2;
        graphics.m_280653_(this.f_96547_, Component.m_237113_((this.page + 1) + "/" + pageCount()),
                indicatorX, bottomY() + 6, 0xFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() {
        // Closes without applying working. Lists committed earlier by switching, resetting or
        // saving stay saved.
        if (this.f_96541_ != null) this.f_96541_.m_91152_(this.parent);
    }

}
