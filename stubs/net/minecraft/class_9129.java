// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

import io.netty.buffer.ByteBuf;

/** RegistryByteBuf: the packet buffer play payloads are encoded with. */
public class class_9129 extends class_2540 {
    public class_9129(ByteBuf buf) { super(buf); }
}
