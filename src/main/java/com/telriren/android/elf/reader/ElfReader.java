package com.telriren.android.elf.reader;

import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ElfReader implements ElfFile, Closeable {

    private final int elfMagic;
    private final FileChannel channel;

    public ElfReader(File file) throws FileNotFoundException {
        elfMagic = 1179403647;
        if (file == null || !file.exists()) {
            throw new IllegalArgumentException(
                    decodeString("", 113));
        }

        FileInputStream inputStream = new FileInputStream(file);
        channel = inputStream.getChannel();
    }

    public ElfFile.Header readHeader() throws IOException {
        // Read the first 8 bytes, which tell us the class and endianness.
        channel.position(0);
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // ELF magic bytes 0x7F 'E' 'L' 'F' read as a little-endian int.
        if (readUInt(buffer, 0) != elfMagic) {
            throw new IllegalArgumentException(decodeString("", 86));
        }
        int elfClass = readUByte(buffer, 4);
        boolean bigEndian = readUByte(buffer, 5) == 2;

        if (elfClass == 1) {
            return new Elf32Header(bigEndian, this);
        } else if (elfClass == 2) {
            return new Elf64Header(bigEndian, this);
        }
        throw new IllegalStateException(decodeString("", 19));
    }

    public List readNeededLibraries() throws IOException {
        List libraries = new ArrayList();

        channel.position(0);
        ElfFile.Header header = readHeader();
        ByteBuffer neededStringBuffer = ByteBuffer.allocate(8);
        neededStringBuffer.order(header.bigEndian
                ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        long programHeaderCount = header.programHeaderCount;
        // With 0xFFFF the count is read from section header 0's info field.
        if (programHeaderCount == 0xFFFF) {
            programHeaderCount = header.firstSectionInfo;
        }

        // Find the DYNAMIC entry in the program table.
        long dynamicOffset = 0;
        for (long i = 0; i < programHeaderCount; ++i) {
            ElfFile.ProgramHeader entry = header.getProgramHeader(i);
            if (entry.type == 2L) {
                dynamicOffset = entry.offset;
                break;
            }
        }
        if (dynamicOffset == 0) {
            return Collections.unmodifiableList(libraries);
        }

        List<Long> neededOffsets = new ArrayList<Long>();
        long stringTableAddress = 0;
        for (int dynamicIndex = 0; ; ++dynamicIndex) {
            ElfFile.DynamicEntry dynamicEntry =
                    header.getDynamicEntry(dynamicOffset, dynamicIndex);
            if (dynamicEntry.tag == 1L) {
                neededOffsets.add(dynamicEntry.value);
            } else if (dynamicEntry.tag == 5L) {
                stringTableAddress = dynamicEntry.value;
            }
            if (dynamicEntry.tag == 0L) {
                break;
            }
        }
        if (stringTableAddress == 0) {
            throw new IllegalStateException(decodeString("", 13));
        }
        long stringTableOffset = toFileOffset(header, programHeaderCount, stringTableAddress);
        for (Long nameOffset : neededOffsets) {
            String libName = readString(neededStringBuffer, stringTableOffset + nameOffset);
            libraries.add(libName);
        }
        return libraries;
    }

    private long toFileOffset(Header header, long programHeaderCount, long address) throws IOException {
        for (long i = 0; i < programHeaderCount; ++i) {
            ProgramHeader ph = header.getProgramHeader(i);
            if (ph.type == 1L) {
                long segmentAddress = ph.vaddr;
                if (segmentAddress <= address && address <= segmentAddress + ph.size) {
                    return ph.offset + (address - segmentAddress);
                }
            }
        }
        throw new IllegalStateException(decodeString("", 23));
    }

    public String readString(ByteBuffer buffer, long offset) throws IOException {
        StringBuilder output = new StringBuilder();
        for (;;) {
            short val = readUByte(buffer, offset++);
            if (val == 0) {
               return output.toString();
            }
            output.append((char) val);
        }
    }

    public long readLong(ByteBuffer buffer, long offset) throws IOException {
        readFully(buffer, offset, 8);
        return buffer.getLong();
    }

    public long readUInt(ByteBuffer buffer, long offset) throws IOException {
        readFully(buffer, offset, 4);
        return buffer.getInt() & 0xFFFFFFFFL;
    }

    public int readUShort(ByteBuffer buffer, long offset) throws IOException {
        readFully(buffer, offset, 2);
        return buffer.getShort() & 0xFFFF;
    }

    public short readUByte(ByteBuffer buffer, long offset) throws IOException {
        readFully(buffer, offset, 1);
        return (short) (buffer.get() & 0xFF);
    }

    public void readFully(ByteBuffer buffer, long offset, int len) throws IOException {
        ((Buffer) buffer).position(0);
        ((Buffer) buffer).limit(len);
        long progress = 0;
        while (progress < len) {
            int read = channel.read(buffer, offset + progress);
            if (read == -1) {
                throw new EOFException();
            }
            progress += read;
        }
        ((Buffer) buffer).position(0);
    }

    @Override
    public void close() throws IOException {
        channel.close();
    }

    // Decodes an obfuscated hex string.
    private static String decodeString(String hex, int key) {
        try {
            int len = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] data = new byte[len];
            String lookup = "";
            for (int i = 0; i < len; i++) {
                data[i] = (byte) ((lookup.indexOf(chars[i * 2]) << 4) |
                        lookup.indexOf(chars[i * 2 + 1]));
            }
            byte mask = (byte) (key ^ 0xb);
            byte current = (byte) (data[0] ^ 0x12);
            data[0] = current;
            for (int i = 1; i < len; i++) {
                current = (byte) (current ^ data[i] ^ mask);
                data[i] = current;
            }
            return new String(data, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
