/*
 * Exchanges two resource type ids, first in the 0x7fTTEEEE ids of a public.xml before aapt runs,
 * then back again in aapt's packaged output and in the generated R.java sources. stage-public
 * picks the pair itself (type 1 and whatever type attr had) and prints it. fix-apk and fix-java
 * take that pair as A and B, which map and mapType read from shared static fields. fix-apk edits
 * resources.arsc and binary XML chunks in place in a little-endian buffer, rewriting only id
 * fields and reference-typed values, so no chunk changes length.
 */
import java.io.*;
import java.nio.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * aapt v1 aborts ("First type is not attr!") unless type id 0x01 is "attr", but AGP/aapt2-era R.java
 * files have e.g. anim=0x01, attr=0x04. Work-around: feed aapt a public.xml where the two type ids are
 * swapped, then swap them back everywhere in the output (resources.arsc, every binary XML, R.java).
 *
 *   java ResTypeSwap.java stage-public <in public.xml> <out public.xml>   -> prints "A B" (type ids swapped) or "none"
 *   java ResTypeSwap.java fix-apk <resources.ap_> A B
 *   java ResTypeSwap.java fix-java <dir with generated R.java files> A B
 */
public class ResTypeSwap {
    /**
     * These are the type ids to exchange, set by main from the command line before fixApk or
     * fixJava run; map and mapType read them, so they must be set first.
     */
    static int A, B;

    public static void main(String[] a) throws Exception {
        switch (a[0]) {
            case "stage-public": stagePublic(Path.of(a[1]), Path.of(a[2])); break;
            case "fix-apk": A = Integer.decode(a[2]); B = Integer.decode(a[3]); fixApk(Path.of(a[1])); break;
            case "fix-java": A = Integer.decode(a[2]); B = Integer.decode(a[3]); fixJava(Path.of(a[1])); break;
            default: throw new IllegalArgumentException(a[0]);
        }
    }

    // ---------- public.xml staging
    static final Pattern PUB = Pattern.compile("<public\\s[^>]*?type=\"([^\"]+)\"[^>]*?id=\"0x7f([0-9a-fA-F]{2})([0-9a-fA-F]{4})\"");
    static void stagePublic(Path in, Path out) throws IOException {
        String s = Files.readString(in);
        Map<String, Integer> typeOf = new HashMap<>();
        Matcher m = PUB.matcher(s);
        while (m.find()) typeOf.put(m.group(1), Integer.parseInt(m.group(2), 16));
        Integer attr = typeOf.get("attr");
        // A public.xml without attr, or with attr already at type 1, is copied unchanged and
        // "none" is printed.
        if (attr == null || attr == 1) { Files.writeString(out, s); System.out.println("none"); return; }
        int a = 1, b = attr;
        // This matches every 0x7f id in the whole text with type 01 or attr's type, not only ids
        // inside public tags. With attr at 0x04, 0x7f010000 becomes 0x7f040000 and 0x7f040003
        // becomes 0x7f010003, and "1 4" is printed in decimal, which Integer.decode reads back.
        Matcher r = Pattern.compile("0x7f(" + String.format("%02x", a) + "|" + String.format("%02x", b) + ")([0-9a-fA-F]{4})",
                Pattern.CASE_INSENSITIVE).matcher(s);
        StringBuilder sb = new StringBuilder();
        while (r.find()) {
            int t = Integer.parseInt(r.group(1), 16);
            r.appendReplacement(sb, String.format("0x7f%02x%s", t == a ? b : a, r.group(2)));
        }
        r.appendTail(sb);
        Files.writeString(out, sb.toString());
        System.out.println(a + " " + b);
    }

    // ---------- id mapping
    static int map(int id) {
        // Ids outside package 0x7f pass through. Otherwise the type byte is exchanged and the
        // package and entry bytes are kept, so with A=1 and B=4, 0x7f040012 becomes 0x7f010012.
        if ((id >>> 24) != 0x7f) return id;
        int t = (id >>> 16) & 0xff;
        if (t == A) return (id & 0xff00ffff) | (B << 16);
        if (t == B) return (id & 0xff00ffff) | (A << 16);
        return id;
    }
    static int mapType(int t) { return t == A ? B : t == B ? A : t; }
    /**
     * The Res_value data types reference, attribute, dynamic reference and dynamic attribute hold
     * resource ids; all other types, such as strings and integers, keep their data.
     */
    static boolean isRef(int dataType) { return dataType == 0x01 || dataType == 0x02 || dataType == 0x07 || dataType == 0x08; }
    static void fixValue(ByteBuffer b, int at) { // Res_value at 'at': size u16, res0 u8, dataType u8, data u32
        int dt = b.get(at + 3) & 0xff;
        if (isRef(dt)) b.putInt(at + 4, map(b.getInt(at + 4)));
    }

