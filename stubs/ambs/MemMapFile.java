/*
 * Stand-in for MemMapFile, the Windows-only native library of named shared memory that
 * AMBS_MMF_Server and AMBS_MMF_Client call; no registry serves it. A named mapping lives in a
 * file of that name in the system's temporary folder, so that programs on this machine share it,
 * and a view is that file mapped into memory. broadcast() raises a counter in a file beside it,
 * which every MemMapProxy on this machine watches. Handles are ints, 0 on failure.
 */
package ambs;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;

public class MemMapFile {

    private static final File FOLDER = new File(System.getProperty("java.io.tmpdir"));

    /** holds the number of broadcasts made on this machine */
    private static final File BROADCASTS = new File(FOLDER, "AMBS_MemMapFile.broadcasts");

    /** open handles: the File of a mapping, or the MappedByteBuffer of a view */
    private static final Map<Integer, Object> handles = new HashMap<Integer, Object>();
    private static int nextHandle = 1;

    private static synchronized int newHandle(Object target) {
        handles.put(nextHandle, target);
        return nextHandle++;
    }

    private static synchronized Object handle(int handle) {
        return handles.get(handle);
    }

    /** Creates (or reuses) the named mapping of the given size. */
    public static int createFileMapping(int protect, int sizeHigh, int sizeLow, String name) {
        File file = new File(FOLDER, name);
        try (RandomAccessFile mapping = new RandomAccessFile(file, "rw")) {
            mapping.setLength(((long) sizeHigh << 32) + sizeLow);
            return newHandle(file);
        } catch (IOException e) {
            return 0;
        }
    }

    /** Opens the named mapping, or gives 0 when no mapping of that name was created. */
    public static int openFileMapping(int access, boolean inherit, String name) {
        File file = new File(FOLDER, name);
        return file.isFile() ? newHandle(file) : 0;
    }

    /** Maps a view of the mapping; access 2 (write) in it maps it for writing, 0 bytes maps to its end. */
    public static int mapViewOfFile(int mapping, int access, int offsetHigh, int offsetLow, int bytes) {
        Object file = handle(mapping);
        if (!(file instanceof File)) {
            return 0;
        }
        boolean write = (access & 2) != 0;
        try (FileChannel channel = write
                ? FileChannel.open(((File) file).toPath(), StandardOpenOption.READ, StandardOpenOption.WRITE)
                : FileChannel.open(((File) file).toPath(), StandardOpenOption.READ)) {
            long offset = ((long) offsetHigh << 32) + offsetLow;
            long size = bytes == 0 ? channel.size() - offset : bytes;
            return newHandle(channel.map(write ? FileChannel.MapMode.READ_WRITE : FileChannel.MapMode.READ_ONLY, offset, size));
        } catch (IOException e) {
            return 0;
        }
    }

    /** Writes the text into the view, ended by a 0 byte, cut to the view's size. */
    public static void writeToMem(int view, String text) {
        Object memory = handle(view);
        if (memory instanceof MappedByteBuffer) {
            ByteBuffer buffer = ((MappedByteBuffer) memory).duplicate();
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            int length = Math.min(bytes.length, buffer.capacity() - 1);
            buffer.put(bytes, 0, length).put((byte) 0);
            ((MappedByteBuffer) memory).force();
        }
    }

    /** Reads the text in the view, up to its 0 byte. */
    public static String readFromMem(int view) {
        Object memory = handle(view);
        if (!(memory instanceof MappedByteBuffer)) {
            return "";
        }
        ByteBuffer buffer = ((MappedByteBuffer) memory).duplicate();
        int length = 0;
        while (length < buffer.capacity() && buffer.get(length) != 0) {
            length++;
        }
        byte[] bytes = new byte[length];
        buffer.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static synchronized void unmapViewOfFile(int view) {
        handles.remove(view);
    }

    public static synchronized void closeHandle(int handle) {
        handles.remove(handle);
    }

    /** Tells every listening MemMapProxy on this machine that new data is ready. */
    public static void broadcast() {
        try (FileChannel channel = openBroadcasts(); FileLock lock = channel.lock()) {
            channel.write(ByteBuffer.allocate(8).putLong(0, broadcasts(channel) + 1), 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The number of broadcasts made on this machine so far. */
    static long broadcasts() {
        try (FileChannel channel = openBroadcasts(); FileLock lock = channel.lock()) {
            return broadcasts(channel);
        } catch (IOException e) {
            return 0;
        }
    }

    private static FileChannel openBroadcasts() throws IOException {
        return FileChannel.open(BROADCASTS.toPath(), StandardOpenOption.CREATE, StandardOpenOption.READ, StandardOpenOption.WRITE);
    }

    private static long broadcasts(FileChannel channel) throws IOException {
        ByteBuffer count = ByteBuffer.allocate(8);
        return channel.read(count, 0) == 8 ? count.getLong(0) : 0;
    }
}
