/*
 * Takes over RenderBlockBE.setRealBlock for doors, beds and double plants, so each pair is written
 * as two states in one call instead of one half at a time. On the server the handler computes both
 * positions from the incoming half. For doors and beds it then picks each half's state from the
 * incoming state, any matching door half already in the world, and the target state of a
 * RenderBlockBE still on the other half, read by reflection. After a bed is placed, this render
 * block's saved block entity data is loaded into the new block entity. Other states, and a null
 * state, reach BG2's handler unchanged.
 */
package com.ixbefen.bg2cutall.mixin;

import java.lang.reflect.Field;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercepts RenderBlockBE.setRealBlock for two-part blocks (doors, beds, tall plants):
 *  - on the server, both halves are placed together with safe flags (50);
 *  - on the client, the call is cancelled.
 * All other states pass through to BG2's original handler.
 */
@Mixin(targets = "com.direwolf20.buildinggadgets2.common.blockentities.RenderBlockBE", remap = false)
public abstract class RenderBlockBESetRealBlockMixin {

    // UPDATE_CLIENTS | UPDATE_KNOWN_SHAPE | UPDATE_SUPPRESS_DROPS
    private static final int SAFE_FLAGS = 50;

    /**
     * Runs at the head and cancels only for the three pair kinds. BG2's own setRealBlock is
     * skipped exactly when this code has written the pair itself.
     */
    @Inject(method = "setRealBlock", at = @At("HEAD"), cancellable = true, remap = false)
    private void bg2cutall$safeMultiBlockPlace(BlockState realBlock, CallbackInfo ci) {
        if (realBlock == null) return;
        BlockEntity self = (BlockEntity) (Object) this;
        Level level = self.m_58904_();
        // With no level, or on the client side, pair states are cancelled and nothing is written
        // locally. The server writes both halves with the clients bit set in SAFE_FLAGS.
        if (level == null || level.f_46443_) {
            if (realBlock.m_60734_() instanceof DoorBlock ||
                realBlock.m_60734_() instanceof BedBlock ||
                realBlock.m_60734_() instanceof DoublePlantBlock) {
                ci.cancel();
            }
            return;
        }

        BlockPos pos = self.m_58899_();
        if (realBlock.m_60734_() instanceof DoorBlock) {
            placeDoorPair(level, pos, realBlock);
            ci.cancel();
            return;
        }
        if (realBlock.m_60734_() instanceof BedBlock) {
            // Place first, then restore the block entity data held by this render block
            placeBedPair(level, pos, realBlock);
            // Order matters here: restoreBlockEntity looks up the block entity at pos, which
            // exists only after placeBedPair has written the bed. The saved data is read from
            // self, the render block.
            restoreBlockEntity(self, level, pos);
            ci.cancel();
            return;
        }
        if (realBlock.m_60734_() instanceof DoublePlantBlock) {
            placeDoublePlantPair(level, pos, realBlock);
            ci.cancel();
            return;
        }
    }

