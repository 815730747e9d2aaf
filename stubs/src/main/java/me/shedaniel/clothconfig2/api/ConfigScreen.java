// Stand-in for Cloth Config (not its code): marks a built settings screen.
package me.shedaniel.clothconfig2.api;

public interface ConfigScreen {
}
