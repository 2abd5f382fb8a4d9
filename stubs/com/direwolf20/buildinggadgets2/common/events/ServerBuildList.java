// Stand-in for the gadget mod's ServerBuildList: blocks still to build or cut for one gadget use.
package com.direwolf20.buildinggadgets2.common.events;

import com.direwolf20.buildinggadgets2.util.datatypes.StatePos;

import java.util.ArrayList;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ServerBuildList {
    public final Level level;
    public final Player player;
    public final ArrayList<StatePos> statePosList;
    public final ItemStack gadget;
    public final boolean cut;

    public ServerBuildList(Level level, Player player, ArrayList<StatePos> statePosList, ItemStack gadget, boolean cut) {
        this.level = level;
        this.player = player;
        this.statePosList = statePosList;
        this.gadget = gadget;
        this.cut = cut;
    }
}
