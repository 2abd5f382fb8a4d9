// Stand-in for the gadget mod's GadgetNBT: the gadget's settings, kept in its item tag.
package com.direwolf20.buildinggadgets2.util;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class GadgetNBT {
    /** Stands for a position that is not set. */
    public static final BlockPos nullPos = new BlockPos(-999, -999, -999);

    public static UUID getUUID(ItemStack gadget) {
        CompoundTag tag = gadget.m_41784_();
        if (!tag.m_128403_("uuid")) tag.m_128362_("uuid", UUID.randomUUID());
        return tag.m_128342_("uuid");
    }

    public static BlockPos getCopyStartPos(ItemStack gadget) { return getPos(gadget, "copystart", nullPos); }
    public static BlockPos getCopyEndPos(ItemStack gadget) { return getPos(gadget, "copyend", nullPos); }
    public static BlockPos getAnchorPos(ItemStack gadget) { return getPos(gadget, "anchor", nullPos); }
    public static BlockPos getRelativePaste(ItemStack gadget) { return getPos(gadget, "relativepaste", new BlockPos(0, 0, 0)); }

    public static void setCopyStartPos(ItemStack gadget, BlockPos pos) { setPos(gadget, "copystart", pos); }
    public static void setCopyEndPos(ItemStack gadget, BlockPos pos) { setPos(gadget, "copyend", pos); }
    public static void setAnchorPos(ItemStack gadget, BlockPos pos) { setPos(gadget, "anchor", pos); }
    public static void setRelativePaste(ItemStack gadget, BlockPos pos) { setPos(gadget, "relativepaste", pos); }

    private static BlockPos getPos(ItemStack gadget, String key, BlockPos unset) {
        CompoundTag tag = gadget.m_41784_();
        return tag.m_128441_(key) ? BlockPos.m_122022_(tag.m_128454_(key)) : unset;
    }

    private static void setPos(ItemStack gadget, String key, BlockPos pos) { gadget.m_41784_().m_128356_(key, pos.m_121878_()); }
}
