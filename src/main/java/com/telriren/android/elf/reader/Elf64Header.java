/*
 * Reads a 64-bit ELF file's header fields through ElfReader at their fixed offsets. It then finds
 * program headers and dynamic entries from those fields. Addresses, offsets and sizes are read as
 * eight-byte longs, while p_type and the counts stay four- and two-byte values. One eight-byte
 * buffer in the file's byte order is shared by every read, which is just large enough for a long.
 */
package com.telriren.android.elf.reader;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Elf64Header extends ElfFile.Header {

    private final ElfReader reader;
    private final ByteBuffer buffer = ByteBuffer.allocate(8);
    private final long phoff;
    private final int phentsize;

    public Elf64Header(boolean bigEndian, ElfReader reader) throws IOException {
        this.bigEndian = bigEndian;
        this.reader = reader;
        buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        // The 64-bit header puts an eight-byte e_phoff at 0x20, then e_phentsize at 0x36 and
        // e_phnum at 0x38.
        phoff = reader.readLong(buffer, 0x20);
        phentsize = reader.readUShort(buffer, 0x36);
        // As in the 32-bit reader, 0xFFFF sends the count to section header 0. Here e_shoff is an
        // eight-byte value at 0x28.
        programHeaderCount = reader.readUShort(buffer, 0x38);
        // Elf64_Shdr 0 at e_shoff: sh_info is at byte 44.
        if (programHeaderCount == 0xFFFF) firstSectionInfo = reader.readUInt(buffer, reader.readLong(buffer, 0x28) + 44);
    }

    // Elf64_Phdr: p_type, p_flags, p_offset, p_vaddr, p_paddr, p_filesz, p_memsz, p_align
    @Override
    public ElfFile.ProgramHeader getProgramHeader(long index) throws IOException {
        // Entry 2 with phoff 64 and phentsize 56 starts at byte 176.
        long base = phoff + index * phentsize;
        // Here p_flags at +4 sits between p_type and p_offset, so the offset is at +8, the vaddr
        // at +16, and the size is p_memsz at +40.
        return new ElfFile.ProgramHeader(reader.readUInt(buffer, base),
                reader.readLong(buffer, base + 8),
                reader.readLong(buffer, base + 16),
                reader.readLong(buffer, base + 40));
    }

    // Elf64_Dyn: d_tag, d_val, eight bytes each.
    @Override
    public ElfFile.DynamicEntry getDynamicEntry(long offset, int index) throws IOException {
        // Each 64-bit entry is sixteen bytes, so index 3 from offset 0x2000 starts at 0x2030.
        long base = offset + index * 16L;
        return new ElfFile.DynamicEntry(reader.readLong(buffer, base), reader.readLong(buffer, base + 8));
    }
}
