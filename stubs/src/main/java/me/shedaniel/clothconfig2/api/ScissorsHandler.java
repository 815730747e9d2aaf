// Stand-in for Cloth Config (not its code): the stand-in screens never clip, so there is no
// scissor to clear.
package me.shedaniel.clothconfig2.api;

public final class ScissorsHandler {
    public static final ScissorsHandler INSTANCE = new ScissorsHandler();

    public void clearScissors() {
    }
}