    // ---------- resources.arsc
    static void fixArsc(ByteBuffer b) {
        int hs = b.getShort(2) & 0xffff, size = b.getInt(4);
        for (int p = hs; p < size; ) {
            int type = b.getShort(p) & 0xffff, csize = b.getInt(p + 4);
            if (type == 0x0200) fixPackage(b, p);
            p += csize;
        }
    }
    static void fixPackage(ByteBuffer b, int pkg) {
        int hs = b.getShort(pkg + 2) & 0xffff, size = b.getInt(pkg + 4);
        // typeStrings sits after the 8-byte chunk header, the 4-byte package id and the 256-byte
        // UTF-16 package name.
        int typeStrings = b.getInt(pkg + 8 + 4 + 256);
        // swap the names of type ids A and B in the type string pool (just swap two offsets)
        int sp = pkg + typeStrings, spHs = b.getShort(sp + 2) & 0xffff;
        // The pool's offset array follows its header, and index i holds the name of type id i+1,
        // so swapping two offsets swaps the two type names.
        int offA = sp + spHs + 4 * (A - 1), offB = sp + spHs + 4 * (B - 1);
        int tmp = b.getInt(offA); b.putInt(offA, b.getInt(offB)); b.putInt(offB, tmp);
        for (int p = pkg + hs; p < pkg + size; ) {
            int type = b.getShort(p) & 0xffff, chs = b.getShort(p + 2) & 0xffff, csize = b.getInt(p + 4);
            if (type == 0x0202) { // type spec
                b.put(p + 8, (byte) mapType(b.get(p + 8) & 0xff));
            } else if (type == 0x0201) { // type
                b.put(p + 8, (byte) mapType(b.get(p + 8) & 0xff));
                int flags = b.get(p + 9) & 0xff;
                if ((flags & 0x03) != 0) throw new IllegalStateException("sparse/offset16 type chunks not supported");
                int count = b.getInt(p + 12), entriesStart = b.getInt(p + 16);
                for (int i = 0; i < count; i++) {
                    int off = b.getInt(p + chs + 4 * i);
                    if (off == -1) continue;
                    int e = p + entriesStart + off;
                    int esize = b.getShort(e) & 0xffff, eflags = b.getShort(e + 2) & 0xffff;
                    // A map entry holds the parent id at +8 and its count at +12. After the entry
                    // header come count 12-byte pairs, each an attr id followed by a Res_value.
                    if ((eflags & 0x0001) != 0) { // complex: ResTable_map_entry
                        b.putInt(e + 8, map(b.getInt(e + 8)));       // parent
                        int n = b.getInt(e + 12);
                        for (int k = 0; k < n; k++) {
                            int m = e + esize + 12 * k;
                            b.putInt(m, map(b.getInt(m)));           // name (attr key)
                            fixValue(b, m + 4);
                        }
                    } else {
                        fixValue(b, e + esize);
                    }
                }
            }
            p += csize;
        }
    }

    // ---------- binary XML
    static void fixXml(ByteBuffer b) {
        int hs = b.getShort(2) & 0xffff, size = b.getInt(4);
        for (int p = hs; p < size; ) {
            int type = b.getShort(p) & 0xffff, chs = b.getShort(p + 2) & 0xffff, csize = b.getInt(p + 4);
            // The resource map lists the attr id for each attribute name string, so its ids need
            // exchanging too.
            if (type == 0x0180) { // resource map
                for (int q = p + chs; q < p + csize; q += 4) b.putInt(q, map(b.getInt(q)));
            } else if (type == 0x0102) { // start element
                int ext = p + chs;
                int attrStart = b.getShort(ext + 8) & 0xffff, attrSize = b.getShort(ext + 10) & 0xffff, n = b.getShort(ext + 12) & 0xffff;
                // Each attribute record starts attrStart bytes into the extension, with records
                // attrSize apart. Its typed Res_value sits 12 bytes in, after the namespace, name
                // and raw value.
                for (int k = 0; k < n; k++) fixValue(b, ext + attrStart + k * attrSize + 12);
            }
            p += csize;
        }
    }

    static void fixApk(Path apk) throws IOException {
        Path tmp = apk.resolveSibling(apk.getFileName() + ".tmp");
        try (ZipFile zf = new ZipFile(apk.toFile()); ZipOutputStream zo = new ZipOutputStream(Files.newOutputStream(tmp))) {
            for (Enumeration<? extends ZipEntry> en = zf.entries(); en.hasMoreElements(); ) {
                ZipEntry ze = en.nextElement();
                byte[] data = zf.getInputStream(ze).readAllBytes();
                ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                // Only resources.arsc starting with a table chunk (0x0002) and .xml files starting
                // with an XML chunk (0x0003) are edited, and only when at least the 8-byte header
                // is there. All other entries are copied byte for byte.
                if (data.length >= 8) {
                    int t = b.getShort(0) & 0xffff;
                    if (ze.getName().equals("resources.arsc") && t == 0x0002) fixArsc(b);
                    else if (ze.getName().endsWith(".xml") && t == 0x0003) fixXml(b);
                }
                ZipEntry out = new ZipEntry(ze.getName());
                // ZipOutputStream needs the size and CRC before writing a stored entry; deflated
                // entries are compressed again.
                if (ze.getMethod() == ZipEntry.STORED) {
                    out.setMethod(ZipEntry.STORED); out.setSize(data.length); out.setCompressedSize(data.length);
                    CRC32 crc = new CRC32(); crc.update(data); out.setCrc(crc.getValue());
                }
                zo.putNextEntry(out); zo.write(data); zo.closeEntry();
            }
        }
        // The archive is written to a .tmp sibling first and only replaces the original once it is
        // fully written.
        Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    static void fixJava(Path dir) throws IOException {
        // Unlike stagePublic, this pattern is case-sensitive and matches lowercase hex only. Every
        // R.java under dir is rewritten, whether it changed or not.
        Pattern p = Pattern.compile("0x7f(" + String.format("%02x", A) + "|" + String.format("%02x", B) + ")([0-9a-f]{4})");
        try (var files = Files.walk(dir)) {
            for (Path f : (Iterable<Path>) files.filter(x -> x.getFileName().toString().equals("R.java"))::iterator) {
                Matcher m = p.matcher(Files.readString(f));
                StringBuilder sb = new StringBuilder();
                while (m.find()) m.appendReplacement(sb, String.format("0x7f%02x%s", mapType(Integer.parseInt(m.group(1), 16)), m.group(2)));
                m.appendTail(sb);
                Files.writeString(f, sb.toString());
            }
        }
    }
}
