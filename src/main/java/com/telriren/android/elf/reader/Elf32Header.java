/*
 * Reads a 32-bit ELF file's header fields through ElfReader at their fixed offsets. It then finds
 * program headers and dynamic entries by working out their file offsets from those fields. One
 * eight-byte buffer, set to the file's byte order, is reused for every read, so each read
 * overwrites it.
 */
package com.telriren.android.elf.reader;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Elf32Header extends ElfFile.Header {

    private final ElfReader reader;
    private final ByteBuffer buffer = ByteBuffer.allocate(8);
    private final long phoff;
    private final int phentsize;

    public Elf32Header(boolean bigEndian, ElfReader reader) throws IOException {
        this.bigEndian = bigEndian;
        this.reader = reader;
        buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        // The 32-bit layout puts e_phoff at 0x1C, e_phentsize at 0x2A and e_phnum at 0x2C.
        phoff = reader.readUInt(buffer, 0x1C);
        phentsize = reader.readUShort(buffer, 0x2A);
        // A count of 0xFFFF (PN_XNUM) means the real count lives in sh_info of section header 0,
        // whose offset e_shoff is read from 0x20. Otherwise firstSectionInfo stays 0.
        programHeaderCount = reader.readUShort(buffer, 0x2C);
        // Elf32_Shdr 0 at e_shoff: sh_info is at byte 28.
        if (programHeaderCount == 0xFFFF) firstSectionInfo = reader.readUInt(buffer, reader.readUInt(buffer, 0x20) + 28);
    }

    // Elf32_Phdr: p_type, p_offset, p_vaddr, p_paddr, p_filesz, p_memsz, ...
    @Override
    public ElfFile.ProgramHeader getProgramHeader(long index) throws IOException {
        // Uses the entry size from the file, not a constant. For example, phoff 52 and phentsize
        // 32 put entry 1 at byte 84.
        long base = phoff + index * phentsize;
        // Elf32_Phdr has p_paddr at +12 and p_filesz at +16; the size passed here is p_memsz at
        // +20.
        return new ElfFile.ProgramHeader(reader.readUInt(buffer, base),
                reader.readUInt(buffer, base + 4),
                reader.readUInt(buffer, base + 8),
                reader.readUInt(buffer, base + 20));
    }

    // Elf32_Dyn: d_tag, d_val, four bytes each.
    @Override
    public ElfFile.DynamicEntry getDynamicEntry(long offset, int index) throws IOException {
        // Each 32-bit entry is eight bytes, so index 2 from offset 116 starts at byte 132.
        long base = offset + index * 8L;
        return new ElfFile.DynamicEntry(reader.readUInt(buffer, base), reader.readUInt(buffer, base + 4));
    }
}
