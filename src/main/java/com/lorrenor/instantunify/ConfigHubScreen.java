/*
 * Shows a small menu with three centred buttons: one opens the Cloth Config screen from
 * ClothConfigIntegration.createScreen, one opens ListEditorScreen, and one goes back. Both opened
 * screens get this hub as their parent. The stored parent is restored when leaving through
 * m_7379_.
 */
package com.lorrenor.instantunify;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ConfigHubScreen extends Screen {

    private final Screen parent;

    public ConfigHubScreen(Screen parent) {
        super(Component.m_237115_("instantunify.config.title"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        // Buttons are 200 wide and start at centerX - 100, which centres them. Their tops at
        // height/2 - 26, - 2 and + 22 leave a 4 pixel gap between 20 pixel rows, so a height of
        // 240 puts them at 94, 118 and 142.
        int centerX = this.f_96543_ / 2;
        this.m_142416_(Button.m_253074_(Component.m_237115_("instantunify.config.openSettings"),
                        button -> this.f_96541_.m_91152_(ClothConfigIntegration.createScreen(this.f_96541_, this)))
                .m_252987_(centerX - 100, this.f_96544_ / 2 - 26, 200, 20)
                .m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237115_("instantunify.config.openListEditor"),
                        button -> this.f_96541_.m_91152_(new ListEditorScreen(this)))
                .m_252987_(centerX - 100, this.f_96544_ / 2 - 2, 200, 20)
                .m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237115_("instantunify.editor.cancel"), button -> this.m_7379_())
                .m_252987_(centerX - 100, this.f_96544_ / 2 + 22, 200, 20)
                .m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, this.f_96544_ / 2 - 50, 0xFFFFFF);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() {
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(this.parent);
        }
    }
}