    // Door (2 halves, meta-sensitive)
    private static void placeDoorPair(Level level, BlockPos pos, BlockState state) {
        boolean isLower = state.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.LOWER;
        BlockPos lowerPos = isLower ? pos : pos.m_7495_();
        BlockPos upperPos = lowerPos.m_7494_();

        // The incoming state is used as its own half, and the other half is a copy with the half
        // property switched. Both halves therefore share every other property.
        BlockState lower = isLower ? state : state.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.LOWER);
        BlockState upper = isLower ? state.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER) : state;

        // Keep the properties of door halves already in the world
        BlockState existingLower = level.m_8055_(lowerPos);
        BlockState existingUpper = level.m_8055_(upperPos);
        // A door half already at the position with the expected half overrides the incoming copy.
        // Its properties are carried over through copyDoorMeta rather than used as is.
        if (existingLower.m_60734_() instanceof DoorBlock && existingLower.m_61138_(DoorBlock.f_52730_)
                && existingLower.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.LOWER) {
            lower = copyDoorMeta(existingLower, DoubleBlockHalf.LOWER);
        }
        if (existingUpper.m_60734_() instanceof DoorBlock && existingUpper.m_61138_(DoorBlock.f_52730_)
                && existingUpper.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.UPPER) {
            upper = copyDoorMeta(existingUpper, DoubleBlockHalf.UPPER);
        }

        // The other half may still be a render block; its target state takes priority
        BlockState renderTarget = peekRenderTarget(level, lowerPos.equals(pos) ? upperPos : lowerPos);
        // The other half is whichever of lowerPos and upperPos is not pos. Because this check runs
        // last, a render target overrides both the incoming state and an existing door half, but
        // only for the half it names.
        if (renderTarget != null && renderTarget.m_60734_() instanceof DoorBlock) {
            if (renderTarget.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.LOWER) {
                lower = copyDoorMeta(renderTarget, DoubleBlockHalf.LOWER);
            } else {
                upper = copyDoorMeta(renderTarget, DoubleBlockHalf.UPPER);
            }
        }

        // The lower half is written before the upper. With the known-shape bit in SAFE_FLAGS, the
        // first half written gets no shape update from its missing partner before the second
        // write.
        level.m_7731_(lowerPos, lower, SAFE_FLAGS);
        level.m_7731_(upperPos, upper, SAFE_FLAGS);
    }

    // Copies facing, hinge, open and powered onto the block's default state with the given half
    private static BlockState copyDoorMeta(BlockState from, DoubleBlockHalf half) {
        // Builds from the block's default state, not from 'from', so any property outside the
        // copied ones takes its default value. Each copy is guarded by the m_61138_ check, so a
        // variant lacking that property is skipped instead of failing.
        BlockState out = from.m_60734_().m_49966_().m_61124_(DoorBlock.f_52730_, half);
        if (from.m_61138_(DoorBlock.f_52726_))    out = out.m_61124_(DoorBlock.f_52726_,    from.m_61143_(DoorBlock.f_52726_));
        if (from.m_61138_(DoorBlock.f_52728_))    out = out.m_61124_(DoorBlock.f_52728_,    from.m_61143_(DoorBlock.f_52728_));
        if (from.m_61138_(DoorBlock.f_52727_))    out = out.m_61124_(DoorBlock.f_52727_,    from.m_61143_(DoorBlock.f_52727_));
        if (from.m_61138_(DoorBlock.f_52729_))    out = out.m_61124_(DoorBlock.f_52729_,    from.m_61143_(DoorBlock.f_52729_));
        return out;
    }

    private static void placeBedPair(Level level, BlockPos pos, BlockState state) {
        Direction facing = state.m_61143_(BedBlock.f_54117_);
        boolean isFoot = state.m_61143_(BedBlock.f_49440_) == BedPart.FOOT;
        // A foot part keeps pos as the foot and steps along facing for the head. A head part keeps
        // pos as the head and steps along facing.m_122424_() for the foot, so both paths give the
        // same pair.
        BlockPos footPos = isFoot ? pos : pos.m_121945_(facing.m_122424_());
        BlockPos headPos = isFoot ? pos.m_121945_(facing) : pos;

        BlockState foot = isFoot ? state : state.m_61124_(BedBlock.f_49440_, BedPart.FOOT);
        BlockState head = isFoot ? state.m_61124_(BedBlock.f_49440_, BedPart.HEAD) : state;

        // The other half may still be a render block; its target state takes priority
        BlockState renderTarget = peekRenderTarget(level, footPos.equals(pos) ? headPos : footPos);
        // Unlike doors, a bed render target replaces both parts. The part it names is used as is,
        // and the other part is the same state with BedPart switched, so both parts take every
        // property from the target.
        if (renderTarget != null && renderTarget.m_60734_() instanceof BedBlock) {
            if (renderTarget.m_61143_(BedBlock.f_49440_) == BedPart.FOOT) {
                foot = renderTarget;
                head = renderTarget.m_61124_(BedBlock.f_49440_, BedPart.HEAD);
            } else {
                head = renderTarget;
                foot = renderTarget.m_61124_(BedBlock.f_49440_, BedPart.FOOT);
            }
        }

        // Unlike doors, no check is made for bed parts already in the world before these two
        // writes.
        level.m_7731_(footPos, foot, SAFE_FLAGS);
        level.m_7731_(headPos, head, SAFE_FLAGS);
    }

    /**
     * Double plants use only the incoming state, with no lookup of the world or of a render
     * target. The other half is that state with its half property switched.
     */
    private static void placeDoublePlantPair(Level level, BlockPos pos, BlockState state) {
        boolean isLower = state.m_61143_(DoublePlantBlock.f_52858_) == DoubleBlockHalf.LOWER;
        BlockPos lowerPos = isLower ? pos : pos.m_7495_();
        BlockPos upperPos = lowerPos.m_7494_();
        BlockState lower = isLower ? state : state.m_61124_(DoublePlantBlock.f_52858_, DoubleBlockHalf.LOWER);
        BlockState upper = isLower ? state.m_61124_(DoublePlantBlock.f_52858_, DoubleBlockHalf.UPPER) : state;

        level.m_7731_(lowerPos, lower, SAFE_FLAGS);
        level.m_7731_(upperPos, upper, SAFE_FLAGS);
    }

    // Reach into BG2's RenderBlockBE private field 'targetBlock' so multi-block splits can
    // use the real state.
    private static BlockState peekRenderTarget(Level level, BlockPos pos) {
        // Returns null when there is no block entity at pos, its class name does not match, the
        // field is missing or unreadable, or the value is not a BlockState. Both callers treat
        // null as no override.
        BlockEntity be = level.m_7702_(pos);
        if (be == null) return null;
        // The match is a name substring, so any class whose name contains it passes here, and
        // getDeclaredField then decides.
        if (!be.getClass().getName().contains("RenderBlockBE")) return null;
        try {
            // getDeclaredField looks only at the runtime class itself, not its superclasses, so
            // the field must be declared directly on that class.
            Field field = be.getClass().getDeclaredField("targetBlock");
            field.setAccessible(true);
            Object value = field.get(be);
            return value instanceof BlockState s ? s : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    // Load the render block's stored block entity data into the newly placed block entity
    private static void restoreBlockEntity(BlockEntity self, Level level, BlockPos pos) {
        // The restore ends quietly if the render block holds no CompoundTag or no block entity
        // exists at pos after placement.
        CompoundTag beData = getBlockEntityDataField(self);
        if (beData == null) return;

        BlockEntity newBE = level.m_7702_(pos);
        if (newBE == null) return;

        try {
            // Any exception while loading the tag is caught and dropped, which leaves the new
            // block entity in whatever state it already had.
            newBE.m_142466_(beData);
        } catch (Exception ignored) { }
    }

    private static CompoundTag getBlockEntityDataField(BlockEntity self) {
        try {
            // As in peekRenderTarget, only a field declared on self's runtime class is found, and
            // any reflection failure yields null.
            Field field = self.getClass().getDeclaredField("blockEntityData");
            field.setAccessible(true);
            Object value = field.get(self);
            return value instanceof CompoundTag t ? t : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
