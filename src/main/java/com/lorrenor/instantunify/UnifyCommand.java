/*
 * Builds a command tree limited to sources with permission level 2. Its reload branch reloads the
 * unifier, then walks the server's online players, replacing each inventory and refreshing the
 * menu of those that changed, and finally sends back a translated message carrying that count.
 */
package com.lorrenor.instantunify;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * {@code /instantunify} commands. Currently only {@code reload}, which reloads the unifier and
 * re-replaces every online player's inventory, reporting how many players were updated.
 */
public final class UnifyCommand {

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("instantunify")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("reload")
                        .executes(context -> {
                            // Reload runs before the loop, so every replacement below works from
                            // the reloaded state.
                            ItemUnifier.reload();
                            int updated = 0;
                            for (ServerPlayer player : context.getSource().m_81377_().m_6846_().m_11314_()) {
                                if (Inventories.replaceInventory(player)) {
                                    // Only players whose inventory was actually changed get their
                                    // menu refreshed and are counted.
                                    player.f_36096_.m_38946_();
                                    updated++;
                                }
                            }
                            // Copied into a final local because the lambda below can only capture
                            // effectively final variables.
                            final int count = updated;
                            context.getSource().m_288197_(
                                    () -> Component.m_237110_("instantunify.command.reload", count), true);
                            // Brigadier treats the returned int as the command result; 1 means one
                            // successful run.
                            return 1;
                        })));
    }
}
