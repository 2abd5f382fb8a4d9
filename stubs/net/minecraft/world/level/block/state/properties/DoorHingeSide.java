// Stand-in for Minecraft's DoorHingeSide block state property values.
package net.minecraft.world.level.block.state.properties;

public enum DoorHingeSide { LEFT, RIGHT }
