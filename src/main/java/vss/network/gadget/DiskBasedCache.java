/*
 * Stores each Volley Cache entry as a field sequence written with DataOutputStream: magic, key,
 * etag, serverDate, ttl, softTtl, header count and pairs, then body length and bytes. get reads
 * them back in exactly that order, so the two methods must change together. Every public method is
 * synchronized on the instance, so calls on one cache object never interleave; separate instances
 * on one directory are not coordinated. put writes to a temporary file and renames it over the
 * entry, so a failed write leaves the previous entry in place.
 */
package vss.network.gadget;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import vss.network.volley.Cache;

/**
 * One file per entry in the given directory, named after the key's hash and ending in
 * ".entry" (clear deletes only those). The key is stored in the file, so a hash collision reads
 * as a miss. No size limit.
 */
public class DiskBasedCache implements Cache {

    /**
     * Written first in every file; a file that begins with any other value reads as a miss.
     */
    private static final int MAGIC = 0x76737331;
    private static final String SUFFIX = ".entry";

    private final File root;

    public DiskBasedCache(File root) {
        this.root = root;
    }

    @Override
    public synchronized void initialize() {
        if (!root.exists()) {
            // The result of mkdirs is not checked; if the directory is still missing, put fails to
            // open its temporary file and stores nothing.
            root.mkdirs();
        }
    }

    @Override
    public synchronized Entry get(String key) {
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
            // A key mismatch means another key with the same file name owns the file; returning
            // null without deleting leaves that entry intact.
            if (in.readInt() != MAGIC || !key.equals(in.readUTF())) {
                return null;
            }
            Entry entry = new Entry();
            String etag = in.readUTF();
            // put stores a null etag as empty, so an etag that really is empty also reads back as
            // null.
            entry.etag = etag.isEmpty() ? null : etag;
            entry.serverDate = in.readLong();
            entry.ttl = in.readLong();
            entry.softTtl = in.readLong();
            int headerCount = in.readInt();
            Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (int i = 0; i < headerCount; i++) {
                headers.put(in.readUTF(), in.readUTF());
            }
            entry.responseHeaders = headers;
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            entry.data = data;
            return entry;
        } catch (IOException e) {
            // Any read failure, such as a truncated file, deletes the file, so the next get is a
            // plain miss.
            file.delete();
            return null;
        } finally {
            close(in);
        }
    }

    @Override
    public synchronized void put(String key, Entry entry) {
        // Called first, so the directory exists even if it was removed after startup.
        initialize();
        File file = fileFor(key);
        // The temporary name ends in ".entry.tmp", so clear does not delete what a failed put
        // leaves behind.
        File tmp = new File(root, file.getName() + ".tmp");
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)));
            out.writeInt(MAGIC);
            // writeUTF throws for strings over 65535 encoded bytes, so an oversized key, etag or
            // header makes the whole put store nothing.
            out.writeUTF(key);
            out.writeUTF(entry.etag == null ? "" : entry.etag);
            out.writeLong(entry.serverDate);
            out.writeLong(entry.ttl);
            out.writeLong(entry.softTtl);
            // responseHeaders must be non-null; unlike data, a null map is not replaced.
            out.writeInt(entry.responseHeaders.size());
            for (Map.Entry<String, String> header : entry.responseHeaders.entrySet()) {
                out.writeUTF(header.getKey());
                out.writeUTF(header.getValue());
            }
            byte[] data = entry.data == null ? new byte[0] : entry.data;
            out.writeInt(data.length);
            out.write(data);
            // Closed before the rename so every buffered byte is in the file; out is nulled so
            // finally does not close it again.
            out.close();
            out = null;
            // If the rename fails, the temporary file is dropped and any previous entry stays as
            // it was.
            if (!tmp.renameTo(file)) {
                tmp.delete();
            }
        } catch (IOException e) {
            tmp.delete();
        } finally {
            close(out);
        }
    }

    @Override
    public synchronized void invalidate(String key, boolean fullExpire) {
        // The entry is read, edited and rewritten in full; a missing entry stays missing.
        Entry entry = get(key);
        if (entry != null) {
            entry.softTtl = 0;
            if (fullExpire) {
                entry.ttl = 0;
            }
            put(key, entry);
        }
    }

    @Override
    public synchronized void remove(String key) {
        // Deletes by file name only, so it also removes an entry stored under a different key with
        // the same file name; a missing file is ignored.
        fileFor(key).delete();
    }

    @Override
    public synchronized void clear() {
        // Null when root is missing or not a directory, in which case nothing is deleted.
        File[] files = root.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(SUFFIX)) {
                    file.delete();
                }
            }
        }
    }

    private File fileFor(String key) {
        // For example, key "abc" has hashCode 0x17862 and length 3, so its file is
        // "17862-3.entry". toHexString prints negative hashes unsigned, so names never hold a
        // minus sign.
        return new File(root, Integer.toHexString(key.hashCode()) + "-" + key.length() + SUFFIX);
    }

    /**
     * Swallows close errors, so cleanup never replaces the caller's result or exception.
     */
    private static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }
}
