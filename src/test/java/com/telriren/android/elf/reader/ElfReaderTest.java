/*
 * Tests ElfReader.readNeededLibraries on three kinds of input. One is the running JVM's own java
 * launcher. Another is a pair of tiny 32-bit big-endian files built byte by byte, one with and one
 * without a dynamic segment. The last is a non-ELF file and a missing path, both of which must
 * raise IllegalArgumentException.
 */
package com.telriren.android.elf.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ElfReaderTest {

    @Test
    public void readsTheNeededLibrariesOfTheJavaBinary() throws Exception {
        // This depends on the host JDK's launcher linking libjli.so and libc.so.6, so it expects a
        // Linux build of the JDK.
        List needed = new ElfReader(new File(System.getProperty("java.home"), "bin/java")).readNeededLibraries();
        assertTrue(String.valueOf(needed), needed.containsAll(Arrays.asList("libjli.so", "libc.so.6")));
    }

    @Test
    public void readsA32BitBigEndianFileAndOneWithoutDynamicSegment() throws Exception {
        assertEquals(Arrays.asList("liba.so", "libb.so"), new ElfReader(elf32BigEndian(2)).readNeededLibraries());
        // With only one program header there is a PT_LOAD but no PT_DYNAMIC, and the reader
        // returns an empty list rather than failing.
        assertEquals(Collections.emptyList(), new ElfReader(elf32BigEndian(1)).readNeededLibraries());
    }

    @Test
    public void refusesAFileThatIsNotElfAndAMissingFile() throws Exception {
        File file = File.createTempFile("notelf", ".so");
        FileOutputStream out = new FileOutputStream(file);
        out.write("not an elf file".getBytes("UTF-8"));
        out.close();
        try {
            // The constructor accepts an existing non-ELF file; the refusal comes from
            // readNeededLibraries.
            new ElfReader(file).readNeededLibraries();
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            // A missing file is refused by the constructor itself.
            new ElfReader(new File(file.getPath() + ".missing"));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    // A 32-bit big-endian ELF: a PT_LOAD at 0x1000 over the whole file and, with two program headers,
    // a PT_DYNAMIC holding two DT_NEEDED entries and DT_STRTAB.
    private static File elf32BigEndian(int programHeaders) throws Exception {
        // 170 bytes: the 52-byte ELF header, program headers at 52 and 84, the dynamic array at
        // 116 and the string table at 150.
        ByteBuffer b = ByteBuffer.allocate(170);
        // Magic, then class 1 for 32-bit, data 2 for big-endian (matching ByteBuffer's default
        // order), and version 1.
        b.put(new byte[]{0x7F, 'E', 'L', 'F', 1, 2, 1});
        b.putInt(0x1C, 52).putShort(0x2A, (short) 32).putShort(0x2C, (short) programHeaders);
        // Program header 0 is PT_LOAD with offset 0, vaddr 0x1000 and memsz 170 at +20, mapping
        // address 0x1000 onto file offset 0.
        b.putInt(52, 1).putInt(56, 0).putInt(60, 0x1000).putInt(72, 170);
        // Program header 1 is PT_DYNAMIC (2) with p_offset 116. It is only read when
        // programHeaders is 2.
        b.putInt(84, 2).putInt(88, 116);
        b.position(116);
        // DT_NEEDED entries at string offsets 1 and 9, then DT_STRTAB at 0x1000+150, which the
        // PT_LOAD maps back to file offset 150, then DT_NULL to end the array.
        b.putInt(1).putInt(1).putInt(1).putInt(9).putInt(5).putInt(0x1000 + 150).putInt(0).putInt(0);
        b.position(150);
        // Offset 0 is the leading NUL, liba.so starts at 1, and libb.so starts at 9 after its NUL
        // at 8.
        b.put("\0liba.so\0libb.so\0".getBytes("UTF-8"));
        File file = File.createTempFile("elf32", ".so");
        FileOutputStream out = new FileOutputStream(file);
        out.write(b.array());
        out.close();
        return file;
    }
}
