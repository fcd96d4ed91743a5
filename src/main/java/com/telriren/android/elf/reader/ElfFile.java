/*
 * Types shared by the two ELF readers. Header is the base that the 32- and 64-bit header classes
 * extend and fill in their constructors. ProgramHeader and DynamicEntry are fixed records of the
 * few fields those classes read, all widened to long.
 */
package com.telriren.android.elf.reader;

import java.io.IOException;

public interface ElfFile {

    abstract class Header {
        public boolean bigEndian;
        public long programHeaderCount;
        /**
         * Zero unless programHeaderCount was read as 0xFFFF; then it holds sh_info of section
         * header 0.
         */
        public long firstSectionInfo;

        public abstract ProgramHeader getProgramHeader(long index) throws IOException;

        public abstract DynamicEntry getDynamicEntry(long offset, int index) throws IOException;
    }

    class ProgramHeader {
        public final long type;
        public final long offset;
        public final long vaddr;
        /**
         * Both readers fill this from p_memsz, not p_filesz.
         */
        public final long size;

        public ProgramHeader(long type, long offset, long vaddr, long size) {
            this.type = type;
            this.offset = offset;
            this.vaddr = vaddr;
            this.size = size;
        }
    }

    class DynamicEntry {
        public final long tag;
        public final long value;

        public DynamicEntry(long tag, long value) {
            this.tag = tag;
            this.value = value;
        }
    }
}
