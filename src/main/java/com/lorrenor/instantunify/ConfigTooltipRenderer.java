/*
 * Draws the option description tooltips of one configuration screen after each frame, in place of
 * the screen's own tooltip list. own marks the screen to serve and register subscribes the render
 * handler, so both must be called before anything is drawn. On each post-render event for that
 * screen, takeTooltips finds the screen's tooltips field by reflection, caches it, copies out its
 * Tooltip entries and empties the list. draw then boxes each tooltip and keeps the box inside the
 * window.
 */
package com.lorrenor.instantunify;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import me.shedaniel.clothconfig2.api.ConfigScreen;
import me.shedaniel.clothconfig2.api.ScissorsHandler;
import me.shedaniel.clothconfig2.api.Tooltip;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.util.FormattedCharSequence;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Draws the option description tooltips of the owned configuration screen. */
@OnlyIn( Dist.CLIENT )
public final class ConfigTooltipRenderer
{
	/**
	 * The measured width of each line is capped at twice this value, so a box is at most 400
	 * pixels wide plus padding.
	 */
	private static final int WRAP_LIMIT = 200;
	private static final int LINE_HEIGHT = 10;
	private static final int BACKGROUND = 0xF0100010;
	private static final int BORDER = 0x505000FF;
	private static final int TEXT = 0xFFFFFF;

	/**
	 * Only render events whose screen is this exact instance are handled. Any other screen,
	 * including a second instance of the same class, is skipped.
	 */
	private static volatile Screen owner;
	private static volatile Field tooltips;
	/**
	 * Once set, reflection is never tried again, and every later render draws nothing.
	 */
	private static volatile boolean unavailable;
	/**
	 * Never reset, so only one warning is logged for the whole session.
	 */
	private static volatile boolean drawingFailed;

	private ConfigTooltipRenderer() {}

	public static void register()
	{
		MinecraftForge.EVENT_BUS.register( ConfigTooltipRenderer.class );
	}

	static void own( final Screen screen )
	{
		owner = screen;
	}

	@SubscribeEvent
	public static void onScreenRender( final ScreenEvent.Render.Post event )
	{
		final Screen screen = event.getScreen();
		if( screen != owner || !( screen instanceof ConfigScreen ) )
			return;

		final List<Tooltip> collected = takeTooltips( screen );
		if( collected.isEmpty() )
			return;

		final GuiGraphics graphics = event.getGuiGraphics();
		final Font font = Minecraft.m_91087_().f_91062_;
		// Called before drawing, so a clip area left over from the screen does not cut the
		// tooltips.
		ScissorsHandler.INSTANCE.clearScissors();

		for( final Tooltip tooltip : collected )
		{
			// A failure is caught for each tooltip, so one bad tooltip does not stop the others.
			try
			{
				draw( graphics, font, tooltip );
			}
			catch( RuntimeException e )
			{
				/* Only the first failure is logged. */
				if( !drawingFailed )
				{
					drawingFailed = true;
					InstantUnify.LOG.warn( "Unable to draw a configuration tooltip, falling back to the game's own rendering "
						+ "for the remaining ones", e );
				}
			}
		}
	}

	private static List<Tooltip> takeTooltips( final Screen screen )
	{
		// Read once into a local so the null check and the use see the same value.
		Field field = tooltips;
		if( field == null )
		{
			if( unavailable )
				return List.of();

			field = findTooltipsField( screen.getClass() );
			if( field == null )
			{
				unavailable = true;
				return List.of();
			}

			tooltips = field;
		}

		try
		{
			final Object value = field.get( screen );
			// A missing, null, non-list or empty value yields an empty result and leaves the
			// screen's list untouched.
			if( !( value instanceof final List<?> list ) || list.isEmpty() )
				return List.of();

			final List<Tooltip> copy = new ArrayList<>();
			for( final Object element : list )
			{
				// Elements that are not Tooltip instances are left out of the copy, although the
				// clear below still removes them.
				if( element instanceof final Tooltip tooltip )
					copy.add( tooltip );
			}

			/* Emptied so the screen does not render the taken tooltips itself. */
			list.clear();
			return copy;
		}
		catch( final ReflectiveOperationException | RuntimeException e )
		{
			unavailable = true;
			return List.of();
		}
	}

	private static Field findTooltipsField( final Class<?> type )
	{
		Class<?> current = type;
		while( current != null )
		{
			try
			{
				final Field field = current.getDeclaredField( "tooltips" );
				field.setAccessible( true );
				return field;
			}
			catch( final NoSuchFieldException e )
			{
				// The search walks up the superclasses, so a field declared in a parent class is
				// also found.
				current = current.getSuperclass();
			}
			catch( final RuntimeException e )
			{
				// A runtime failure while looking up or opening the field ends the search. The
				// caller then marks the field unavailable.
				break;
			}
		}

		return null;
	}

	private static void draw( final GuiGraphics graphics, final Font font, final Tooltip tooltip )
	{
		final List<FormattedCharSequence> lines = tooltip.getText();
		if( lines == null || lines.isEmpty() )
			return;

		int width = 0;
		// Example: lines measuring 150 and 500 give a width of max(150, min(400, 500)) = 400.
		for( final FormattedCharSequence line : lines )
			width = Math.max( width, Math.min( WRAP_LIMIT * 2, font.m_92724_( line ) ) );

		final int height = lines.size() * LINE_HEIGHT;
		/* Text starts to the right of and above the mouse, with a four pixel padding around it. */
		int x = tooltip.getX() + 12;
		int y = tooltip.getY() - 12;
		// Example: a tooltip at (100, 50) with width 150 and 3 lines gives x=112, y=38, left=108,
		// top=34, right=266, bottom=72.
		int left = x - 4, top = y - 4, right = x + width + 4, bottom = y + height + 4;

		/* Kept fully on screen, so descriptions near a window edge stay readable. */
		final int maxRight = graphics.m_280182_() - 2, maxBottom = graphics.m_280206_() - 2;
		// Right is clamped before left, so a box wider than the window ends up pinned to the left
		// edge.
		if( right > maxRight ){ final int shift = right - maxRight; left -= shift; right -= shift; x -= shift; }
		if( left < 2 ){ final int shift = 2 - left; left += shift; right += shift; x += shift; }
		// Top is clamped before bottom, so a box taller than the window ends up pinned to the
		// bottom edge.
		if( top < 2 ){ final int shift = 2 - top; top += shift; bottom += shift; y += shift; }
		if( bottom > maxBottom ){ final int shift = bottom - maxBottom; top -= shift; bottom -= shift; y -= shift; }

		graphics.m_280509_( left, top, right, bottom, BACKGROUND );
		graphics.m_280509_( left, top, right, top + 1, BORDER );
		graphics.m_280509_( left, bottom - 1, right, bottom, BORDER );
		graphics.m_280509_( left, top + 1, left + 1, bottom - 1, BORDER );
		graphics.m_280509_( right - 1, top + 1, right, bottom - 1, BORDER );

		/* Flushes the filled background before the text is drawn over it. */
		graphics.m_280262_();
		// Each line is placed LINE_HEIGHT below the previous one, starting at the shifted y.
		for( int i = 0; i < lines.size(); ++i )
			graphics.m_280648_( font, lines.get( i ), x, y + i * LINE_HEIGHT, TEXT );
	}
}
